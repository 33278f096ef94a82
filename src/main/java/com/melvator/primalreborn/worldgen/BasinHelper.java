/*
 * Carves a small lake by picking candidate columns in a jittered circle, pruning any that could
 * leak, then writing water, floor and rim blocks. Carve first collects the columns whose surface
 * sits at the water plane or one block above it. It then repeatedly drops any column beside
 * outside ground that is missing or too low. Last it clears the block above each kept column,
 * places water over the floor block, and rims the shoreline. Every ground test goes through
 * surface, so all three steps judge terrain the same way.
 */
package com.melvator.primalreborn.worldgen;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Carves a small lake bowl, only over dry ground at the center's level. Water voxels
 * next to lower or missing ground are dropped so the lake cannot spill. Returns the
 * number of water voxels kept (0 = nothing carved).
 */
final class BasinHelper {
    private BasinHelper() {}

    /**
     * Takes the top block under the ocean-floor worldgen heightmap, so water columns report their
     * bed. It returns null there or for air, leaves or logs, so trees and existing ponds never
     * count as shore or bed.
     */
    private static BlockPos surface(WorldGenLevel level, int x, int z) {
        int y = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z) - 1;
        BlockPos pos = new BlockPos(x, y, z);
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || !state.getFluidState().isEmpty()
                || state.is(BlockTags.LEAVES) || state.is(BlockTags.LOGS)) {
            return null;
        }
        if (!level.getFluidState(pos.above()).isEmpty()) {
            return null;
        }
        return pos;
    }

    /**
     * Carve the lake bowl around {@code center}, filling with water only over dry columns
     * whose surface is at or just above the water level. Uses {@code floor} for the lake
     * bottom and {@code rim} for ground just outside the shoreline.
     */
    static int carve(WorldGenLevel level, RandomSource random, BlockPos center, double radius,
                     Block floor, Block rim) {
        // The water plane sits one below the center; for a center at y=64 water goes in at 63, and
        // columns whose surface is 63 or 64 qualify.
        int y = center.getY() - 1;
        int r = (int) Math.ceil(radius) + 1;
        Set<Long> water = new HashSet<>();

        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                double d = Math.sqrt(dx * dx + dz * dz);
                // Cells within radius-1 always pass, since the random float is below 1; cells
                // further out pass only by chance, which roughens the shoreline.
                if (d > radius - random.nextFloat()) {
                    continue;
                }
                BlockPos s = surface(level, center.getX() + dx, center.getZ() + dz);
                if (s == null || (s.getY() != y && s.getY() != y + 1)) {
                    continue;
                }
                water.add(new BlockPos(s.getX(), y, s.getZ()).asLong());
            }
        }

        // Removing one cell can expose its neighbours, so passes repeat until one removes nothing.
        // Each pass walks a copy because the set shrinks during the loop.
        boolean changed = true;
        while (changed) {
            changed = false;
            for (Long packed : new HashSet<>(water)) {
                BlockPos p = BlockPos.of(packed);
                for (Direction dir : Direction.Plane.HORIZONTAL) {
                    BlockPos n = p.relative(dir);
                    if (water.contains(n.asLong())) {
                        continue;
                    }
                    BlockPos ns = surface(level, n.getX(), n.getZ());
                    // A neighbour whose surface is exactly y-1 is kept, because the rim pass later
                    // fills the gap above it at the water's height.
                    if (ns == null || ns.getY() < y - 1) {
                        water.remove(packed);
                        changed = true;
                        break;
                    }
                }
            }
        }
        if (water.isEmpty()) {
            return 0;
        }

        for (Long packed : water) {
            BlockPos p = BlockPos.of(packed);
            // Clearing the block above lowers columns whose surface was at y+1. Flag 2 only sends
            // the change to clients and triggers no neighbour updates.
            level.setBlock(p.above(), Blocks.AIR.defaultBlockState(), 2);
            level.setBlock(p, Blocks.WATER.defaultBlockState(), 2);
            level.setBlock(p.below(), floor.defaultBlockState(), 2);
        }

        for (Long packed : water) {
            BlockPos p = BlockPos.of(packed);
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                BlockPos n = p.relative(dir);
                if (water.contains(n.asLong())) {
                    continue;
                }
                BlockPos ns = surface(level, n.getX(), n.getZ());
                if (ns == null) {
                    continue;
                }
                // A neighbour one block lower gets a rim block placed at water height to wall the
                // lake in. A neighbour at or above the plane has its own top replaced by rim.
                if (ns.getY() == y - 1) {
                    level.setBlock(new BlockPos(n.getX(), y, n.getZ()), rim.defaultBlockState(), 2);
                } else if (ns.getY() == y || ns.getY() == y + 1) {
                    level.setBlock(ns, rim.defaultBlockState(), 2);
                }
            }
        }
        return water.size();
    }
}
