/*
 * Builds a ground humidity in [0, 1] from a biome base value, then applies rain, drought or
 * dry-season adjustments, a heat penalty, a storm-front bonus and a geography offset. forCrop
 * starts from that value and adds farmland irrigation, soil moisture, nearby water and a
 * greenhouse bonus. Both methods return 0.5 when the climate is disabled. langKey maps any value
 * to one of five category keys.
 */
package com.melvator.primalreborn.farming;

import com.melvator.primalreborn.hazard.HazardEvents;
import com.melvator.primalreborn.hazard.StormFronts;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.Tags;

public final class Humidity {

    private static final float BASE_NORMAL = 0.5F;
    private static final float BASE_WET = 0.8F;
    private static final float BASE_DRY = 0.2F;
    private static final float BASE_NO_RAIN = 0.15F; // biomes without precipitation
    private static final float RAIN_BONUS = 0.25F;
    private static final float DRY_WINDOW_PENALTY = 0.2F;
    private static final float DROUGHT_PENALTY = 0.3F;
    private static final float HEAT_PENALTY = 0.1F;
    private static final float IRRIGATION_BONUS = 0.15F;
    private static final float SOIL_MOISTURE_BONUS = 0.1F;

    private Humidity() {
    }

    /**
     * Ground humidity, 0 (desert) to 1 (waterlogged).
     */
    public static float at(Level level, BlockPos pos) {
        // With the climate disabled, every position reads the same neutral 0.5.
        if (!PrimalClimate.enabled(level)) return BASE_NORMAL;
        Holder<Biome> biome = level.getBiome(pos);
        boolean wetBiome = biome.is(Tags.Biomes.IS_WET_OVERWORLD);
        float h;
        // A biome without precipitation takes the lowest base even if it also carries the wet or
        // dry tag.
        if (!SeasonClimate.hasPrecipitation(biome)) {
            h = BASE_NO_RAIN;
        } else if (wetBiome) {
            h = BASE_WET;
        } else if (biome.is(Tags.Biomes.IS_DRY_OVERWORLD)) {
            h = BASE_DRY;
        } else {
            h = BASE_NORMAL;
        }
        // At most one of rain, drought or dry season applies, checked in that order. Wet biomes
        // are exempt from the dry-season penalty.
        if (level.isRainingAt(pos.above())) {
            h += RAIN_BONUS;
        } else if (HazardEvents.droughtAt(level, pos)) {
            h -= DROUGHT_PENALTY;
        } else if (!wetBiome && SeasonClimate.isDry(level, pos)) {
            h -= DRY_WINDOW_PENALTY; // dry season
        }
        if (SeasonClimate.temperature(level, pos) > 30F) h -= HEAT_PENALTY;
        // Depends on raining anywhere in the level, not at this position, so a covered or dry spot
        // can still get the front bonus.
        if (HazardEvents.enabled(level) && level.isRaining())
            h += StormFronts.humidityBonus(
                    StormFronts.at(level.getGameTime(), pos.getX(), pos.getZ(), true));
        h += Geography.humidityOffset(level, pos);
        // Example: wet base 0.8 plus rain 0.25 gives 1.05, which is clamped to 1.0.
        return Mth.clamp(h, 0F, 1F);
    }

    /**
     * Crop-specific humidity: {@link #at} plus nearby water, irrigated and
     * moist farmland and greenhouses. Never worse than ground humidity.
     */
    public static float forCrop(Level level, BlockPos cropPos) {
        if (!PrimalClimate.enabled(level)) return BASE_NORMAL;
        // Every later term only adds, so the crop value is never below ground humidity except
        // through the final clamp.
        float h = at(level, cropPos);
        BlockPos farmland = cropPos.below();
        if (SoilFertility.isFarmland(level, farmland)) {
            if (SoilFertility.isIrrigated(level, farmland)) h += IRRIGATION_BONUS;
            BlockState soil = level.getBlockState(farmland);
            if (soil.hasProperty(FarmlandBlock.MOISTURE)) {
                // Moisture runs 0..7 and is scaled to the bonus: level 7 adds 0.1, level 3 adds
                // about 0.043.
                h += SOIL_MOISTURE_BONUS
                        * soil.getValue(FarmlandBlock.MOISTURE) / 7F;
            }
        }
        h += nearbyWater(level, cropPos);
        // Greenhouse.at is non-null only for a qualifying room.
        if (Greenhouse.at(level, cropPos) != null) h += Greenhouse.HUMIDITY_BONUS;
        return Mth.clamp(h, 0F, 1F);
    }

    /**
     * Probes 12 fixed columns, each counting at most one hit, and converts the hit count into a
     * bonus.
     */
    private static float nearbyWater(Level level, BlockPos center) {
        // Cardinal points at distance 2 plus the four diagonals at (2,2).
        final int[][] offsets = {
                {2, 0}, {-2, 0}, {0, 2}, {0, -2},
                {2, 2}, {-2, -2}, {2, -2}, {-2, 2},
                // Distance-4 cardinals.
                {4, 0}, {-4, 0}, {0, 4}, {0, -4}
        };
        int hits = 0;
        BlockPos.MutableBlockPos c = new BlockPos.MutableBlockPos();
        for (int[] o : offsets) {
            // At own height to one below: a pond of the same level counts,
            // water above does not.
            for (int dy = -1; dy <= 0; dy++) {
                c.set(center.getX() + o[0], center.getY() + dy, center.getZ() + o[1]);
                // Unloaded positions count as dry, so a probe never loads chunks.
                if (level.hasChunkAt(c) && level.getFluidState(c).is(FluidTags.WATER)) {
                    hits++;
                    break;
                }
            }
        }
        // One or two hits add 0.1; three or more add 0.15.
        return hits == 0 ? 0F : hits < 3 ? 0.1F : 0.15F;
    }

    /**
     * Translation key of the humidity category.
     */
    public static String langKey(float h) {
        // The thresholds are strict, so exactly 0.4 is moderate and exactly 0.85 is soaked.
        String id = h < 0.2F ? "arid"
                : h < 0.4F ? "dry"
                : h < 0.65F ? "moderate"
                : h < 0.85F ? "humid"
                : "soaked";
        return "humidity.primalreborn." + id;
    }
}
