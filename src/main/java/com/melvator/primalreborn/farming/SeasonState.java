package com.melvator.primalreborn.farming;

import com.melvator.primalreborn.config.PrimalConfig;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;

/**
 * Cached overworld game time, so code without a level at hand can check
 * the season state.
 */
public final class SeasonState {
    /**
     * Stays at -1 until the first overworld update, and active() reports false until then.
     */
    private static volatile long gameTime = -1L;

    private SeasonState() {}

    public static void update(Level level) {
        // Other dimensions never overwrite the overworld clock.
        if (level.dimension() == Level.OVERWORLD) {
            gameTime = level.getGameTime();
        }
    }

    public static long gameTime() {
        return gameTime;
    }

    public static boolean active() {
        // Needs both a recorded overworld time and seasons enabled in config.
        return gameTime >= 0 && PrimalConfig.seasonsEnabled();
    }

    /** True when {@code reader} is a level with climate enabled. */
    public static boolean climateOf(LevelReader reader) {
        return reader instanceof Level level && PrimalClimate.enabled(level);
    }
}
