/*
 * Makes a kinetic shaft segment that passes rotation along its axis only while engaged. It checks
 * redstone every five ticks and disengages while powered. Each change rewrites the ENGAGED
 * block-state property and rebuilds the networks of connected neighbours on both axis sides, plus
 * its own network when re-engaged.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.ClutchBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClutchBlockEntity extends KineticBlockEntity {
    /**
     * Counts ticks while spinning, and triggers stopIfStale every 20 ticks.
     */
    private int idleCounter = 0;
    /**
     * Counts ticks between redstone checks.
     */
    private int redstoneCounter = 0;
    private boolean wasPowered = false;

    public ClutchBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CLUTCH_BE.get(), pos, state);
    }

    @Override
    public boolean connectsTo(Direction side) {
        BlockState state = getBlockState();
        return state.getValue(ClutchBlock.ENGAGED)
                && side.getAxis() == state.getValue(ClutchBlock.AXIS);
    }

    public boolean isEngaged() {
        return getBlockState().getValue(ClutchBlock.ENGAGED);
    }

    public void setEngaged(Level level, boolean engaged) {
        BlockState state = getBlockState();
        // Returns early when nothing changes, which avoids a block update and a network rebuild.
        if (state.getValue(ClutchBlock.ENGAGED) == engaged) return;
        // Flag 3 both notifies neighbours and sends the new state to clients.
        level.setBlock(worldPosition, state.setValue(ClutchBlock.ENGAGED, engaged), 3);
        refreshNetworks(level);
    }

    private void refreshNetworks(Level level) {
        Direction.Axis axis = getBlockState().getValue(ClutchBlock.AXIS);
        for (Direction.AxisDirection step : Direction.AxisDirection.values()) {
            Direction dir = Direction.fromAxisAndDirection(axis, step);
            BlockPos neighborPos = worldPosition.relative(dir);
            // Only neighbours that connect back toward this clutch have their networks recomputed.
            if (level.getBlockEntity(neighborPos) instanceof KineticBlockEntity neighbor
                    && neighbor.connectsTo(dir.getOpposite())) {
                updateNetwork(level, neighborPos);
            }
        }

        if (isEngaged()) {
            updateNetwork(level, worldPosition);
        } else {
            // Disengaged: stop this clutch spinning.
            syncSpinState(level, false);
        }
    }

    public static void tick(Level level, BlockPos pos, BlockState state, ClutchBlockEntity be) {
        if (level.isClientSide()) return;
        if (state.getValue(SPINNING) && ++be.idleCounter >= 20) {
            be.idleCounter = 0;
            be.stopIfStale(level);
        }
        // Redstone is sampled every 5 ticks, so a pulse that starts and ends between samples is
        // not seen.
        if (++be.redstoneCounter >= 5) {
            be.redstoneCounter = 0;
            boolean powered = level.hasNeighborSignal(pos);
            // Acts only on a change in power, so a steady signal does not rewrite the block state
            // every check.
            if (powered != be.wasPowered) {
                be.wasPowered = powered;
                be.setEngaged(level, !powered);
            }
        }
    }
}
