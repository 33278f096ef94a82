/*
 * Wraps the rubber tree feature in a configurable chance. Each call rolls the given random against
 * PrimalConfig.rubberTreeChance(). On success, it looks up the feature registered under
 * ModTreeGrowers.RUBBER_TREE_KEY and delegates to it with the same level, generator, random and
 * origin.
 */
package com.melvator.primalreborn.worldgen;

import com.melvator.primalreborn.config.PrimalConfig;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/** Ворота фичи каучуконоса: шанс из конфига, затем ставится само дерево. */
public record RubberTreeGateFeature() implements Feature {

    public static final MapCodec<RubberTreeGateFeature> CODEC = MapCodec.unit(RubberTreeGateFeature::new);

    public MapCodec<RubberTreeGateFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator gen, RandomSource random, BlockPos origin) {
        // nextDouble lies in [0, 1), so a chance of 0 never passes, 1 always passes, and 0.25 lets
        // through only rolls below 0.25.
        if (random.nextDouble() >= PrimalConfig.rubberTreeChance()) return false;
        return level.registryAccess().lookupOrThrow(Registries.FEATURE)
                .getOrThrow(ModTreeGrowers.RUBBER_TREE_KEY).value()
                .place(level, gen, random, origin);
    }
}
