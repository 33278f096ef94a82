package com.melvator.primalreborn.block;

import com.melvator.primalreborn.fluid.FluidConnectable;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fluid pipe: carries a pump's fluid to the tanks of its network. It is open on every side.
 */
public class FluidPipeBlock extends Block implements FluidConnectable {

    public FluidPipeBlock(Properties properties) {
        super(properties);
    }

    @Override
    public boolean connectsFluid(BlockState state, Direction side) {
        return true;
    }
}
