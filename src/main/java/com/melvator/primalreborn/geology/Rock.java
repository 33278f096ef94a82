package com.melvator.primalreborn.geology;

import java.util.Locale;

/**
 * A regional stratum rock, with its display colour and hardness.
 */
public enum Rock {
    /**
     * isHard picks andesite, granite and basalt, the three rocks with hardness of 2.5 or more, but
     * from a fixed list rather than this field.
     */
    GRANITE(0xAA786E, 3.0f),
    LIMESTONE(0xD6CDB2, 1.5f),
    BASALT(0x3A3A42, 3.5f),
    SANDSTONE(0xCDAA6E, 1.2f),
    SHALE(0x60686F, 1.8f),
    ANDESITE(0x80847E, 2.5f);

    /** The rock's colour as 0xRRGGBB. */
    public final int color;
    public final float hardness;

    Rock(int color, float hardness) {
        this.color = color;
        this.hardness = hardness;
    }

    public String id() {
        // Renaming a constant changes every block name built from this id.
        return name().toLowerCase(Locale.ROOT);
    }

    /** The rock block path: {@code rock_limestone}. */
    public String blockName() {
        return "rock_" + id();
    }
}
