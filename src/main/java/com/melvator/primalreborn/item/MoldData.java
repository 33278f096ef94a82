package com.melvator.primalreborn.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * State of a filled mold: the poured metal and the tick at which it is ready.
 */
public record MoldData(int metal, long readyAtTick) {
    /**
     * "ready_at" is the stored key; renaming it stops saved molds from decoding.
     */
    public static final Codec<MoldData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("metal").forGetter(MoldData::metal),
            Codec.LONG.fieldOf("ready_at").forGetter(MoldData::readyAtTick)
    ).apply(i, MoldData::new));

    public static final StreamCodec<ByteBuf, MoldData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, MoldData::metal,
            ByteBufCodecs.VAR_LONG, MoldData::readyAtTick,
            MoldData::new
    );

    /** True once the ready tick has been reached. */
    public boolean isReady(long gameTime) {
        // The check is inclusive, so the mold is ready on exactly readyAtTick. That value is an
        // absolute game time, not a duration.
        return gameTime >= readyAtTick;
    }
}
