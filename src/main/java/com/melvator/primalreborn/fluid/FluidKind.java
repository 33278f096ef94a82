package com.melvator.primalreborn.fluid;

/// The fluid kinds the network carries, each with a stable id and a display color.
public enum FluidKind {

    /**
     * byOrdinal maps stored ordinals to these constants, so reordering or inserting constants
     * changes what saved values mean.
     */
    NONE("none", 0xFF000000),
    WATER("water", 0xFF3F76E4),
    LAVA("lava", 0xFFE8660A);

    /// One bucket's worth of fluid.
    public static final int BUCKET = 1000;

    private final String id;
    private final int color;

    FluidKind(String id, int color) {
        this.id = id;
        this.color = color;
    }

    public String id() {
        return id;
    }

    public int color() {
        return color;
    }

    /// Looks up a kind by ordinal, falling back to {@link #NONE} when out of range.
    public static FluidKind byOrdinal(int ordinal) {
        var values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : NONE;
    }
}
