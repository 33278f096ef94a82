/*
 * Defines a decorative ground block, built from three thin rotated boxes, that has an outline but
 * no collision. The outline for each of the four horizontal facings is computed once at class
 * load. build rotates each box about its own pivot, turns it by quarter turns for the facing, and
 * approximates the tilted result with a union of one-pixel-wide axis-aligned slices. Placement
 * picks a random facing, and getShape looks up the precomputed shape through turnsOf. The block
 * turns to air when the block beneath it loses its sturdy top face.
 */
package com.melvator.primalreborn.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SurfaceStickBlock extends Block {
    /**
     * Read only through turnsOf; placement sets it at random.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    // Each element is [x0, y0, z0, x1, y1, z1, angle, ox, oz] in 16-pixel units: a box
    // rotated about the Y axis by angle degrees around the point (ox, oz).
    private static final double[][] ELEMENTS = {
        // { x0,  y0, z0,    x1,   y1,   z1,  angle, ox,   oz }
        {  2.0, 0.0, 7.0, 13.0, 1.5, 8.5, 22.5, 7.5, 7.75 },
        {  4.0, 0.0, 3.0, 11.0, 1.5, 4.5, -22.5, 7.5, 3.75 },
        {  5.0, 1.5, 7.0, 12.0, 3.0, 8.5, 45.0, 8.5, 7.75 },
    };

    // Sign applied to every element's rotation angle.
    private static final double ROT_SIGN = 1.0;

    /**
     * Indexed by quarter turns from north (0 north, 1 east, 2 south, 3 west), matching what
     * turnsOf returns.
     */
    private static final VoxelShape[] SHAPES = new VoxelShape[4];
    static {
        // This static block must stay after ELEMENTS, since static initializers run in source
        // order and build would otherwise read a null array.
        for (int turns = 0; turns < 4; turns++) SHAPES[turns] = build(turns);
    }

    public SurfaceStickBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    /**
     * Returns the outline for a facing quarterTurns steps from north. Each element contributes one
     * box per pixel of its X length: the first spans 2 to 13 and adds 11 slices, and the other two
     * add 7 each, giving 25 boxes per shape before Shapes.or merges them.
     */
    private static VoxelShape build(int quarterTurns) {
        VoxelShape shape = Shapes.empty();
        for (double[] e : ELEMENTS) {
            // Y is never rotated, so each slice's height comes straight from the element.
            double fy = e[1], fz = e[2], tx = e[3], ty = e[4], tz = e[5];
            double ang = Math.toRadians(e[6]) * ROT_SIGN;
            double ox = e[7], oz = e[8];
            double cosA = Math.cos(ang), sinA = Math.sin(ang);

            // Cut the element into one-pixel slices along X; each slice's rotated corners
            // are bounded by an axis-aligned box, so the union follows the rotated element.
            for (double x = e[0]; x < tx - 1e-6; x += 1.0) {
                // The 1e-6 margin in the loop test stops floating-point drift from producing a
                // near-empty final slice, and taking the min with tx trims the last slice when the
                // length is not a whole number of pixels.
                double x1 = Math.min(x + 1.0, tx);
                // Sentinel bounds, so the first corner always replaces them.
                double minX = 1e9, minZ = 1e9, maxX = -1e9, maxZ = -1e9;
                for (double cx : new double[]{x, x1})
                for (double cz : new double[]{fz, tz}) {
                    double dx = cx - ox, dz = cz - oz;
                    // Rotation about (ox, oz) by ang. For example, the first element's corner (2,
                    // 7), turned 22.5 degrees (cos 0.924, sin 0.383) around (7.5, 7.75), has dx
                    // -5.5 and dz -0.75, giving rx about 2.13 and rz about 9.16.
                    double rx = ox + dx * cosA + dz * sinA;
                    double rz = oz - dx * sinA + dz * cosA;
                    // One quarter turn per facing step.
                    for (int i = 0; i < quarterTurns; i++) {
                        // Maps (x, z) to (16 - z, x) inside the 16-pixel block, so (2, 9) moves to
                        // (7, 2), and four turns bring it back to (2, 9).
                        double nx = 16 - rz, nz = rx;
                        rx = nx;
                        rz = nz;
                    }
                    minX = Math.min(minX, rx); maxX = Math.max(maxX, rx);
                    minZ = Math.min(minZ, rz); maxZ = Math.max(maxZ, rz);
                }
                // The clamp keeps each slice inside the block's 0 to 16 pixel range, cutting
                // rotated corners that stick out at the block edge, while y values are only
                // divided by 16.
                shape = Shapes.or(shape, Shapes.box(
                    clamp(minX) / 16.0, fy / 16.0, clamp(minZ) / 16.0,
                    clamp(maxX) / 16.0, ty / 16.0, clamp(maxZ) / 16.0));
            }
        }
        return shape;
    }

    private static int turnsOf(Direction facing) {
        // NORTH and anything else map to 0; FACING only allows horizontal values, so the default
        // in practice means north.
        return switch (facing) {
            case EAST -> 1; case SOUTH -> 2; case WEST -> 3; default -> 0;
        };
    }

    private static double clamp(double v) { return Math.max(0.0, Math.min(16.0, v)); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Each placement gets a random horizontal facing from the level's random source, so
        // neighbouring sticks differ in outline.
        return this.defaultBlockState().setValue(FACING,
            Direction.Plane.HORIZONTAL.getRandomDirection(context.getLevel().getRandom()));
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPES[turnsOf(state.getValue(FACING))];
    }

    // Decorative surface clutter; nothing collides with it.
    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos,
            CollisionContext ctx) {
        return Shapes.empty();
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        // The block survives only on a block whose top face is sturdy.
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level,
                                     ScheduledTickAccess scheduledTickAccess, BlockPos pos,
                                     Direction direction, BlockPos neighborPos, BlockState neighborState,
                                     RandomSource random) {
        // Only updates coming from the block below recheck support; returning air removes this
        // block, while changes from other sides keep the normal behaviour.
        if (direction == Direction.DOWN && !canSurvive(state, level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, level, scheduledTickAccess, pos, direction, neighborPos,
            neighborState, random);
    }
}
