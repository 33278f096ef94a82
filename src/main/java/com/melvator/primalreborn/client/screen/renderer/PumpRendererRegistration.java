/*
 * Registers WaterPumpSpinRenderer for the water pump block entity on the client when renderers are
 * registered.
 */
package com.melvator.primalreborn.client.screen.renderer;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/** Registers the water pump renderer. */
@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public class PumpRendererRegistration {

    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        // The factory ignores its context and creates a new renderer each time it is called.
        event.registerBlockEntityRenderer(ModBlockEntities.WATER_PUMP_BE.get(),
                context -> new WaterPumpSpinRenderer());
    }
}
