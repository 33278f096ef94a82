package com.melvator.primalreborn.fluid;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/// Implemented by blocks that can join a fluid network; lets {@link FluidNetwork} ask the
/// block itself whether it connects toward a given side.
public interface FluidConnectable {

    /// Whether this block is open toward a neighbour on {@code side}.
    boolean connectsFluid(BlockState state, Direction side);
}
