package com.melvator.primalreborn.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;

/**
 * Per-entity persistence for the animal-domestication system. Wild animals carry the default {@link #WILD}.
 *
 * @param rolled         whether this entity's traits have been rolled yet
 * @param familiarity    bond value, clamped to 0..100
 * @param generation     bred generation; {@code generation >= } {@link #DOMESTIC_GENERATION} (and
 *                       {@code familiarity >= } {@link #DOMESTIC_FAMILIARITY}) makes this animal domestic
 * @param lastFedDay     day the bond was last fed ({@code -1} = never)
 * @param camp           packed BlockPos long of the home camp, or {@link #NO_CAMP}
 * @param wool           wool trait in [0,1]
 * @param milk           milk trait in [0,1]
 * @param strength       strength trait in [0,1]
 * @param lastMilkedTick game tick the animal was last milked, or {@link #NEVER}
 */
public record AnimalBond(boolean rolled, float familiarity, int generation, long lastFedDay, long camp, float wool,
                         float milk, float strength, long lastMilkedTick) {
    /** No camp assigned yet. */
    public static final long NO_CAMP = Long.MIN_VALUE;
    /** {@link #lastMilkedTick} sentinel meaning "never milked" — well below any real game time. */
    public static final long NEVER = -1_000_000_000L;
    /** Generations required for an animal to count as domestic. */
    public static final int DOMESTIC_GENERATION = 3;
    /** Familiarity required for an animal to count as domestic; also the decay floor for domestic generations. */
    public static final float DOMESTIC_FAMILIARITY = 50f;
    /** Days without feeding before familiarity begins to decay. */
    public static final int GRACE_DAYS = 3;
    /** Familiarity lost per overdue day. */
    public static final float DECAY_PER_DAY = 2f;

    /** The wild, never-touched default: un-rolled, zero bond, no camp. */
    public static final AnimalBond WILD = new AnimalBond(false, 0f, 0, -1L, NO_CAMP, 0f, 0f, 0f, NEVER);

    /**
     * Every field is optional, with defaults equal to WILD's values, so a missing key decodes to
     * the wild value. The key names are the stored format, so renaming one loses saved data.
     */
    public static final MapCodec<AnimalBond> CODEC = RecordCodecBuilder.mapCodec(i -> i
            .group(
                    Codec.BOOL.optionalFieldOf("rolled", false).forGetter(AnimalBond::rolled),
                    Codec.FLOAT.optionalFieldOf("familiarity", 0f).forGetter(AnimalBond::familiarity),
                    Codec.INT.optionalFieldOf("generation", 0).forGetter(AnimalBond::generation),
                    Codec.LONG.optionalFieldOf("last_fed_day", -1L).forGetter(AnimalBond::lastFedDay),
                    Codec.LONG.optionalFieldOf("camp", NO_CAMP).forGetter(AnimalBond::camp),
                    Codec.FLOAT.optionalFieldOf("wool", 0f).forGetter(AnimalBond::wool),
                    Codec.FLOAT.optionalFieldOf("milk", 0f).forGetter(AnimalBond::milk),
                    Codec.FLOAT.optionalFieldOf("strength", 0f).forGetter(AnimalBond::strength),
                    Codec.LONG.optionalFieldOf("last_milked", NEVER).forGetter(AnimalBond::lastMilkedTick))
            .apply(i, AnimalBond::new));

    /**
     * Fields are written in record order and read back in the same order below, so any change must
     * be made on both sides. The size is fixed at 45 bytes (1+4+4+8+8+4+4+4+8).
     */
    public static final StreamCodec<ByteBuf, AnimalBond> STREAM_CODEC = StreamCodec.of(
            (buf, v) -> {
                buf.writeBoolean(v.rolled);
                buf.writeFloat(v.familiarity);
                buf.writeInt(v.generation);
                buf.writeLong(v.lastFedDay);
                buf.writeLong(v.camp);
                buf.writeFloat(v.wool);
                buf.writeFloat(v.milk);
                buf.writeFloat(v.strength);
                buf.writeLong(v.lastMilkedTick);
            },
            buf -> new AnimalBond(buf.readBoolean(), buf.readFloat(), buf.readInt(), buf.readLong(),
                    buf.readLong(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readLong()));

    /**
     * All construction, including decoding and every with* call, passes through here. Familiarity
     * is forced into 0..100 and traits into [0,1]. Generation, days and ticks are not bounded.
     */
    public AnimalBond {
        familiarity = Math.max(0f, Math.min(100f, familiarity));
        wool = clamp01(wool);
        milk = clamp01(milk);
        strength = clamp01(strength);
    }

    public static float clamp01(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    /** True once the animal has reached {@link #DOMESTIC_GENERATION} and {@link #DOMESTIC_FAMILIARITY}. */
    public boolean isDomestic() {
        return generation >= DOMESTIC_GENERATION && familiarity >= DOMESTIC_FAMILIARITY;
    }

    /** True once this animal has a home camp. */
    public boolean hasCamp() {
        return camp != NO_CAMP;
    }

    /** The home camp block position, decoded from {@link #camp}. */
    public BlockPos campPos() {
        // The result only means something when hasCamp() is true. Check that first.
        return BlockPos.of(camp);
    }

    /**
     * Domestication stage: {@code 0} below 20 familiarity, {@code 1} below 45, otherwise {@code 2}.
     */
    public int stage() {
        if (familiarity < 20f) return 0;
        return familiarity < 45f ? 1 : 2;
    }

    /**
     * Day-clocked neglect: after {@link #GRACE_DAYS} days without feeding, familiarity drops by
     * {@link #DECAY_PER_DAY} per overdue day, settled in one step. Animals of a domestic generation never
     * fall below {@link #DOMESTIC_FAMILIARITY} through decay. Never-fed animals and those not yet overdue
     * are returned unchanged; otherwise {@code lastFedDay} is moved to {@code today − GRACE_DAYS}.
     */
    public AnimalBond applyDecay(long today) {
        // A negative lastFedDay, such as -1, means never fed, so no decay applies.
        if (lastFedDay < 0) return this;
        long grace = GRACE_DAYS;
        // Example: lastFedDay 10 and today 15 give overdue 2, so familiarity drops by 4.
        long overdue = today - lastFedDay - grace;
        if (overdue <= 0) return this;
        float floor = generation >= DOMESTIC_GENERATION ? DOMESTIC_FAMILIARITY : 0f;
        // The min() keeps a domestic-generation animal already below 50 from being raised to 50,
        // and also stops it decaying any further. Example: familiarity 60, overdue 10, floor 50
        // gives max(50, 40) = 50. Familiarity 30 stays 30.
        float settled = Math.max(Math.min(familiarity, floor), familiarity - (float) overdue * DECAY_PER_DAY);
        // Moving lastFedDay to today minus grace brings overdue back to 0. A later call then
        // charges only the days after today, and the same days are never charged twice.
        return new AnimalBond(rolled, settled, generation, today - grace, camp, wool, milk, strength, lastMilkedTick);
    }

    public AnimalBond withFamiliarity(float v) {
        return new AnimalBond(rolled, v, generation, lastFedDay, camp, wool, milk, strength, lastMilkedTick);
    }

    public AnimalBond withLastFed(long day) {
        return new AnimalBond(rolled, familiarity, generation, day, camp, wool, milk, strength, lastMilkedTick);
    }

    public AnimalBond withCamp(long pos) {
        return new AnimalBond(rolled, familiarity, generation, lastFedDay, pos, wool, milk, strength, lastMilkedTick);
    }

    /** Stamps the traits and marks the bond rolled. */
    public AnimalBond withTraits(float w, float m, float s) {
        // Raw values are passed through, and the constructor clamps them to [0,1].
        return new AnimalBond(true, familiarity, generation, lastFedDay, camp, w, m, s, lastMilkedTick);
    }

    public AnimalBond withMilked(long tick) {
        return new AnimalBond(rolled, familiarity, generation, lastFedDay, camp, wool, milk, strength, tick);
    }
}
