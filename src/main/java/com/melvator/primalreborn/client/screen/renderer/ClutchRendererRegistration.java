/*
 * Registers the clutch's client-side block entity renderer when the renderer registration event
 * fires.
 */
package com.melvator.primalreborn.client.screen.renderer;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public class ClutchRendererRegistration {
    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers e) {
        // The factory ignores its context and builds a plain renderer.
        e.registerBlockEntityRenderer(ModBlockEntities.CLUTCH_BE.get(), ctx -> new ClutchSpinRenderer());
    }
}
