/*
 * Wraps a NetworkReport under the primalreborn:network_info id and reuses that record's codec for
 * the wire format.
 */
package com.melvator.primalreborn.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Carries a {@link NetworkReport}. */
public record NetworkInfoPayload(NetworkReport report) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<NetworkInfoPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("primalreborn", "network_info"));

    /**
     * map converts in both directions: a decoded report is wrapped in the payload, and on encode
     * the report is unwrapped again.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, NetworkInfoPayload> STREAM_CODEC =
            NetworkReport.STREAM_CODEC.map(NetworkInfoPayload::new, NetworkInfoPayload::report);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
