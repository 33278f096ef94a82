package com.melvator.primalreborn.client.boat;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.AbstractBoatRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.BoatRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Unit;

/**
 * Renders the canoe and the sail boat with their code-built {@link ModBoatModel} hulls. Movement,
 * bobbing and paddles come from the vanilla boat renderer; this adds the hull model, its texture
 * and a water patch sized to the hull, which keeps water out of the boat's floor.
 */
public class ModBoatRenderer extends AbstractBoatRenderer {

    private final ModBoatModel model;
    private final Model.Simple waterPatch;
    private final Identifier texture;

    public ModBoatRenderer(EntityRendererProvider.Context context, ModelLayerLocation hull,
                           ModelLayerLocation waterPatch) {
        super(context);
        this.model = new ModBoatModel(context.bakeLayer(hull));
        this.waterPatch = new Model.Simple(context.bakeLayer(waterPatch), id -> RenderTypes.waterMask());
        // The hull layer's model id names the texture: primalreborn:boat/canoe becomes
        // primalreborn:textures/entity/boat/canoe.png.
        this.texture = Identifier.fromNamespaceAndPath(hull.model().getNamespace(),
                "textures/entity/" + hull.model().getPath() + ".png");
    }

    @Override
    protected EntityModel<BoatRenderState> model() {
        return model;
    }

    @Override
    protected RenderType renderType() {
        return model.renderType(texture);
    }

    @Override
    protected void submitTypeAdditions(BoatRenderState state, PoseStack pose, SubmitNodeCollector collector,
                                       int light) {
        // Under water the whole boat is submerged, so there is no surface to mask.
        if (!state.isUnderWater) {
            collector.submitModel(waterPatch, Unit.INSTANCE, pose, waterPatch.renderType(texture), light,
                    OverlayTexture.NO_OVERLAY, state.outlineColor, null);
        }
    }
}
