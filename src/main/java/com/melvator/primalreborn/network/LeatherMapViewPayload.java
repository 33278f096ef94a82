/*
 * Sends the held map's visible rectangle in tile coordinates, plus a since value and a mini flag,
 * from client to server. A hand-written codec writes the fields in declaration order.
 */
package com.melvator.primalreborn.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** C→S: the held leather map's view rect (tile coords). */
public record LeatherMapViewPayload(boolean mainHand, int tx0, int tz0, int tx1, int tz1, int since,
                                    boolean mini) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<LeatherMapViewPayload> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("primalreborn", "leather_map_view"));

    /**
     * The reader must consume the fields in exactly the order the writer emits them: hand, four
     * corners, since, mini.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, LeatherMapViewPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                FriendlyByteBuf b = new FriendlyByteBuf(buf);
                b.writeBoolean(p.mainHand);
                // The two corners (tx0, tz0) and (tx1, tz1) go as fixed ints, so negative tile
                // coordinates survive unchanged.
                b.writeInt(p.tx0);
                b.writeInt(p.tz0);
                b.writeInt(p.tx1);
                b.writeInt(p.tz1);
                // since is sent as a plain int alongside the rectangle; this record gives it no
                // further meaning.
                b.writeInt(p.since);
                b.writeBoolean(p.mini);
            },
            buf -> {
                FriendlyByteBuf b = new FriendlyByteBuf(buf);
                // Left-to-right argument evaluation keeps these reads aligned with the writer's
                // order.
                return new LeatherMapViewPayload(b.readBoolean(), b.readInt(), b.readInt(), b.readInt(), b.readInt(),
                        b.readInt(), b.readBoolean());
            });

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
