package com.melvator.primalreborn.farming;

import com.melvator.primalreborn.config.PrimalConfig;

import net.minecraft.world.level.Level;

/**
 * Declaration order is the calendar order: at() indexes values() by season number.
 */
public enum Season {

    SPRING("spring"),
    SUMMER("summer"),
    AUTUMN("autumn"),
    WINTER("winter");

    /**
     * A Minecraft day
     */
    public static final long DAY = 24000L;

    private final String id;

    /** Gameplay days per season, from the config. */
    public static int daysPerSeason() {
        return PrimalConfig.daysPerSeason();
    }

    public static int daysPerYear() {
        return daysPerSeason() * 4;
    }

    /**
     * Days the calendar is advanced at world start: one season, so a new
     * world begins in summer.
     */
    public static int startOffsetDays() {
        return daysPerSeason();
    }

    Season(String id) {
        this.id = id;
    }

    /**
     * Registry-independent id, used in language keys.
     */
    public String id() {
        return id;
    }

    /**
     * Translation key of the season's name
     */
    public String langKey() {
        return "season.primalreborn." + id;
    }

    /**
     * Current season server-side; {@code null} when seasons are off.
     */
    public static Season current(Level level) {
        if (level.dimension() != Level.OVERWORLD
                || !PrimalConfig.seasonsEnabled()) return null;
        return at(level.getGameTime());
    }

    /**
     * Whole gameplay days since the level's start, including the start offset.
     */
    public static long totalDays(long gameTime) {
        // Example: with 7 days per season, game time 0 is day 7, which is summer.
        return gameTime / DAY + startOffsetDays();
    }

    /**
     * Day of the current year, 0 .. daysPerYear()-1.
     */
    public static int dayOfYear(long gameTime) {
        return (int) (totalDays(gameTime) % daysPerYear());
    }

    public static Season at(long gameTime) {
        // dayOfYear stays below 4 * daysPerSeason, so the min only guards the index.
        return values()[Math.min(3, dayOfYear(gameTime) / daysPerSeason())];
    }

    public static int dayInSeason(long gameTime) {
        return dayOfYear(gameTime) % daysPerSeason();
    }

    /**
     * Days left in this season after today
     */
    public static int daysLeft(long gameTime) {
        // Returns 0 on the last day of a season.
        return daysPerSeason() - 1 - dayInSeason(gameTime);
    }
}
