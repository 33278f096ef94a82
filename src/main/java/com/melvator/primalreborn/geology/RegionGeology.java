package com.melvator.primalreborn.geology;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/**
 * What a region around a location carries: its provinces, the rocks of their strata and the ore kinds those rocks
 * can host. A province always carries 3-4 strata bands; the ore answer covers every kind any of the found rocks could
 * host.
 */
public final class RegionGeology {

    private RegionGeology() {}

    /** Provinces sampled around a point: the centre plus four 48-block reaches. */
    private static final int RADIUS = 48;
    /**
     * Only these five points are read: the location itself and 48 blocks out along each axis.
     */
    private static final int[][] SAMPLES = {{0, 0}, {RADIUS, 0}, {-RADIUS, 0}, {0, RADIUS}, {0, -RADIUS}};

    /** The provinces found at the sample points around a location. */
    public static Set<RockMap.Province> provinces(long seed, int x, int z) {
        // EnumSet drops repeats, so at most three provinces come back even when all five samples
        // agree.
        Set<RockMap.Province> out = EnumSet.noneOf(RockMap.Province.class);
        for (int[] s : SAMPLES) out.add(RockMap.column(seed, x + s[0], z + s[1]).province());
        return out;
    }

    /** The rocks those provinces carry (their strata). */
    public static Set<Rock> rocks(Set<RockMap.Province> provinces) {
        Set<Rock> out = EnumSet.noneOf(Rock.class);
        for (RockMap.Province p : provinces) for (Rock r : p.strata) out.add(r);
        return out;
    }

    /** Every ore kind that has at least one host among the given rocks. */
    public static Set<OreKind> ores(Set<Rock> rocks) {
        Set<OreKind> out = EnumSet.noneOf(OreKind.class);
        // One host among the rocks is enough. The break stops the scan of that kind's hosts. An
        // empty rock set gives an empty result.
        for (OreKind k : OreKind.values())
            for (Rock host : k.hosts)
                if (rocks.contains(host)) {
                    out.add(k);
                    break;
                }
        return out;
    }

    /** The ore kinds around a location: provinces sampled, then their rocks, then the ores those rocks host. */
    public static Set<OreKind> oresAt(long seed, int x, int z) {
        // Five samples always yield at least one province, so the rocks are never empty.
        return ores(rocks(provinces(seed, x, z)));
    }

    /** A province's lowercase id (eg {@code sedimentary}). */
    public static String provinceId(RockMap.Province province) {
        return province.name().toLowerCase(Locale.ROOT);
    }
}
