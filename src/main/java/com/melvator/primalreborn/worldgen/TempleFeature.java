/*
 * Feature entry point that delegates all building to RuinBuilders.temple with the given level,
 * random and origin, and returns its result. It performs no checks of its own.
 */
package com.melvator.primalreborn.worldgen;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/** Фича храма: постройку выполняет RuinBuilders. */
public record TempleFeature() implements Feature {

    public static final MapCodec<TempleFeature> CODEC = MapCodec.unit(TempleFeature::new);

    public MapCodec<TempleFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator gen, RandomSource random, BlockPos origin) {
        return RuinBuilders.temple(level, random, origin);
    }
}
