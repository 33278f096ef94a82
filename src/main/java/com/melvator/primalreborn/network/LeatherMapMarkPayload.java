/*
 * Carries one mark edit for a leather map: which hand holds it, add or remove, position, icon,
 * color and a short label. A hand-written codec puts the fields on the wire in declaration order,
 * and the reader takes them back in the same order.
 */
package com.melvator.primalreborn.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** C→S: add or remove a mark on the leather map held in the given hand. */
public record LeatherMapMarkPayload(boolean mainHand, boolean add, int x, int z, int icon, int color,
                                    String label) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<LeatherMapMarkPayload> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("primalreborn", "leather_map_mark"));

    /**
     * Writer and reader must stay in step field by field. Adding, removing or reordering a field
     * on one side alone shifts every later read.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, LeatherMapMarkPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                // The raw buffer is wrapped so the FriendlyByteBuf helpers for VarInt and
                // length-capped strings are available.
                FriendlyByteBuf b = new FriendlyByteBuf(buf);
                b.writeBoolean(p.mainHand);
                b.writeBoolean(p.add);
                // Coordinates are fixed four-byte ints, since they may be large or negative, while
                // icon and color use VarInt and stay short when small.
                b.writeInt(p.x);
                b.writeInt(p.z);
                b.writeVarInt(p.icon);
                b.writeVarInt(p.color);
                // The 24-character cap applies on both sides. writeUtf fails on a longer label,
                // and readUtf(24) rejects one coming in.
                b.writeUtf(p.label, 24);
            },
            buf -> {
                FriendlyByteBuf b = new FriendlyByteBuf(buf);
                // Java evaluates arguments left to right, so these reads happen in exactly the
                // order the writer used.
                return new LeatherMapMarkPayload(b.readBoolean(), b.readBoolean(), b.readInt(), b.readInt(),
                        b.readVarInt(), b.readVarInt(), b.readUtf(24));
            });

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
