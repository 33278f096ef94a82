/*
 * Draws the millstone's runner stone in two steps each frame. extractRenderState copies the
 * block's SPINNING flag and a derived angle into a KineticRenderState and resolves the rotor model
 * into it. submit then draws that model centred in the block and turned about Y by the angle. The
 * state is all that passes between the two calls.
 */
package com.melvator.primalreborn.client.screen.renderer;

import com.melvator.primalreborn.block.blockentity.KineticBlockEntity;
import com.melvator.primalreborn.block.blockentity.MillstoneBlockEntity;
import com.melvator.primalreborn.item.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

/**
 * Turns the millstone's runner stone about the vertical shaft that drives it while the machine
 * spins; it rests still otherwise.
 */
public class MillstoneSpinRenderer implements BlockEntityRenderer<MillstoneBlockEntity, KineticRenderState> {

    /**
     * The shafts' 3 degrees per tick, so the stone keeps pace with the shaft turning it: one full
     * turn every 120 ticks.
     */
    private static final float DEGREES_PER_TICK = 3.0F;

    /**
     * Shaft item whose model component is swapped for primalreborn:millstone_rotor. It is null
     * until the first extract and is reused by every later one.
     */
    private ItemStack rotorStack;

    @Override
    public KineticRenderState createRenderState() {
        return new KineticRenderState();
    }

    @Override
    public void extractRenderState(MillstoneBlockEntity be, KineticRenderState state, float partialTick, Vec3 cameraPos, @Nullable ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        // The base call fills the shared fields, among them lightCoords, which submit hands to the
        // model.
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPos, breakProgress);
        BlockState bs = be.getBlockState();
        // A state without the SPINNING property counts as still, so getValue is never asked for a
        // missing property.
        state.spinning = bs.hasProperty(KineticBlockEntity.SPINNING) && bs.getValue(KineticBlockEntity.SPINNING);
        long gameTime = be.getLevel() != null ? be.getLevel().getGameTime() : 0;
        // Adding the partial tick smooths the turn between ticks, and the modulo keeps the angle
        // in [0, 360). At game time 130 and partial tick 0.5, 130.5 × 3 = 391.5, which gives 31.5
        // degrees. A still stone sits at 0.
        state.angle = state.spinning ? (float) ((gameTime + (double) partialTick) * DEGREES_PER_TICK % 360.0) : 0.0F;

        if (rotorStack == null) {
            rotorStack = new ItemStack(ModItems.SHAFT_ITEM.get());
            rotorStack.set(DataComponents.ITEM_MODEL, Identifier.fromNamespaceAndPath("primalreborn", "millstone_rotor"));
        }
        Minecraft.getInstance().getItemModelResolver().updateForTopItem(state.model, rotorStack, ItemDisplayContext.FIXED, be.getLevel(), null, 0);
    }

    @Override
    public void submit(KineticRenderState state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState cam) {
        pose.pushPose();
        // Moving to the block's centre first makes the Y rotation turn the stone about the block's
        // middle, not its corner. popPose then undoes both changes for later draws.
        pose.translate(0.5, 0.5, 0.5);
        // The millstone connects on the Y axis only, so the stone always turns about Y.
        pose.mulPose(new Matrix4f().rotationY((float) Math.toRadians(state.angle)));
        state.model.submit(pose, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        pose.popPose();
    }
}
