package com.melvator.primalreborn.entity;

import com.melvator.primalreborn.farming.PrimalClimate;
import com.melvator.primalreborn.farming.Season;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The wind sail boats run before. One wind for the whole level, read from the game time, the
 * climate seed and the weather, so client and server agree without syncing: it veers slowly from
 * day to day and blows harder in rain and storms. (The climate model's prevailing belts are
 * farming/Geography.windX.)
 */
public final class Wind {

    private Wind() {}

    private static final long SALT = 41L;

    /** Horizontal unit vector the wind blows toward. */
    public static Vec3 direction(Level level) {
        // Noise in [-1, 1] over days, one node per day, turned into an angle in [-pi, pi].
        double days = level.getGameTime() / (double) Season.DAY;
        double angle = Math.PI * PrimalClimate.localNoise(SALT, days, 0.0, 1.0);
        return new Vec3(Math.cos(angle), 0.0, Math.sin(angle));
    }

    /** 0.5 in fair weather, 0.75 in rain, 1 in a thunderstorm. */
    public static float strength(Level level) {
        return level.isThundering() ? 1.0F : level.isRaining() ? 0.75F : 0.5F;
    }
}
