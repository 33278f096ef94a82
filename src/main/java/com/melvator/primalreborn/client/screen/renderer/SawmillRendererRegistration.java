/*
 * Registers SawmillSpinRenderer for the sawmill block entity on the client when renderers are
 * registered.
 */
package com.melvator.primalreborn.client.screen.renderer;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/** Registers the sawmill renderer. */
@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public class SawmillRendererRegistration {

    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        // The renderer context is not used by this factory.
        event.registerBlockEntityRenderer(ModBlockEntities.SAWMILL_BE.get(), context -> new SawmillSpinRenderer());
    }
}
