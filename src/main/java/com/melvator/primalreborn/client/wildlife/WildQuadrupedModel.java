package com.melvator.primalreborn.client.wildlife;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/**
 * Four-legged model baked from a {@link WildModels} layer: the head follows the look direction
 * and the legs swing in diagonal pairs while walking.
 */
public class WildQuadrupedModel extends EntityModel<LivingEntityRenderState> {

    private static final float DEG = (float) Math.PI / 180.0F;

    private final ModelPart head;
    private final ModelPart rightHindLeg;
    private final ModelPart leftHindLeg;
    private final ModelPart rightFrontLeg;
    private final ModelPart leftFrontLeg;

    public WildQuadrupedModel(ModelPart root) {
        super(root);
        this.head = root.getChild("head");
        this.rightHindLeg = root.getChild("right_hind_leg");
        this.leftHindLeg = root.getChild("left_hind_leg");
        this.rightFrontLeg = root.getChild("right_front_leg");
        this.leftFrontLeg = root.getChild("left_front_leg");
    }

    @Override
    public void setupAnim(LivingEntityRenderState state) {
        // The base call resets every part to its baked pose first.
        super.setupAnim(state);
        head.xRot = state.xRot * DEG;
        head.yRot = state.yRot * DEG;
        // Diagonal legs move together: right hind with left front, left hind with right front.
        float swing = (float) Math.cos(state.walkAnimationPos * 0.6662F) * 1.4F * state.walkAnimationSpeed;
        rightHindLeg.xRot = swing;
        leftFrontLeg.xRot = swing;
        leftHindLeg.xRot = -swing;
        rightFrontLeg.xRot = -swing;
    }
}
