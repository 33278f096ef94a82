/*
 * Registers, on the client, the model layers and renderers for the canoe and the sail boat. Each
 * boat has a main hull layer and a water-patch layer under the same model path, and each renderer
 * is given exactly that pair, so these constants tie the two events together.
 */
package com.melvator.primalreborn.client.boat;

import com.melvator.primalreborn.entity.ModEntities;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Dist.CLIENT keeps these client-only classes from being loaded on a dedicated server.
 */
@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public class BoatClientRegistration {
    public static final ModelLayerLocation CANOE_LAYER = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("primalreborn", "boat/canoe"), "main"
    );
    public static final ModelLayerLocation SAIL_BOAT_LAYER = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("primalreborn", "boat/sail_boat"), "main"
    );
    /**
     * Same path as CANOE_LAYER; only the layer name tells the two apart.
     */
    public static final ModelLayerLocation CANOE_WATER_LAYER = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("primalreborn", "boat/canoe"), "water_patch"
    );
    public static final ModelLayerLocation SAIL_BOAT_WATER_LAYER = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("primalreborn", "boat/sail_boat"), "water_patch"
    );

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // The builders are passed as method references and are not run here.
        event.registerLayerDefinition(CANOE_LAYER, ModBoatModel::createCanoe);
        event.registerLayerDefinition(SAIL_BOAT_LAYER, ModBoatModel::createSailBoat);
        event.registerLayerDefinition(CANOE_WATER_LAYER, ModBoatModel::createCanoeWaterPatch);
        event.registerLayerDefinition(SAIL_BOAT_WATER_LAYER, ModBoatModel::createSailBoatWaterPatch);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The factory receives the renderer context c and pairs the canoe entity with its hull and
        // water-patch layers.
        event.registerEntityRenderer(
            ModEntities.CANOE.get(), c -> new ModBoatRenderer(c, CANOE_LAYER, CANOE_WATER_LAYER)
        );
        event.registerEntityRenderer(
            ModEntities.SAIL_BOAT.get(), c -> new ModBoatRenderer(c, SAIL_BOAT_LAYER, SAIL_BOAT_WATER_LAYER)
        );
    }
}
