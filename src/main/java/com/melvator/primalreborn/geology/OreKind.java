package com.melvator.primalreborn.geology;

import java.util.EnumSet;
import java.util.Set;

/**
 * The ore families. {@code hosts} lists the rocks an ore kind belongs to: a region can carry a kind only when one of
 * its host rocks lies among the region's strata.
 */
public enum OreKind {
    /**
     * Declaration order matters: of() returns the first kind whose key a path contains, and
     * EnumSets list kinds in this order.
     */
    COPPER("copper", false, 0, 0, EnumSet.of(Rock.BASALT, Rock.ANDESITE)),
    TIN("tin", false, 0, 2, EnumSet.of(Rock.GRANITE)),
    IRON("iron", false, 0, 0, EnumSet.of(Rock.LIMESTONE, Rock.SHALE)),
    COAL("coal", false, 0, 2, EnumSet.of(Rock.SHALE, Rock.SANDSTONE)),
    GOLD("gold", true, 0, 0, EnumSet.of(Rock.GRANITE, Rock.ANDESITE)),
    REDSTONE("redstone", true, 1, 5, EnumSet.of(Rock.BASALT, Rock.SHALE)),
    LAPIS("lapis", true, 2, 5, EnumSet.of(Rock.LIMESTONE, Rock.SANDSTONE)),
    DIAMOND("diamond", true, 3, 7, EnumSet.of(Rock.BASALT)),
    EMERALD("emerald", true, 3, 7, EnumSet.of(Rock.SHALE, Rock.ANDESITE)),
    ZINC("zinc", true, 0, 2, EnumSet.of(Rock.LIMESTONE, Rock.SANDSTONE)),
    SULFUR("sulfur", true, 0, 2, EnumSet.of(Rock.BASALT, Rock.ANDESITE)),
    LEAD("lead", true, 0, 2, EnumSet.of(Rock.LIMESTONE, Rock.SHALE)),
    QUARTZ("quartz", true, 1, 3, EnumSet.of(Rock.GRANITE, Rock.SANDSTONE)),
    NICKEL("nickel", true, 1, 4, EnumSet.of(Rock.BASALT)),
    SALTPETER("saltpeter", true, 0, 1, EnumSet.of(Rock.LIMESTONE, Rock.SANDSTONE)),
    GYPSUM("gypsum", true, 0, 1, EnumSet.of(Rock.SANDSTONE, Rock.SHALE)),
    KAOLIN("kaolin", true, 0, 1, EnumSet.of(Rock.GRANITE, Rock.ANDESITE)),
    GRAPHITE("graphite", true, 1, 3, EnumSet.of(Rock.SHALE));

    /**
     * Used as a substring both in block names and in the path match done by of().
     */
    public final String key;
    public final boolean ownNugget;
    public final int xpMin;
    public final int xpMax;
    /** The host rocks: where this kind belongs in a province stack. */
    public final Set<Rock> hosts;

    OreKind(String key, boolean ownNugget, int xpMin, int xpMax, Set<Rock> hosts) {
        this.key = key;
        this.ownNugget = ownNugget;
        this.xpMin = xpMin;
        this.xpMax = xpMax;
        this.hosts = hosts;
    }

    /** The ore block name of this kind in a host rock, eg {@code copper} in basalt = {@code ore_copper_basalt}. */
    public String blockName(Rock rock) {
        return "ore_" + key + "_" + rock.id();
    }

    /** The surface ore block name of this kind, eg {@code copper_surface_ore}. */
    public String nuggetName() {
        return key + "_surface_ore";
    }

    /** The first kind whose key the path contains, or null if none does. */
    public static OreKind of(String orePath) {
        // Substring match in declaration order, so "ore_tin_granite" gives TIN. A path holding no
        // key gives null, and a null path throws.
        for (OreKind k : values())
            if (orePath.contains(k.key))
                return k;
        return null;
    }
}
