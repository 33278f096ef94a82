/*
 * Builds layer definitions for the two boats from the half-length and half-width constants. hull
 * derives box sizes, positions and texture rows from those two numbers, so changing a constant
 * resizes the walls and shifts their texture layout with them. The sail boat adds a mast and sail
 * to the same hull, and each water patch reuses its hull's floor footprint.
 */
package com.melvator.primalreborn.client.boat;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.model.object.boat.AbstractBoatModel;

/**
 * Boat model whose hull is built in code from half-dimensions.
 */
public class ModBoatModel extends AbstractBoatModel {
    /**
     * Quarter-turn in radians, used to lay boxes flat or to turn the end walls.
     */
    private static final float HALF_PI = (float) Math.PI / 2.0f;

    /**
     * In model units, the canoe floor is 32 by 10 and the sail boat's is 36 by 14.
     */
    public static final int CANOE_HALF_LEN = 16;
    public static final int CANOE_HALF_WID = 5;
    public static final int SAIL_HALF_LEN = 18;
    public static final int SAIL_HALF_WID = 7;

    public ModBoatModel(ModelPart root) {
        super(root);
    }

    /**
     * Builds the shared hull + paddles at the given half-dimensions. Face positions are derived from the half-dimensions.
     */
    private static void hull(PartDefinition root, int halfLen, int halfWid) {
        int len = halfLen * 2;
        int wid = halfWid * 2;
        // End walls span the inner width plus both 2-thick side walls at ±(halfWid + 1); for the
        // canoe this gives 14.
        int front = wid + 4;

        // texture rows, derived from the dimensions
        int rowBottom = 0;
        // The floor's texture block is 3 + wid rows tall, so the side walls start one row below
        // it; for the canoe that is row 14, then 23 and 32, each wall block being 8 rows plus a
        // gap.
        int rowRight = 3 + wid + 1;
        int rowLeft = rowRight + 9;
        int rowEnds = rowLeft + 9;

        // Rotated a quarter-turn about x so the box's width runs along z and its 3-unit thickness
        // becomes vertical.
        root
            .addOrReplaceChild(
                "bottom",
                CubeListBuilder.create().texOffs(0, rowBottom).addBox(-halfLen, -halfWid, -3, len, wid, 3),
                PartPose.offsetAndRotation(0, 3, 0, HALF_PI, 0, 0)
            );

        root
            .addOrReplaceChild(
                "right",
                CubeListBuilder.create().texOffs(0, rowRight).addBox(-halfLen, -7, -1, len, 6, 2),
                PartPose.offsetAndRotation(0, 4, -(halfWid + 1), 0, (float) Math.PI, 0)
            );

        root
            .addOrReplaceChild(
                "left",
                CubeListBuilder.create().texOffs(0, rowLeft).addBox(-halfLen, -7, -1, len, 6, 2),
                PartPose.offset(0, 4, halfWid + 1)
            );

        // Set one unit past the floor's end so that, being 2 deep, it closes off the ends of the
        // side walls.
        root
            .addOrReplaceChild(
                "front",
                CubeListBuilder.create().texOffs(0, rowEnds).addBox(-front / 2.0f, -7, -1, front, 6, 2),
                PartPose.offsetAndRotation(halfLen + 1, 4, 0, 0, HALF_PI, 0)
            );

        // Its texture starts after the front's block, which is 2 × (front + 2) columns wide, plus
        // a two-column gap; for the canoe this is column 34.
        root
            .addOrReplaceChild(
                "back",
                CubeListBuilder.create().texOffs(4 + 2 * front + 2, rowEnds).addBox(-front / 2.0f, -7, -1, front, 6, 2),
                PartPose.offsetAndRotation(-(halfLen + 1), 4, 0, 0, (float) (Math.PI * 1.5), 0)
            );

        // paddles sit just outside the side walls
        root
            .addOrReplaceChild(
                "left_paddle",
                CubeListBuilder.create().texOffs(80, 0).addBox(-1, 0, -5, 2, 2, 18).addBox(-1.001f, -3, 8, 1, 6, 7),
                PartPose.offsetAndRotation(3, -5, halfWid + 1, 0, 0, 0.19634955f)
            );

        // Mirrors the left paddle: it is half-turned about y with the blade on the shaft's other
        // side, and keeps the same π/16 roll.
        root
            .addOrReplaceChild(
                "right_paddle",
                CubeListBuilder.create().texOffs(80, 22).addBox(-1, 0, -5, 2, 2, 18).addBox(0.001f, -3, 8, 1, 6, 7),
                PartPose.offsetAndRotation(3, -5, -(halfWid + 1), 0, (float) Math.PI, 0.19634955f)
            );
    }

    /**
     * Flat box with the floor's footprint, placed at y = -3 where the floor sits at y = 3, and
     * given a zero texture size.
     */
    private static net.minecraft.client.model.geom.builders.LayerDefinition waterPatch(int halfLen, int halfWid) {
        MeshDefinition mesh = new MeshDefinition();
        mesh
            .getRoot()
            .addOrReplaceChild(
                "water_patch",
                CubeListBuilder.create().texOffs(0, 0).addBox(-halfLen, -halfWid, -3, halfLen * 2, halfWid * 2, 3),
                PartPose.offsetAndRotation(0, -3, 0, HALF_PI, 0, 0)
            );
        return net.minecraft.client.model.geom.builders.LayerDefinition.create(mesh, 0, 0);
    }

    /**
     * Water-patch meshes sized to each hull.
     */
    public static net.minecraft.client.model.geom.builders.LayerDefinition createCanoeWaterPatch() {
        return waterPatch(CANOE_HALF_LEN, CANOE_HALF_WID);
    }

    public static net.minecraft.client.model.geom.builders.LayerDefinition createSailBoatWaterPatch() {
        return waterPatch(SAIL_HALF_LEN, SAIL_HALF_WID);
    }

    public static net.minecraft.client.model.geom.builders.LayerDefinition createCanoe() {
        MeshDefinition mesh = new MeshDefinition();
        hull(mesh.getRoot(), CANOE_HALF_LEN, CANOE_HALF_WID);
        return net.minecraft.client.model.geom.builders.LayerDefinition.create(mesh, 128, 64);
    }

    public static net.minecraft.client.model.geom.builders.LayerDefinition createSailBoat() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        hull(root, SAIL_HALF_LEN, SAIL_HALF_WID);
        // mast and sail stand on the hull centreline, towards the back
        root
            .addOrReplaceChild(
                "mast",
                CubeListBuilder.create().texOffs(0, 48).addBox(-1, -54, -1, 2, 56, 2),
                PartPose.offset(-10, 4, 0)
            );
        root
            .addOrReplaceChild(
                "sail",
                CubeListBuilder.create().texOffs(48, 48).addBox(-0.5f, -52, -8, 1, 22, 16),
                PartPose.offset(-11, 4, 0)
            );
        // The texture is twice as tall as the canoe's because the mast's block starts at row 48
        // and is 58 rows tall.
        return net.minecraft.client.model.geom.builders.LayerDefinition.create(mesh, 128, 128);
    }
}
