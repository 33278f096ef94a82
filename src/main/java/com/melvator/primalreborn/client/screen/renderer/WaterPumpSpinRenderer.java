/*
 * Draws the water pump's rotor as an item model that spins about the pump's horizontal axis. In
 * extractRenderState, the SPINNING and AXIS blockstate values and a time-based angle are copied
 * into a KineticRenderState, and the rotor model is resolved into it. In submit, that state
 * becomes a rotation about the block centre. The rotor ItemStack is created once per renderer and
 * reused.
 */
package com.melvator.primalreborn.client.screen.renderer;

import com.melvator.primalreborn.block.WaterPumpBlock;
import com.melvator.primalreborn.block.blockentity.KineticBlockEntity;
import com.melvator.primalreborn.block.blockentity.WaterPumpBlockEntity;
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
 * Renders the water pump's rotor, animated at runtime. While spinning it turns at a constant
 * 3°/tick around the pump's axis (X or Z depending on the block's `axis` blockstate property).
 */
public class WaterPumpSpinRenderer implements BlockEntityRenderer<WaterPumpBlockEntity, KineticRenderState> {

    /**
     * At 3° per tick the rotor completes one turn every 120 ticks.
     */
    private static final float DEGREES_PER_TICK = 3.0f;

    private ItemStack rotorStack;

    @Override
    public KineticRenderState createRenderState() {
        return new KineticRenderState();
    }

    @Override
    public void extractRenderState(WaterPumpBlockEntity be, KineticRenderState state,
            float partialTick, Vec3 cameraPosition,
            @Nullable ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPosition, breakProgress);

        BlockState blockState = be.getBlockState();
        state.spinning = blockState.hasProperty(KineticBlockEntity.SPINNING)
                && blockState.getValue(KineticBlockEntity.SPINNING);
        // The stored axis decides in submit which axis the rotor spins about and whether it gets
        // an extra quarter turn.
        state.axis = blockState.getValue(WaterPumpBlock.AXIS);

        long gameTime = be.getLevel() != null ? be.getLevel().getGameTime() : 0L;
        // Computed in double precision, then wrapped into [0, 360); for example, game time 130
        // with partialTick 0.25 gives 130.25 × 3 = 390.75, which wraps to 30.75°.
        state.angle = state.spinning
                ? (float) (((gameTime + (double) partialTick) * DEGREES_PER_TICK) % 360.0)
                : 0.0f;

        // Built lazily and reused; only the ITEM_MODEL component distinguishes it from a plain
        // shaft item.
        if (rotorStack == null) {
            rotorStack = new ItemStack(ModItems.SHAFT_ITEM.get());
            rotorStack.set(DataComponents.ITEM_MODEL,
                    Identifier.fromNamespaceAndPath("primalreborn", "water_pump_rotor"));
        }
        Minecraft.getInstance().getItemModelResolver()
                .updateForTopItem(state.model, rotorStack, ItemDisplayContext.FIXED, be.getLevel(), null, 0);
    }

    @Override
    public void submit(KineticRenderState state, PoseStack poseStack,
            SubmitNodeCollector nodes, CameraRenderState cameraRenderState) {

        poseStack.pushPose();
        poseStack.translate(0.5, 0.5, 0.5);

        float rad = (float) Math.toRadians(state.angle);
        Matrix4f spin = new Matrix4f();
        // X uses rotationX; every other axis value falls through to rotationZ.
        if (state.axis == Direction.Axis.X) {
            spin.rotationX(rad);
        } else {
            spin.rotationZ(rad);
        }
        poseStack.mulPose(spin);

        // This is multiplied after the spin, so in model space the model is first turned 90° about
        // Y and then spun about X, which lines a Z-aligned model up with an X-axis pump.
        if (state.axis == Direction.Axis.X) {
            poseStack.mulPose(new Matrix4f().rotationY((float) Math.toRadians(90)));
        }

        state.model.submit(poseStack, nodes, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        poseStack.popPose();
    }
}
