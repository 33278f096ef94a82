/*
 * Draws a windmill's sails as an enlarged item model, set in front of the block along its facing
 * and spinning about the facing axis. In extractRenderState, the SPINNING, FACING and SAILS values
 * and a time-based angle are copied into a KineticRenderState, and the sails model is resolved
 * into it. In submit, that state becomes an offset, a spin, a fixed quarter-turn and a scale, or
 * nothing at all when there are no sails. The renderer also supplies its own culling box and asks
 * to be drawn even when the block is off screen.
 */
package com.melvator.primalreborn.client.screen.renderer;

import com.melvator.primalreborn.block.WindmillBlock;
import com.melvator.primalreborn.block.blockentity.KineticBlockEntity;
import com.melvator.primalreborn.block.blockentity.WindmillBlockEntity;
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
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

/**
 * Renders the windmill's sails, animated at runtime. Nothing is drawn when the 'sails'
 * blockstate property is false. The sails sit in front of the block along its facing and
 * spin around the facing axis: X for EAST/WEST, Z for NORTH/SOUTH.
 */
public class WindmillSpinRenderer implements BlockEntityRenderer<WindmillBlockEntity, KineticRenderState> {

    /**
     * At 2° per tick the sails complete one turn every 180 ticks.
     */
    private static final float DEGREES_PER_TICK = 2.0f;

    /**
     * Uniform scale of about 1.667, applied after every rotation so it does not shift the sails'
     * position.
     */
    private static final float SAIL_SCALE = 5.0f / 3.0f;

    /**
     * Distance from the block centre, so the sails sit a quarter block beyond the face.
     */
    private static final double SAIL_OFFSET = 0.75;

    private ItemStack sailsStack;

    @Override
    public KineticRenderState createRenderState() {
        return new KineticRenderState();
    }

    @Override
    public void extractRenderState(WindmillBlockEntity be, KineticRenderState state,
            float partialTick, Vec3 cameraPosition,
            @Nullable ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPosition, breakProgress);

        BlockState blockState = be.getBlockState();
        // Checking hasProperty first makes a blockstate without SPINNING read as stopped instead
        // of failing in getValue.
        state.spinning = blockState.hasProperty(KineticBlockEntity.SPINNING)
                && blockState.getValue(KineticBlockEntity.SPINNING);
        state.facing = blockState.getValue(WindmillBlock.FACING);
        state.hasSails = blockState.getValue(WindmillBlock.SAILS);
        // The spin axis is derived from the facing; a vertical facing would give Y, which submit
        // handles like Z.
        state.axis = state.facing.getAxis();

        long gameTime = be.getLevel() != null ? be.getLevel().getGameTime() : 0L;
        // For example, game time 200 with partialTick 0.5 gives 200.5 × 2 = 401, which wraps to
        // 41°.
        state.angle = state.spinning
                ? (float) (((gameTime + (double) partialTick) * DEGREES_PER_TICK) % 360.0)
                : 0.0f;

        if (sailsStack == null) {
            sailsStack = new ItemStack(ModItems.SHAFT_ITEM.get());
            sailsStack.set(DataComponents.ITEM_MODEL,
                    Identifier.fromNamespaceAndPath("primalreborn", "windmill_sails_rotor"));
        }
        Minecraft.getInstance().getItemModelResolver()
                .updateForTopItem(state.model, sailsStack, ItemDisplayContext.FIXED, be.getLevel(), null, 0);
    }

    @Override
    public void submit(KineticRenderState state, PoseStack poseStack,
            SubmitNodeCollector nodes, CameraRenderState cameraRenderState) {
        // Returning before pushPose keeps the pose stack balanced when no sails are drawn.
        if (!state.hasSails) {
            return;
        }

        float quarter = (float) Math.toRadians(90.0);
        float rad = (float) Math.toRadians(state.angle);

        poseStack.pushPose();
        poseStack.translate(0.5, 0.5, 0.5);

        // The step values are -1, 0 or 1, so EAST moves +0.75 in X and NORTH moves -0.75 in Z.
        poseStack.translate(state.facing.getStepX() * SAIL_OFFSET, 0.0, state.facing.getStepZ() * SAIL_OFFSET);

        Matrix4f spin = new Matrix4f();
        if (state.axis == Direction.Axis.X) {
            spin.rotationX(rad);
        } else {
            spin.rotationZ(rad);
        }
        poseStack.mulPose(spin);

        // This is applied after the spin, so in model space the quarter-turn happens first and
        // stands the model upright to face its direction. SOUTH and NORTH turn about X, EAST turns
        // -90° about Z, and WEST, UP and DOWN turn +90° about Z.
        Matrix4f orient = new Matrix4f();
        switch (state.facing) {
            case SOUTH -> orient.rotationX(quarter);
            case NORTH -> orient.rotationX(-quarter);
            case EAST -> orient.rotationZ(-quarter);
            default -> orient.rotationZ(quarter);
        }
        poseStack.mulPose(orient);

        poseStack.scale(SAIL_SCALE, SAIL_SCALE, SAIL_SCALE);

        state.model.submit(poseStack, nodes, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        poseStack.popPose();
    }

    /**
     * Culling uses the box reported by the block entity itself.
     */
    @Override
    public AABB getRenderBoundingBox(WindmillBlockEntity be) {
        return be.getRenderBoundingBox();
    }

    /**
     * Always true, so the sails keep being drawn even while the block they belong to is off
     * screen.
     */
    public boolean shouldRenderOffScreen() {
        return true;
    }
}
