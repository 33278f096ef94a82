/*
 * Builds a wire block whose six boolean state properties, one per face, record whether the
 * neighbor on that face is an electric block that links back. Placement fills in all six from the
 * current neighbors, while neighbor updates recompute only the side that changed. The outline
 * shape is then assembled from those same properties, so connection state and hitbox always match.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.electric.ElectricBlock;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * Copper wire: a small center post with an arm toward each neighboring
 * electric block that connects back on the facing side. The per-side
 * connection properties are updated on placement and on neighbor changes.
 */
public class CopperWireBlock extends Block implements ElectricBlock {

    /**
     * Shared by the state definition, the default state, placement, updates and shape code, so
     * every direction must have an entry or property(dir) yields null and setValue fails.
     */
    private static final Map<Direction, BooleanProperty> PROPERTIES = new EnumMap<>(Direction.class);
    static {
        PROPERTIES.put(Direction.NORTH, BlockStateProperties.NORTH);
        PROPERTIES.put(Direction.EAST, BlockStateProperties.EAST);
        PROPERTIES.put(Direction.SOUTH, BlockStateProperties.SOUTH);
        PROPERTIES.put(Direction.WEST, BlockStateProperties.WEST);
        PROPERTIES.put(Direction.UP, BlockStateProperties.UP);
        PROPERTIES.put(Direction.DOWN, BlockStateProperties.DOWN);
    }

    /**
     * The post is 4/16 wide, spanning 6/16 to 10/16 on each axis.
     */
    private static final VoxelShape CORE = Shapes.box(6 / 16.0, 6 / 16.0, 6 / 16.0, 10 / 16.0, 10 / 16.0, 10 / 16.0);
    /**
     * Each arm fills the gap from the post to one face, e.g. NORTH runs z 0 to 6/16 at the post's
     * x and y range.
     */
    private static final Map<Direction, VoxelShape> ARMS = new EnumMap<>(Direction.class);
    static {
        ARMS.put(Direction.NORTH, Shapes.box(6 / 16.0, 6 / 16.0, 0.0, 10 / 16.0, 10 / 16.0, 6 / 16.0));
        ARMS.put(Direction.SOUTH, Shapes.box(6 / 16.0, 6 / 16.0, 10 / 16.0, 10 / 16.0, 10 / 16.0, 1.0));
        ARMS.put(Direction.WEST, Shapes.box(0.0, 6 / 16.0, 6 / 16.0, 6 / 16.0, 10 / 16.0, 10 / 16.0));
        ARMS.put(Direction.EAST, Shapes.box(10 / 16.0, 6 / 16.0, 6 / 16.0, 1.0, 10 / 16.0, 10 / 16.0));
        ARMS.put(Direction.DOWN, Shapes.box(6 / 16.0, 0.0, 6 / 16.0, 10 / 16.0, 6 / 16.0, 10 / 16.0));
        ARMS.put(Direction.UP, Shapes.box(6 / 16.0, 10 / 16.0, 6 / 16.0, 10 / 16.0, 1.0, 10 / 16.0));
    }

    public CopperWireBlock(BlockBehaviour.Properties properties) {
        super(properties);
        BlockState state = stateDefinition.any();
        // Every side starts unconnected; getStateForPlacement then sets the real values.
        for (BooleanProperty property : PROPERTIES.values()) state = state.setValue(property, false);
        registerDefaultState(state);
    }

    /** The connection property for a direction. */
    public static BooleanProperty property(Direction dir) {
        return PROPERTIES.get(dir);
    }

    @Override
    public boolean connectsElectric(BlockState state, Direction side) {
        // Wires accept a link on every face, so two adjacent wires always connect to each other.
        return true;
    }

    /** A neighbor connects when it is an electric block that connects on the side facing us. */
    private static boolean connectsTo(BlockState neighbor, Direction dir) {
        // The neighbor is asked about its face that points back at us: for our EAST neighbor that
        // is its WEST side. A non-electric block, air included, never connects.
        return neighbor.getBlock() instanceof ElectricBlock block && block.connectsElectric(neighbor, dir.getOpposite());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        for (BooleanProperty property : PROPERTIES.values()) builder.add(property);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = defaultBlockState();
        // All six neighbors are probed here, because no neighbor update has been received yet for
        // a freshly placed block.
        for (Direction dir : Direction.values()) {
            BlockState neighbor = context.getLevel().getBlockState(context.getClickedPos().relative(dir));
            state = state.setValue(property(dir), connectsTo(neighbor, dir));
        }
        return state;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess,
                                     BlockPos pos, Direction direction, BlockPos neighborPos,
                                     BlockState neighborState, RandomSource random) {
        // Only the changed side is recomputed; the other five keep their stored values. Breaking a
        // wire to the east turns EAST false, since air is not an ElectricBlock.
        state = state.setValue(property(direction), connectsTo(neighborState, direction));
        return super.updateShape(state, level, scheduledTickAccess, pos, direction, neighborPos, neighborState, random);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        VoxelShape shape = CORE;
        // Arms are added onto the post one at a time, so a wire linked north and up gets the post
        // plus those two arms.
        for (Direction dir : Direction.values())
            if (state.getValue(property(dir))) shape = Shapes.or(shape, ARMS.get(dir));
        return shape;
    }
}
