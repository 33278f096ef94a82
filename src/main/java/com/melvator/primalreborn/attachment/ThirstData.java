/*
 * Immutable thirst meter from 0 to MAX_THIRST with an exhaustion accumulator that drains one
 * thirst point per EXHAUSTION_THRESHOLD of exhaustion.
 */
package com.melvator.primalreborn.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record ThirstData(int thirst, float exhaustion) {
    public static final int MAX_THIRST = 20;
    public static final float EXHAUSTION_THRESHOLD = 4f;

    public static final ThirstData FULL = new ThirstData(MAX_THIRST, 0f);

    public static final MapCodec<ThirstData> CODEC = RecordCodecBuilder.mapCodec(i ->
            i.group(
                    Codec.INT.fieldOf("thirst").forGetter(ThirstData::thirst),
                    Codec.FLOAT.fieldOf("exhaustion").forGetter(ThirstData::exhaustion)
            ).apply(i, ThirstData::new)
    );

    public static final StreamCodec<ByteBuf, ThirstData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, ThirstData::thirst,
            ByteBufCodecs.FLOAT, ThirstData::exhaustion,
            ThirstData::new
    );

    public ThirstData {
        thirst = Math.max(0, Math.min(MAX_THIRST, thirst));
        // Exhaustion gets only a lower bound here; addExhaustion leaves it below the threshold,
        // while a direct constructor call or a decoded value may hold more until the next
        // addExhaustion.
        if (exhaustion < 0f) exhaustion = 0f;
    }

    public ThirstData withThirst(int newThirst) {
        return new ThirstData(newThirst, exhaustion);
    }

    public ThirstData add(int add) {
        return withThirst(thirst + add);
    }

    public ThirstData addExhaustion(float amount) {
        float newExhaust = exhaustion + amount;
        int newThirst = thirst;
        // Example: thirst 10, exhaustion 3 and amount 6 give 9, so the loop runs twice and ends at
        // thirst 8, exhaustion 1; at thirst 0 exhaustion is still used up while thirst stays 0,
        // and a negative total is reset to 0 by the constructor.
        while (newExhaust >= EXHAUSTION_THRESHOLD) {
            newExhaust -= EXHAUSTION_THRESHOLD;
            newThirst = Math.max(0, newThirst - 1);
        }
        return new ThirstData(newThirst, newExhaust);
    }
}
