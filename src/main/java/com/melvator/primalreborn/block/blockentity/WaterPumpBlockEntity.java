/*
 * Kinetic water pump that draws MIN_TORQUE of shaft torque only while a water source touches one
 * of its faces. On each refresh it updates PRIMED, supplies irrigation channels reached from its
 * sides and brings nearby farmland to full moisture. tick runs on the server only. One counter
 * calls stopIfStale every REFRESH_TICKS while the pump is spinning, and another spaces refresh
 * calls by an interval that widens at low efficiency. Channels are found by a breadth-first search
 * capped at 32. A shared set makes each farmland cell get wet at most once per refresh. sendStatus
 * turns the same checks into a chat message.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.IrrigationChannelBlock;
import com.melvator.primalreborn.block.WaterPumpBlock;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class WaterPumpBlockEntity extends KineticBlockEntity {

    public static final int MIN_TORQUE = 32;
    public static final int REFRESH_TICKS = 20;
    public static final int IRRIGATION_RADIUS = 3;
    public static final int LOAD = 32;

    private int refreshCounter = 0;
    private int idleCounter = 0;
    /**
     * Channel count from the last refresh, reset to 0 when unprimed; only sendStatus reads it.
     */
    private int channelsServed = 0;
    /**
     * Game time of the last splash sound, used to play it at most once every 100 ticks.
     */
    private long lastSplashTime = 0L;

    public WaterPumpBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.WATER_PUMP_BE.get(), pos, state);
    }

    @Override
    public boolean connectsTo(Direction side) {
        // Connects only on the two faces along its AXIS.
        return side.getAxis() == getBlockState().getValue(WaterPumpBlock.AXIS);
    }

    public boolean hasWaterSource(Level level) {
        // Checks all six faces, including above and below; flowing water is not a source and does
        // not count.
        for (Direction d : Direction.values()) {
            FluidState fluid = level.getFluidState(worldPosition.relative(d));
            if (fluid.is(Fluids.WATER) && fluid.isSource()) {
                return true;
            }
        }
        return false;
    }

    /** A pump with no water draws no shaft power. */
    @Override
    protected int consumedTorque(Level level) {
        return hasWaterSource(level) ? MIN_TORQUE : 0;
    }

    public void sendStatus(Player player) {
        if (level == null) {
            return;
        }
        int torque = getTorque();
        // Torque is checked before water, so a pump lacking both reports missing power.
        if (torque < MIN_TORQUE) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.pump_no_power", torque, MIN_TORQUE));
        } else if (!hasWaterSource(level)) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.pump_no_water"));
        } else {
            player.sendSystemMessage(Component.translatable("message.primalreborn.pump_working", channelsServed));
        }
    }

    public static void tick(Level level, BlockPos pos, BlockState state, WaterPumpBlockEntity be) {
        if (level.isClientSide()) {
            return;
        }
        // Short-circuit means idleCounter only advances while SPINNING is set.
        if (state.getValue(SPINNING) && ++be.idleCounter >= REFRESH_TICKS) {
            be.idleCounter = 0;
            be.stopIfStale(level);
        }

        float efficiency = be.getEfficiency();

        // With no efficiency the default rate is used; otherwise the refresh interval
        // grows as efficiency drops and is never shorter than the default.
        float scale = (efficiency > 0) ? Math.min(1.0f, efficiency) : 1.0f;

        // Interval = REFRESH_TICKS / scale, with scale floored at 0.1. For example, efficiency 0.5
        // gives 20/0.5 = 40 ticks, efficiency 0.05 gives 20/0.1 = 200, and efficiency 0 or 1 and
        // above gives 20.
        if (++be.refreshCounter < (int) (REFRESH_TICKS / Math.max(0.1f, scale))) {
            return;
        }
        be.refreshCounter = 0;
        be.refresh(level, pos);
    }

    private void refresh(Level level, BlockPos pos) {
        BlockState state = getBlockState();
        // Priming depends on efficiency above zero plus a water source, not on the MIN_TORQUE
        // check used by sendStatus.
        boolean primed = getEfficiency() > 0 && hasWaterSource(level);
        if (state.getValue(WaterPumpBlock.PRIMED) != primed) {
            level.setBlock(pos, state.setValue(WaterPumpBlock.PRIMED, primed), 3);
            // The state is read again because setBlock replaced it, and AXIS is read from it
            // below.
            state = getBlockState();
        }
        if (!primed) {
            channelsServed = 0;
            return;
        }

        // The axis is passed so the search starts only from the sides across the shaft.
        List<BlockPos> channels = collectChannels(level, pos, state.getValue(WaterPumpBlock.AXIS));
        channelsServed = channels.size();
        for (BlockPos channel : channels) {
            BlockState channelState = level.getBlockState(channel);
            // Checks each block's type again before supplying, since supplying one channel can
            // update the blocks around it.
            if (channelState.getBlock() instanceof IrrigationChannelBlock) {
                IrrigationChannelBlock.supply(level, channel, channelState);
            }
        }

        // Shared across the pump and all channels so cells in overlapping cubes are wetted once.
        Set<BlockPos> farmland = new HashSet<>();
        irrigateAround(level, pos, farmland);
        for (BlockPos channel : channels) {
            irrigateAround(level, channel, farmland);
        }

        if (level instanceof ServerLevel && level.getGameTime() - lastSplashTime >= 100) {
            lastSplashTime = level.getGameTime();
            ((ServerLevel) level).playSound(null, pos, SoundEvents.GENERIC_SPLASH, SoundSource.BLOCKS, 0.15f, 1.4f);
        }
    }

    static List<BlockPos> collectChannels(Level level, BlockPos pumpPos, Direction.Axis axis) {
        List<BlockPos> channels = new ArrayList<>();
        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        // Seeds only the horizontal neighbours off the shaft axis; skipping unloaded chunks keeps
        // the search from loading them.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            if (d.getAxis() == axis) {
                continue;
            }
            BlockPos neighbor = pumpPos.relative(d);
            if (level.hasChunkAt(neighbor)
                    && level.getBlockState(neighbor).getBlock() instanceof IrrigationChannelBlock) {
                if (visited.add(neighbor)) {
                    queue.add(neighbor);
                }
            }
        }
        // Positions are marked visited when queued, so each is queued once; after 32 channels the
        // rest of the queue is left unserved.
        while (!queue.isEmpty() && channels.size() < 32) {
            BlockPos current = queue.poll();
            channels.add(current);
            for (Direction d : Direction.Plane.HORIZONTAL) {
                BlockPos candidate = current.relative(d);
                if (visited.contains(candidate) || !level.hasChunkAt(candidate)) {
                    continue;
                }
                if (level.getBlockState(candidate).getBlock() instanceof IrrigationChannelBlock) {
                    visited.add(candidate);
                    queue.add(candidate);
                }
            }
        }
        return channels;
    }

    private static void irrigateAround(Level level, BlockPos center, Set<BlockPos> done) {
        irrigateAround(level, center, done, IRRIGATION_RADIUS);
    }

    /** Walk the cube of soil cells around {@code center} and set every farmland
     *  cell not already irrigated in this refresh to full moisture. */
    static void irrigateAround(Level level, BlockPos center, Set<BlockPos> done, int radius) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                // Covers the layer at the centre's height and the one below, so radius 3 gives 7 ×
                // 7 × 2 = 98 cells.
                for (int y = -1; y <= 0; y++) {
                    cursor.set(center.getX() + x, center.getY() + y, center.getZ() + z);
                    if (!level.hasChunkAt(cursor)) {
                        continue;
                    }
                    BlockState target = level.getBlockState(cursor);
                    if (!(target.getBlock() instanceof FarmlandBlock)
                            || target.getValue(FarmlandBlock.MOISTURE) >= 7) {
                        continue;
                    }
                    // The cursor is mutated on every pass, so an immutable copy goes into the set.
                    if (done.add(cursor.immutable())) {
                        level.setBlock(cursor, target.setValue(FarmlandBlock.MOISTURE, 7),
                                Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
    }
}
