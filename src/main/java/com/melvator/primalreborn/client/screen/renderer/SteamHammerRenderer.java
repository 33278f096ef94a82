/*
 * Draws the steam hammer's piston as an item model that moves up and down inside the block. Each
 * frame, extractRenderState runs first: it reads the ACTIVE blockstate and the game time into a
 * shared KineticRenderState and resolves the piston model into it. Then submit turns the stored
 * angle into a vertical offset and draws the model at the block centre. The piston ItemStack is
 * built once per renderer instance and reused on every later frame.
 */
package com.melvator.primalreborn.client.screen.renderer;

import com.melvator.primalreborn.block.SteamApplianceBlock;
import com.melvator.primalreborn.block.blockentity.SteamHammerBlockEntity;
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

/**
 * Renders the steam hammer's piston, animated at runtime. While the block is active the
 * piston rises and falls by {@code LIFT} blocks along a cosine curve, one stroke every
 * 12 game ticks; otherwise it rests at its lowest position.
 */
public class SteamHammerRenderer implements BlockEntityRenderer<SteamHammerBlockEntity, KineticRenderState> {

    /**
     * Full stroke height in blocks (0.3125), reached when the stored angle is 180°.
     */
    private static final double LIFT = 5.0 / 16.0;

    private ItemStack pistonStack;

    @Override
    public KineticRenderState createRenderState() {
        return new KineticRenderState();
    }

    @Override
    public void extractRenderState(SteamHammerBlockEntity be, KineticRenderState state,
            float partialTick, Vec3 cameraPosition,
            @Nullable ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPosition, breakProgress);

        BlockState blockState = be.getBlockState();
        // Checking hasProperty first makes a blockstate without ACTIVE read as idle instead of
        // failing in getValue.
        state.spinning = blockState.hasProperty(SteamApplianceBlock.ACTIVE)
                && blockState.getValue(SteamApplianceBlock.ACTIVE);
        // With no level the game time counts as 0, so an active piston sits at the start of its
        // stroke.
        long gameTime = be.getLevel() != null ? be.getLevel().getGameTime() : 0L;
        // Fraction of the 12-tick cycle, in [0, 1); for example, game time 100 with partialTick
        // 0.5 gives (4 + 0.5) / 12 = 0.375, so the angle becomes 135°.
        float phase = ((gameTime % 12L) + partialTick) / 12.0f;
        state.angle = state.spinning ? phase * 360.0f : 0.0f;

        // Built lazily on the first extraction; the ITEM_MODEL component swaps the shaft item's
        // model for the piston model.
        if (pistonStack == null) {
            pistonStack = new ItemStack(ModItems.SHAFT_ITEM.get());
            pistonStack.set(DataComponents.ITEM_MODEL,
                    Identifier.fromNamespaceAndPath("primalreborn", "steam_hammer_piston_rotor"));
        }
        // Refreshes state.model every frame, because submit draws only from the render state.
        Minecraft.getInstance().getItemModelResolver()
                .updateForTopItem(state.model, pistonStack, ItemDisplayContext.FIXED, be.getLevel(), null, 0);
    }

    @Override
    public void submit(KineticRenderState state, PoseStack poseStack,
            SubmitNodeCollector nodes, CameraRenderState cameraRenderState) {

        // Half-cosine easing gives 0 at 0°, LIFT at 180° and 0 again at 360°; at 135°, 0.3125 × (1
        // + 0.707) × 0.5 ≈ 0.267 blocks.
        double offset = state.spinning
                ? LIFT * (1.0 - Math.cos(Math.toRadians(state.angle))) * 0.5
                : 0.0;

        // The push/pop pair keeps the translation from leaking into the caller's pose.
        poseStack.pushPose();
        poseStack.translate(0.5, 0.5 + offset, 0.5);
        state.model.submit(poseStack, nodes, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        poseStack.popPose();
    }
}
