/*
 * Renders a steam engine's flywheel and piston from one render state holding two resolved models.
 * extractRenderState reads the spinning flag and facing, derives an angle from game time (0 when
 * idle) and resolves both models. submit yaws everything to the facing around the block centre,
 * then spins the flywheel by the angle and slides the piston by the sine of the same angle, so the
 * two stay in step.
 */
package com.melvator.primalreborn.client.screen.renderer;

import com.melvator.primalreborn.block.SteamEngineBlock;
import com.melvator.primalreborn.block.blockentity.KineticBlockEntity;
import com.melvator.primalreborn.block.blockentity.SteamEngineBlockEntity;
import com.melvator.primalreborn.item.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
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
 * Spins the steam engine's flywheel and pumps its piston, tracks the machine's
 * facing, and rests still when not running.
 */
public class SteamEngineRenderer implements BlockEntityRenderer<SteamEngineBlockEntity, SteamEngineRenderer.State> {

    /**
     * At 6 degrees per tick the flywheel turns once every 60 ticks.
     */
    private static final float DEGREES_PER_TICK = 6.0f;
    /**
     * Amplitude of the piston's sine motion, so it moves between −0.0875 and +0.0875 blocks from
     * rest.
     */
    private static final double PISTON_STROKE = 0.0875; // blocks of travel

    /** Flywheel state plus the piston stack's own baked render state. */
    public static class State extends KineticRenderState {
        /**
         * Kept apart from the inherited model so the flywheel and piston can be resolved from
         * different stacks in the same frame.
         */
        public final ItemStackRenderState piston = new ItemStackRenderState();
    }

    /**
     * Both stacks are created together on the first extract call; a null flywheelStack is the test
     * for that.
     */
    private ItemStack flywheelStack;
    private ItemStack pistonStack;

    private static ItemStack rotorStack(String model) {
        ItemStack stack = new ItemStack(ModItems.SHAFT_ITEM.get());
        stack.set(DataComponents.ITEM_MODEL, Identifier.fromNamespaceAndPath("primalreborn", model));
        return stack;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(SteamEngineBlockEntity be, State state, float partialTick,
                                   Vec3 cameraPos, @Nullable ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPos, crumblingOverlay);
        BlockState blockState = be.getBlockState();
        state.spinning = blockState.hasProperty(KineticBlockEntity.SPINNING)
                && blockState.getValue(KineticBlockEntity.SPINNING);
        state.facing = blockState.getValue(SteamEngineBlock.FACING);

        long time = be.getLevel() != null ? be.getLevel().getGameTime() : 0;
        // Idle engines get angle 0, which also puts the piston at sin(0) = 0, its middle position.
        state.angle = state.spinning ? (float) (((time + (double) partialTick) * DEGREES_PER_TICK) % 360.0) : 0;

        if (flywheelStack == null) {
            flywheelStack = rotorStack("steam_engine_flywheel_rotor");
            pistonStack = rotorStack("steam_engine_piston_rotor");
        }
        // Both models are resolved every frame, since submit draws both whether running or not.
        ItemModelResolver resolver = Minecraft.getInstance().getItemModelResolver();
        resolver.updateForTopItem(state.model, flywheelStack, ItemDisplayContext.FIXED, be.getLevel(), null, 0);
        resolver.updateForTopItem(state.piston, pistonStack, ItemDisplayContext.FIXED, be.getLevel(), null, 0);
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector,
                       CameraRenderState cameraState) {
        float quarter = (float) Math.toRadians(90.0);
        float rad = (float) Math.toRadians(state.angle);

        poseStack.pushPose();
        poseStack.translate(0.5, 0.5, 0.5);
        // Yaw about model Y: south is 180°, west 270°, north 0°, east 90°.
        float modelYaw = (state.facing.toYRot() + 180.0f) % 360.0f;
        // The yaw is applied negated; e.g. facing west gives 270 degrees and a rotation of −270
        // about Y.
        poseStack.mulPose(new Matrix4f().rotationY((float) -Math.toRadians(modelYaw)));

        // Flywheel: the model's Y axle turned onto X, spinning about it.
        poseStack.pushPose();
        poseStack.mulPose(new Matrix4f().rotationX(rad));
        // Applied to the model before the X spin above, this moves the Y axle onto X so the
        // flywheel spins about its own axle.
        poseStack.mulPose(new Matrix4f().rotationZ(quarter));
        state.model.submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        poseStack.popPose();

        // Piston: slides along model Z with the flywheel's angle.
        poseStack.pushPose();
        // Inside the yaw, so the stroke follows the facing; e.g. angle 90 gives sin = 1 and 0.0875
        // blocks along model Z, angle 270 the same distance back.
        poseStack.translate(0, 0, Math.sin(rad) * PISTON_STROKE);
        state.piston.submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        poseStack.popPose();

        // Pops the outer pose holding the centre translation and facing yaw.
        poseStack.popPose();
    }
}
