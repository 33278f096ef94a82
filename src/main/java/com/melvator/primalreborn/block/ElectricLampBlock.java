/*
 * Declares the electric lamp with a single LIT state that starts false. It registers
 * ElectricLampBlockEntity and its server tick through MachineBlock, and joins an electric network
 * from any side.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ElectricLampBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.electric.ElectricBlock;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Electric lamp: lit while its network powers it and no redstone signal switches it off.
 */
public class ElectricLampBlock extends MachineBlock<ElectricLampBlockEntity> implements ElectricBlock {

    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public ElectricLampBlock(Properties properties) {
        super(properties, ElectricLampBlockEntity::new, ModBlockEntities.ELECTRIC_LAMP_BE, ElectricLampBlockEntity::tick);
        // Setting the default works here because stateDefinition already includes LIT, which
        // createBlockStateDefinition added while the Block superclass was being built.
        registerDefaultState(stateDefinition.any().setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // super is not called, so LIT is the only property this block adds.
        builder.add(LIT);
    }

    @Override
    public boolean connectsElectric(BlockState state, Direction side) {
        // Every one of the six faces accepts a wire.
        return true;
    }
}
