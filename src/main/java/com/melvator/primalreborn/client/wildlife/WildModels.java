package com.melvator.primalreborn.client.wildlife;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Layer definitions of the hand-modelled quadrupeds, in model pixels with y growing downward and
 * the ground at y 24. Every mesh has the parts {@link WildQuadrupedModel} animates: a head, a body
 * and four legs hanging from the body's underside.
 */
public final class WildModels {

    private WildModels() {
    }

    /** Slender body on long legs, a raised neck and two branching antlers. */
    public static LayerDefinition deer() {
        return quadruped(
                CubeListBuilder.create().texOffs(0, 0).addBox(-3.5F, -4, -8, 7, 8, 16),
                10,
                CubeListBuilder.create()
                        .texOffs(24, 24).addBox(-2.5F, -9, -6, 5, 5, 6)
                        .texOffs(46, 24).addBox(-1.5F, -6, -2, 3, 7, 3)
                        .texOffs(0, 40).addBox(-3.5F, -15, -3, 1, 6, 1)
                        .texOffs(0, 40).addBox(2.5F, -15, -3, 1, 6, 1)
                        .texOffs(4, 40).addBox(-5.5F, -14, -3, 2, 1, 1)
                        .texOffs(4, 40).addBox(3.5F, -14, -3, 2, 1, 1),
                PartPose.offset(0, 7, -7),
                CubeListBuilder.create().texOffs(0, 24).addBox(-1, 0, -1, 2, 10, 2),
                14, 2, 6, 64, 64);
    }

    /** Low, heavy body on short legs, a long snout and a pair of tusks. */
    public static LayerDefinition boar() {
        return quadruped(
                CubeListBuilder.create().texOffs(0, 0).addBox(-4, -4, -7, 8, 8, 14),
                13,
                CubeListBuilder.create()
                        .texOffs(0, 22).addBox(-3, -3, -6, 6, 6, 6)
                        .texOffs(24, 22).addBox(-1.5F, 0, -9, 3, 3, 3)
                        .texOffs(36, 22).addBox(-2.5F, 1, -8, 1, 2, 1)
                        .texOffs(36, 22).addBox(1.5F, 1, -8, 1, 2, 1),
                PartPose.offset(0, 12, -7),
                CubeListBuilder.create().texOffs(0, 34).addBox(-1.5F, 0, -1.5F, 3, 7, 3),
                17, 2.5F, 5, 64, 64);
    }

    /** Massive body with a shoulder hump, a low-carried head and short horns. */
    public static LayerDefinition bison() {
        return quadruped(
                CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-5, -6, -9, 10, 12, 18)
                        .texOffs(56, 0).addBox(-4, -9, -8, 8, 4, 8),
                8,
                CubeListBuilder.create()
                        .texOffs(56, 12).addBox(-3.5F, -2, -6, 7, 8, 6)
                        .texOffs(88, 0).addBox(-6, -2, -4, 3, 2, 2)
                        .texOffs(88, 0).addBox(3, -2, -4, 3, 2, 2),
                PartPose.offset(0, 6, -9),
                CubeListBuilder.create().texOffs(0, 30).addBox(-2, 0, -2, 4, 10, 4),
                14, 3, 6.5F, 128, 64);
    }

    /**
     * Builds the six parts. The body pivots at {@code bodyY}; each leg hangs from the body's
     * underside {@code legTop} at {@code ±legX} across and {@code ±legZ} along. A leg box starts
     * at its pivot and is 24 - legTop tall, so it reaches the ground.
     */
    private static LayerDefinition quadruped(CubeListBuilder body, float bodyY, CubeListBuilder head,
                                             PartPose headPose, CubeListBuilder leg, float legTop, float legX,
                                             float legZ, int texW, int texH) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("body", body, PartPose.offset(0, bodyY, 0));
        root.addOrReplaceChild("head", head, headPose);
        // Hind legs sit at +z (the back), front legs at -z, under the head.
        root.addOrReplaceChild("right_hind_leg", leg, PartPose.offset(-legX, legTop, legZ));
        root.addOrReplaceChild("left_hind_leg", leg, PartPose.offset(legX, legTop, legZ));
        root.addOrReplaceChild("right_front_leg", leg, PartPose.offset(-legX, legTop, -legZ));
        root.addOrReplaceChild("left_front_leg", leg, PartPose.offset(legX, legTop, -legZ));
        return LayerDefinition.create(mesh, texW, texH);
    }
}
