// Stand-in for the host class net.neoforged.neoforge.network.registration.NetworkRegistry: the loopback's payload table.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Payload id -> codec and handlers. A send encodes the payload into a real buffer, decodes it and hands the copy to
 * the other side's handler. The single client is the one whose server player was passed to {@link #connect}.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class NetworkRegistry {
    private record Entry(StreamCodec codec, IPayloadHandler toClient, IPayloadHandler toServer) {
    }

    private static final Map<String, Entry> PAYLOADS = new HashMap<>();
    private static ServerPlayer localPlayer;

    private NetworkRegistry() {
    }

    static void register(CustomPacketPayload.Type<?> type, StreamCodec<?, ?> codec, IPayloadHandler<?> toClient,
                         IPayloadHandler<?> toServer) {
        String id = type.id().toString();
        Entry old = PAYLOADS.get(id);
        if (old != null && (toClient != null && old.toClient != null || toServer != null && old.toServer != null)) {
            throw new IllegalStateException("Payload " + id + " is already registered");
        }
        PAYLOADS.put(id, old == null ? new Entry(codec, toClient, toServer)
                : new Entry(codec, toClient != null ? toClient : old.toClient, toServer != null ? toServer : old.toServer));
    }

    /** Joins the local client to the server as this player; null disconnects it. */
    public static void connect(ServerPlayer player) {
        localPlayer = player;
    }

    public static void clear() {
        PAYLOADS.clear();
        localPlayer = null;
    }

    public static void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
        // Unlike NeoForge, which writes to the target player's connection, the payload is encoded
        // and decoded in memory here, and its handler runs before this call returns.
        CustomPacketPayload copy = roundTrip(payload, true, player);
        // Only the local client runs here; a payload for any other player is checked and dropped.
        if (player != null && player == localPlayer) handle(copy, true, player);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        if (localPlayer == null) throw new IllegalStateException("The client is not connected to a server");
        handle(roundTrip(payload, false, localPlayer), false, localPlayer);
    }

    private static CustomPacketPayload roundTrip(CustomPacketPayload payload, boolean toClient, ServerPlayer player) {
        String id = payload.type().id().toString();
        Entry e = PAYLOADS.get(id);
        if (e == null || (toClient ? e.toClient : e.toServer) == null) {
            throw new IllegalStateException("Payload " + id + " is not registered to go to the " + (toClient ? "client" : "server"));
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(),
                player == null || player.level() == null ? null : player.level().registryAccess());
        try {
            e.codec.encode(buf, payload);
            CustomPacketPayload copy = (CustomPacketPayload) e.codec.decode(buf);
            if (buf.isReadable()) throw new IllegalStateException("Payload " + id + " left " + buf.readableBytes() + " bytes unread");
            return copy;
        } finally {
            buf.release();
        }
    }

    private static void handle(CustomPacketPayload payload, boolean onClient, ServerPlayer serverPlayer) {
        Entry e = PAYLOADS.get(payload.type().id().toString());
        IPayloadHandler handler = onClient ? e.toClient : e.toServer;
        handler.handle(payload, new IPayloadContext() {
            public Player player() { return onClient ? Minecraft.getInstance().player : serverPlayer; }

            public CompletableFuture<Void> enqueueWork(Runnable work) {
                work.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
