/*
 * Ties the shared electric-processor block to the crusher: processorType() gives the parent class
 * the registered crusher block-entity type, and newBlockEntity builds the crusher's entity for
 * each placed block, so the two must name the same type.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ElectricCrusherBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.electric.ElectricProcessorBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The Electric Crusher — an electric processor backed by an {@link ElectricCrusherBlockEntity}.
 */
public class ElectricCrusherBlock extends ElectricProcessorBlock {

    public ElectricCrusherBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntityType<ElectricCrusherBlockEntity> processorType() {
        // Looked up through the registry holder on every call rather than stored in a field, so it
        // only works once block-entity registration has run.
        return ModBlockEntities.ELECTRIC_CRUSHER_BE.get();
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ElectricCrusherBlockEntity(pos, state);
    }
}
