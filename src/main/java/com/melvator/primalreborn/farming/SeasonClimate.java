package com.melvator.primalreborn.farming;

import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.hazard.HazardEvents;
import com.melvator.primalreborn.hazard.HazardSchedule;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.common.Tags;

/** Pure climate math: seasonal + latitude + diurnal + local offset. */
public final class SeasonClimate {

    // Warmth added to a crop that cannot see the sky.
    private static final float SHELTER_BONUS = 6f;
    private SeasonClimate() {}

    /**
     * Maps t linearly onto 0..1 between from and to, clamped at both ends. For example, t = 6.5
     * with a range of 1..12 gives 0.5. from must differ from to.
     */
    private static float ramp(float t, float from, float to) {
        return Mth.clamp((t - from) / (to - from), 0f, 1f);
    }
    /**
     * Returns a fixed 14° when climate is off. Hazard offsets apply only when climate hazards are
     * enabled in config. The diurnal swing is left out here, so growth, frost and spoilage ignore
     * the time of day.
     */
    public static float temperature(Level level, BlockPos pos) {
        if (!PrimalClimate.enabled(level)) return 14f;
        float seasonal = (float) PrimalClimate.temperatureAt(
                pos.getX(), pos.getZ(), pos.getY(), level.getSeaLevel(), level.getGameTime());
        if (PrimalConfig.climateHazardsEnabled()) seasonal += HazardSchedule.temperatureOffset(level.getGameTime(), pos.getZ());
        seasonal += Geography.temperatureOffset(level, pos);
        return seasonal;
    }
    public static float outdoorTemp(Level level, BlockPos pos) {
        float t = temperature(level, pos);
        // Only this outdoor value carries the daily swing, scaled by the local geography.
        if (PrimalClimate.enabled(level)) t += (float) PrimalClimate.daily(level.getGameTime()) * Geography.swingFactor(level, pos);
        return t;
    }
    public static boolean isFreezing(Level level, BlockPos pos) { return PrimalClimate.enabled(level) && temperature(level, pos) < 0f; }
    public static boolean isWinterLike(Level level, BlockPos pos) { return isFreezing(level, pos); }
    public static float coldBonus(Level level, BlockPos pos) {
        if (!PrimalClimate.enabled(level)) return 0f;
        // 8° gives 0 and 2° gives 1. The result caps at 3 from -10° down and floors at -1.5 from
        // 17° up.
        return Mth.clamp((8f - temperature(level, pos)) / 6f, -1.5f, 3f);
    }
    public static float growth(Level level, BlockPos cropPos) {
        if (!PrimalClimate.enabled(level)) return 1f;
        float t = temperature(level, cropPos);
        // A greenhouse sets the effective temperature; otherwise a crop
        // without sky view gets the shelter bonus.
        Greenhouse.Report gh = Greenhouse.at(level, cropPos);
        if (gh != null) {
            t = gh.effectiveTemp(t);
        } else if (!level.canSeeSky(cropPos)) {
            t += SHELTER_BONUS;
        }
        // Growth is zero at or below 1° and full from 12°. Heat stress example: 34° gives 0.8, and
        // the 0.6 floor is reached at 38°.
        float growth = ramp(t, 1f, 12f);
        // Heat stress: linear 5%/°C over 30°, floored at 0.6.
        float heatStress = t > 30f ? Math.max(0.6f, 1f - 0.05f * (t - 30f)) : 1f;
        growth *= heatStress;
        return growth;
    }

    /** Crops left uncovered in real frost die. */
    public static boolean frostKills(Level level, BlockPos cropPos, RandomSource random) {
        // 5% chance per check below -2° under open sky: nothing above blocks motion (sky light
        // passes a glass roof).
        return PrimalClimate.enabled(level) && temperature(level, cropPos) < -2f
                && cropPos.getY() >= level.getHeight(Heightmap.Types.MOTION_BLOCKING, cropPos.getX(), cropPos.getZ())
                && random.nextFloat() < 0.05f;
    }
    public static float droughtFactor(Level level, BlockPos pos, int moisture) {
        if (!PrimalClimate.enabled(level)) return 1f;
        if (temperature(level, pos) > 20f && moisture < 3) return 0.7f;
        return 1f;
    }

    /**
     * Seasonal dry spell, rolled per 72000-tick window from a hash of the
     * window index. Above latitude 0.8 the chance is 65/256; above 0.3 it is
     * 90/256 while the season factor exceeds 0.3. Never dry while raining.
     */
    public static boolean isDry(Level level, BlockPos pos) {
        // Rain always cancels a dry spell, even inside a dry window.
        if (!PrimalClimate.enabled(level) || level.isRaining()) return false;
        double lat = PrimalClimate.latitude(pos.getZ());
        final int chance;
        if (lat > 0.8) chance = 65;          // polar dry zone
        else if (lat > 0.3 && PrimalClimate.seasonFactor(level.getGameTime()) > 0.3) chance = 90;
        else return false;
        // The roll depends only on the window index, so every position in the same latitude band
        // shares one result for the whole window.
        long bucket = level.getGameTime() / 72000L;
        long h = bucket * 0x9E3779B97F4A7C15L + 7146057691288625177L;
        h ^= (h >>> 29); h *= 0xBF58476D1CE4E5B9L; h ^= (h >>> 32);
        // The low byte ranges over 0..255, so chance is out of 256.
        return (h & 0xFF) < chance;
    }

    /**
     * Weather factor for crop maturation: rain boosts, hazard droughts and
     * seasonal dry spells slow growth unless irrigated or in a wet biome.
     */
    public static float weatherGrowth(Level level, BlockPos cropPos, boolean irrigated) {
        // Rain gives a flat bonus.
        if (level.isRainingAt(cropPos.above())) return 1.15f;
        // Hazard drought: irrigation or a wet biome softens the penalty.
        if (HazardEvents.droughtAt(level, cropPos)) {
            boolean wetBiome = level.getBiome(cropPos).is(Tags.Biomes.IS_WET_OVERWORLD);
            // Irrigation takes precedence over a wet biome.
            return irrigated ? 0.8f : wetBiome ? 0.6f : 0.3f;
        }
        // Wet biomes ignore seasonal dry spells entirely.
        if (isDry(level, cropPos) && !level.getBiome(cropPos).is(Tags.Biomes.IS_WET_OVERWORLD))
            return irrigated ? 0.85f : 0.5f;
        return 1f;
    }

    /**
     * Snow while freezing: always during rain or a blizzard, otherwise
     * decided per 3600-tick window from a hash (115/256 chance).
     */
    public static boolean isSnowing(Level level, BlockPos pos) {
        if (!isFreezing(level, pos)) return false;
        if (level.isRaining() || HazardEvents.blizzardAt(level, pos)) return true;
        // The roll has one result per 3600-tick window, shared by every freezing position.
        long bucket = (level.getGameTime() / 3600L) * 0x9E3779B97F4A7C15L;
        bucket ^= bucket >>> 29; bucket *= 0xBF58476D1CE4E5B9L;
        bucket ^= bucket >>> 32;
        return (bucket & 0xFF) < 115;
    }

    public static boolean hasPrecipitation(Holder<Biome> biome) {
        // Let vanilla decide.
        return biome.value().hasPrecipitation();
    }

    public static float treeGrowth(Level level, BlockPos pos) {
        // Saplings: temperature ramp from 0° to 10°, rain-rewarded, drought-
        // punished outside wet biomes.
        if (!PrimalClimate.enabled(level)) return 1f;
        float f = ramp(temperature(level, pos), 0f, 10f);
        // The rain bonus cannot push the factor above 1.
        if (level.isRainingAt(pos.above())) f = Math.min(1f, f * 1.15f);
        else if (isDry(level, pos) && !level.getBiome(pos).is(Tags.Biomes.IS_WET_OVERWORLD)) f *= 0.5f;
        return f;
    }

    // Food decay doubles per 14° above 12°, clamped to 0.35..2.2.
    public static float spoilRate(Level level, BlockPos pos) {
        if (!PrimalClimate.enabled(level)) return 1f;
        float t = temperature(level, pos);
        // 26° gives 2.0, -2° gives 0.5, and 40° would give 4 but is clamped to 2.2.
        return Mth.clamp((float) Math.pow(2.0, (t - 12f) / 14f), 0.35f, 2.2f);
    }

    // Animals: breeding ramps up from 0° to 8°; cold young grow slowly.
    public static float breeding(Level level, BlockPos pos) {
        if (!PrimalClimate.enabled(level)) return 1f;
        return ramp(temperature(level, pos), 0f, 8f);
    }

    public static float babyGrowth(Level level, BlockPos pos) {
        if (!PrimalClimate.enabled(level)) return 1f;
        // 0° and below gives 0.4. Full speed is reached at 10°.
        return Mth.clamp(0.4f + 0.06f * temperature(level, pos), 0.4f, 1f);
    }
}
