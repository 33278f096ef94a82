package com.melvator.primalreborn.farming;

import com.melvator.primalreborn.config.PrimalConfig;

import net.minecraft.world.level.Level;

public final class PrimalClimate {

    // World geometry. The equator lies at z = equatorZ and latitude falls to
    // the poles {@link #DEFAULT_SCALE} blocks away on either side, so the
    // pattern repeats along Z.
    public static final double DEFAULT_SCALE = 40000D;
    public static final double DEFAULT_EQUATOR_Z = 20000D;

    // Climate shape (Celsius) — the macro-scale climate.
    public static final double POLAR_MEAN = -12D;
    public static final double EQUATOR_MEAN = 27D;
    public static final double ELEVATION_LAPSE = 0.12D;
    public static final double DAILY_SWING = 2.5D;

    // Local dispersion around the zone mean at three timescales:
    // terrain-scale patches, a per-year offset, and few-day weather spells.
    public static final double LOCAL_DEVIATION = 2.0D;   // static, by terrain
    public static final double YEAR_DEVIATION = 1.5D;    // per-year offset
    public static final double SPELL_DEVIATION = 1.0D;   // few-day weather spells

    // Scales of the deviation noise, in blocks.
    private static final int LOCAL_CELL = 640;

    /**
     * Mean duration of a weather spell in days.
     */
    private static final int SPELL_DAYS = 3;

    /**
     * One resolved climate: the values a seed may reshape.
     */
    public record Params(long seed, double scale, double equatorZ, double meanShift) {
    }

    // Seed-independent default
    private static final Params DEFAULT = new Params(0L, DEFAULT_SCALE, DEFAULT_EQUATOR_Z, 0D);

    // Replaced by {@link #setSeed(long)}
    private static volatile Params params = DEFAULT;

    /**
     * Resolve the world climate from the level's seed; with the config
     * disabled it keeps the default geometry.
     */
    public static void setSeed(long seed) {
        // Cached results depend on params
        Geography.clear();
        Greenhouse.clear();
        if (!PrimalConfig.seededClimate()) {
            // Keeps the seed, so the noise still varies by world, but uses the default geometry
            // and no mean shift.
            params = new Params(seed, DEFAULT_SCALE, DEFAULT_EQUATOR_Z, 0D);
            return;
        }
        // Chained mixing yields four independent values from one seed.
        long r1 = mix(seed ^ 0x5DEECE66DL);
        long r2 = mix(r1);
        long r3 = mix(r2);
        long r4 = mix(r3);
        // Scale between 34000 and 46000 blocks.
        double scale = 34000D + unit(r1) * 12000D;
        // Equator offset: 0.38-0.62 of the scale from z = 0, either side.
        double frac = 0.38D + unit(r2) * 0.24D;
        // The lowest bit of r3 picks the side. Example: frac 0.5 and scale 40000 put the equator
        // at z = +20000 or -20000.
        double equatorZ = ((r3 & 1L) == 0L ? 1D : -1D) * frac * scale;
        double meanShift = (unit(r4) * 2D - 1D) * 2D; // +-2 C
        params = new Params(seed, scale, equatorZ, meanShift);
    }

    public static Params params() {
        return params;
    }

    /**
     * The world seed the climate is derived from (0 before any seed was set).
     */
    public static long seed() {
        return params.seed();
    }

    // === Deterministic noise over the world seed ===========================

    private static long mix(long x) {
        // SplitMix64 finalizer: a fixed bijective scramble, so equal inputs always give equal
        // outputs.
        x += 0x9E3779B97F4A7C15L;
        x = (x ^ (x >>> 30)) * 0xBF58476D1CE4E5B9L;
        x = (x ^ (x >>> 27)) * 0x94D049BB133111EBL;
        return x ^ (x >>> 31);
    }

    /**
     * Top 53 bits as a uniform double in [0, 1).
     */
    private static double unit(long h) {
        // Dividing 53 bits by 2^53 can never reach 1.
        return ((h >>> 11) & 0x1FFFFFFFFFFFFFL) / 9007199254740992D;
    }

    /**
     * Hashes a seed, salt and lattice point into a stable value. Different salts give unrelated
     * patterns at the same point.
     */
    private static double node(long seed, long salt, long ix, long iz) {
        long h = mix(seed ^ (salt * 0x9E3779B97F4A7C15L)
                ^ mix(ix * 0xC2B2AE3D27D4EB4FL + iz * 0x165667B19E3779F9L));
        return unit(h) * 2D - 1D; // uniform in [-1, 1)
    }

    /**
     * Smoothstep: cell edges blend without slope discontinuities.
     */
    private static double smooth(double t) {
        return t * t * (3D - 2D * t);
    }

    /**
     * Value noise at arbitrary world coordinates, in [-1, 1]. The cell size is
     * the feature scale in blocks.
     */
    private static double valueNoise(long seed, long salt, double x, double z, double cell) {
        // Bilinear blend of the four surrounding lattice values with smoothstep weights. The
        // result never leaves the range of the node values.
        double fx = x / cell;
        double fz = z / cell;
        long ix = (long) Math.floor(fx);
        long iz = (long) Math.floor(fz);
        double tx = smooth(fx - ix);
        double tz = smooth(fz - iz);
        double a = node(seed, salt, ix, iz);
        double b = node(seed, salt, ix + 1, iz);
        double c = node(seed, salt, ix, iz + 1);
        double d = node(seed, salt, ix + 1, iz + 1);
        double top = a + (b - a) * tx;
        double bottom = c + (d - c) * tx;
        return top + (bottom - top) * tz;
    }

    /**
     * Seeded value noise in [-1, 1] at arbitrary world coordinates — the
     * mod-wide primitive for any seed-varying pattern.
     */
    public static double localNoise(long salt, double x, double z, double cell) {
        return valueNoise(params.seed(), salt, x, z, cell);
    }

    /**
     * 1D noise over a continuous time axis, in [-1, 1].
     */
    private static double timeNoise(long seed, long salt, double t) {
        long i = (long) Math.floor(t);
        double f = smooth(t - i);
        double a = node(seed, salt, i, 0L);
        double b = node(seed, salt, i + 1, 0L);
        return a + (b - a) * f;
    }

    /**
     * Total macro-climate deviation at one column and time, in C around the latitude
     * mean: static terrain-scale patches, a per-year offset, and few-day
     * weather spells.
     */
    public static double deviation(int x, int z, long gameTime) {
        Params p = params;
        // Weights 0.7 and 0.3 sum to 1, so the terrain term stays within +-2 C.
        double local = (valueNoise(p.seed(), 11L, x, z, LOCAL_CELL) * 0.7D
                + valueNoise(p.seed(), 12L, x, z, LOCAL_CELL / 3D) * 0.3D) * LOCAL_DEVIATION;
        // Adds the start offset so the yearly noise runs on the same calendar as Season.
        double days = (gameTime + Season.startOffsetDays() * Season.DAY) / (double) Season.DAY;
        double year = timeNoise(p.seed(), 21L, days / Season.daysPerYear()) * YEAR_DEVIATION;
        // Weather spells are seeded per 4096-block region.
        double spell = timeNoise(p.seed() + (Math.floorDiv(x, 4096) * 31L + Math.floorDiv(z, 4096)) * 7919L,
                31L, days / SPELL_DAYS) * SPELL_DEVIATION;
        // Bounded by +-(2 + 1.5 + 1) = +-4.5 C.
        return local + year + spell;
    }

    private PrimalClimate() {
    }

    /**
     * True inside a polar cap.
     */
    public static boolean polarZone(double z) {
        // Holds where latitude is below 0.425.
        return latitude(z) * 2D - 1D < -0.15D;
    }

    /**
     * True when the effects apply: overworld and seasons enabled.
     */
    public static boolean enabled(Level level) {
        return Season.current(level) != null;
    }

    /**
     * Latitude in [0 = pole, 1 = equator], repeating with period 2*scale.
     */
    public static double latitude(double z) {
        Params p = params;
        double u = (z - p.equatorZ()) / p.scale();
        // The double modulo also wraps negative values. Example: u = 1.5 becomes -0.5, latitude
        // 0.5.
        u = ((u + 1D) % 2D + 2D) % 2D - 1D; // wrap into [-1, 1)
        return 1D - Math.abs(u);
    }

    /**
     * True where even the warmest point of the year stays below zero.
     */
    public static boolean permafrost(double z) {
        double lat = latitude(z);
        // With no mean shift, latitude 0.1 gives -8.1 + 6.32 < 0, so it is permafrost. Latitude
        // 0.2 gives -4.2 + 9.68 > 0, so it is not.
        return meanTemperature(lat) + seasonalAmplitude(lat) < 0D;
    }

    /**
     * Mean annual temperature in Celsius at the given latitude (no elevation, no daily swing).
     */
    public static double meanTemperature(double latitude) {
        return POLAR_MEAN + (EQUATOR_MEAN - POLAR_MEAN) * latitude + params.meanShift();
    }

    /**
     * Seasonal swing amplitude as a function of latitude: smallest at the
     * poles and the equator, largest at mid-latitudes.
     */
    public static double seasonalAmplitude(double latitude) {
        // Amplitude is 2 C at the poles and equator and 14 C at latitude 0.5.
        return 2D + 48D * latitude * (1D - latitude);
    }

    /**
     * Seasonal factor in [-1, 1]: +1 at the summer midpoint, -1 in winter,
     * 0 at the equinoxes. Shares the {@link Season#startOffsetDays()} skew with
     * {@link Season} so the hottest/coldest day and the summer/winter seasons
     * coincide.
     */
    public static double seasonFactor(long gameTime) {
        double day = ((gameTime + Season.startOffsetDays() * Season.DAY)
                % (Season.DAY * Season.daysPerYear())) / (double) Season.DAY;
        // Summer midpoint of a 4-season year sits at 1.5 * daysPerSeason.
        double summerMid = Season.daysPerSeason() * 1.5D;
        // Example: with 7 days per season, summer covers days 7..13 of the year and peaks at day
        // 10.5.
        return Math.cos(2D * Math.PI * (day - summerMid) / Season.daysPerYear());
    }

    /**
     * Effective temperature in Celsius at a column and game time, including elevation.
     */
    public static double temperatureAt(int x, int z, int y, int seaLevel, long gameTime) {
        double lat = latitude(z);
        double t = meanTemperature(lat) + seasonalAmplitude(lat) * seasonFactor(gameTime);
        // Lapse applies only above sea level: 100 blocks up costs 12 C. Lower ground is not
        // warmed.
        if (y > seaLevel) t -= (y - seaLevel) * ELEVATION_LAPSE;
        return t + deviation(x, z, gameTime);
    }

    /**
     * Daily cycle in Celsius in [-DAILY_SWING, +DAILY_SWING]: warmest at noon, coldest at midnight.
     */
    public static double daily(long dayTime) {
        double tod = dayTime % Season.DAY;
        // Time 6000 (noon) gives +DAILY_SWING and 18000 (midnight) gives -DAILY_SWING.
        return DAILY_SWING * Math.cos(2D * Math.PI * (tod - 6000D) / Season.DAY);
    }
}
