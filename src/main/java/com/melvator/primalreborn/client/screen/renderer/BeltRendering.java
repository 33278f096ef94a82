/*
 * Builds belt geometry between linked belt nodes, relative to the node's own block, and draws it.
 * collect fills a caller-owned list with float[9] segments (start xyz, end xyz, travel direction),
 * and submit stretches the belt model along each segment stored in a KineticRenderState. Each node
 * emits half of every straight run plus the arc round its own pulley, so both ends of a link
 * together draw the loop.
 */
package com.melvator.primalreborn.client.screen.renderer;

import com.melvator.primalreborn.block.blockentity.BeltNodeBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

final class BeltRendering {

    /**
     * Largest angle, in degrees, that one arc segment may span around a pulley.
     */
    private static final double ARC_STEP_DEG = 15.0;

    private BeltRendering() {
    }

    private static Vec3 unit(Direction.Axis axis) {
        return switch (axis) {
            case X -> new Vec3(1, 0, 0);
            case Y -> new Vec3(0, 1, 0);
            case Z -> new Vec3(0, 0, 1);
        };
    }

    /**
     * Grows the segment about its midpoint by stretch so that neighbouring arc pieces overlap; a
     * stretch of 1.0 keeps the ends exactly where they are.
     */
    private static void add(List<float[]> out, Vec3 from, Vec3 to, Vec3 travel, double stretch) {
        Vec3 mid = from.add(to).scale(0.5);
        Vec3 half = to.subtract(from).scale(0.5 * stretch);
        Vec3 a = mid.subtract(half);
        Vec3 b = mid.add(half);
        out.add(new float[]{
                (float) a.x, (float) a.y, (float) a.z,
                (float) b.x, (float) b.y, (float) b.z,
                (float) travel.x, (float) travel.y, (float) travel.z});
    }

    static void collect(BeltNodeBlockEntity be, List<float[]> out) {
        out.clear();
        Level level = be.getLevel();
        if (level == null || be.getBelts().isEmpty()) {
            return;
        }
        BlockPos self = be.getBlockPos();
        Vec3 axis = unit(be.beltAxis());
        Vec3 c1 = new Vec3(0.5, 0.5, 0.5);
        double r1 = be.beltRadius();

        for (BlockPos link : be.getBelts()) {
            // A link is drawn only when the other node is loaded and lists this node back.
            if (!(level.getBlockEntity(link) instanceof BeltNodeBlockEntity other)
                    || !other.hasBelt(self)) {
                continue;
            }
            Vec3 c2 = new Vec3(link.getX() - self.getX() + 0.5,
                    link.getY() - self.getY() + 0.5, link.getZ() - self.getZ() + 0.5);
            Vec3 d = c2.subtract(c1);
            double dist = d.length();
            if (dist < 0.0001) {
                continue;
            }
            Vec3 u = d.scale(1.0 / dist);
            Vec3 n = axis.cross(u);
            double r2 = other.beltRadius();
            // Sine of the outer-tangent angle for unequal radii, clamped so k never reaches zero;
            // equal radii give s = 0.
            double s = Math.max(-0.99, Math.min(0.99, (r1 - r2) / dist));
            double k = Math.sqrt(1.0 - s * s);
            double theta = Math.acos(s);

            // side -1 and +1 give the two tangent lines; this node adds only the half from its
            // pulley to the midpoint.
            for (int side = -1; side <= 1; side += 2) {
                Vec3 m = u.scale(s).add(n.scale(side * k));
                Vec3 p1 = c1.add(m.scale(r1));
                Vec3 p2 = c2.add(m.scale(r2));
                Vec3 mid = p1.add(p2).scale(0.5);
                add(out, p1, mid, axis.cross(m), 1.0);
            }

            // The arc wraps the far side of this pulley from one tangent point to the other,
            // extended 10 degrees past each. With equal radii theta is 90 degrees, so the arc runs
            // from 80 to 280 degrees and steps = ceil(200 / 15) = 14.
            double overshoot = Math.toRadians(10.0);
            double start = theta - overshoot;
            double end = 2.0 * Math.PI - theta + overshoot;
            int steps = Math.max(1, (int) Math.ceil(Math.toDegrees(end - start) / ARC_STEP_DEG));
            Vec3 prev = null;
            for (int i = 0; i <= steps; i++) {
                double phi = start + (end - start) * i / steps;
                Vec3 m = u.scale(Math.cos(phi)).add(n.scale(Math.sin(phi)));
                Vec3 p = c1.add(m.scale(r1));
                if (prev != null) {
                    add(out, prev, p, p.subtract(prev), 1.15);
                }
                prev = p;
            }
        }
    }

    /**
     * Each segment is drawn at its chord midpoint. The basis columns turn the model's local X, Y
     * and Z onto the belt axis, the side normal and the travel direction, and local Z is then
     * stretched to the chord length.
     */
    static void submit(KineticRenderState state, PoseStack poseStack, SubmitNodeCollector collector) {
        Vec3 axis = unit(state.beltAxis);
        for (float[] s : state.beltSegments) {
            Vec3 chord = new Vec3(s[3] - s[0], s[4] - s[1], s[5] - s[2]);
            double len = chord.length();
            if (len < 0.0001) {
                continue;
            }
            Vec3 t = new Vec3(s[6], s[7], s[8]).normalize();
            Vec3 y = t.cross(axis).normalize();
            Matrix4f basis = new Matrix4f(
                    (float) axis.x, (float) axis.y, (float) axis.z, 0,
                    (float) y.x, (float) y.y, (float) y.z, 0,
                    (float) t.x, (float) t.y, (float) t.z, 0,
                    0, 0, 0, 1);
            poseStack.pushPose();
            poseStack.translate((s[0] + s[3]) / 2.0, (s[1] + s[4]) / 2.0, (s[2] + s[5]) / 2.0);
            poseStack.mulPose(basis);
            poseStack.scale(1.0F, 1.0F, (float) len);
            state.beltModel.submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
            poseStack.popPose();
        }
    }
}
