package com.melvator.primalreborn.item;

/**
 * One stroke in anvil work. Each action shifts the working value by {@link #delta()}; the
 * translation key names it.
 */
public enum AnvilAction {
    /**
     * byId uses the ordinal, so reordering or inserting constants changes every stored id. Deltas
     * run from -13 to +7.
     */
    HIT_LIGHT(-3, "anvil.action.hit_light"),
    HIT_MEDIUM(-6, "anvil.action.hit_medium"),
    HIT_HARD(-9, "anvil.action.hit_hard"),
    DRAW(7, "anvil.action.draw"),
    UPSET(-13, "anvil.action.upset"),
    SHRINK(5, "anvil.action.shrink");

    private final int delta;
    private final String translationKey;

    AnvilAction(int delta, String translationKey) {
        this.delta = delta;
        this.translationKey = translationKey;
    }

    public int delta() {
        return delta;
    }

    public String translationKey() {
        return translationKey;
    }

    /** Looks up an action by ordinal; null when out of range. */
    public static AnvilAction byId(int id) {
        AnvilAction[] v = values();
        return (id >= 0 && id < v.length) ? v[id] : null;
    }
}
