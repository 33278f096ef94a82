/*
 * Names the four climate hazards and gives each one an id, used for translation keys and
 * announcement tokens, and a range of spell lengths in days that the schedule draws from.
 */
package com.melvator.primalreborn.hazard;

/** The four climate hazards. */
public enum Hazard {
    /**
     * Keep this order, because the schedule's hash mixes in each constant's ordinal, so reordering
     * the constants reshuffles every spell.
     */
    BLIZZARD("blizzard", 2, 4),
    DROUGHT("drought", 5, 8),
    FLOOD("flood", 2, 4),
    /**
     * The schedule picks a length as minDays plus a value from 0 to (max − min), so hail lasts one
     * or two days.
     */
    HAIL("hail", 1, 2);

    private final String id;

    /** Shortest active spell, in days. */
    private final int minDays;

    /** Longest active spell, in days. */
    private final int maxDays;

    Hazard(String id, int minDays, int maxDays) {
        this.id = id;
        this.minDays = minDays;
        this.maxDays = maxDays;
    }

    public String id() {
        return id;
    }

    public int minDays() {
        return minDays;
    }

    public int maxDays() {
        return maxDays;
    }

    public String langKey() {
        return "hazard.primalreborn." + id;
    }

    /**
     * For example, FLOOD gives hazard.primalreborn.flood.tips.
     */
    public String tipsKey() {
        return "hazard.primalreborn." + id + ".tips";
    }
}
