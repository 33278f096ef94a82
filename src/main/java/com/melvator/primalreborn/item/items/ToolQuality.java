/*
 * Lists four casting qualities from POOR to EXCELLENT. Each has a lowercase serialized name and a
 * durability multiplier between 0.7 and 1.6.
 */
package com.melvator.primalreborn.item.items;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/**
 * Casting quality of a tool part, each level carrying a durability multiplier.
 */
public enum ToolQuality implements StringRepresentable {
    POOR("poor", 0.7F),
    NORMAL("normal", 1.0F),
    GOOD("good", 1.3F),
    EXCELLENT("excellent", 1.6F);

    /**
     * CODEC stores the serialized name, while STREAM_CODEC sends the ordinal. For example, GOOD
     * goes over the network as 2, so reordering the constants changes network ids but not saved
     * names.
     */
    public static final Codec<ToolQuality> CODEC = StringRepresentable.fromEnum(ToolQuality::values);
    public static final StreamCodec<ByteBuf, ToolQuality> STREAM_CODEC =
            ByteBufCodecs.idMapper(id -> values()[id], Enum::ordinal);

    private final String name;
    private final float durabilityMultiplier;

    ToolQuality(String name, float durabilityMultiplier) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
    }

    public float durabilityMultiplier() {
        return durabilityMultiplier;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
