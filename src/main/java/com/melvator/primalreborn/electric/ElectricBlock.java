package com.melvator.primalreborn.electric;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/** A block that can take part in an electrical network. */
public interface ElectricBlock {

    /**
     * Whether this block, in {@code state}, connects to the electrical network on the side
     * {@code via}.
     */
    boolean connectsElectric(BlockState state, Direction via);
}
