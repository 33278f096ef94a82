/*
 * Wraps a list of identifiers under the primalreborn:epoch_state id. The codec lifts the vanilla
 * Identifier codec to a list codec, so the whole list travels as a single payload.
 */
package com.melvator.primalreborn.network;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Server → client snapshot of the player's completed eras, as a plain list of ids. */
public record EpochStatePayload(List<Identifier> done) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<EpochStatePayload> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("primalreborn", "epoch_state"));

    /**
     * The list codec writes an element count followed by each identifier, and on read builds a
     * fresh list of the same length. An empty list travels as a count of zero.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, EpochStatePayload> STREAM_CODEC =
            StreamCodec.composite(Identifier.STREAM_CODEC.apply(ByteBufCodecs.list()), EpochStatePayload::done, EpochStatePayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
