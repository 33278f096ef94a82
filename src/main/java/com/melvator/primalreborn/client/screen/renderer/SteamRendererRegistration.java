/*
 * Hooks the steam engine and steam hammer renderers into the client's RegisterRenderers event, and
 * Dist.CLIENT keeps this class off dedicated servers. Each factory ignores the context it is given
 * and creates a fresh renderer.
 */
package com.melvator.primalreborn.client.screen.renderer;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public class SteamRendererRegistration {

    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModBlockEntities.STEAM_ENGINE_BE.get(),
                ctx -> new SteamEngineRenderer());
        event.registerBlockEntityRenderer(ModBlockEntities.STEAM_HAMMER_BE.get(),
                ctx -> new SteamHammerRenderer());
    }
}
