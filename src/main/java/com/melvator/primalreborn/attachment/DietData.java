package com.melvator.primalreborn.attachment;

import com.melvator.primalreborn.diet.DietGroup;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Tracks a player's nutrition across four meters plus a short window of recent foods eaten.
 *
 * <p>The recent list is not trimmed by the compact constructor; {@link #eaten(String)} trims it to
 * {@link #RECENT_MAX} entries.</p>
 *
 * <p>All meter values are clamped to [0, {@link #MAX}] on construction.</p>
 *
 * @param meat   meat meter, 0..{@link #MAX}
 * @param greens greens meter, 0..{@link #MAX}
 * @param grain  grain meter, 0..{@link #MAX}
 * @param fat    fat meter, 0..{@link #MAX}
 * @param recent most-recently-eaten item IDs, newest last
 */
public record DietData(float meat, float greens, float grain, float fat, List<String> recent) {

    /** Maximum value for any nutrient meter. */
    public static final float MAX = 100f;
    /** Default starting value for each meter. */
    public static final float START = 65f;
    /** Maximum number of recent-food entries kept. */
    public static final int RECENT_MAX = 12;

    /**
     * All four meters start at START, with an empty recent list.
     */
    public static final DietData FRESH = new DietData(START, START, START, START, List.of());

    /**
     * Missing keys fall back to START per meter and to an empty list, matching FRESH. The saved
     * list has no length cap.
     */
    public static final MapCodec<DietData> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.FLOAT.optionalFieldOf("meat", START).forGetter(DietData::meat),
            Codec.FLOAT.optionalFieldOf("greens", START).forGetter(DietData::greens),
            Codec.FLOAT.optionalFieldOf("grain", START).forGetter(DietData::grain),
            Codec.FLOAT.optionalFieldOf("fat", START).forGetter(DietData::fat),
            Codec.STRING.listOf().optionalFieldOf("recent", List.of()).forGetter(DietData::recent)
    ).apply(i, DietData::new));

    public static final StreamCodec<ByteBuf, DietData> STREAM_CODEC = StreamCodec.of(
            (buf, v) -> {
                buf.writeFloat(v.meat);
                buf.writeFloat(v.greens);
                buf.writeFloat(v.grain);
                buf.writeFloat(v.fat);
                // The network list is capped at RECENT_MAX entries. A recent list longer than that
                // cannot be synced, and only eaten() trims it.
                ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list(RECENT_MAX)).encode(buf, v.recent);
            },
            buf -> new DietData(
                    buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                    ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list(RECENT_MAX)).decode(buf)
            ));

    public DietData {
        meat = clamp(meat);
        greens = clamp(greens);
        grain = clamp(grain);
        fat = clamp(fat);
        // copyOf detaches the list from the caller's and makes it immutable. It throws on a null
        // list or a null element.
        recent = List.copyOf(recent);
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(MAX, v));
    }

    /** Returns the current value for the given nutrient group. */
    public float get(DietGroup group) {
        // The switch has no default, so adding a DietGroup constant needs a new case here and in
        // with().
        return switch (group) {
            case MEAT   -> meat;
            case GREENS -> greens;
            case GRAIN  -> grain;
            case FAT    -> fat;
        };
    }

    /** Returns a new {@code DietData} with {@code group} set to {@code value} (clamped to [0, MAX]). */
    public DietData with(DietGroup group, float value) {
        return switch (group) {
            case MEAT   -> new DietData(value, greens, grain, fat, recent);
            case GREENS -> new DietData(meat, value, grain, fat, recent);
            case GRAIN  -> new DietData(meat, greens, value, fat, recent);
            case FAT    -> new DietData(meat, greens, grain, value, recent);
        };
    }

    /** Returns a new {@code DietData} with {@code group} incremented by {@code amount} (may be negative). */
    public DietData add(DietGroup group, float amount) {
        // The constructor clamps the result. Example: 95 + 10 gives 100, and 5 - 10 gives 0.
        return with(group, get(group) + amount);
    }

    /** Returns the minimum value across all four nutrient meters. */
    public float lowest() {
        return Math.min(Math.min(meat, greens), Math.min(grain, fat));
    }

    /** Returns a new {@code DietData} with the recent list replaced by {@code newRecent}. */
    public DietData withRecent(List<String> newRecent) {
        return new DietData(meat, greens, grain, fat, newRecent);
    }

    /**
     * Appends {@code itemId} to the recent list, trimming to at most {@link #RECENT_MAX}
     * most-recent entries (oldest dropped first).
     */
    public DietData eaten(String itemId) {
        // A copy is needed because recent is immutable.
        List<String> updated = new ArrayList<>(recent);
        updated.add(itemId);
        while (updated.size() > RECENT_MAX) {
            // Index 0 is the oldest entry, since the newest is appended last.
            updated.remove(0);
        }
        return withRecent(updated);
    }

    /** Returns how many times {@code itemId} appears in the recent list. */
    public int countRecent(String itemId) {
        int count = 0;
        for (String s : recent) {
            if (s.equals(itemId)) count++;
        }
        return count;
    }

    /** Returns the number of distinct foods in the recent list. */
    public int distinctRecent() {
        return (int) recent.stream().distinct().count();
    }

    /**
     * Returns {@code true} when the recent list holds at least 8 entries with no more than 2 distinct foods.
     */
    public boolean monotonous() {
        // Fewer than 8 entries never counts as monotonous, however repetitive they are.
        return recent.size() >= 8 && distinctRecent() <= 2;
    }
}
