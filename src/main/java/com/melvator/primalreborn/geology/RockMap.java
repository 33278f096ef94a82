package com.melvator.primalreborn.geology;

/**
 * The regional stratigraphy: which rock lies at a given point.
 *
 * A slow two-octave value-noise field (160-block scale) picks a province: sedimentary, volcanic or plutonic. The
 * province's strata stack in horizontal bands of 18 blocks, bottom up, repeating; a second field at 70-block scale
 * warps the bands up or down by up to 10 blocks. Below the basement everything is granite. The phase of the band
 * stack is fixed per 256-block cell.
 */
public final class RockMap {

    private RockMap() {}

    /** province strata, bottom up */
    public enum Province {
        /**
         * Stacks differ in length (4, 4, 3), so the bands repeat every 72 blocks, or every 54 for
         * plutonic.
         */
        SEDIMENTARY(Rock.SANDSTONE, Rock.LIMESTONE, Rock.SHALE, Rock.LIMESTONE),
        VOLCANIC(Rock.ANDESITE, Rock.BASALT, Rock.BASALT, Rock.ANDESITE),
        PLUTONIC(Rock.GRANITE, Rock.GRANITE, Rock.ANDESITE);

        final Rock[] strata;

        Province(Rock... strata) {
            this.strata = strata;
        }
    }

    /** below this (warped) height everything is granite */
    private static final int BASEMENT_Y = 16;
    private static final int BAND = 18;

    private static final double PROVINCE_SCALE = 160.0, WARP_SCALE = 70.0, WARP_AMPLITUDE = 10.0;
    /** fbm thresholds splitting sedimentary / volcanic / plutonic */
    private static final double SEDIMENTARY_MAX = 0.434, VOLCANIC_MAX = 0.581;

    /**
     * The Y-independent part of a column's block stack: its province, warp and band phase. {@link #rockAt} applies
     * the floor-then-bands rule on top.
     */
    public record Column(Province province, int warp, int offset) {
        public Rock rockAt(int y) {
            // Example: y 40, warp -5 gives shifted 35, band floorDiv(19, 18) = 1. With offset 2 on
            // SEDIMENTARY that is strata[3], LIMESTONE.
            int shifted = y + warp;
            if (shifted < BASEMENT_Y) return Rock.GRANITE;
            Rock[] strata = province.strata;
            int band = Math.floorDiv(shifted - BASEMENT_Y, BAND);
            // floorMod keeps the index inside the stack for any band plus offset.
            return strata[Math.floorMod(band + offset, strata.length)];
        }
    }

    /**
     * The {@link Column} for the active geology version; every version currently reads the same way.
     */
    public static Column column(long seed, int x, int z) {
        // Both branches read the same way.
        return switch (GeologyVersion.active()) {
            case 1 -> columnV1(seed, x, z);
            default -> columnV1(seed, x, z);
        };
    }

    /** Province from the slow field, warp from the second field, band phase from the 256-block cell. */
    private static Column columnV1(long seed, int x, int z) {
        double pv = fbm(seed, x / PROVINCE_SCALE, z / PROVINCE_SCALE);
        // fbm lies in [0, 1), so the two thresholds split that range into three provinces.
        Province province = pv < SEDIMENTARY_MAX
                ? Province.SEDIMENTARY
                : pv < VOLCANIC_MAX ? Province.VOLCANIC : Province.PLUTONIC;
        // The seed is changed so the warp field does not follow the province field.
        double ww = fbm(seed ^ 0x5DEECE66DL, x / WARP_SCALE, z / WARP_SCALE);
        // ww of 0.5 gives warp 0, and 0.9 gives round(8.0) = 8. The range is -10..10.
        int warp = (int) Math.round((ww - 0.5) * 2.0 * WARP_AMPLITUDE);
        // band phase 0..3, hashed from the 256-block cell so it stays constant within a cell
        int offset = (int) (hash(seed + 31L, Math.floorDiv(x, 256), Math.floorDiv(z, 256)) * 4);
        return new Column(province, warp, offset);
    }

    /** The stratum at a point. */
    public static Rock at(long seed, int x, int y, int z) {
        return column(seed, x, z).rockAt(y);
    }

    private static double fbm(long seed, double x, double z) {
        // The weights sum to 1 and both octaves lie in [0, 1), so the result does too. seed + 17
        // decorrelates the second octave.
        return noise(seed, x, z) * 0.65 + noise(seed + 17, x * 2.3, z * 2.3) * 0.35;
    }

    private static double noise(long seed, double x, double z) {
        // floor rather than a plain cast, so negative coordinates pick the cell below, not the one
        // toward zero.
        int x0 = (int) Math.floor(x);
        int z0 = (int) Math.floor(z);
        double tx = smooth(x - x0);
        double tz = smooth(z - z0);

        double n00 = hash(seed, x0, z0);
        double n10 = hash(seed, x0 + 1, z0);
        double n01 = hash(seed, x0, z0 + 1);
        double n11 = hash(seed, x0 + 1, z0 + 1);

        double nx0 = n00 + (n10 - n00) * tx;
        double nx1 = n01 + (n11 - n01) * tx;
        return nx0 + (nx1 - nx0) * tz;
    }

    private static double smooth(double t) {
        // Smoothstep: zero slope at cell edges, so the field shows no creases along lattice lines.
        return t * t * (3.0 - 2.0 * t);
    }

    private static double hash(long seed, int gx, int gz) {
        long h = seed;
        h ^= gx * -7046029254386353131L;
        h = Long.rotateLeft(h, 27) * -4658895280553007687L;
        h ^= gz * -7723592293110705685L;
        h ^= h >>> 31;
        h *= -2960836687051489901L;
        h ^= h >>> 32;
        // The top 53 bits scaled into [0, 1).
        return (h >>> 11) * (1.0 / (1L << 53));
    }
}
