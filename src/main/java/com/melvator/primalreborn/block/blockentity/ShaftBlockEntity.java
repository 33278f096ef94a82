/*
 * Relays torque between neighbours on its axis and serves as a belt node whose belt rides at a
 * fixed radius. Each tick it advances its belts first, then, while the block is SPINNING, checks
 * every 20th tick whether that spin has gone stale.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.ShaftBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A shaft relays torque along its axis and serves as a belt node, with the belt riding its
 * surface at {@link #BELT_RADIUS}.
 */
public class ShaftBlockEntity extends BeltNodeBlockEntity {

    private static final double BELT_RADIUS = 0.175;

    public ShaftBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SHAFT_BE.get(), pos, state);
    }

    @Override
    public boolean connectsTo(Direction side) {
        // Only the two faces on the shaft's own axis connect; with AXIS = X, east and west connect
        // and the other four faces do not.
        return side.getAxis() == getBlockState().getValue(ShaftBlock.AXIS);
    }

    @Override
    public Direction.Axis beltAxis() {
        return getBlockState().getValue(ShaftBlock.AXIS);
    }

    @Override
    public double beltRadius() {
        return BELT_RADIUS;
    }

    // -------- tick --------

    private int tickCounter = 0;

    public static void tick(Level level, BlockPos pos, BlockState state, ShaftBlockEntity be) {
        be.tickBelts(level, pos);
        // The counter only advances while spinning, so the check runs after 20 spinning ticks and
        // then starts counting again from zero.
        if (state.getValue(SPINNING) && ++be.tickCounter >= 20) {
            be.tickCounter = 0;
            be.stopIfStale(level);
        }
    }
}
