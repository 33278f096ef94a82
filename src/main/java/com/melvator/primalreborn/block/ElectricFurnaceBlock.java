/*
 * Extends the shared electric-processor block with a LIT flag in the block state: the constructor
 * defaults it to false, the state definition adds it after the parent's own properties,
 * processorType() hands the parent the registered furnace block-entity type, and newBlockEntity
 * creates the furnace entity for each placed block.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ElectricFurnaceBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.electric.ElectricProcessorBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jetbrains.annotations.Nullable;

/**
 * The Electric Furnace — an electric processor backed by an {@link ElectricFurnaceBlockEntity}.
 */
public class ElectricFurnaceBlock extends ElectricProcessorBlock {

    /** Lit state of the furnace. */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public ElectricFurnaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts from the default the parent already registered instead of stateDefinition.any(),
        // so parent properties keep their defaults and only LIT is set to unlit.
        registerDefaultState(defaultBlockState().setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Calling the parent first keeps its properties, such as FACING, on this block; without
        // it, reading them from a state would throw.
        super.createBlockStateDefinition(builder);
        builder.add(LIT);
    }

    @Override
    protected BlockEntityType<ElectricFurnaceBlockEntity> processorType() {
        return ModBlockEntities.ELECTRIC_FURNACE_BE.get();
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ElectricFurnaceBlockEntity(pos, state);
    }
}
