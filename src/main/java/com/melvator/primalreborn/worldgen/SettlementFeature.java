/*
 * Feature entry point that hands the level, random and origin to RuinBuilders.settlement and
 * returns that result as the placement outcome. It adds no checks of its own, and the fieldless
 * record needs only a unit codec.
 */
package com.melvator.primalreborn.worldgen;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/** Фича поселения: постройку выполняет RuinBuilders. */
public record SettlementFeature() implements Feature {

    public static final MapCodec<SettlementFeature> CODEC = MapCodec.unit(SettlementFeature::new);

    public MapCodec<SettlementFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator gen, RandomSource random, BlockPos origin) {
        return RuinBuilders.settlement(level, random, origin);
    }
}
