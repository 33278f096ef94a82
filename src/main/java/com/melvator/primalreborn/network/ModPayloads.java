/*
 * Hooks the payload registration event and binds each payload type to its codec, its direction and
 * a handler. Every handler passes its work to enqueueWork instead of acting in the callback. Four
 * payloads go to the client and three come from it. Handlers for server-bound payloads cast the
 * sender to ServerPlayer, which holds because only the server receives them.
 */
package com.melvator.primalreborn.network;

import com.melvator.primalreborn.client.handler.ClientEpochState;
import com.melvator.primalreborn.client.handler.NetworkOverlayHandler;
import com.melvator.primalreborn.client.handler.ThirstHandler;
import com.melvator.primalreborn.client.map.ClientLeatherMaps;
import com.melvator.primalreborn.client.map.MiniMapClient;
import com.melvator.primalreborn.farming.PrimalClimate;
import com.melvator.primalreborn.map.LeatherMapService;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Registers the mod's payloads, each to its side and the handler that exists for it; the work runs on the game thread. */
@EventBusSubscriber(modid = "primalreborn")
public final class ModPayloads {

    private ModPayloads() {}

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Both sides must register the same version string, so it needs raising whenever a
        // payload's wire format changes.
        PayloadRegistrar r = event.registrar("1");
        r.playToClient(NetworkInfoPayload.TYPE, NetworkInfoPayload.STREAM_CODEC,
                (p, ctx) -> ctx.enqueueWork(() -> NetworkOverlayHandler.accept(p.report())));
        // The sending player is passed along with the payload, so the service answers that player.
        r.playToServer(LeatherMapViewPayload.TYPE, LeatherMapViewPayload.STREAM_CODEC,
                (p, ctx) -> ctx.enqueueWork(() -> LeatherMapService.handleView((ServerPlayer) ctx.player(), p)));
        // Mini-map replies feed the HUD's copy; the rest (atlas views, mark acks) the atlas's.
        r.playToClient(LeatherMapTilesPayload.TYPE, LeatherMapTilesPayload.STREAM_CODEC, (p, ctx) -> ctx.enqueueWork(() -> {
            if (p.mini()) MiniMapClient.accept(p); else ClientLeatherMaps.accept(p);
        }));
        r.playToServer(LeatherMapMarkPayload.TYPE, LeatherMapMarkPayload.STREAM_CODEC,
                (p, ctx) -> ctx.enqueueWork(() -> LeatherMapService.handleMark((ServerPlayer) ctx.player(), p)));
        // Carries the advancement ids that EpochUtil.sendState collects for the epochs the player
        // has reached.
        r.playToClient(EpochStatePayload.TYPE, EpochStatePayload.STREAM_CODEC,
                (p, ctx) -> ctx.enqueueWork(() -> ClientEpochState.accept(p.done())));
        // Gives the client the seed that the server's climate uses, so PrimalClimate computes the
        // same values on both sides.
        r.playToClient(ClimateSeedPayload.TYPE, ClimateSeedPayload.STREAM_CODEC,
                (p, ctx) -> ctx.enqueueWork(() -> PrimalClimate.setSeed(p.seed())));
        // Drinking resolves against the sender's own level at the position the client sent.
        r.playToServer(DrinkWaterPayload.TYPE, DrinkWaterPayload.STREAM_CODEC,
                (p, ctx) -> ctx.enqueueWork(() -> ThirstHandler.drink((ServerPlayer) ctx.player(), ctx.player().level(), p.pos())));
    }
}
