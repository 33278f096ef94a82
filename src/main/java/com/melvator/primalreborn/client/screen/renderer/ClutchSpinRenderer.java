/*
 * Renders a clutch's shaft only while the block state marks it engaged. extractRenderState copies
 * engagement, spin and axis from the block state and resolves the shaft item model into the state.
 * submit then spins that model about the block centre on the clutch axis.
 */
package com.melvator.primalreborn.client.screen.renderer;

import com.melvator.primalreborn.block.ClutchBlock;
import com.melvator.primalreborn.block.blockentity.ClutchBlockEntity;
import com.melvator.primalreborn.block.blockentity.KineticBlockEntity;
import com.melvator.primalreborn.item.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

/**
 * Renders the clutch's shaft on its axis only while it is engaged.
 */
public class ClutchSpinRenderer implements BlockEntityRenderer<ClutchBlockEntity, ClutchSpinRenderer.State> {

    /**
     * At 3 degrees per game tick, one full turn takes 120 ticks.
     */
    private static final float DEGREES_PER_TICK = 3.0F;

    public static class State extends KineticRenderState {
        public boolean engaged;
    }

    /**
     * Built on the first engaged extraction and then reused; the item model component makes the
     * shaft item resolve to the shaft rotor model.
     */
    private ItemStack shaftStack;

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(ClutchBlockEntity be, State state, float partialTick, Vec3 cameraPos, @Nullable ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPos, breakProgress);
        BlockState bs = be.getBlockState();
        state.engaged = bs.getValue(ClutchBlock.ENGAGED);
        // A disengaged clutch never counts as spinning, even when the block state says SPINNING.
        state.spinning = state.engaged && bs.hasProperty(KineticBlockEntity.SPINNING) && bs.getValue(KineticBlockEntity.SPINNING);
        state.axis = bs.getValue(ClutchBlock.AXIS);
        long gameTime = be.getLevel() != null ? be.getLevel().getGameTime() : 0;
        // Game time plus the partial tick gives smooth motion. For example, tick 100 at partial
        // 0.5 gives 301.5 degrees, wrapped into 0 to 360.
        state.angle = state.spinning ? (float) ((gameTime + (double) partialTick) * DEGREES_PER_TICK % 360.0) : 0.0F;

        if (state.engaged) {
            if (shaftStack == null) {
                shaftStack = new ItemStack(ModItems.SHAFT_ITEM.get());
                shaftStack.set(DataComponents.ITEM_MODEL, Identifier.fromNamespaceAndPath("primalreborn", "shaft_rotor"));
            }
            // The model is refreshed only while engaged, since submit draws nothing otherwise.
            Minecraft.getInstance().getItemModelResolver().updateForTopItem(state.model, shaftStack, ItemDisplayContext.FIXED, be.getLevel(), null, 0);
        }
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState cam) {
        if (!state.engaged) {
            return;
        }

        pose.pushPose();
        pose.translate(0.5, 0.5, 0.5);
        float rad = (float) Math.toRadians(state.angle);
        Matrix4f spin = new Matrix4f();
        // Spin is multiplied before orient, so the model is first laid along the axis and then
        // turned about it.
        switch (state.axis) {
            case X -> spin.rotationX(rad);
            case Y -> spin.rotationY(rad);
            case Z -> spin.rotationZ(rad);
        }
        pose.mulPose(spin);
        // Maps the model's local Y onto the clutch axis: a quarter turn about Z for X, about X for
        // Z, and none for Y.
        Matrix4f orient = new Matrix4f();
        float quarter = (float) Math.toRadians(90.0);
        if (state.axis == Direction.Axis.X) {
            orient.rotationZ(quarter);
        } else if (state.axis == Direction.Axis.Z) {
            orient.rotationX(quarter);
        }
        pose.mulPose(orient);

        state.model.submit(pose, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        pose.popPose();
    }
}
