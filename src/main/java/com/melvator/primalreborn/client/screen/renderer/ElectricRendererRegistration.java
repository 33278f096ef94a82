/*
 * Registers client renderers when the renderer registration event fires: the dynamo, electric
 * sawmill and wind generator each get their own renderer, and wire connectors, wire relays and
 * accumulators share one renderer class.
 */
package com.melvator.primalreborn.client.screen.renderer;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public class ElectricRendererRegistration {
    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers e) {
        e.registerBlockEntityRenderer(ModBlockEntities.DYNAMO_BE.get(), ctx -> new DynamoSpinRenderer());
        e.registerBlockEntityRenderer(ModBlockEntities.ELECTRIC_SAWMILL_BE.get(), ctx -> new ElectricSawmillRenderer());
        e.registerBlockEntityRenderer(ModBlockEntities.WIND_GENERATOR_BE.get(), ctx -> new WindGeneratorRenderer());
        // These three block entity types share WireLinkRenderer, but each registration's factory
        // builds its own instances.
        e.registerBlockEntityRenderer(ModBlockEntities.WIRE_CONNECTOR_BE.get(), ctx -> new WireLinkRenderer());
        e.registerBlockEntityRenderer(ModBlockEntities.WIRE_RELAY_BE.get(), ctx -> new WireLinkRenderer());
        e.registerBlockEntityRenderer(ModBlockEntities.ACCUMULATOR_BE.get(), ctx -> new WireLinkRenderer());
    }
}
