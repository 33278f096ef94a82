/*
 * Describes one mark on a map in block x/z coordinates, with an icon, a color, a label and a kind.
 * It has two serialized forms: a Codec for saved data and a byte-buffer pair for the network. In
 * the buffer form, read takes the fields in the same order that write emits them.
 */
package com.melvator.primalreborn.map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Метка на карте (в мировых блоках xz).
 * kind: KIND_PLAYER (0) = ручная метка,
 * KIND_DEPOSIT (1)/KIND_CAMP (2) = автоматические метки.
 */
public record MapMark(int x, int z, int icon, int color, String label, int kind) {

    public static final int KIND_PLAYER = 0;
    public static final int KIND_DEPOSIT = 1;
    public static final int KIND_CAMP = 2;

    /** Удобный конструктор ручной метки. */
    public MapMark(int x, int z, int icon, int color, String label) {
        this(x, z, icon, color, label, KIND_PLAYER);
    }

    /** Автоматическая ли метка. */
    public boolean auto() {
        // Any nonzero kind counts as automatic, including values other than the two named ones.
        return kind != KIND_PLAYER;
    }

    /**
     * Entries without a label decode with an empty string, and entries without a kind decode as
     * player marks.
     */
    public static final Codec<MapMark> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("x").forGetter(MapMark::x),
            Codec.INT.fieldOf("z").forGetter(MapMark::z),
            Codec.INT.fieldOf("icon").forGetter(MapMark::icon),
            Codec.INT.fieldOf("color").forGetter(MapMark::color),
            Codec.STRING.optionalFieldOf("label", "").forGetter(MapMark::label),
            Codec.INT.optionalFieldOf("kind", KIND_PLAYER).forGetter(MapMark::kind)
    ).apply(i, MapMark::new));

    public static void write(FriendlyByteBuf b, MapMark m) {
        b.writeInt(m.x);
        b.writeInt(m.z);
        b.writeVarInt(m.icon);
        b.writeVarInt(m.color);
        // read uses the same 24-character limit, so both sides agree on the label bound.
        b.writeUtf(m.label, 24);
        b.writeVarInt(m.kind);
    }

    public static MapMark read(FriendlyByteBuf b) {
        // Java evaluates constructor arguments left to right, so the reads consume the buffer in
        // exactly the order write produced.
        return new MapMark(b.readInt(), b.readInt(), b.readVarInt(), b.readVarInt(), b.readUtf(24), b.readVarInt());
    }
}
