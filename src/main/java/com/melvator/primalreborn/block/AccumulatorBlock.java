package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.AccumulatorBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.electric.ElectricBlock;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Accumulator: stores energy for its network. Wires join it on any side, and a wire spool links
 * to its terminals. {@link #CHARGE} is the block entity's charge gauge.
 */
public class AccumulatorBlock extends MachineBlock<AccumulatorBlockEntity> implements ElectricBlock {

    /** 0 when empty, 1..4 by fill level. */
    public static final IntegerProperty CHARGE = IntegerProperty.create("charge", 0, 4);

    public AccumulatorBlock(Properties properties) {
        super(properties, AccumulatorBlockEntity::new, ModBlockEntities.ACCUMULATOR_BE, AccumulatorBlockEntity::tick);
        registerDefaultState(stateDefinition.any().setValue(CHARGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CHARGE);
    }

    @Override
    public boolean connectsElectric(BlockState state, Direction side) {
        return true;
    }
}
