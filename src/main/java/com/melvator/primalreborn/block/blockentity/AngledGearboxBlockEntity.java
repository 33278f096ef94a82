/*
 * Kinetic block entity for the angled gearbox. Its accepted sides follow the ORIENTATION
 * block-state value, and while spinning its tick asks the inherited stopIfStale check to run once
 * every 20 ticks.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.AngledGearboxBlock;
import com.melvator.primalreborn.block.AngledOrientation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Kinetic state + orientation-aware connectivity for the angled gearbox. */
public class AngledGearboxBlockEntity extends KineticBlockEntity {

    /**
     * Counts ticks while spinning and resets every 20, so the stale check runs at most once per 20
     * ticks rather than on every tick.
     */
    private int tickCounter = 0;

    public AngledGearboxBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ANGLED_GEARBOX_BE.get(), pos, state);
    }

    @Override
    public boolean connectsTo(Direction side) {
        // A side is accepted only if the current orientation says it connects, so changing the
        // orientation changes which faces connectsTo accepts.
        return getBlockState().getValue(AngledGearboxBlock.ORIENTATION).connects(side);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, AngledGearboxBlockEntity be) {
        // While not spinning the counter is left as it is, so it resumes from its old value on the
        // next spin.
        if (state.getValue(SPINNING)) {
            be.tickCounter++;
            if (be.tickCounter >= 20) {
                be.tickCounter = 0;
                be.stopIfStale(level);
            }
        }
    }
}
