/*
 * Places a mine structure by passing the level, random source and origin position to
 * RuinBuilders.mine and returning what it reports. The chunk generator argument goes unused.
 */
package com.melvator.primalreborn.worldgen;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/** Feature wrapper - the generation logic lives in {@link RuinBuilders}. */
public record AncientMineFeature() implements Feature {

    /**
     * The record has no components, so this unit codec decodes to a fresh instance and stores no
     * data.
     */
    public static final MapCodec<AncientMineFeature> CODEC = MapCodec.unit(AncientMineFeature::new);

    public MapCodec<AncientMineFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos pos) {
        // The placement result is whatever boolean the mine builder returns.
        return RuinBuilders.mine(level, random, pos);
    }
}
