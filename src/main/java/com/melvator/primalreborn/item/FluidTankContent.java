/*
 * Holds a tank item's fluid as a record: an integer kind id and an amount. CODEC saves the two
 * fields by name for storage, and STREAM_CODEC sends them for syncing.
 */
package com.melvator.primalreborn.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Fluid held by a tank item: a kind id and an amount.
 */
public record FluidTankContent(int kind, int amount) {

    /**
     * Saved under the keys "kind" and "amount", with no range checks, so any int loads back
     * unchanged.
     */
    public static final Codec<FluidTankContent> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.INT.fieldOf("kind").forGetter(FluidTankContent::kind),
            Codec.INT.fieldOf("amount").forGetter(FluidTankContent::amount)
    ).apply(inst, FluidTankContent::new));

    /**
     * Writes kind and then amount as varints, and decodes in that same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FluidTankContent> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, FluidTankContent::kind,
            ByteBufCodecs.VAR_INT, FluidTankContent::amount,
            FluidTankContent::new
    );
}
