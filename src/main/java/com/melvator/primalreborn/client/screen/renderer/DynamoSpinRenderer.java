/*
 * Renders a dynamo's rotor about the block centre. extractRenderState reads spin and axis from the
 * block state and resolves the rotor item model into the KineticRenderState. submit rotates that
 * model by the stored angle and lays it along the axis. The rotor is drawn whether or not it
 * spins, and an idle rotor sits at angle 0.
 */
package com.melvator.primalreborn.client.screen.renderer;

import com.melvator.primalreborn.block.DynamoBlock;
import com.melvator.primalreborn.block.blockentity.DynamoBlockEntity;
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
 * Renders the dynamo's rotor, spinning only while the block state marks it as spinning.
 */
public class DynamoSpinRenderer implements BlockEntityRenderer<DynamoBlockEntity, KineticRenderState> {

    /**
     * At 8 degrees per tick, the rotor makes one turn every 45 ticks.
     */
    private static final float DEGREES_PER_TICK = 8.0F;

    /**
     * Created on the first extraction and then reused; the item model component swaps the shaft
     * item's look for the dynamo rotor model.
     */
    private ItemStack rotorStack;

    @Override
    public KineticRenderState createRenderState() {
        return new KineticRenderState();
    }

    @Override
    public void extractRenderState(DynamoBlockEntity be, KineticRenderState state, float partialTick, Vec3 cameraPos, @Nullable ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPos, breakProgress);
        BlockState bs = be.getBlockState();
        state.spinning = bs.hasProperty(KineticBlockEntity.SPINNING) && bs.getValue(KineticBlockEntity.SPINNING);
        state.axis = bs.getValue(DynamoBlock.AXIS);
        // Without a level, game time counts as 0, so the angle follows only the partial tick.
        long gameTime = be.getLevel() != null ? be.getLevel().getGameTime() : 0;
        // For example, tick 50 at partial 0.25 gives 402 degrees, which wraps to 42.
        state.angle = state.spinning ? (float) ((gameTime + (double) partialTick) * DEGREES_PER_TICK % 360.0) : 0.0F;

        if (rotorStack == null) {
            rotorStack = new ItemStack(ModItems.SHAFT_ITEM.get());
            rotorStack.set(DataComponents.ITEM_MODEL, Identifier.fromNamespaceAndPath("primalreborn", "dynamo_rotor"));
        }
        Minecraft.getInstance().getItemModelResolver().updateForTopItem(state.model, rotorStack, ItemDisplayContext.FIXED, be.getLevel(), null, 0);
    }

    @Override
    public void submit(KineticRenderState state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState cam) {
        float quarter = (float) Math.toRadians(90.0);

        pose.pushPose();
        pose.translate(0.5, 0.5, 0.5);
        float rad = (float) Math.toRadians(state.angle);
        Matrix4f spin = new Matrix4f();
        // Only a Z axis spins about Z; X and any other axis spin about X.
        if (state.axis == Direction.Axis.Z) {
            spin.rotationZ(rad);
        } else {
            spin.rotationX(rad);
        }
        pose.mulPose(spin);
        Matrix4f orient = new Matrix4f();
        // Maps the model's local Y onto X for an X axis and onto Z otherwise. Because it is
        // multiplied after the spin, it acts on the model first.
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
