/*
 * Draws the sawmill's moving parts. extractRenderState runs first each frame and copies what
 * submit needs from the block entity into the state: facing, packed light, blade angle, the blade
 * and log item models, and track progress. submit reads only that state. It turns the pose to the
 * block's facing around the block centre, spins the blade in place, and slides and rolls the log
 * along local X. Both parts are drawn as item models, so the blade needs no custom mesh.
 */
package com.melvator.primalreborn.client.screen.renderer;

import com.melvator.primalreborn.block.ElectricSawmillBlock;
import com.melvator.primalreborn.block.blockentity.ElectricSawmillBlockEntity;
import com.melvator.primalreborn.electric.ElectricProcessorBlock;
import com.melvator.primalreborn.item.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

/**
 * Renders the Electric Sawmill: a spinning blade above the work-table and the
 * log riding a track from the input (-X) side to the output (+X) side.
 */
public class ElectricSawmillRenderer
        implements BlockEntityRenderer<ElectricSawmillBlockEntity, ElectricSawmillRenderState> {

    /**
     * At 24 degrees per tick, a working blade makes one full turn every 15 ticks.
     */
    private static final float DEGREES_PER_TICK = 24.0F;

    /**
     * Heights are measured from the block centre, because submit translates to (0.5, 0.5, 0.5)
     * before using them.
     */
    private static final double BLADE_Y = 0.125;
    private static final double TABLE_TOP_Y = 0.25;
    private static final float LOG_SCALE = 0.85F;
    private static final double TRAVEL = 0.78;        // track spans most of the bench

    /**
     * Created on first use and then reused every frame, so a new stack is not allocated per frame.
     */
    private ItemStack bladeStack;

    @Override
    public ElectricSawmillRenderState createRenderState() {
        return new ElectricSawmillRenderState();
    }

    @Override
    public void extractRenderState(ElectricSawmillBlockEntity be, ElectricSawmillRenderState state,
                                   float partialTick, Vec3 cameraPos,
                                   @Nullable ModelFeatureRenderer.CrumblingOverlay crumbling) {
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPos, crumbling);

        BlockState blockState = be.getBlockState();
        state.facing = blockState.getValue(ElectricProcessorBlock.FACING);

        Level world = be.getLevel();
        if (world != null) {
            BlockPos above = be.getBlockPos().above();
            int sky = world.getBrightness(LightLayer.SKY, above);
            int block = world.getBrightness(LightLayer.BLOCK, above);
            // Packs light the way the model submit calls expect: sky level in the bits from 20 up,
            // block level in the bits from 4 up. For example, sky 15 and block 7 give (15 << 20) |
            // (7 << 4) = 15728752. With no level, lightCoords keeps whatever the super call set.
            state.lightCoords = (sky << 20) | (block << 4);
        }

        boolean working = blockState.hasProperty(ElectricSawmillBlock.WORKING) && blockState.getValue(ElectricSawmillBlock.WORKING);
        long time = be.getLevel() != null ? be.getLevel().getGameTime() : 0L;
        // Interpolates between ticks with partialTick so the spin stays smooth, and wraps the
        // result into 0..360. For example, time 100 and partialTick 0.5 give 100.5 * 24 = 2412,
        // and 2412 % 360 = 252. An idle mill snaps the blade back to 0.
        state.bladeAngle = working ? (float) (((time + (double) partialTick) * DEGREES_PER_TICK) % 360.0) : 0.0F;

        if (bladeStack == null) {
            bladeStack = new ItemStack(ModItems.SHAFT_ITEM.get());
            // The ITEM_MODEL override makes the plain shaft item render with the blade model.
            bladeStack.set(DataComponents.ITEM_MODEL, Identifier.fromNamespaceAndPath("primalreborn", "electric_sawmill_blade"));
        }
        Minecraft.getInstance().getItemModelResolver().updateForTopItem(
                state.bladeModel, bladeStack, ItemDisplayContext.FIXED, be.getLevel(), null, 0);

        ItemStack input = be.inputStack();
        state.hasLog = !input.isEmpty();
        state.progress = be.visualProgress(partialTick);
        if (state.hasLog) {
            // Resolves the log model from a one-item copy, so the input stack's count has no
            // effect here. It is skipped when the input is empty, and hasLog then keeps submit
            // from drawing the log.
            Minecraft.getInstance().getItemModelResolver().updateForTopItem(
                    state.logModel, input.copyWithCount(1), ItemDisplayContext.FIXED, be.getLevel(), null, 0);
        }
    }

    @Override
    public void submit(ElectricSawmillRenderState state, PoseStack poseStack,
                       SubmitNodeCollector collector, CameraRenderState cameraState) {
        // Maps facing to a yaw angle. NORTH, and any direction not listed, uses 0.
        float blockstateY = switch (state.facing) {
            case EAST -> 90F;
            case SOUTH -> 180F;
            case WEST -> 270F;
            default -> 0F;
        };

        poseStack.pushPose();
        poseStack.translate(0.5, 0.5, 0.5);
        poseStack.mulPose(new Matrix4f().rotationY((float) Math.toRadians(-blockstateY)));

        // Spin the blade about its local Z axis.
        poseStack.pushPose();
        poseStack.translate(0, BLADE_Y, 0);
        poseStack.mulPose(new Matrix4f().rotationZ((float) Math.toRadians(state.bladeAngle)));
        state.bladeModel.submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        poseStack.popPose();

        if (state.hasLog) {
            // 0.25 * 0.85 = 0.2125 lifts the shrunken log so it sits on the table. Its centre ends
            // up 0.25 + 0.2125 = 0.4625 above the block centre.
            double logYOffset = 0.25 * LOG_SCALE;
            // Centres the track on the block. For progress 0, 0.5 and 1, x is (0 - 0.5) * 0.78 =
            // -0.39, then 0, then +0.39.
            double x = (state.progress - 0.5) * TRAVEL;
            poseStack.pushPose();
            poseStack.translate(x, TABLE_TOP_Y + logYOffset, 0.0);
            // roll the log a quarter turn as it advances along the track
            poseStack.mulPose(new Matrix4f().rotationZ((float) Math.toRadians(-state.progress * 90.0F)));
            // shrink the log so it fits on the bench
            poseStack.scale(LOG_SCALE, LOG_SCALE, LOG_SCALE);
            state.logModel.submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
            poseStack.popPose();
        }

        // Pops the facing transform pushed at the start, so each push in submit is matched by a
        // pop.
        poseStack.popPose();
    }
}
