/*
 * Carves a small spring basin through BasinHelper.carve, passing spring stone and mossy
 * cobblestone as the two block arguments. It succeeds only when carve returns a positive count.
 */
package com.melvator.primalreborn.worldgen;

import com.melvator.primalreborn.block.ModBlocks;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/** Источник: небольшая каменная чаша из родникового камня и замшелого булыжника. */
public record SpringFeature() implements Feature {

    public static final MapCodec<SpringFeature> CODEC = MapCodec.unit(SpringFeature::new);

    public MapCodec<SpringFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator gen, RandomSource random, BlockPos origin) {
        // The radius is uniform in [2.2, 3.5); for example, a roll of 0.5 gives 2.85, well below
        // the salt lake's range of 5 to 9.
        double radius = 2.2 + random.nextDouble() * 1.3;
        return BasinHelper.carve(level, random, origin, radius,
                ModBlocks.SPRING_STONE.get(), Blocks.MOSSY_COBBLESTONE) > 0;
    }
}
