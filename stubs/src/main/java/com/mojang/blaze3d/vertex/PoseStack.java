// Stand-in for the host class com.mojang.blaze3d.vertex.PoseStack: only the members the mod calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Matrix4f());
    }

    public void pushPose() {
        stack.push(new Matrix4f(stack.peek()));
    }

    public void popPose() {
        if (stack.size() <= 1) throw new IllegalStateException("pose stack underflow");
        stack.pop();
    }

    public Matrix4f pose() {
        return stack.peek();
    }

    public boolean isEmpty() {
        return stack.size() == 1;
    }

    public void translate(double x, double y, double z) {
        translate((float) x, (float) y, (float) z);
    }

    public void translate(float x, float y, float z) {
        stack.peek().translate(x, y, z);
    }

    public void scale(float x, float y, float z) {
        stack.peek().scale(x, y, z);
    }

    /**
     * Rotates only the position matrix; the game's PoseStack also rotates each entry's normal
     * matrix.
     */
    public void mulPose(Quaternionf q) {
        stack.peek().rotate(q);
    }

    public void mulPose(Matrix4f m) {
        stack.peek().mul(m);
    }
}
