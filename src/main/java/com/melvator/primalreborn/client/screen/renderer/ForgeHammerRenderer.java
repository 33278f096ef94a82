/*
 * Spins the Forge Hammer's wheel about the block's horizontal axis while the block state says it
 * is powered. extractRenderState reads the spinning flag and axis, turns game time into an angle,
 * and resolves the wheel item model into the shared KineticRenderState. submit then builds two
 * rotations, a spin about the block axis and a fixed turn that stands the model up, and applies
 * them about the block centre.
 */
package com.melvator.primalreborn.client.screen.renderer;

import com.melvator.primalreborn.block.ForgeHammerBlock;
import com.melvator.primalreborn.block.blockentity.ForgeHammerBlockEntity;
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
 * Renders the Forge Hammer's wheel, spinning around whichever horizontal
 * axis (X or Z) the block is oriented along while the hammer is powered.
 */
public class ForgeHammerRenderer implements BlockEntityRenderer<ForgeHammerBlockEntity, KineticRenderState> {

    /**
     * At 9 degrees per tick, the wheel makes one full turn every 40 ticks.
     */
    private static final float DEGREES_PER_TICK = 9.0F;

    private ItemStack wheelStack;

    @Override
    public KineticRenderState createRenderState() {
        return new KineticRenderState();
    }

    @Override
    public void extractRenderState(ForgeHammerBlockEntity be, KineticRenderState state,
                                   float partialTick, Vec3 cameraPos,
                                   @Nullable ModelFeatureRenderer.CrumblingOverlay crumbling) {
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPos, crumbling);

        BlockState blockState = be.getBlockState();
        state.spinning = blockState.hasProperty(KineticBlockEntity.SPINNING)
                && blockState.getValue(KineticBlockEntity.SPINNING);
        state.axis = blockState.getValue(ForgeHammerBlock.AXIS);

        long time = be.getLevel() != null ? be.getLevel().getGameTime() : 0L;
        // For example, time 10 and partialTick 0.25 give 10.25 * 9 = 92.25 degrees. When the
        // hammer is not spinning, the angle is held at 0.
        state.angle = state.spinning ? (float) (((time + (double) partialTick) * DEGREES_PER_TICK) % 360.0) : 0.0F;

        // Built once with the wheel item model swapped in, then reused every frame.
        if (wheelStack == null) {
            wheelStack = new ItemStack(ModItems.SHAFT_ITEM.get());
            wheelStack.set(DataComponents.ITEM_MODEL, Identifier.fromNamespaceAndPath(
                    "primalreborn", "forge_hammer_wheel_rotor"));
        }
        Minecraft.getInstance().getItemModelResolver().updateForTopItem(
                state.model, wheelStack, ItemDisplayContext.FIXED, be.getLevel(), null, 0);
    }

    @Override
    public void submit(KineticRenderState state, PoseStack poseStack,
                       SubmitNodeCollector collector, CameraRenderState cameraState) {
        float halfPi = (float) Math.toRadians(90.0);
        float rad = (float) Math.toRadians(state.angle);

        // Spin about the block's axis, then stand the wheel model up onto it.
        Matrix4f spin = new Matrix4f();
        Matrix4f stand = new Matrix4f();
        // Only the Z axis takes this branch; every other axis value uses the X-axis rotations
        // below. On Z, the spin gets an extra 90 degrees and the model is stood up about X. On X,
        // the model is stood up about Z with no offset.
        if (state.axis == Direction.Axis.Z) {
            spin.rotationZ(rad + halfPi);
            stand.rotationX(halfPi);
        } else {
            spin.rotationX(rad);
            stand.rotationZ(halfPi);
        }

        poseStack.pushPose();
        // Moves to the block centre first, so both rotations pivot about the middle of the block
        // and not about its corner.
        poseStack.translate(0.5, 0.5, 0.5);
        poseStack.mulPose(spin);
        // stand is multiplied in after spin, so it acts on the model first. The model is stood up
        // in its own frame, and the result is then spun about the block axis. Swapping the two
        // calls would spin the model before standing it, which changes the axis it turns about.
        poseStack.mulPose(stand);
        state.model.submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        poseStack.popPose();
    }
}
