/*
 * Implements a flat water channel that links on its four horizontal faces to other channels and to
 * pumps standing crosswise. Connections are set on placement and kept current by updateShape, and
 * the outline is picked from 16 precomputed shapes by those four flags. supply turns WET on and
 * schedules a tick; each tick of a wet channel runs hasSupply, a breadth-first search over at most
 * MAX_NETWORK channels for a primed crosswise pump. The tick then either reschedules itself or
 * turns the channel dry. A dry channel schedules nothing, so it stays dry until supply is called
 * again.
 */
package com.melvator.primalreborn.block;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * Ирригационный канал: плоский желоб, соединяющийся по граням N/E/S/W с
 * другими каналами и с насосом {@link WaterPumpBlock}, стоящим поперёк.
 * Флаг {@link #WET} держится, пока в сети каналов (не больше
 * {@value #MAX_NETWORK}) есть заряженный насос.
 */
public class IrrigationChannelBlock extends Block {

    /**
     * Reuses the vanilla side properties, so each face flag is one boolean of block state.
     */
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;
    /** Канал полон воды: в его сети есть заряженный насос. */
    public static final BooleanProperty WET = BooleanProperty.create("wet");

    /** Предел числа каналов, обходимых при поиске насоса. */
    public static final int MAX_NETWORK = 32;

    /** Раз в сколько тиков мокрый канал перепроверяет питание. */
    public static final int CHECK_TICKS = 60;

    /**
     * Starts unconnected and dry; placement then fills the face flags from the neighbours.
     */
    public IrrigationChannelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(NORTH, false).setValue(EAST, false)
                .setValue(SOUTH, false).setValue(WEST, false)
                .setValue(WET, false));
    }

    /** Грань по направлению; только горизонтали — канал не карабкается по стенам. */
    public static BooleanProperty property(Direction dir) {
        // Up and down throw, so each caller must pass a horizontal direction, as placement and
        // updateShape do.
        return switch (dir) {
            case NORTH -> NORTH;
            case EAST -> EAST;
            case SOUTH -> SOUTH;
            case WEST -> WEST;
            default -> throw new IllegalArgumentException("Канал соединяется только по горизонтали: " + dir);
        };
    }

    /** С каналом — всегда; с насосом — только если направление не вдоль его оси. */
    private static boolean connectsTo(BlockState neighbor, Direction dir) {
        // Any channel links regardless of direction; a pump links only when dir lies on a
        // different axis than the pump, e.g. a pump with axis X links to channels north or south
        // of it but not east or west.
        if (neighbor.getBlock() instanceof IrrigationChannelBlock) return true;
        return neighbor.getBlock() instanceof WaterPumpBlock
                && neighbor.getValue(WaterPumpBlock.AXIS) != dir.getAxis();
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, SOUTH, WEST, WET);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = defaultBlockState();
        // Each horizontal neighbour is read at placement, so the new channel links at once without
        // waiting for neighbour updates.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockState neighbor = context.getLevel().getBlockState(context.getClickedPos().relative(dir));
            state = state.setValue(property(dir), connectsTo(neighbor, dir));
        }
        return state;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess,
                                     BlockPos pos, Direction direction, BlockPos neighborPos,
                                     BlockState neighborState, RandomSource random) {
        // Vertical updates are skipped, which also keeps property from throwing.
        if (direction.getAxis().isHorizontal()) {
            state = state.setValue(property(direction), connectsTo(neighborState, direction));
        }
        // super receives the state with the face flag already updated.
        return super.updateShape(state, level, scheduledTickAccess, pos, direction, neighborPos, neighborState, random);
    }

    /** Предвычисленные формы 16 комбинаций граней: центр + лучи. */
    private static final VoxelShape[] SHAPES = new VoxelShape[16];

    static {
        // Boxes are in sixteenths: a 10 by 10 centre 5 pixels high plus a 3-pixel arm toward each
        // face.
        VoxelShape center = Block.box(3, 0, 3, 13, 5, 13);
        VoxelShape north = Block.box(3, 0, 0, 13, 5, 3);
        VoxelShape east = Block.box(13, 0, 3, 16, 5, 13);
        VoxelShape south = Block.box(3, 0, 13, 13, 5, 16);
        VoxelShape west = Block.box(0, 0, 3, 3, 5, 13);
        // Bit 1 is north, 2 east, 4 south and 8 west; mask 0b0101 joins the centre with the north
        // and south arms into a straight run.
        for (int mask = 0; mask < 16; mask++) {
            VoxelShape shape = center;
            if ((mask & 0b0001) != 0) shape = Shapes.or(shape, north);
            if ((mask & 0b0010) != 0) shape = Shapes.or(shape, east);
            if ((mask & 0b0100) != 0) shape = Shapes.or(shape, south);
            if ((mask & 0b1000) != 0) shape = Shapes.or(shape, west);
            SHAPES[mask] = shape;
        }
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Builds the same bit mask from the face flags, so it indexes the matching precomputed
        // shape.
        int mask = 0;
        if (state.getValue(NORTH)) mask |= 0b0001;
        if (state.getValue(EAST)) mask |= 0b0010;
        if (state.getValue(SOUTH)) mask |= 0b0100;
        if (state.getValue(WEST)) mask |= 0b1000;
        return SHAPES[mask];
    }

    /** Смочить канал и запланировать перепроверку питания. */
    public static void supply(Level level, BlockPos pos, BlockState state) {
        // Writes the block only when it was dry, sparing a redundant update, but always schedules
        // the recheck so the tick chain restarts.
        if (!state.getValue(WET)) level.setBlock(pos, state.setValue(WET, true), Block.UPDATE_ALL);
        level.scheduleTick(pos, state.getBlock(), CHECK_TICKS);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A dry channel ends the chain here without rescheduling.
        if (!state.getValue(WET)) return;
        // Still supplied: check again after CHECK_TICKS; otherwise the channel goes dry and stops
        // rescheduling.
        if (hasSupply(level, pos)) {
            level.scheduleTick(pos, this, CHECK_TICKS);
        } else {
            level.setBlock(pos, state.setValue(WET, false), Block.UPDATE_ALL);
        }
    }

    /**
     * Обход сети каналов в ширину (в загруженных чанках, не больше
     * {@value #MAX_NETWORK} каналов): есть ли рядом заряженный насос,
     * стоящий поперёк направления подхода.
     */
    public static boolean hasSupply(LevelReader level, BlockPos start) {
        // The start counts toward the limit, so at most MAX_NETWORK channels, the start included,
        // are ever added.
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        seen.add(start.immutable());
        queue.add(start.immutable());
        while (!queue.isEmpty()) {
            BlockPos current = queue.poll();
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                BlockPos next = current.relative(dir);
                // Neighbours in unloaded chunks are skipped rather than loaded, so a pump there
                // does not count.
                if (!level.hasChunkAt(next)) continue;
                BlockState nextState = level.getBlockState(next);
                if (nextState.getBlock() instanceof WaterPumpBlock) {
                    // A pump beside any channel of the network counts, but only when it is primed
                    // and stands crosswise to the step taken; pumps are never queued.
                    if (nextState.getValue(WaterPumpBlock.AXIS) != dir.getAxis()
                            && nextState.getValue(WaterPumpBlock.PRIMED)) return true;
                } else if (nextState.getBlock() instanceof IrrigationChannelBlock && seen.size() < MAX_NETWORK) {
                    // add returns false for positions already seen, so loops in the network are
                    // walked only once.
                    if (seen.add(next.immutable())) queue.add(next.immutable());
                }
            }
        }
        // False once the queue empties without finding a primed crosswise pump.
        return false;
    }
}
