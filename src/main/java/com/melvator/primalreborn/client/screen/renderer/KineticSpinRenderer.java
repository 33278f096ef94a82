/*
 * Draws the moving parts of water wheels, shafts, pulleys, plain and angled gearboxes, and the
 * belts of belt nodes. extractRenderState copies the block state into a reused KineticRenderState
 * each frame: the spinning flag, the block kind, either an axis or a list of stub directions, a
 * time-based angle and any belt segments. It then resolves the belt and rotor item models into
 * that state. submit draws belts first, then, while spinning, either one rotor per stub or a
 * single rotor turned onto the block axis. The model stacks are built once per renderer instance
 * on first need and reused after that.
 */
package com.melvator.primalreborn.client.screen.renderer;

import com.melvator.primalreborn.block.AngledGearboxBlock;
import com.melvator.primalreborn.block.AngledOrientation;
import com.melvator.primalreborn.block.GearboxBlock;
import com.melvator.primalreborn.block.KineticTier;
import com.melvator.primalreborn.block.KineticTiered;
import com.melvator.primalreborn.block.PulleyBlock;
import com.melvator.primalreborn.block.ShaftBlock;
import com.melvator.primalreborn.block.WaterWheelBlock;
import com.melvator.primalreborn.block.blockentity.BeltNodeBlockEntity;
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
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

/**
 * Spins water wheels, shafts, pulleys and gearbox stubs, and draws the belt segments
 * of belt nodes.
 */
public class KineticSpinRenderer implements BlockEntityRenderer<KineticBlockEntity, KineticRenderState> {

    /**
     * At 3 degrees per tick a full turn takes 120 ticks.
     */
    private static final float DEGREES_PER_TICK = 3.0f;

    /**
     * Null until first needed; wheelStack being null is the test that builds all six rotor stacks
     * together.
     */
    private ItemStack wheelStack;
    private ItemStack shaftStack;
    private ItemStack stubStack;
    private ItemStack bronzeShaftStack;
    private ItemStack bronzeStubStack;
    private ItemStack pulleyStack;
    private ItemStack beltStack;
    private ItemStack beltMovingStack;

    /**
     * A shaft item whose ITEM_MODEL component points at a primalreborn model, so the item model
     * resolver bakes that model instead of the shaft item's own.
     */
    private static ItemStack rotorStack(String modelName) {
        ItemStack stack = new ItemStack(ModItems.SHAFT_ITEM.get());
        stack.set(DataComponents.ITEM_MODEL, Identifier.fromNamespaceAndPath("primalreborn", modelName));
        return stack;
    }

    @Override
    public KineticRenderState createRenderState() {
        return new KineticRenderState();
    }

    @Override
    public void extractRenderState(KineticBlockEntity be, KineticRenderState state, float partialTick,
                                   Vec3 cameraPos, @Nullable ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPos, crumblingOverlay);
        BlockState blockState = be.getBlockState();
        // A block without the SPINNING property counts as still, so no rotor is drawn for it.
        state.spinning = blockState.hasProperty(KineticBlockEntity.SPINNING)
                && blockState.getValue(KineticBlockEntity.SPINNING);
        state.wheel = blockState.getBlock() instanceof WaterWheelBlock;
        state.pulley = blockState.getBlock() instanceof PulleyBlock;
        // Bronze shafts and stubs use their own models; the pulley keeps its own.
        state.bronze = blockState.getBlock() instanceof KineticTiered tiered
                && tiered.tier() == KineticTier.BRONZE;

        // The state object is reused between frames, so stubs must be emptied here; shaft, wheel
        // and pulley blocks set axis and leave stubs empty, while gearboxes fill stubs and leave
        // axis unset.
        state.stubs.clear();
        if (state.wheel) {
            state.axis = blockState.getValue(WaterWheelBlock.AXIS);
        } else if (blockState.getBlock() instanceof ShaftBlock) {
            state.axis = blockState.getValue(ShaftBlock.AXIS);
        } else if (blockState.getBlock() instanceof PulleyBlock) {
            state.axis = blockState.getValue(PulleyBlock.AXIS);
        } else if (blockState.getBlock() instanceof GearboxBlock) {
            // Every face whose connection property is true adds one stub.
            for (Direction dir : Direction.values()) {
                if (blockState.getValue(GearboxBlock.connectionProperty(dir))) {
                    state.stubs.add(dir);
                }
            }
        } else if (blockState.getBlock() instanceof AngledGearboxBlock) {
            // An angled gearbox always gets exactly the two directions of its orientation.
            AngledOrientation orientation = blockState.getValue(AngledGearboxBlock.ORIENTATION);
            state.stubs.add(orientation.first());
            state.stubs.add(orientation.second());
        }

        // Without a level the time is taken as 0, which gives an angle from partialTick alone.
        long time = be.getLevel() != null ? be.getLevel().getGameTime() : 0;
        // The sum is done in double before the modulo so large game times keep their fraction;
        // e.g. time 130 with partialTick 0.5 gives 130.5 × 3 = 391.5, and 391.5 % 360 = 31.5
        // degrees.
        state.angle = (float) (((time + (double) partialTick) * DEGREES_PER_TICK) % 360.0);

        // Cleared each frame for the same reason as stubs; only belt nodes that have a level
        // refill it.
        state.beltSegments.clear();
        if (be instanceof BeltNodeBlockEntity node && be.getLevel() != null) {
            BeltRendering.collect(node, state.beltSegments);
            state.beltAxis = node.beltAxis();
            if (!state.beltSegments.isEmpty()) {
                // Built on the first frame that has belt segments; the moving model is chosen
                // while the block spins and the plain one while it is still.
                if (beltStack == null) {
                    beltStack = rotorStack("belt_segment");
                    beltMovingStack = rotorStack("belt_segment_moving");
                }
                Minecraft.getInstance().getItemModelResolver().updateForTopItem(
                        state.beltModel, state.spinning ? beltMovingStack : beltStack,
                        ItemDisplayContext.FIXED, be.getLevel(), null, 0);
            }
        }

        // The rotor model is only resolved while spinning, and submit draws no rotor otherwise, so
        // a model left from an earlier frame is never shown.
        if (state.spinning) {
            if (wheelStack == null) {
                wheelStack = rotorStack("water_wheel_rotor");
                shaftStack = rotorStack("shaft_rotor");
                stubStack = rotorStack("gearbox_stub_rotor");
                bronzeShaftStack = rotorStack("bronze_shaft_rotor");
                bronzeStubStack = rotorStack("bronze_gearbox_stub_rotor");
                pulleyStack = rotorStack("pulley_rotor");
            }
            // Checked in order: any stubs pick a stub model, then wheel, then pulley, then shaft;
            // the pulley test comes before the bronze test, so bronze only changes stubs and
            // shafts.
            ItemStack stack = !state.stubs.isEmpty() ? (state.bronze ? bronzeStubStack : stubStack)
                    : (state.wheel ? wheelStack
                    : (state.pulley ? pulleyStack
                    : (state.bronze ? bronzeShaftStack : shaftStack)));
            Minecraft.getInstance().getItemModelResolver().updateForTopItem(
                    state.model, stack, ItemDisplayContext.FIXED, be.getLevel(), null, 0);
        }
    }

    @Override
    public void submit(KineticRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
                       CameraRenderState cameraState) {
        // Belts are drawn whether or not the block spins, and before the early return below.
        if (!state.beltSegments.isEmpty()) {
            BeltRendering.submit(state, poseStack, collector);
        }
        if (!state.spinning) return;

        // Gearboxes take the stub path and skip the single-rotor code entirely.
        if (!state.stubs.isEmpty()) {
            submitStubs(state, poseStack, collector);
            return;
        }

        poseStack.pushPose();
        // Moving to the block centre makes the following rotations pivot there rather than on the
        // block corner.
        poseStack.translate(0.5, 0.5, 0.5);

        // Spin about the model's local Y, then orient that axis along the block axis.
        float rad = (float) Math.toRadians(state.angle);
        Matrix4f spin = new Matrix4f();
        switch (state.axis) {
            case X -> spin.rotationX(rad);
            case Y -> spin.rotationY(rad);
            case Z -> spin.rotationZ(rad);
        }
        // PoseStack post-multiplies, so orient acts on the model first and this spin then turns it
        // about the world axis.
        poseStack.mulPose(spin);

        // Wheel model: axle along Z. Shaft model: Y-aligned rod.
        Matrix4f orient = new Matrix4f();
        // Wheel axle lies along Z, so only an X axis needs a quarter turn about Y; the Y-aligned
        // shaft rod needs a quarter about Z for X and a quarter about X for Z.
        float quarter = (float) Math.toRadians(90.0);
        if (state.wheel) {
            if (state.axis == Direction.Axis.X) orient.rotationY(quarter);
        } else {
            if (state.axis == Direction.Axis.X) orient.rotationZ(quarter);
            else if (state.axis == Direction.Axis.Z) orient.rotationX(quarter);
        }
        poseStack.mulPose(orient);

        state.model.submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        // Popping restores the caller's pose so later submissions are not shifted or rotated.
        poseStack.popPose();
    }

    /**
     * Draws the same resolved stub model once per direction, each inside its own push and pop so
     * the stubs' transforms do not add up.
     */
    private void submitStubs(KineticRenderState state, PoseStack poseStack, SubmitNodeCollector collector) {
        // Each stub model points up; turn it toward its connection and mirror the spin by
        // the direction's sign so opposite stubs turn the same world way.
        float rad = (float) Math.toRadians(state.angle);
        for (Direction dir : state.stubs) {
            poseStack.pushPose();
            poseStack.translate(0.5, 0.5, 0.5);
            poseStack.mulPose(orientation(dir));
            int step = dir.getAxisDirection().getStep(); // +1 or -1
            // Example at angle 30: UP turns +30 degrees about its local Y and DOWN, flipped by π,
            // turns −30, so both face the same world way.
            poseStack.mulPose(new Matrix4f().rotationY(rad * step));
            state.model.submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
            poseStack.popPose();
        }
    }

    /**
     * Any other kinetic block uses the single block box at its position.
     */
    @Override
    public AABB getRenderBoundingBox(KineticBlockEntity be) {
        // Belt nodes supply a box that covers their belt.
        if (be instanceof BeltNodeBlockEntity node) return node.getRenderBoundingBox();
        return new AABB(be.getBlockPos());
    }

    /**
     * Always true, so the renderer is kept even when the block's own position is out of view, as
     * with long belts.
     */
    public boolean shouldRenderOffScreen() {
        return true;
    }

    /**
     * Returns a rotation that takes the model's +Y onto dir; e.g. NORTH uses −90 degrees about X,
     * sending (0,1,0) to (0,0,−1).
     */
    private static Matrix4f orientation(Direction dir) {
        Matrix4f m = new Matrix4f();
        float quarter = (float) Math.toRadians(90.0);
        switch (dir) {
            case UP -> {}
            case DOWN -> m.rotationX((float) Math.PI);
            case NORTH -> m.rotationX(-quarter);
            case SOUTH -> m.rotationX(quarter);
            case EAST -> m.rotationZ(-quarter);
            case WEST -> m.rotationZ(quarter);
        }
        return m;
    }
}
