/*
 * Supplies world generation with a value that depends only on a block's z coordinate, taken from
 * PrimalClimate.latitude and rescaled to -1..1. The enum singleton is its own codec payload, and
 * its bulk sampling path reuses the per-point one.
 */
package com.melvator.primalreborn.worldgen;

import com.melvator.primalreborn.farming.PrimalClimate;
import com.mojang.serialization.MapCodec;

import net.minecraft.util.Interval;
import net.minecraft.world.level.levelgen.densityfunction.DensityBuffer;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.densityfunction.DensitySampler;
import net.minecraft.world.level.levelgen.densityfunction.DensityVolume;
import net.minecraft.world.level.levelgen.densityfunction.DfRewriteRule;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;

public enum LatitudeDensityFunction implements DensityFunction {
    INSTANCE;
    /**
     * A unit codec writes no fields and always decodes to INSTANCE, so a data entry carries only
     * its type id.
     */
    public static final MapCodec<LatitudeDensityFunction> MAP_CODEC = MapCodec.unit(INSTANCE);

    @Override
    public DensitySampler compileSampler(CompileContext context) {
        return new DensitySampler() {
            @Override
            public float sampleValue(SamplerContext ctx, int x, int y, int z) {
                // maps latitude (0..1) onto -1..1
                return (float) (PrimalClimate.latitude(z) * 2.0 - 1.0);
            }

            @Override
            public void sampleVolume(SamplerContext ctx, DensityBuffer out, DensityVolume volume) {
                // Passing this sends every point of the volume through sampleValue above, so bulk
                // and single-point sampling give identical values.
                DensitySampler.sampleVolumeNaive(ctx, out, volume, this);
            }
        };
    }

    @Override
    public DensityFunction rewriteChildren(DfRewriteRule rule) {
        // There are no child functions to rewrite, so the same instance is returned.
        return this;
    }

    @Override
    public Interval range() {
        return Interval.of(-1.0f, 1.0f);
    }

    @Override
    public int domainAxes() {
        return 4;
    }

    @Override
    public MapCodec<? extends DensityFunction> codec() {
        return MAP_CODEC;
    }
}
