package com.melvator.primalreborn.block;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Voxel-shape helpers shared by block classes. Boxes are given in pixel coordinates
 * ({@code x1, y1, z1, x2, y2, z2}, 0-16).
 */
final class BlockShapes {
    private BlockShapes() {}

    /** Union of all boxes in their authored orientation. */
    static VoxelShape union(double[]... boxes) {
        return rotated(0, boxes);
    }

    /** Union rotated clockwise around Y (0=N, 1=E, 2=S, 3=W). */
    static VoxelShape rotated(int quarterTurns, double[]... boxes) {
        VoxelShape shape = Shapes.empty();
        for (double[] b : boxes) {
            // Only X and Z rotate; Y is unchanged. A quarter turn can swap which corner is
            // smaller, so min/max re-sorts them. For example, pixels x 0..4, z 0..2 at one turn
            // give x 0.875..1, z 0..0.25.
            double[] p1 = rotY(quarterTurns, b[0] / 16, b[2] / 16);
            double[] p2 = rotY(quarterTurns, b[3] / 16, b[5] / 16);
            shape = Shapes.or(shape, Shapes.box(
                    Math.min(p1[0], p2[0]), b[1] / 16, Math.min(p1[1], p2[1]),
                    Math.max(p1[0], p2[0]), b[4] / 16, Math.max(p1[1], p2[1])));
        }
        return shape;
    }

    /** One shape per horizontal facing, indexed by {@code get2DDataValue()}; boxes are authored facing north. */
    static VoxelShape[] horizontal(double[]... boxes) {
        VoxelShape[] result = new VoxelShape[4];
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            int turns = switch (dir) {
                case EAST -> 1;
                case SOUTH -> 2;
                case WEST -> 3;
                // Only horizontal directions are iterated, so this case is NORTH.
                default -> 0;
            };
            // All four slots are filled, so indexing by get2DDataValue always finds a shape.
            result[dir.get2DDataValue()] = rotated(turns, boxes);
        }
        return result;
    }

    private static double[] rotY(int turns, double x, double z) {
        // floorMod also accepts negative turns: -1 acts as 3.
        return switch (Math.floorMod(turns, 4)) {
            case 1 -> new double[] {1 - z, x};
            case 2 -> new double[] {1 - x, 1 - z};
            case 3 -> new double[] {z, 1 - x};
            default -> new double[] {x, z};
        };
    }
}
