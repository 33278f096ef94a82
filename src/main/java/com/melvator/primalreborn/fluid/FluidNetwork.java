package com.melvator.primalreborn.fluid;

import com.melvator.primalreborn.block.FluidPipeBlock;
import com.melvator.primalreborn.block.FluidTankBlock;
import com.melvator.primalreborn.block.blockentity.FluidTankBlockEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/// Finds the tanks connected to a position through pipes and tanks, rebuilt from scratch on
/// every call by a breadth-first search.
public final class FluidNetwork {

    /// Caps the search so a huge pipe network cannot stall the level.
    public static final int MAX_POSITIONS = 256;

    private FluidNetwork() {
    }

    public static List<FluidTankBlockEntity> tanks(Level level, BlockPos source) {
        var result = new ArrayList<FluidTankBlockEntity>();
        Set<BlockPos> seen = new HashSet<>();
        var queue = new ArrayDeque<BlockPos>();
        // The source is marked seen so the search never comes back to it. It is never reported as
        // a tank itself.
        seen.add(source.immutable());

        // All neighbours of the source are tried; from there the search follows connections only.
        for (var dir : Direction.values()) {
            // A neighbour is accepted only if it conducts and is open back toward the source.
            enqueue(level, source.relative(dir), dir.getOpposite(), seen, queue);
        }
        // The cap counts every position seen, including queued but unvisited ones. Once more than
        // 256 are seen, the loop stops and tanks still in the queue are not returned.
        while (!queue.isEmpty() && seen.size() <= MAX_POSITIONS) {
            var pos = queue.poll();
            if (level.getBlockEntity(pos) instanceof FluidTankBlockEntity tank) {
                result.add(tank);
            }
            for (var dir : Direction.values()) {
                // Going onward needs this block to be open toward dir and the neighbour to be open
                // back, so both sides must agree.
                if (connects(level.getBlockState(pos), dir)) {
                    enqueue(level, pos.relative(dir), dir.getOpposite(), seen, queue);
                }
            }
        }
        return result;
    }

    private static boolean conducts(BlockState state) {
        return state.getBlock() instanceof FluidPipeBlock || state.getBlock() instanceof FluidTankBlock;
    }

    private static boolean connects(BlockState state, Direction side) {
        return state.getBlock() instanceof FluidConnectable block && block.connectsFluid(state, side);
    }

    private static void enqueue(Level level, BlockPos pos, Direction backSide, Set<BlockPos> seen, ArrayDeque<BlockPos> queue) {
        // Only loaded chunks, so the search never forces chunk loads.
        if (seen.contains(pos) || !level.isLoaded(pos)) {
            return;
        }
        var state = level.getBlockState(pos);
        if (conducts(state) && connects(state, backSide)) {
            // Positions are stored immutable so a mutable position changing later cannot corrupt
            // the seen set or the queue.
            var immutable = pos.immutable();
            seen.add(immutable);
            queue.add(immutable);
        }
    }
}
