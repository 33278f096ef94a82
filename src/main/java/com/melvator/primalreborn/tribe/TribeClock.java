package com.melvator.primalreborn.tribe;

import net.minecraft.server.level.ServerLevel;

/**
 * The time-of-day clock shared by everything in a tribe that runs to it.
 */
public final class TribeClock {

    /** Game ticks in one day cycle. */
    private static final long DAY = 24_000L;

    private TribeClock() {}

    /** Whether it is night (ticks 13000 to 23000 of the day). */
    public static boolean isNight(ServerLevel level) {
        // Position within the current day, e.g. 37000 % 24000 = 13000, the first night tick.
        long t = level.getDayTime() % DAY;
        return t >= 13_000L && t < 23_000L;
    }
}
