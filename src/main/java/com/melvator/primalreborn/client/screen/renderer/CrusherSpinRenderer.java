/*
 * Renders a crusher as two rollers side by side that turn in opposite directions.
 * extractRenderState takes spin and axis from the block state and resolves a single roller model.
 * submit draws that one model twice, once per side, with mirrored offset and angle. The rollers
 * are drawn even when idle, at angle 0.
 */
package com.melvator.primalreborn.client.screen.renderer;

import com.melvator.primalreborn.block.CrusherBlock;
import com.melvator.primalreborn.block.blockentity.CrusherBlockEntity;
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
 * Renders the crusher's two counter-rotating roller models.
 */
public class CrusherSpinRenderer implements BlockEntityRenderer<CrusherBlockEntity, KineticRenderState> {

    /**
     * At 4 degrees per tick, the rollers make one turn every 90 ticks.
     */
    private static final float DEGREES_PER_TICK = 4.0F;

    /**
     * Each roller centre sits 0.2 from the block centre, so the rollers land at 0.3 and 0.7 across
     * the block.
     */
    private static final double ROLLER_OFFSET = 0.2D;

    /**
     * Lifts both rollers by 1/32 of a block.
     */
    private static final double ROLLER_RAISE = 0.03125D;

    /**
     * Built once on the first extraction and then reused, with its item model overridden to the
     * crusher roller rotor.
     */
    private ItemStack rollerStack;

    @Override
    public KineticRenderState createRenderState() {
        return new KineticRenderState();
    }

    @Override
    public void extractRenderState(CrusherBlockEntity be, KineticRenderState state, float partialTick, Vec3 cameraPos, @Nullable ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPos, breakProgress);
        BlockState bs = be.getBlockState();
        state.spinning = bs.hasProperty(KineticBlockEntity.SPINNING) && bs.getValue(KineticBlockEntity.SPINNING);
        state.axis = bs.getValue(CrusherBlock.AXIS);
        long gameTime = be.getLevel() != null ? be.getLevel().getGameTime() : 0;
        // For example, game time 45 with partial 0 gives 180 degrees.
        state.angle = state.spinning ? (float) ((gameTime + (double) partialTick) * DEGREES_PER_TICK % 360.0) : 0.0F;

        if (rollerStack == null) {
            rollerStack = new ItemStack(ModItems.SHAFT_ITEM.get());
            rollerStack.set(DataComponents.ITEM_MODEL, Identifier.fromNamespaceAndPath("primalreborn", "crusher_roller_rotor"));
        }
        Minecraft.getInstance().getItemModelResolver().updateForTopItem(state.model, rollerStack, ItemDisplayContext.FIXED, be.getLevel(), null, 0);
    }

    @Override
    public void submit(KineticRenderState state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState cam) {
        float quarter = (float) Math.toRadians(90.0);

        // side is -1 and then +1, and it mirrors both the offset and the spin. At angle 40, one
        // roller sits at -40 degrees and the other at +40.
        for (int side = -1; side <= 1; side += 2) {
            pose.pushPose();
            pose.translate(0.5, 0.5, 0.5);
            // A Z axis places the rollers apart along X; any other axis places them apart along Z
            // and spins them about X.
            if (state.axis == Direction.Axis.Z) {
                pose.translate(side * ROLLER_OFFSET, ROLLER_RAISE, 0.0D);
            } else {
                pose.translate(0.0D, ROLLER_RAISE, side * ROLLER_OFFSET);
            }
            float rad = (float) Math.toRadians(state.angle) * side;
            Matrix4f spin = new Matrix4f();
            if (state.axis == Direction.Axis.Z) {
                spin.rotationZ(rad);
            } else {
                spin.rotationX(rad);
            }
            pose.mulPose(spin);
            Matrix4f orient = new Matrix4f();
            // Turns the model's local Y about Z for an X axis; otherwise it turns about X, which
            // lays the model along Z.
            if (state.axis == Direction.Axis.X) {
                orient.rotationZ(quarter);
            } else {
                orient.rotationX(quarter);
            }
            pose.mulPose(orient);

            state.model.submit(pose, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
            pose.popPose();
        }
    }
}
