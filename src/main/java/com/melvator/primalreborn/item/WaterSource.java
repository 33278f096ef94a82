package com.melvator.primalreborn.item;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.client.handler.ThirstHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** Maps a source cell to the quality of the water sitting there. */
public final class WaterSource {

    private WaterSource() {}

    /** The quality a drinker gets from filling at {@code pos} in {@code level}. */
    public static WaterQuality at(Level level, BlockPos pos) {
        // The block beneath the cell is checked first, so salt crust or spring stone override the
        // ocean test.
        Block below = level.getBlockState(pos.below()).getBlock();
        if (below == ModBlocks.SALT_CRUST.get()) return WaterQuality.SALTY;
        if (below == ModBlocks.SPRING_STONE.get()) return WaterQuality.CLEAN;
        // Any other cell is salty in ocean and dirty everywhere else.
        return ThirstHandler.isOcean(level, pos) ? WaterQuality.SALTY : WaterQuality.DIRTY;
    }
}
