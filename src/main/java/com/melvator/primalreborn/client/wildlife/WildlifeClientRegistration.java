/*
 * On the client, registers model layers and renderers for deer, boar, bison and bear. Layer
 * locations and texture identifiers are built once as constants from short names. The layer
 * constants link each layer definition to the renderer that bakes it.
 */
package com.melvator.primalreborn.client.wildlife;

import com.melvator.primalreborn.entity.ModEntities;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.PolarBearRenderer;
import net.minecraft.client.renderer.entity.state.PolarBearRenderState;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Client-side wiring for the modded wildlife: layer definitions and renderers. Deer, boar
 * and bison use their own models with the shared quadruped renderer; the bear reuses the
 * vanilla polar bear renderer with its own texture.
 */
@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public final class WildlifeClientRegistration {

    /**
     * Maps a name to primalreborn:textures/entity/animal/<name>.png. For example, "deer" gives
     * textures/entity/animal/deer.png.
     */
    private static Identifier tex(final String name) {
        return Identifier.fromNamespaceAndPath("primalreborn", "textures/entity/animal/" + name + ".png");
    }

    /**
     * Each layer is primalreborn:animal/<name> with the layer name "main".
     */
    private static ModelLayerLocation layer(final String name) {
        return new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("primalreborn", "animal/" + name), "main");
    }

    public static final ModelLayerLocation DEER_LAYER = layer("deer");
    public static final ModelLayerLocation BOAR_LAYER = layer("boar");
    public static final ModelLayerLocation BISON_LAYER = layer("bison");

    private static final Identifier DEER = tex("deer");
    private static final Identifier BISON = tex("bison");
    private static final Identifier BOAR = tex("boar");
    /**
     * The bear keeps the polar bear render state and geometry; only the texture is swapped.
     */
    private static final Identifier BEAR = tex("bear");

    private WildlifeClientRegistration() {
    }

    @SubscribeEvent
    public static void registerLayers(final EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each layer handed to a WildQuadrupedRenderer below needs its definition registered here,
        // because the renderer constructor bakes that layer.
        event.registerLayerDefinition(DEER_LAYER, WildModels::deer);
        event.registerLayerDefinition(BOAR_LAYER, WildModels::boar);
        event.registerLayerDefinition(BISON_LAYER, WildModels::bison);
    }

    @SubscribeEvent
    public static void registerRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        // The last argument is the shadow radius: 0.5 for deer, 0.6 for boar and 0.8 for bison.
        event.registerEntityRenderer(ModEntities.DEER.get(),
            context -> new WildQuadrupedRenderer<>(context, DEER_LAYER, DEER, 0.5F));
        event.registerEntityRenderer(ModEntities.BOAR.get(),
            context -> new WildQuadrupedRenderer<>(context, BOAR_LAYER, BOAR, 0.6F));
        event.registerEntityRenderer(ModEntities.BISON.get(),
            context -> new WildQuadrupedRenderer<>(context, BISON_LAYER, BISON, 0.8F));
        // An anonymous polar bear renderer whose only change is returning the bear texture for
        // every render state, babies included.
        event.registerEntityRenderer(ModEntities.BEAR.get(), context -> new PolarBearRenderer(context) {
            @Override
            public Identifier getTextureLocation(final PolarBearRenderState state) {
                return BEAR;
            }
        });
    }
}
