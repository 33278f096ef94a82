package com.melvator.primalreborn.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Tracks whether a player has an active cold and how many ticks remain.
 *
 * @param coldTicks remaining ticks until the cold clears; 0 means healthy
 */
public record IllnessData(int coldTicks) {

    /** Duration of a cold in ticks (~5 minutes). */
    public static final int COLD_DURATION = 6000;

    /** A healthy player with no illness. */
    public static final IllnessData HEALTHY = new IllnessData(0);

    /**
     * cold_ticks is required, not optional, so data without that key fails to decode.
     */
    public static final MapCodec<IllnessData> CODEC =
            RecordCodecBuilder.mapCodec(i -> i.group(
                    Codec.INT.fieldOf("cold_ticks").forGetter(IllnessData::coldTicks)
            ).apply(i, IllnessData::new));

    public static final StreamCodec<ByteBuf, IllnessData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, IllnessData::coldTicks,
            IllnessData::new
    );

    /**
     * Only negatives are clamped. Values above COLD_DURATION are kept as given.
     */
    public IllnessData {
        // coldTicks never goes below 0.
        coldTicks = Math.max(0, coldTicks);
    }

    /**
     * @return {@code true} when a cold is currently active
     */
    public boolean hasCold() {
        return coldTicks > 0;
    }
}
