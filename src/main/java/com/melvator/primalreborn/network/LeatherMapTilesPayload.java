/*
 * Sends map tile pixels and optionally marks for one map, identified by UUID and dimension string,
 * from server to client. The encoder writes a header, then a counted list of tiles, each with two
 * int coordinates and raw pixel bytes, then an optional counted list of marks, then the mini flag.
 * The decoder mirrors that order and bounds the tile and mark counts it will accept.
 */
package com.melvator.primalreborn.network;

import com.melvator.primalreborn.map.MapMark;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * S→C: an explicit list of tiles for the watched map, plus marks. Each tile carries its own tile coords, and
 * {@code full} marks a full replacement of the map.
 */
public record LeatherMapTilesPayload(UUID id, String dim, int tilesRev, boolean full, List<TileSnap> tiles,
                                     boolean hasMarks, List<MapMark> marks, boolean mini)
        implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<LeatherMapTilesPayload> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("primalreborn", "leather_map_tiles"));

    /**
     * px must be exactly 64 bytes. The writer sends the array without a length prefix, and the
     * reader always consumes 64 bytes per tile.
     */
    public record TileSnap(int x, int z, byte[] px) {
    }

    public static final StreamCodec<RegistryFriendlyByteBuf, LeatherMapTilesPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                FriendlyByteBuf b = new FriendlyByteBuf(buf);
                b.writeUUID(p.id);
                b.writeUtf(p.dim, 128);
                b.writeInt(p.tilesRev);
                b.writeBoolean(p.full);
                // The tile count is written first so the reader knows how many fixed-size entries
                // follow.
                b.writeVarInt(p.tiles.size());
                for (TileSnap t : p.tiles) {
                    b.writeInt(t.x);
                    b.writeInt(t.z);
                    // Raw bytes with no length: the tile size is implied by the fixed 64-byte
                    // read.
                    b.writeBytes(t.px);
                }
                b.writeBoolean(p.hasMarks);
                // Marks are written only when hasMarks is set. A false flag lets an update carry
                // tiles without touching the marks.
                if (p.hasMarks) {
                    b.writeVarInt(p.marks.size());
                    for (MapMark m : p.marks) MapMark.write(b, m);
                }
                b.writeBoolean(p.mini);
            },
            buf -> {
                FriendlyByteBuf b = new FriendlyByteBuf(buf);
                UUID id = b.readUUID();
                String dim = b.readUtf(128);
                int rev = b.readInt();
                boolean full = b.readBoolean();
                int n = b.readVarInt();
                // The count is checked before any allocation. For example, a count of 12001 fails
                // decoding at once, and 12000 is accepted.
                if (n > 12000) throw new IllegalArgumentException("too many tiles");
                List<TileSnap> tiles = new ArrayList<>(n);
                for (int i = 0; i < n; i++) {
                    int x = b.readInt(), z = b.readInt();
                    // Each tile reads a fixed 64 bytes, the counterpart of the writer's unprefixed
                    // writeBytes.
                    byte[] px = new byte[64];
                    b.readBytes(px);
                    tiles.add(new TileSnap(x, z, px));
                }
                boolean hasMarks = b.readBoolean();
                // When hasMarks is false, the record still gets an empty list rather than null.
                List<MapMark> marks = new ArrayList<>();
                if (hasMarks) {
                    // The announced mark count is capped at 96 before the loop.
                    int mn = Math.min(b.readVarInt(), 96);
                    for (int i = 0; i < mn; i++) marks.add(MapMark.read(b));
                }
                // mini is read last because it is the last field the writer emits.
                boolean mini = b.readBoolean();
                return new LeatherMapTilesPayload(id, dim, rev, full, tiles, hasMarks, marks, mini);
            });

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
