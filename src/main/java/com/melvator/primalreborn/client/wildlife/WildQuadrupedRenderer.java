/*
 * Renders a mob with a WildQuadrupedModel baked from the layer passed to the constructor, using
 * one fixed texture for every render state. It uses the plain living-entity render state. Babies
 * are drawn at half size.
 */
package com.melvator.primalreborn.client.wildlife;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

/**
 * Shared renderer for the hand-modelled animal quadrupeds: one model per renderer, one
 * texture, shared baby scaling. State management comes entirely from the base renderer.
 */
public class WildQuadrupedRenderer<T extends Mob>
    extends MobRenderer<T, LivingEntityRenderState, WildQuadrupedModel> {

    /**
     * One uniform factor for babies: 0.5 halves height, width and length.
     */
    private static final float BABY_SCALE = 0.5F;

    private final Identifier texture;

    public WildQuadrupedRenderer(final EntityRendererProvider.Context context,
            final ModelLayerLocation layer, final Identifier texture, final float shadowRadius) {
        super(context, new WildQuadrupedModel(context.bakeLayer(layer)), shadowRadius);
        this.texture = texture;
    }

    @Override
    public LivingEntityRenderState createRenderState() {
        return new LivingEntityRenderState();
    }

    @Override
    public Identifier getTextureLocation(final LivingEntityRenderState state) {
        return this.texture;
    }

    @Override
    protected void scale(final LivingEntityRenderState state, final PoseStack poseStack) {
        if (state.isBaby) {
            poseStack.scale(BABY_SCALE, BABY_SCALE, BABY_SCALE);
        }
        // The baby factor is applied first, then the base renderer's own scaling, so the two
        // multiply.
        super.scale(state, poseStack);
    }
}
