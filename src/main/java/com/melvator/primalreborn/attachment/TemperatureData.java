/*
 * Immutable body-temperature value held between 0 and MAX_BODY, saved and synced as a single int.
 */
package com.melvator.primalreborn.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record TemperatureData(int body) {
    /**
     * Upper bound of body and the value of the WARM default.
     */
    public static final int MAX_BODY = 1000;

    public static final TemperatureData WARM = new TemperatureData(MAX_BODY);

    public static final MapCodec<TemperatureData> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    Codec.INT.fieldOf("body").forGetter(TemperatureData::body)
            ).apply(instance, TemperatureData::new)
    );

    public static final StreamCodec<ByteBuf, TemperatureData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,
            TemperatureData::body,
            TemperatureData::new
    );

    /**
     * This clamp covers add and decoding alike: at body 990, add(50) yields 1000 and add(-2000)
     * yields 0.
     */
    public TemperatureData {
        body = Math.max(0, Math.min(MAX_BODY, body));
    }

    public TemperatureData add(int amount) {
        return new TemperatureData(body + amount);
    }
}
