/*
 * Places a ruined fortress by handing the whole job to RuinBuilders.fortress, whose boolean result
 * becomes this feature's success flag.
 */
package com.melvator.primalreborn.worldgen;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/** A ruined fortress, built by {@link RuinBuilders#fortress}. */
public record FortressFeature() implements Feature {
    /**
     * The unit codec holds no fields and decodes to a fresh empty record, so the feature takes no
     * configuration.
     */
    public static final MapCodec<FortressFeature> CODEC = MapCodec.unit(FortressFeature::new);

    public MapCodec<FortressFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos pos) {
        return RuinBuilders.fortress(level, random, pos);
    }
}
