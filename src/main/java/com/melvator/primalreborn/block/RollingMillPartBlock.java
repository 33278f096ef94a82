package com.melvator.primalreborn.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * A casing cell of an assembled rolling mill (see {@link RollingMillStructure}). The front cells
 * show the controller's press step; the others stay at 0.
 */
public class RollingMillPartBlock extends MultiblockPartBlock {

    public static final IntegerProperty PRESS = RollingMillBlock.PRESS;

    public RollingMillPartBlock(Properties properties) {
        super(properties, RollingMillStructure::controllerOf, RollingMillStructure::disassemble);
        registerDefaultState(defaultBlockState().setValue(PRESS, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PX, PY, PZ, PRESS);
    }
}
