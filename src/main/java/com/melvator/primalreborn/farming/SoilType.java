/*
 * Works out a plot's soil kind from two inputs, the rock three blocks under the farmland and the
 * biome's base temperature and precipitation, and turns that kind plus a crop family into a growth
 * multiplier. at gathers the inputs, of picks the kind, factor looks up the multiplier, and
 * growthFactor chains at and factor on every call with nothing cached.
 */
package com.melvator.primalreborn.farming;

import com.melvator.primalreborn.geology.Rock;
import com.melvator.primalreborn.geology.RockMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/**
 * Тип грунта грядки. Определяется по горной породе под пашней
 * ({@link RockMap#at}) и климату биома.
 */
public enum SoilType {
    LOAM("loam"),
    SANDY("sandy"),
    CLAY("clay"),
    CHALKY("chalky"),
    VOLCANIC("volcanic"),
    PODZOL("podzol");

    private final String id;

    SoilType(String id) {this.id = id;}

    public String langKey() {
        return "soil_type.primalreborn." + id;
    }

    public static SoilType at(Level level, BlockPos farmlandPos) {
        // On a level that is not a ServerLevel the rock lookup gets seed 0 instead of the world
        // seed.
        long seed = level instanceof ServerLevel sl ? sl.getSeed() : 0L;
        // Порода берётся на 3 блока ниже пашни.
        Rock rock = RockMap.at(seed, farmlandPos.getX(), farmlandPos.getY() - 3, farmlandPos.getZ());
        Biome biome = level.getBiome(farmlandPos).value();
        return of(rock, biome.getBaseTemperature(), biome.hasPrecipitation());
    }

    public static SoilType of(Rock rock, float temperature, boolean hasPrecipitation) {
        // The cold check comes before the rock, so any temperature below 0.25 gives PODZOL
        // whatever the rock or rainfall.
        if (temperature < 0.25f) return PODZOL;
        // This switch expression has no default, so it must name every Rock constant, and a new
        // Rock constant stops it from compiling.
        SoilType base = switch (rock) {
            case GRANITE, SANDSTONE -> SANDY;
            case LIMESTONE -> CHALKY;
            case SHALE -> CLAY;
            case BASALT -> VOLCANIC;
            case ANDESITE -> LOAM;
        };
        // В сухом тёплом климате любой грунт, кроме вулканического, становится песчаным.
        boolean arid = !hasPrecipitation && temperature >= 0.5f;
        // Example: SHALE at 0.8 with no precipitation starts as CLAY, but arid is true, so the
        // result is SANDY.
        if (arid && base != VOLCANIC) return SANDY;
        // Песок в умеренном климате с осадками становится суглинком.
        if (hasPrecipitation && base == SANDY && temperature < 0.95f) return LOAM;
        return base;
    }

    /**
     * Множитель роста для семейства культур на этом грунте.
     * {@link #LOAM} даёт {@code 1.0} для всех семейств.
     */
    public float factor(CropFamily family) {
        return switch (this) {
            case LOAM -> 1.0f;
            case SANDY -> switch (family) {
                case ROOT -> 1.1f;
                case GOURD -> 1.05f;
                case GRAIN -> 0.85f;
                case ALLIUM -> 0.9f;
                case NIGHTSHADE -> 0.8f;
                case BRASSICA -> 0.7f;
                case PADDY -> 0.4f;
                case FIBER -> 1.0f;
            };
            case CLAY -> switch (family) {
                case ROOT -> 0.8f;
                case GOURD, GRAIN, FIBER -> 1.0f;
                case ALLIUM -> 0.85f;
                case NIGHTSHADE -> 0.9f;
                case BRASSICA -> 1.1f;
                case PADDY -> 1.2f;
            };
            case CHALKY -> switch (family) {
                case ROOT -> 1.0f;
                case GOURD, BRASSICA -> 0.9f;
                case GRAIN, ALLIUM, FIBER -> 1.1f;
                case NIGHTSHADE -> 0.8f;
                case PADDY -> 0.5f;
            };
            case VOLCANIC -> switch (family) {
                case PADDY -> 0.7f;
                // Every family except PADDY gets 1.15 here.
                default -> 1.15f;
            };
            case PODZOL -> switch (family) {
                case ROOT, BRASSICA -> 0.9f;
                case GRAIN -> 0.7f;
                case ALLIUM -> 1.0f;
                case PADDY -> 0.5f;
                default -> 0.75f;
            };
        };
    }

    /** Множитель роста для семейства по типу грунта под грядкой. */
    public static float growthFactor(Level level, BlockPos farmlandPos, CropFamily family) {
        // Both the RockMap and the biome lookups run again each time, and SoilFertility.tryGrowth
        // calls this on each growth check.
        return at(level, farmlandPos).factor(family);
    }
}
