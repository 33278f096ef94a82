/*
 * Carries one long seed under the primalreborn:climate_seed id, with a one-field composite codec
 * that writes and reads it.
 */
package com.melvator.primalreborn.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Server → client: the climate seed. */
public record ClimateSeedPayload(long seed) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ClimateSeedPayload> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("primalreborn", "climate_seed"));

    /**
     * VAR_LONG writes the seed in variable-length form, so small values take fewer than eight
     * bytes, while negative seeds take the longest form.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClimateSeedPayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_LONG, ClimateSeedPayload::seed, ClimateSeedPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
