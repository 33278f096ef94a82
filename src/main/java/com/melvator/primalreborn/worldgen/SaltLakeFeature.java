/*
 * Carves a salt lake basin by passing a random radius and the salt crust block, given for both
 * block arguments, to BasinHelper.carve. It reports success only when carve returns a positive
 * count.
 */
package com.melvator.primalreborn.worldgen;

import com.melvator.primalreborn.block.ModBlocks;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/** Соляное озеро: чаша, выложенная соляной коркой. */
public record SaltLakeFeature() implements Feature {

    public static final MapCodec<SaltLakeFeature> CODEC = MapCodec.unit(SaltLakeFeature::new);

    public MapCodec<SaltLakeFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator gen, RandomSource random, BlockPos origin) {
        // The radius is uniform in [5, 9); for example, a roll of 0.5 gives 5 + 2 = 7.
        double radius = 5.0 + random.nextDouble() * 4.0;
        Block crust = ModBlocks.SALT_CRUST.get();
        return BasinHelper.carve(level, random, origin, radius, crust, crust) > 0;
    }
}
