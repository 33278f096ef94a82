package com.melvator.primalreborn.hazard;

import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.farming.PrimalClimate;
import com.melvator.primalreborn.farming.Season;

/**
 * The seasonal climate hazards: flood, blizzard, drought and hail. Whether a hazard grips a band of
 * the world in a given season is a <b>pure function of the climate seed</b>, the band and the
 * season — so any point in time can be queried and nothing needs persisting.
 *
 * <p>Each hazard's chance depends on the band's temperature in that season: blizzards follow cold
 * seasons, droughts hot ones, hail warm seasons, floods thaws, wet autumns and hot climates. The
 * configured hazard frequency scales every chance.
 */
public final class HazardSchedule {
    private HazardSchedule() {}

    /** Hazard zones' band height along z, in blocks. */
    public static final int BAND = 3000;

    /** Per-season unit temperature shape: spring, summer, autumn, winter. */
    private static final double[] SEASON_PHASE = {0.0, 1.0, 0.0, -1.0};

    /** One hazard spell. Days count total absolute days; {@code startDay} is inclusive. */
    public record Event(Hazard hazard, long startDay, long endDay) {
        public boolean contains(long day) {
            // endDay is exclusive. A 3-day spell starting on day 10 covers days 10, 11 and 12.
            return day >= startDay && day < endDay;
        }

        /** Absolute game tick the spell's start day begins at. */
        public long startTick() {
            // totalDays includes the season start offset, so it is subtracted to get back to game
            // ticks.
            return (startDay - Season.startOffsetDays()) * 24000L;
        }

        public long endTick() {
            return (endDay - Season.startOffsetDays()) * 24000L;
        }
    }

    /** The hazard in effect at {@code gameTime} for the band containing {@code z}, or null. */
    public static Event current(Hazard hazard, long gameTime, int z) {
        long day = Season.totalDays(gameTime);
        // roll() keeps every spell inside its own season, so checking only the current season is
        // enough.
        Event event = roll(hazard, Math.floorDiv(day, Season.daysPerSeason()), band(z));
        return event != null && event.contains(day) ? event : null;
    }

    /**
     * The next spell of {@code hazard} starting within {@code warningDays} of {@code gameTime}, for
     * the band containing {@code z}, or null. Only spells not yet under way count.
     */
    public static Event upcoming(Hazard hazard, long gameTime, int z, int warningDays) {
        long day = Season.totalDays(gameTime);
        long season = Math.floorDiv(day, Season.daysPerSeason());
        int band = band(z);
        // Only this season and the next are searched. A warning window longer than a season cannot
        // reach further spells.
        for (long s = season; s <= season + 1; s++) {
            Event event = roll(hazard, s, band);
            if (event != null
                    && event.startDay() > day
                    && event.startDay() - day <= warningDays) {
                return event;
            }
        }
        return null;
    }

    /** True while the hazard grips the band containing {@code z}. */
    public static boolean active(Hazard hazard, long gameTime, int z) {
        return current(hazard, gameTime, z) != null;
    }

    /**
     * 0–1 strength, ramping up over the spell's first half-day and fading over its last, so effects
     * never start or stop with a cliff.
     */
    public static float intensity(Hazard hazard, long gameTime, int z) {
        Event event = current(hazard, gameTime, z);
        if (event == null) {
            return 0;
        }
        final double ramp = 12000; // half a day, in ticks
        // Three thousand ticks into a spell gives in = 0.25. The result is never below 0.1 while
        // active, so even the first tick has some effect.
        double in = (gameTime - event.startTick()) / ramp;
        double out = (event.endTick() - gameTime) / ramp;
        return (float) Math.max(0.1, Math.min(1.0, Math.min(in, out)));
    }

    /** Temperature offset from a band's active hazards: blizzards freeze, droughts bake. */
    public static float temperatureOffset(long gameTime, int z) {
        // A full blizzard gives -9 and a full drought +7. Overlapping spells simply add.
        return -9.0f * intensity(Hazard.BLIZZARD, gameTime, z)
                + 7.0f * intensity(Hazard.DROUGHT, gameTime, z);
    }

    private static int band(int z) {
        // floorDiv puts z = -1 in band -1. Band 0 covers z 0 to 2999.
        return Math.floorDiv(z, BAND);
    }

    private static double seasonTemperature(double lat, int season) {
        return PrimalClimate.meanTemperature(lat)
                + PrimalClimate.seasonalAmplitude(lat) * SEASON_PHASE[season];
    }

    /** Probability (0–1) that a spell of the hazard grips a band in the given season. */
    static double chance(Hazard hazard, double lat, int season) {
        double t = seasonTemperature(lat, season);
        double mean = PrimalClimate.meanTemperature(lat);
        double p = 0;
        switch (hazard) {
            case BLIZZARD -> {
                if (t < 2.0) {
                    p = clamp(0.30 + (2.0 - t) * 0.035, 0.30, 0.85);
                }
            }
            case DROUGHT -> {
                if (season == 1 && t > 14.0) {
                    p = clamp(0.15 + (t - 14.0) * 0.02, 0.15, 0.55);
                } else if ((season == 0 || season == 2) && t > 20.0) {
                    p = clamp(0.10 + (t - 20.0) * 0.03, 0.10, 0.45);
                }
            }
            case FLOOD -> {
                if (mean > -4.0) {
                    // Spring flood odds depend on the winter (season 3) temperature, not spring's
                    // own.
                    if (season == 0 && seasonTemperature(lat, 3) < 0.0) {
                        p = 0.40; // spring thaw after a freezing winter
                    } else if (season == 2 && t > 5.0 && t < 20.0) {
                        p = 0.25; // wet autumns
                    } else if (t >= 24.0) {
                        p = (season == 1) ? 0.40 : 0.20; // hot climates, most in summer
                    }
                }
            }
            case HAIL -> {
                if (t > 10.0 && mean > -2.0) {
                    if (season == 1) {
                        p = clamp(0.25 + (t - 10.0) * 0.01, 0.25, 0.50);
                    } else if (season == 0 || season == 2) {
                        p = 0.12;
                    }
                }
            }
        }
        return p;
    }

    private static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private static long mix(long x) {
        x += 0x9E3779B97F4A7C15L;
        x = (x ^ (x >>> 30)) * 0xBF58476D1CE4E5B9L;
        x = (x ^ (x >>> 27)) * 0x94D049BB133111EBL;
        return x ^ (x >>> 31);
    }

    /** The spell of {@code hazard} in {@code (seasonIndex, band)}, decided once and forever. */
    static Event roll(Hazard hazard, long seasonIndex, int band) {
        double lat = PrimalClimate.latitude(band * (double) BAND + BAND / 2.0);
        // floorMod keeps negative season indices in 0–3, as SEASON_PHASE indexing needs.
        int season = (int) Math.floorMod(seasonIndex, 4L);
        double p = chance(hazard, lat, season)
                * PrimalConfig.hazardFrequency();
        if (p <= 0) {
            return null;
        }
        // Season, band, hazard and seed are all hashed, so each hazard rolls independently. The
        // result is the same on every query. Reordering Hazard constants changes every schedule,
        // because the ordinal is hashed.
        long s = mix(seasonIndex * 0x9E3779B97F4A7C15L
                ^ band * 0xC2B2AE3D27D4EB4FL
                ^ (hazard.ordinal() + 1) * 1609587929392839161L
                ^ PrimalClimate.seed() * 0xD6E8FEB86659FD93L);
        // 20 bits give a uniform value in [0, 1) with steps of 2^-20.
        double roll = ((s >>> 11) & 0xFFFFF) / (double) (1 << 20);
        if (roll >= p) {
            return null;
        }
        // A second mix keeps duration and start independent of the yes/no roll.
        long r = mix(s);
        int span = hazard.maxDays() - hazard.minDays() + 1;
        // For DROUGHT (5–8), span is 4 and duration is 5 to 8 days.
        int duration = hazard.minDays() + (int) ((r >>> 8) % span);
        // With D days per season, the start falls in 0 to D - duration, so the spell ends by
        // season's end. A duration longer than D makes the modulus zero or negative.
        int startInSeason = (int) ((r >>> 24) % (Season.daysPerSeason() - duration + 1));
        long start = seasonIndex * Season.daysPerSeason() + startInSeason;
        return new Event(hazard, start, start + duration);
    }
}
