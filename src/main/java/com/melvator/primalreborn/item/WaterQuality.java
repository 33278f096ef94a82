package com.melvator.primalreborn.item;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/**
 * Grade of water, with its serialized name and network form.
 *
 * The stream codec sends the ordinal ({@code DIRTY=0}, {@code SALTY=1},
 * {@code CLEAN=2}), so declaration order matters.
 */
public enum WaterQuality implements StringRepresentable {
    /**
     * Appending new grades keeps existing ids; reordering or inserting changes what clients
     * decode.
     */
    DIRTY("dirty"),
    SALTY("salty"),
    CLEAN("clean");

    public static final Codec<WaterQuality> CODEC = StringRepresentable.fromEnum(WaterQuality::values);
    /**
     * An id outside 0..2 makes values()[i] throw.
     */
    public static final StreamCodec<ByteBuf, WaterQuality> STREAM_CODEC =
            ByteBufCodecs.idMapper(i -> values()[i], WaterQuality::ordinal);

    private final String name;

    /**
     * The name is the saved form, so renaming it breaks stored values.
     */
    WaterQuality(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
