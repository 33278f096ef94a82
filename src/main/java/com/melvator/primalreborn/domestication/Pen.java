package com.melvator.primalreborn.domestication;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Whether a spot lies in a pen: a flood fill at that height over the cells an animal can walk
 * into, stopped by fences, fence gates and walls and by anything solid two blocks high. A fill
 * that runs out before {@link #MAX_AREA} cells is enclosed.
 */
public record Pen(boolean enclosed) {

    /** The largest pen, in floor cells; a bigger open area counts as open land. */
    private static final int MAX_AREA = 256;

    public static Pen analyze(Level level, BlockPos pos) {
        Set<BlockPos> seen = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        seen.add(pos.immutable());
        queue.add(pos.immutable());
        while (!queue.isEmpty()) {
            BlockPos p = queue.poll();
            for (Direction d : Direction.Plane.HORIZONTAL) {
                BlockPos next = p.relative(d);
                if (seen.contains(next) || barrier(level, next)) continue;
                if (seen.size() >= MAX_AREA) return new Pen(false);
                seen.add(next);
                queue.add(next);
            }
        }
        return new Pen(true);
    }

    private static boolean barrier(Level level, BlockPos p) {
        BlockState s = level.getBlockState(p);
        if (s.is(BlockTags.FENCES) || s.is(BlockTags.FENCE_GATES) || s.is(BlockTags.WALLS)) return true;
        // One solid block can be jumped; two stacked cannot.
        return !s.getCollisionShape(level, p).isEmpty()
                && !level.getBlockState(p.above()).getCollisionShape(level, p.above()).isEmpty();
    }
}
