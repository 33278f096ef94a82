/*
 * Places one pebble block on a surface spot, matched to the rock of the ground beneath it. place
 * checks that the origin is air or replaceable, that neither the origin nor the block under it
 * holds fluid, and that the ground's top face is sturdy. It then asks rockOf which mod rock the
 * ground block is. If none matches, it samples RockMap a few blocks deeper in the same column.
 */
package com.melvator.primalreborn.worldgen;

import com.melvator.primalreborn.geology.ModRocks;
import com.melvator.primalreborn.geology.Rock;
import com.melvator.primalreborn.geology.RockMap;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * Галька на поверхности: порода берётся из блока под ней,
 * а если это не порода мода — из RockMap чуть глубже.
 */
public record PebbleFeature() implements Feature {

    /**
     * Unit codec: the record has no fields, so decoding only has to construct a new empty
     * instance.
     */
    public static final MapCodec<PebbleFeature> CODEC = MapCodec.unit(PebbleFeature::new);

    public MapCodec<PebbleFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator gen, RandomSource random, BlockPos origin) {
        BlockPos ground = origin.below();
        BlockState state = level.getBlockState(origin);
        if (!state.isAir() && !state.canBeReplaced()) return false;
        if (!level.getFluidState(origin).isEmpty() || !level.getFluidState(ground).isEmpty()) return false;
        if (!level.getBlockState(ground).isFaceSturdy(level, ground, Direction.UP)) return false;

        Rock rock = rockOf(level.getBlockState(ground));
        // Example: if the ground at y = 64 is grass, rockOf returns null, so RockMap is sampled at
        // y = 61.
        if (rock == null) rock = RockMap.at(level.getSeed(), origin.getX(), ground.getY() - 3, origin.getZ());

        // Flag 2 sends the change to clients without triggering neighbor block updates.
        level.setBlock(origin, ModRocks.PEBBLES.get(rock).get().defaultBlockState(), 2);
        return true;
    }

    /**
     * Linear scan over all Rock values that returns the first rock whose block the state matches,
     * or null when no mod rock block matches.
     */
    private static Rock rockOf(BlockState state) {
        for (Rock r : Rock.values())
            if (state.is(ModRocks.block(r))) return r;
        return null;
    }
}
