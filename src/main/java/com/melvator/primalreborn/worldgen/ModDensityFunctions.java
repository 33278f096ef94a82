/*
 * Registers the latitude density function's codec so that data files can name it as
 * primalreborn:latitude.
 */
package com.melvator.primalreborn.worldgen;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModDensityFunctions {
    public static final DeferredRegister<MapCodec<? extends DensityFunction>> DENSITY_FUNCTION_TYPES =
            DeferredRegister.create(Registries.DENSITY_FUNCTION_TYPE, "primalreborn");

    static {
        // The static block runs when the class loads, so the entry exists once
        // DENSITY_FUNCTION_TYPES is first read.
        DENSITY_FUNCTION_TYPES.register("latitude", () -> LatitudeDensityFunction.MAP_CODEC);
    }

    private ModDensityFunctions() {
    }
}
