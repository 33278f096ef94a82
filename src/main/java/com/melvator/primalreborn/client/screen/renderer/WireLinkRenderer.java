/*
 * Renders the wire links of a node in two steps. extractRenderState reads the block entity and
 * fills a WireRenderState with bead positions, segment endpoints and a clamped load level. submit
 * then draws using only that state. Positions are stored relative to the node's lower block
 * corner, which is the origin the pose stack starts at. The load level picks the segment model and
 * the light the segments get.
 */
package com.melvator.primalreborn.client.screen.renderer;

import com.melvator.primalreborn.block.blockentity.WireNodeBlockEntity;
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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

/**
 * Draws the wire between two connected wire nodes as a series of segments sampled along
 * the curve from {@code WireNodeBlockEntity.wirePoint}. It rotates and stretches the
 * segment model to span each piece. Each end renders its own half of the link, so nothing
 * is drawn twice.
 */
public class WireLinkRenderer implements BlockEntityRenderer<WireNodeBlockEntity, WireRenderState> {

    /**
     * Each piece covers a twelfth of the curve parameter. Only half the pieces are built per node,
     * so each end adds six.
     */
    private static final int SEGMENTS = 12;
    /**
     * Distance between beads along the straight anchor-to-anchor span. The first bead sits this
     * far from this node's anchor.
     */
    private static final double BEAD_SPACING = 4.0D;
    /**
     * Links shorter than this get no beads at all.
     */
    private static final double BEAD_MIN_SPAN = 6.0D;

    /**
     * Indexed by the clamped load level: 0, 1 and 2 pick the plain, live and hot segment models.
     */
    private static final String[] SEGMENT_MODELS = {"wire_segment", "wire_segment_live", "wire_segment_hot"};
    /**
     * Each stack is built on first use for its load level, then reused for every later extraction.
     */
    private final ItemStack[] segmentStacks = new ItemStack[3];
    private ItemStack beadStack;

    @Override
    public WireRenderState createRenderState() {
        return new WireRenderState();
    }

    @Override
    public void extractRenderState(WireNodeBlockEntity be, WireRenderState state, float partialTick,
            Vec3 cameraPos, @Nullable ModelFeatureRenderer.CrumblingOverlay crumbling) {
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPos, crumbling);

        // Cleared first so points from an earlier extraction never stay in the lists.
        state.segments.clear();
        state.beads.clear();
        // Clamps load to 0..2 so it is always a valid index into SEGMENT_MODELS and segmentStacks.
        // For example, 5 becomes 2 and -1 becomes 0.
        state.load = Math.max(0, Math.min(2, be.load()));

        Level level = be.getLevel();
        // With no level, the lists stay empty and the model states are not updated.
        if (level == null) {
            return;
        }

        BlockPos self = be.getBlockPos();
        Vec3 origin = Vec3.atLowerCornerOf(self);

        for (BlockPos link : be.electricLinks()) {
            BlockEntity other = level.getBlockEntity(link);
            // Skips a link whose target is not a wire node or does not link back, so a one-sided
            // link draws nothing.
            if (!(other instanceof WireNodeBlockEntity other2) || !other2.electricLinks().contains(self)) {
                continue;
            }

            Vec3 a = be.anchorFor(link).subtract(origin);
            Vec3 b = other2.anchorFor(self).subtract(origin);
            // This is the straight distance between the anchors, not the arc length. Bead spacing
            // is measured along it.
            double length = a.distanceTo(b);

            // For a length of 10, only d = 4 qualifies (t = 0.4). For 20, d = 4 and 8 qualify (t =
            // 0.2 and 0.4), because 12 is not below 10.
            if (length >= BEAD_MIN_SPAN) {
                for (double d = BEAD_SPACING; d < length / 2.0D; d += BEAD_SPACING) {
                    Vec3 p = WireNodeBlockEntity.wirePoint(a, b, d / length);
                    state.beads.add(new float[] {(float) p.x, (float) p.y, (float) p.z});
                }
            }

            // Builds pieces from t = 0 to 0.5 in steps of 1/12. Each piece is stored as start xyz,
            // then end xyz.
            for (int i = 0; i < SEGMENTS / 2; i++) {
                Vec3 start = point(a, b, length, i / 12.0D);
                Vec3 end = point(a, b, length, (i + 1) / 12.0D);
                state.segments.add(new float[] {
                    (float) start.x, (float) start.y, (float) start.z,
                    (float) end.x, (float) end.y, (float) end.z
                });
            }
        }

        if (this.segmentStacks[state.load] == null) {
            this.segmentStacks[state.load] = modelStack(SEGMENT_MODELS[state.load]);
        }
        if (this.beadStack == null) {
            this.beadStack = modelStack("wire_bead");
        }
        // Resolves the chosen stacks into the state's model states with the FIXED display context,
        // so submit can draw them.
        Minecraft.getInstance().getItemModelResolver()
            .updateForTopItem(state.model, this.segmentStacks[state.load], ItemDisplayContext.FIXED, level, null, 0);
        Minecraft.getInstance().getItemModelResolver()
            .updateForTopItem(state.beadModel, this.beadStack, ItemDisplayContext.FIXED, level, null, 0);
    }

    @Override
    public AABB getRenderBoundingBox(WireNodeBlockEntity be) {
        return be.getRenderBoundingBox();
    }

    @Override
    public boolean shouldRenderOffScreen() {
        // Keeps the wire drawn even when this node's own block is outside the view.
        return true;
    }

    private static ItemStack modelStack(final String path) {
        // The shaft item only carries the model. The ITEM_MODEL component swaps in
        // primalreborn:<path>.
        ItemStack stack = new ItemStack(ModItems.SHAFT_ITEM.get());
        stack.set(DataComponents.ITEM_MODEL, Identifier.fromNamespaceAndPath("primalreborn", path));
        return stack;
    }

    private static Vec3 point(final Vec3 a, final Vec3 b, final double length, final double t) {
        return WireNodeBlockEntity.wirePoint(a, b, t);
    }

    @Override
    public void submit(final WireRenderState state, final PoseStack poseStack, final SubmitNodeCollector collector,
            final CameraRenderState cameraState) {
        int light = state.lightCoords;
        // In packed light, block light sits in bits 4-7 and sky light from bit 20. Load 1 raises
        // block light to at least 10 and keeps sky light, so 0x00F00030 becomes 0x00F000A0.
        if (state.load == 1) {
            int blockLight = Math.max((light & 0xffff) >> 4, 10);
            light = (blockLight << 4) | (light & ~0x000fffff);
        } else if (state.load == 2) {
            // Load 2 uses 0xF000F0, which sets block and sky light to 15, so the segments draw
            // fully lit.
            light = 15728880;
        }

        for (float[] b : state.beads) {
            poseStack.pushPose();
            poseStack.translate(b[0], b[1], b[2]);
            // Beads use the unmodified light, so only segments brighten with load.
            state.beadModel.submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
            poseStack.popPose();
        }

        for (float[] s : state.segments) {
            double dx = s[3] - s[0];
            double dy = s[4] - s[1];
            double dz = s[5] - s[2];
            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // Skips degenerate pieces, since a zero length would make dy / len undefined.
            if (len < 0.0001D) {
                continue;
            }
            // Yaw around Y (toward the target in XZ), then pitch up/down toward Y.
            float yaw = (float) Math.atan2(dx, dz);
            float pitch = (float) Math.asin(dy / len);

            poseStack.pushPose();
            // The pose steps act on the model in reverse order: stretch along Z, pitch, yaw, then
            // move to the midpoint. A model one unit long along Z and centered on its origin
            // therefore spans the piece exactly.
            poseStack.translate((s[0] + s[3]) / 2.0D, (s[1] + s[4]) / 2.0D, (s[2] + s[5]) / 2.0D);
            poseStack.mulPose(new Matrix4f().rotationY(yaw));
            poseStack.mulPose(new Matrix4f().rotationX(-pitch));
            poseStack.scale(1.0F, 1.0F, (float) len);
            state.model.submit(poseStack, collector, light, OverlayTexture.NO_OVERLAY, 0);
            poseStack.popPose();
        }
    }
}
