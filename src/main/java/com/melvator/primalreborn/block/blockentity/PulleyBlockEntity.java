/*
 * Makes the pulley a belt node whose connections and belt axis both follow the block state's AXIS,
 * so only the two faces along that axis take belts. Each tick it runs the shared belt update and,
 * while SPINNING is set, also calls stopIfStale.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.PulleyBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block entity for the {@link PulleyBlock}. {@link #connectsTo} limits
 * connections to the two sides along the block's axis.
 */
public class PulleyBlockEntity extends BeltNodeBlockEntity {
    private static final double BELT_RADIUS = 0.3625;

    public PulleyBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PULLEY_BE.get(), pos, state);
    }

    @Override
    public boolean connectsTo(Direction side) {
        return side.getAxis() == getBlockState().getValue(PulleyBlock.AXIS);
    }

    @Override
    public Direction.Axis beltAxis() {
        return getBlockState().getValue(PulleyBlock.AXIS);
    }

    @Override
    public double beltRadius() {
        return BELT_RADIUS;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, PulleyBlockEntity be) {
        be.tickBelts(level, pos);
        // stopIfStale runs only while the SPINNING state is true; a pulley that isn't spinning
        // skips it.
        if (state.getValue(SPINNING)) {
            be.stopIfStale(level);
        }
    }
}
