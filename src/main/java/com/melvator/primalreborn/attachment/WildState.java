package com.melvator.primalreborn.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Per-animal wild state for the animal-domestication system. Server-side persistence only; there is no
 * stream codec.
 *
 * @param init whether this state has been initialized yet
 * @param fed  hunger value; {@link #withFed(float)} clamps it to 0..100
 * @param home packed BlockPos long of the home, or {@link #NO_HOME}
 */
public record WildState(boolean init, float fed, long home) {
    /** No home assigned. */
    public static final long NO_HOME = Long.MIN_VALUE;
    /** Hunger threshold. */
    public static final float HUNGRY = 55f;
    /** Well-fed value, also the default. */
    public static final float WELL_FED = 70f;

    /** The un-initialized default every animal carries: not initialized, well fed, no home. */
    public static final WildState NEW = new WildState(false, WELL_FED, NO_HOME);

    /**
     * Defaults mirror NEW. Decoded values go through the plain constructor, so fed is not clamped
     * on load.
     */
    public static final MapCodec<WildState> CODEC = RecordCodecBuilder.mapCodec(i -> i
            .group(
                    Codec.BOOL.optionalFieldOf("init", false).forGetter(WildState::init),
                    Codec.FLOAT.optionalFieldOf("fed", WELL_FED).forGetter(WildState::fed),
                    Codec.LONG.optionalFieldOf("home", NO_HOME).forGetter(WildState::home))
            .apply(i, WildState::new));

    /**
     * Only this method clamps fed to 0..100. The record constructor does not.
     */
    public WildState withFed(float v) {
        return new WildState(init, Math.max(0f, Math.min(100f, v)), home);
    }
}
