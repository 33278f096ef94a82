package com.melvator.primalreborn.hazard;

import com.melvator.primalreborn.farming.PrimalClimate;

import net.minecraft.util.Mth;

/**
 * Storm fronts: localised hail or downpour columns that drift across the land
 * during rain, pass over, and fade out.
 *
 * <p>Positions are pure functions of {@link PrimalClimate#seed()} and game time
 * (SplitMix64-style mixing, no {@code java.util.Random}), so a front is the same
 * on server and client. Fronts only exist where it is raining.
 */
public final class StormFronts {
    /** One front slot every 10 minutes. */
    public static final long SLOT = 12_000L;
    /** A front lasts 7.5 minutes from its start. */
    public static final long LIFE = 9_000L;
    /** Ticks at the start and end of a front's life over which it ramps in and out. */
    public static final long FADE = 1_200L;

    /** Spawn grid cell size in blocks; each cell may hold one front per slot. */
    public static final int GRID = 640;
    /** Front radius band in blocks. */
    private static final double R_MIN = 150, R_MAX = 350;
    /** Drift speed band in blocks per tick. */
    private static final double SPEED_MIN = 0.02, SPEED_MAX = 0.05;
    /** Max search reach in blocks (radius max + travel over a whole life). */
    private static final int REACH = 801;

    private static final double HAIL_CHANCE = 0.90;
    private static final double DOWNPOUR_CHANCE = 0.50;

    public enum Kind { NONE, HAIL, DOWNPOUR }

    /** A front's kind and its intensity at a point, strongest toward the centre, zero at the rim. */
    public record Front(Kind kind, float intensity) {
        public static final Front NONE = new Front(Kind.NONE, 0f);

        public boolean is(Kind k) {
            // Zero intensity counts as no front.
            return kind == k && intensity > 0f;
        }
    }

    private StormFronts() {}

    /**
     * The front overhead — strongest candidate wins, with one exception: where
     * hail and a downpour front overlap, the hail prevails.
     */
    public static Front at(long gameTime, double x, double z, boolean rainingHere) {
        // Fronts exist only in rain; the caller decides whether it rains at this spot.
        if (!rainingHere) return Front.NONE;
        long slotIdx = Math.floorDiv(gameTime, SLOT);
        long seed = PrimalClimate.seed();
        // Front-wide trajectory: one heading and pace per slot, shared by all.
        long h = mix(slotIdx * -7046029254386353131L ^ seed * -2960836687051489901L);
        // Heading is within ±60° of the +x axis, so every front drifts with a positive x
        // component. E.g. a lane value of 0.75 gives +30°.
        double heading = (unit(h, 11) - 0.5) * (2 * Math.PI / 3);
        double speed = SPEED_MIN + unit(h, 31) * (SPEED_MAX - SPEED_MIN);
        double dx = Math.cos(heading) * speed, dz = Math.sin(heading) * speed;

        // Scan every cell whose front could reach this point: 350 max radius plus 0.05 × 9000 =
        // 450 blocks of travel is 800. REACH must grow if R_MAX, SPEED_MAX or LIFE do, or distant
        // fronts get cut off.
        int x0 = Math.floorDiv((int) Math.floor(x) - REACH, GRID);
        int x1 = Math.floorDiv((int) Math.floor(x) + REACH, GRID);
        int z0 = Math.floorDiv((int) Math.floor(z) - REACH, GRID);
        int z1 = Math.floorDiv((int) Math.floor(z) + REACH, GRID);
        Front best = Front.NONE;
        for (int bx = x0; bx <= x1; bx++) {
            for (int bz = z0; bz <= z1; bz++) {
                long cell = mix(slotIdx * -7046029254386353131L
                        ^ bx * -4417276706812531889L ^ bz * 1609587929392839161L
                        ^ seed * -2960836687051489901L);
                // Birth falls in the first SLOT − LIFE = 3000 ticks of the slot, so every front
                // ends by the slot's end and only the current slot needs checking. LIFE must stay
                // at most SLOT.
                long birth = slotIdx * SLOT + (long) (unit(cell, 7) * (SLOT - LIFE));
                if (gameTime < birth || gameTime >= birth + LIFE) continue;
                double cxFront = bx * (double) GRID + unit(cell, 19) * GRID;
                double czFront = bz * (double) GRID + unit(cell, 29) * GRID;
                // Kind depends on birth time and spawn row, not on the queried point, so a front
                // keeps one kind over its whole life and area.
                Kind kind = kindOf(cell, birth, (int) czFront);
                if (kind == Kind.NONE) continue;
                double radius = R_MIN + unit(cell, 41) * (R_MAX - R_MIN);
                double dist = Math.hypot(x - (cxFront + dx * (gameTime - birth)),
                        z - (czFront + dz * (gameTime - birth)));
                if (dist >= radius) continue;
                // Ramps from 0 at birth to 1 after FADE ticks, and back to 0 at the end; 600 ticks
                // after birth it is 0.5.
                double envelope = Math.min(1.0, Math.min(
                        (gameTime - birth) / (double) FADE,
                        (birth + LIFE - gameTime) / (double) FADE));
                // The 1.6 factor saturates the core: full intensity within 37.5% of the radius,
                // then linear to zero at the rim. E.g. radius 200, distance 137.5: (1 − 0.6875) ×
                // 1.6 = 0.5.
                float built = (float) (Mth.clamp((1.0 - dist / radius) * 1.6, 0.0, 1.0) * envelope);
                if (built <= 0f) continue;
                // A hail candidate replaces a downpour one even when weaker, and a downpour never
                // replaces hail; otherwise the stronger candidate wins, and ties keep the earlier one.
                if (best.kind() == Kind.NONE || (kind == best.kind() && built > best.intensity())
                        || (kind == Kind.HAIL && best.kind() == Kind.DOWNPOUR)) {
                    best = new Front(kind, built);
                }
            }
        }
        return best;
    }

    /** Hail on a hail day, usually; downpour other days, occasionally. */
    private static Kind kindOf(long cell, long birth, int hailBand) {
        double t = unit(cell, 53);
        boolean hailDay = HazardSchedule.intensity(Hazard.HAIL, birth, hailBand) > 0f;
        // Hail day: 90% hail, 5% downpour, 5% no front. Other days: 50% downpour, 50% none.
        if (hailDay) return t < HAIL_CHANCE ? Kind.HAIL
                : (t < 0.95 ? Kind.DOWNPOUR : Kind.NONE);
        return t < DOWNPOUR_CHANCE ? Kind.DOWNPOUR : Kind.NONE;
    }

    /** Local humidity boost under a front, scaled by its intensity. */
    public static float humidityBonus(Front front) {
        return switch (front.kind()) {
            case NONE -> 0f;
            case HAIL -> 0.05f * front.intensity();
            case DOWNPOUR -> 0.12f * front.intensity();
        };
    }

    private static double unit(long hash, int laneSalt) {
        // Takes 20 bits of a re-mixed hash over 2^20, giving [0, 1) that never reaches 1. Each
        // salt is its own lane, so one cell hash yields independent values.
        return ((mix(hash ^ laneSalt * -6752110988234923001L) >>> 11) & 0xFFFFF) / (double) (1 << 20);
    }

    // SplitMix64 finalizer.
    private static long mix(long x) {
        x += 0x9E3779B97F4A7C15L;
        x = (x ^ (x >>> 30)) * -4658895280553007687L;
        x = (x ^ (x >>> 27)) * -7723592293110705685L;
        return x ^ (x >>> 31);
    }
}
