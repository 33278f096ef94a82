/*
 * Draws a wind generator's rotor as an enlarged item model, one block out from the block centre in
 * the facing direction, spinning about that direction. In extractRenderState, the facing, a spin
 * angle and a light value sampled above the block are copied into a WindGeneratorRenderState, and
 * the rotor model is resolved into it. In submit, those values become a turn, an offset, a spin
 * and a scale. The rotor ItemStack is created once per renderer and reused.
 */
package com.melvator.primalreborn.client.screen.renderer;

import com.melvator.primalreborn.block.WindGeneratorBlock;
import com.melvator.primalreborn.block.blockentity.WindGeneratorBlockEntity;
import com.melvator.primalreborn.item.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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

public class WindGeneratorRenderer implements BlockEntityRenderer<WindGeneratorBlockEntity, WindGeneratorRenderState> {

   /**
    * At 9° per tick an active rotor turns once every 40 ticks.
    */
   private static final float DEGREES_PER_TICK = 9.0f;
   /**
    * Uniform enlargement applied last in submit, so it scales the model without stretching the
    * one-block offset.
    */
   private static final float ROTOR_SCALE = 1.6f;

   private ItemStack rotorStack;

   @Override
   public WindGeneratorRenderState createRenderState() {
      return new WindGeneratorRenderState();
   }

   @Override
   public void extractRenderState(WindGeneratorBlockEntity be, WindGeneratorRenderState state,
         float partialTick, Vec3 cameraPosition,
         @Nullable ModelFeatureRenderer.CrumblingOverlay breakProgress) {
      BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPosition, breakProgress);

      BlockState blockState = be.getBlockState();
      state.facing = blockState.getValue(WindGeneratorBlock.FACING);

      boolean active = blockState.getValue(WindGeneratorBlock.ACTIVE);
      Level world = be.getLevel();
      long gameTime = world != null ? world.getGameTime() : 0L;
      // Idle rotors get a fixed, position-dependent angle so neighbours don't all line up
      float idle = ((be.getBlockPos().hashCode() & 7) * 11.0f);
      // An idle angle is one of eight steps from 0° to 77° (hash & 7 multiplied by 11°), so a hash
      // ending in binary 101 gives 55°. An active angle wraps ((time + partialTick) × 9) into [0,
      // 360).
      state.angle = active ? (float) (((gameTime + (double) partialTick) * DEGREES_PER_TICK) % 360.0) : idle;

      // Light the rotor from the block above
      if (world != null) {
         BlockPos above = be.getBlockPos().above();
         int sky = world.getBrightness(LightLayer.SKY, above);
         int block = world.getBrightness(LightLayer.BLOCK, above);
         // This replaces the light value set by the default extraction. Sky light goes at bit 20
         // and block light at bit 4, so sky 15 with block 7 packs to 15728640 | 112 = 15728752.
         state.lightCoords = (sky << 20) | (block << 4);
      }

      if (rotorStack == null) {
         rotorStack = new ItemStack(ModItems.SHAFT_ITEM.get());
         rotorStack.set(DataComponents.ITEM_MODEL,
               Identifier.fromNamespaceAndPath("primalreborn", "wind_generator_rotor"));
      }
      // Refreshed every frame, because submit reads only state.rotorModel.
      Minecraft.getInstance().getItemModelResolver()
            .updateForTopItem(state.rotorModel, rotorStack, ItemDisplayContext.FIXED, world, null, 0);
   }

   @Override
   public void submit(WindGeneratorRenderState state, PoseStack poseStack,
         SubmitNodeCollector nodes, CameraRenderState cameraRenderState) {

      // Maps the facing to a Y turn; NORTH, UP and DOWN all map to 0°.
      float blockstateY = switch (state.facing) {
         case EAST -> 90f;
         case SOUTH -> 180f;
         case WEST -> 270f;
         default -> 0f;
      };

      poseStack.pushPose();
      poseStack.translate(0.5, 0.5, 0.5);

      // The turn is negated and applied before the translate below, so local -Z points along the
      // facing: NORTH moves toward -Z and EAST toward +X.
      poseStack.mulPose(new Matrix4f().rotationY((float) Math.toRadians(-blockstateY)));

      poseStack.translate(0.0, 0.0, -1.0);
      // Because this is applied after the turn and the offset, the rotor spins about the facing
      // direction, centred one block out.
      poseStack.mulPose(new Matrix4f().rotationZ((float) Math.toRadians(state.angle)));

      poseStack.scale(ROTOR_SCALE, ROTOR_SCALE, ROTOR_SCALE);

      state.rotorModel.submit(poseStack, nodes, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
      poseStack.popPose();
   }
}
