/*
 * Tries to bury five to eight tier-0 dig layers within five blocks of the origin through
 * DigGen.bury. It reports success only when at least one was placed.
 */
package com.melvator.primalreborn.worldgen;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/** Places a patch of dig layers. */
public record DigSiteFeature() implements Feature {
    public static final MapCodec<DigSiteFeature> CODEC = MapCodec.unit(DigSiteFeature::new);

    public MapCodec<DigSiteFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos pos) {
        // nextInt(4) adds 0 to 3, so the count is 5 to 8 and at most 10 to 16 spots are tried.
        int placed = DigGen.bury(level, random, pos,
                5, 5 + random.nextInt(4), 0);
        return placed > 0;
    }
}
