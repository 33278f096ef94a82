/*
 * Holds the contents of a clay pot as a record: a numeric metal id and a unit count. CODEC saves
 * the two fields by name, and STREAM_CODEC writes them as two varints in the same order, metal
 * first.
 */
package com.melvator.primalreborn.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * What a clay pot holds: the melted metal and how many units of it.
 */
public record ClayPotMeltData(int metal, int units) {

    /**
     * Both codecs store metal as a raw int, so these ids must keep their values or saved pots will
     * change metal.
     */
    public static final int METAL_NONE = 0;
    public static final int METAL_COPPER = 1;
    public static final int METAL_BRONZE = 2;
    public static final int METAL_BRASS = 3;
    public static final int METAL_ZINC = 4;

    public static final Codec<ClayPotMeltData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.INT.fieldOf("metal").forGetter(ClayPotMeltData::metal),
            Codec.INT.fieldOf("units").forGetter(ClayPotMeltData::units)
    ).apply(inst, ClayPotMeltData::new));

    public static final StreamCodec<ByteBuf, ClayPotMeltData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ClayPotMeltData::metal,
            ByteBufCodecs.VAR_INT, ClayPotMeltData::units,
            ClayPotMeltData::new
    );

    /**
     * Either condition on its own makes a pot empty: copper with 0 units and no metal with 5 units
     * both count as empty.
     */
    public boolean isEmpty() {
        return units <= 0 || metal == METAL_NONE;
    }

    /** Same metal, different fill level. */
    public ClayPotMeltData withUnits(int newUnits) {
        // Keeps the metal id even when newUnits is 0, which isEmpty then treats as empty.
        return new ClayPotMeltData(metal, newUnits);
    }
}
