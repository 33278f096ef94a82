package com.melvator.primalreborn.client.screen.renderer;

import com.melvator.primalreborn.block.ForgeBellowsBlock;
import com.melvator.primalreborn.block.blockentity.ForgeBellowsBlockEntity;
import com.melvator.primalreborn.block.blockentity.KineticBlockEntity;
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
 * Renders the Forge Bellows: a plunger that slides back and forth while the
 * bellows is powered, and a bag that compresses in step with it.
 * Stops the moment the bellows loses power.
 */
public class ForgeBellowsRenderer implements BlockEntityRenderer<ForgeBellowsBlockEntity, BellowsRenderState> {

    /**
     * One push-pull cycle every 30 ticks (360 / 12), or a second and a half at 20 ticks per
     * second.
     */
    private static final float DEGREES_PER_TICK = 12.0F;
    /** Plunger travel. */
    private static final double STROKE = 0.125;
    private static final double BAG_REAR = 0.3125; // pivot the bag scales from
    /**
     * BAG_LENGTH must stay above STROKE, or the bag's Z scale reaches zero or flips at full
     * stroke.
     */
    private static final double BAG_LENGTH = 0.5;  // rest length between the pivot and its nozzle tip

    private ItemStack plungerStack;
    private ItemStack bagStack;

    @Override
    public BellowsRenderState createRenderState() {
        return new BellowsRenderState();
    }

    @Override
    public void extractRenderState(ForgeBellowsBlockEntity be, BellowsRenderState state,
                                   float partialTick, Vec3 cameraPos,
                                   @Nullable ModelFeatureRenderer.CrumblingOverlay crumbling) {
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPos, crumbling);

        BlockState blockState = be.getBlockState();
        state.spinning = blockState.hasProperty(KineticBlockEntity.SPINNING)
                && blockState.getValue(KineticBlockEntity.SPINNING);
        // FACING is read without a hasProperty check, so the bound block must carry it. A missing
        // SPINNING simply reads as not spinning.
        state.facing = blockState.getValue(ForgeBellowsBlock.FACING);

        long time = be.getLevel() != null ? be.getLevel().getGameTime() : 0L;
        // An angle of 0 gives a slide of 0, so an unpowered plunger snaps back to rest instead of
        // freezing mid-stroke.
        state.angle = state.spinning ? (float) (((time + (double) partialTick) * DEGREES_PER_TICK) % 360.0) : 0.0F;

        // Both stacks are built once and reused. Each is the shaft item with its ITEM_MODEL
        // swapped for a bellows part.
        if (plungerStack == null) {
            plungerStack = new ItemStack(ModItems.SHAFT_ITEM.get());
            plungerStack.set(DataComponents.ITEM_MODEL,
                    Identifier.fromNamespaceAndPath("primalreborn", "forge_bellows_plunger_rotor"));
        }
        Minecraft.getInstance().getItemModelResolver().updateForTopItem(
                state.model, plungerStack, ItemDisplayContext.FIXED, be.getLevel(), null, 0);

        if (bagStack == null) {
            bagStack = new ItemStack(ModItems.SHAFT_ITEM.get());
            bagStack.set(DataComponents.ITEM_MODEL,
                    Identifier.fromNamespaceAndPath("primalreborn", "forge_bellows_bag"));
        }
        Minecraft.getInstance().getItemModelResolver().updateForTopItem(
                state.bagModel, bagStack, ItemDisplayContext.FIXED, be.getLevel(), null, 0);
    }

    @Override
    public void submit(BellowsRenderState state, PoseStack poseStack,
                       SubmitNodeCollector collector, CameraRenderState cameraState) {
        // Yaw for each facing. Vertical facings fall to 0.
        float blockstateY = switch (state.facing) {
            case EAST -> 90F;
            case SOUTH -> 180F;
            case WEST -> 270F;
            default -> 0F;
        };

        // The plunger's push-pull offset: 0 at rest, up to STROKE at the far end
        // of the cycle.
        double slide = state.spinning
                ? STROKE * 0.5 * (1.0 - Math.cos(Math.toRadians(state.angle)))
                : 0.0;

        // Turn to the block's facing, then slide the plunger along local +Z.
        poseStack.pushPose();
        poseStack.translate(0.5, 0.5, 0.5);
        poseStack.mulPose(new Matrix4f().rotationY((float) Math.toRadians(-blockstateY)));
        // The cosine eases the motion: angles 0, 90 and 180 give 0, 0.0625 and 0.125, so the
        // plunger slows at both ends. Translating after the rotation keeps +Z along the block's
        // facing.
        poseStack.translate(0, 0, slide);
        state.model.submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        poseStack.popPose();

        // Scale the bag along its local Z about its rear face, so it shortens
        // by the plunger's offset.
        poseStack.pushPose();
        // The bag gets its own pose so the plunger's slide does not carry over, which is why the
        // centre and facing are set up again.
        poseStack.translate(0.5, 0.5, 0.5);
        poseStack.mulPose(new Matrix4f().rotationY((float) Math.toRadians(-blockstateY)));
        poseStack.translate(0, 0, BAG_REAR);
        // The translate, scale and translate back hold z = BAG_REAR in place. At full stroke the
        // factor is (0.5 - 0.125) / 0.5 = 0.75, so the bag shortens by exactly the 0.125 the
        // plunger moved.
        poseStack.scale(1f, 1f, (float) ((BAG_LENGTH - slide) / BAG_LENGTH));
        poseStack.translate(0, 0, -BAG_REAR);
        state.bagModel.submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        poseStack.popPose();
    }
}
