/*
 * Registers one factory per kinetic block-entity type during client renderer registration; all
 * five map to KineticSpinRenderer, which tells the block kinds apart from the block state itself.
 */
package com.melvator.primalreborn.client.screen.renderer;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/** Registers the kinetic block-entity renderers. */
@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public class ModBlockEntityRenderers {

    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        // The context argument goes unused; each factory call builds a fresh renderer with its own
        // lazily built item stacks.
        event.registerBlockEntityRenderer(ModBlockEntities.WATER_WHEEL_BE.get(), context -> new KineticSpinRenderer());
        event.registerBlockEntityRenderer(ModBlockEntities.SHAFT_BE.get(), context -> new KineticSpinRenderer());
        event.registerBlockEntityRenderer(ModBlockEntities.PULLEY_BE.get(), context -> new KineticSpinRenderer());
        event.registerBlockEntityRenderer(ModBlockEntities.GEARBOX_BE.get(), context -> new KineticSpinRenderer());
        event.registerBlockEntityRenderer(ModBlockEntities.ANGLED_GEARBOX_BE.get(), context -> new KineticSpinRenderer());
    }
}
