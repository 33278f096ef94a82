/*
 * Registers the client-side block entity renderers for the crusher, millstone, forge bellows and
 * forge hammer when the renderer registration event fires on the client.
 */
package com.melvator.primalreborn.client.screen.renderer;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public class CrusherRendererRegistration {
    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers e) {
        // Each factory ignores the context and builds a fresh renderer with no constructor
        // arguments.
        e.registerBlockEntityRenderer(ModBlockEntities.CRUSHER_BE.get(), ctx -> new CrusherSpinRenderer());
        e.registerBlockEntityRenderer(ModBlockEntities.MILLSTONE_BE.get(), ctx -> new MillstoneSpinRenderer());
        e.registerBlockEntityRenderer(ModBlockEntities.FORGE_BELLOWS_BE.get(), ctx -> new ForgeBellowsRenderer());
        e.registerBlockEntityRenderer(ModBlockEntities.FORGE_HAMMER_BE.get(), ctx -> new ForgeHammerRenderer());
    }
}
