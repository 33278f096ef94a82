/*
 * Renders the sawmill rotor: extractRenderState reads the spinning flag and axis, turns game time
 * into an angle and resolves the rotor model each frame. submit then rotates that model about the
 * sawmill axis around the block centre, at angle 0 when idle.
 */
package com.melvator.primalreborn.client.screen.renderer;

import com.melvator.primalreborn.block.SawmillBlock;
import com.melvator.primalreborn.block.blockentity.KineticBlockEntity;
import com.melvator.primalreborn.block.blockentity.SawmillBlockEntity;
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

/** Spins the sawmill rotor while running; rests still otherwise. */
public class SawmillSpinRenderer implements BlockEntityRenderer<SawmillBlockEntity, KineticRenderState> {

    /**
     * At 9 degrees per tick a full turn takes 40 ticks.
     */
    private static final float DEGREES_PER_TICK = 9.0f; // faster than the wheels' 3°

    /**
     * Built on the first extract call and reused for every later frame.
     */
    private ItemStack rotorStack;

    @Override
    public KineticRenderState createRenderState() {
        return new KineticRenderState();
    }

    @Override
    public void extractRenderState(SawmillBlockEntity be, KineticRenderState state, float partialTick,
                                   Vec3 cameraPos, @Nullable ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPos, crumblingOverlay);
        BlockState blockState = be.getBlockState();
        state.spinning = blockState.hasProperty(KineticBlockEntity.SPINNING)
                && blockState.getValue(KineticBlockEntity.SPINNING);
        state.axis = blockState.getValue(SawmillBlock.AXIS);
        long time = be.getLevel() != null ? be.getLevel().getGameTime() : 0;
        // Idle sawmills get angle 0, so the rotor is drawn at rest; e.g. time 50 with partialTick
        // 0.25 gives 50.25 × 9 = 452.25, and 452.25 % 360 = 92.25 degrees.
        state.angle = state.spinning ? (float) (((time + (double) partialTick) * DEGREES_PER_TICK) % 360.0) : 0;
        if (rotorStack == null) {
            rotorStack = new ItemStack(ModItems.SHAFT_ITEM.get());
            rotorStack.set(DataComponents.ITEM_MODEL,
                    Identifier.fromNamespaceAndPath("primalreborn", "sawmill_rotor"));
        }
        // Resolved every frame whether spinning or not, because submit always draws the rotor.
        Minecraft.getInstance().getItemModelResolver().updateForTopItem(
                state.model, rotorStack, ItemDisplayContext.FIXED, be.getLevel(), null, 0);
    }

    @Override
    public void submit(KineticRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
                       CameraRenderState cameraState) {
        poseStack.pushPose();
        poseStack.translate(0.5, 0.5, 0.5);
        float rad = (float) Math.toRadians(state.angle);
        // The rotor model spins about its Z axis; for X-aligned sawmills it is turned a
        // quarter about Y.
        Matrix4f spin = new Matrix4f();
        // Only X gets its own case; every other axis value, Y included, is spun about Z.
        if (state.axis == Direction.Axis.X) spin.rotationX(rad);
        else spin.rotationZ(rad);
        poseStack.mulPose(spin);
        // Post-multiplied, so this quarter turn acts on the model before the spin, laying its Z
        // axis along X.
        if (state.axis == Direction.Axis.X) poseStack.mulPose(new Matrix4f().rotationY((float) Math.toRadians(90)));
        state.model.submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        // Restores the caller's pose after the centre translation and rotations.
        poseStack.popPose();
    }
}
