package com.melvator.primalreborn.garden;

import com.melvator.primalreborn.farming.Humidity;
import com.melvator.primalreborn.farming.PrimalClimate;
import com.melvator.primalreborn.farming.Season;
import com.melvator.primalreborn.farming.SeasonClimate;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * The seasonal rhythm of the garden fruits. One stage per block:
 * bare, blossom, unripe, ripe, spent.
 */
public final class FruitCycle {

    public static final int BARE = 0;
    public static final int BLOSSOM = 1;
    public static final int UNRIPE = 2;
    public static final int RIPE = 3;
    /** A blossom killed by frost; shares its value with SPENT. */
    public static final int FROSTED = 4;
    /**
     * FROSTED and SPENT share the value 4, so a frosted blossom reads as spent and the property
     * range 0..4 needs no extra value.
     */
    public static final int SPENT = 4;

    public static final IntegerProperty STAGE = IntegerProperty.create("stage", BARE, SPENT);

    private FruitCycle() {}

    /** The next stage under the current season; without seasons, stages creep up at random until ripe. */
    public static int advance(Level level, BlockPos pos, GardenPlant plant, int stage, RandomSource random) {
        Season season = Season.current(level);
        // Without seasons, ripe and spent blocks stay put, frosted ones included. Every other
        // stage steps up one with a 1-in-4 chance per call.
        if (season == null) return stage == RIPE || stage == SPENT ? stage
                : random.nextInt(4) == 0 ? stage + 1 : stage;
        return plant.kind() == GardenPlant.Kind.PERENNIAL
                ? advancePerennial(level, pos, plant, stage, season, random)
                : advanceFruiting(level, pos, plant, stage, season, random);
    }

    private static int advanceFruiting(Level level, BlockPos pos, GardenPlant plant, int stage,
                                       Season season, RandomSource random) {
        // Winter clears every fruiting stage, unpicked ripe fruit included.
        if (season == Season.WINTER) return BARE;
        float speed = speed(level, pos, plant);
        switch (season) {
            case SPRING -> {
                if (stage == BARE && !SeasonClimate.isFreezing(level, pos)
                        && random.nextFloat() < 0.35F * speed) return BLOSSOM;
                // A frosted blossom then stays at 4 through summer and autumn, since no branch
                // below moves stage 4. Only winter resets it.
                if (stage == BLOSSOM && SeasonClimate.isFreezing(level, pos)) return FROSTED;
            }
            case SUMMER -> {
                // In summer a bare plant skips the blossom and goes straight to unripe.
                if (stage == BARE && random.nextFloat() < 0.20F * speed) return UNRIPE;
                if (stage == BLOSSOM && random.nextFloat() < 0.40F * speed) return UNRIPE;
                if (plant.ripeSeason() == Season.SUMMER && stage == UNRIPE
                        && random.nextFloat() < 0.30F * speed) return RIPE;
            }
            case AUTUMN -> {
                // This applies to every plant. A summer-ripening one then falls to bare on a later
                // call.
                if (stage == BLOSSOM) return UNRIPE; // late fruit
                if (plant.ripeSeason() == Season.AUTUMN && stage == BARE
                        && random.nextFloat() < 0.20F * speed) return UNRIPE;
                if (plant.ripeSeason() == Season.AUTUMN && stage == UNRIPE
                        && random.nextFloat() < 0.30F * speed) return RIPE;
                if (plant.ripeSeason() == Season.SUMMER && (stage == RIPE || stage == UNRIPE)) return BARE;
            }
        }
        return stage;
    }

    private static int advancePerennial(Level level, BlockPos pos, GardenPlant plant, int stage,
                                        Season season, RandomSource random) {
        if (season == Season.WINTER) return BARE;
        float speed = speed(level, pos, plant);
        // Frost damage from any season clears at the next call outside winter.
        if (stage == FROSTED) return BARE;
        if (SeasonClimate.isFreezing(level, pos) && stage != BARE) return BARE;
        // "Past" compares Season declaration order and excludes the ripe season itself. An
        // autumn-ripening plant is never past, because winter returns earlier.
        if (season.ordinal() >= plant.ripeSeason().ordinal() && season != plant.ripeSeason()) {
            // Past the ripe season: ripe growth falls back to unripe, bare plants may shoot again.
            if (stage == RIPE) return UNRIPE;
            // Past the ripe season only these two moves exist, so blossoms and unripe growth wait
            // here for frost or winter.
            if (stage == BARE && random.nextFloat() < 0.20F * speed) return BLOSSOM;
        } else {
            if (stage == BARE && random.nextFloat() < 0.35F * speed) return BLOSSOM;
            if (stage == BLOSSOM && random.nextFloat() < 0.35F * speed) return UNRIPE;
            // Before the ripe season, growth goes no further than unripe.
            if (stage == UNRIPE && season == plant.ripeSeason() && random.nextFloat() < 0.30F * speed) return RIPE;
        }
        return stage;
    }

    /** Climate throughput in [0, 1.3] for this plant here and now; 1 when climate is off. */
    public static float speed(Level level, BlockPos pos, GardenPlant plant) {
        if (!PrimalClimate.enabled(level)) return 1.0F;
        float growth = plant.humidityGrowth(Humidity.at(level, pos));
        growth *= SeasonClimate.weatherGrowth(level, pos, false);
        // For example, humidity growth 1.0 times a weather factor of 1.5 is capped to 1.3.
        return Math.max(0.0F, Math.min(1.3F, growth));
    }

    /** Harvest yield: climate can swing it either way. */
    public static int yieldCount(Level level, BlockPos pos, GardenPlant plant, RandomSource random) {
        // The draw is uniform in [minYield, maxYield], so APPLE yields 2, 3 or 4. It needs
        // maxYield >= minYield, or nextInt throws.
        int count = plant.minYield() + random.nextInt(plant.maxYield() - plant.minYield() + 1);
        float speed = speed(level, pos, plant);
        // The penalty never takes a yield below 1.
        if (speed >= 1.0F && random.nextFloat() < 0.35F) count++;
        else if (speed < 0.5F && count > 1) count--;
        return count;
    }

    /** Whether a sapling may become a mature tree now: only in winter, or when seasons are off. */
    public static boolean becomesMature(Level level) {
        Season season = Season.current(level);
        return season == null || season == Season.WINTER;
    }

    /** Deterministic, position-based choice of which mature trees bear fruit. */
    public static boolean bearsFruit(BlockPos pos) {
        // floorMod keeps the result in 0..3 for negative coordinates too, so about one tree in
        // four bears. For example, (0,0,0) bears, while (1,0,0) gives 3 and does not.
        return Math.floorMod(pos.getX() * 31 + pos.getY() * 17 + pos.getZ() * 13, 4) == 0;
    }
}
