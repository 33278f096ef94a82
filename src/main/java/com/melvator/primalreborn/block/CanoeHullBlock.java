package com.melvator.primalreborn.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * One segment of a canoe hull. The piece is oriented along {@link #AXIS}
 * (X or Z); {@link #PART} places it at start/middle/end along that axis, where
 * the start and end segments are closed by an end wall; {@link #CARVE} selects
 * how far the hollow has been carved out.
 */
public class CanoeHullBlock extends Block {

    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;
    /** Carving stage 1..3; higher stages have thinner walls and floor. */
    public static final IntegerProperty CARVE = IntegerProperty.create("carve", 1, 3);

    /** Position along the axis: the nose, the waist, the stern. */
    public enum Part implements StringRepresentable {
        /**
         * The ordinal order is the SHAPES index, so reordering these constants swaps the shapes.
         */
        START("start"), MIDDLE("middle"), END("end");
        private final String name;
        Part(String name) { this.name = name; }
        @Override public String getSerializedName() { return name; }
    }

    public static final EnumProperty<Part> PART = EnumProperty.create("part", Part.class);

    /**
     * The carve index is CARVE - 1. The part index is the Part ordinal.
     */
    private static final VoxelShape[][][] SHAPES = new VoxelShape[2][3][3]; // [x/z][part][carve-1]
    static {
        for (int w = 1; w <= 3; w++) {
            // Carving thins and lowers the hull. At w=1 the values are inset 4, floor 5 and wall
            // top 14. At w=3 they are inset 2, floor 3 and top 10.
            int inset = 5 - w;          // side wall thickness (in px)
            int bottom = 6 - w;         // floor thickness (in px)
            int top = 16 - 2 * w;       // wall height (in px)

            VoxelShape body = Shapes.or(
                    Block.box(0, 0, 0, 16, bottom, 16),
                    Block.box(0, bottom, 0, inset, top, 16),
                    Block.box(16 - inset, bottom, 0, 16, top, 16));

            // The end walls fill the gap between the side walls and are as thick as the side
            // walls, e.g. z 0..4 at carve 1.
            VoxelShape ridgeStart = Block.box(inset, bottom, 0, 16 - inset, top, inset);
            VoxelShape ridgeEnd = Block.box(inset, bottom, 16 - inset, 16 - inset, top, 16);

            VoxelShape start = Shapes.or(body, ridgeStart);
            VoxelShape middle = body;
            VoxelShape end = Shapes.or(body, ridgeEnd);

            // index by Part ordinal: START=0, MIDDLE=1, END=2
            SHAPES[1][0][w - 1] = start;
            SHAPES[1][1][w - 1] = middle;
            SHAPES[1][2][w - 1] = end;
            // X shapes swap x and z, so the START wall moves from the z=0 side to the x=0 side.
            SHAPES[0][0][w - 1] = rotateToX(start);
            SHAPES[0][1][w - 1] = rotateToX(middle);
            SHAPES[0][2][w - 1] = rotateToX(end);
        }
    }

    /** The z-aligned shape rotated to run along X: swap the z and x of every box. */
    private static VoxelShape rotateToX(VoxelShape zShape) {
        // A one-slot array, because the lambda can only change a captured variable through a
        // reference.
        VoxelShape[] out = new VoxelShape[] {Shapes.empty()};
        zShape.forAllBoxes((x0, y0, z0, x1, y1, z1) ->
                out[0] = Shapes.or(out[0], Shapes.box(z0, y0, x0, z1, y1, x1)));
        return out[0];
    }

    public CanoeHullBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(AXIS, Direction.Axis.Z).setValue(CARVE, 1).setValue(PART, Part.MIDDLE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS, CARVE, PART);
    }

    private static VoxelShape shapeOf(BlockState state) {
        // HORIZONTAL_AXIS only holds X and Z, so any non-X axis maps to index 1. CARVE 1..3 maps
        // to 0..2.
        return SHAPES[state.getValue(AXIS) == Direction.Axis.X ? 0 : 1][state.getValue(PART).ordinal()][state.getValue(CARVE) - 1];
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shapeOf(state);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Collision matches the outline, so entities can stand inside the carved hollow.
        return shapeOf(state);
    }

    /** Lets skylight pass through the open hull. */
    @Override
    protected boolean propagatesSkylightDown(BlockState state) {
        return true;
    }
}
