package com.melvator.primalreborn.worldgen;

import com.melvator.primalreborn.block.DigLayerBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Shared helper for burying Dig Layer blocks in a patch, used by {@link DigSiteFeature}.
 */
final class DigGen {
    private DigGen() {}

    /**
     * Place up to {@code count} Dig Layer blocks in a square of {@code radius}
     * around {@code center}, 0-3 blocks below the surface, on dry breakable terrain.
     * Tries at most {@code count * 2} spots. Returns placed count.
     */
    static int bury(WorldGenLevel level, RandomSource random, BlockPos center,
                    int radius, int count, int tier) {
        int placed = 0;
        // Failed spots still use up attempts, so fewer than count may be placed, and a count of 0
        // places nothing.
        for (int i = 0; i < count * 2 && placed < count; i++) {
            // There are radius*2+1 choices shifted by -radius, so radius 5 gives offsets -5..5.
            int x = center.getX() + random.nextInt(radius * 2 + 1) - radius;
            int z = center.getZ() + random.nextInt(radius * 2 + 1) - radius;
            // This is the column's topmost block, and depth reaches up to three below it.
            int top = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;
            int depth = random.nextInt(4);
            BlockPos at = new BlockPos(x, top - depth, z);
            BlockState existing = level.getBlockState(at);
            if (existing.isAir() || !level.getFluidState(at).isEmpty()
                    || existing.getDestroySpeed(level, at) < 0.0f) {
                continue; // dry, placeable terrain only
            }
            if (existing.hasBlockEntity()) {
                continue; // don't replace a chest or other block entity
            }
            DigLayerBlock.place(level, at, random, tier);
            placed++;
        }
        return placed;
    }
}
