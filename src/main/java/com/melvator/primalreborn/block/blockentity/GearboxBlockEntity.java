package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.GearboxBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tile for the Gearbox: relays rotation between its connected sides. The tile
 * only stores the spin state and runs the throttled stale auto-clear.
 */
public class GearboxBlockEntity extends KineticBlockEntity {

    private int tickCounter;

    public GearboxBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GEARBOX_BE.get(), pos, state);
    }

    @Override
    public boolean connectsTo(Direction side) {
        // Connectivity comes purely from the block state's per-side property.
        return getBlockState().getValue(GearboxBlock.connectionProperty(side));
    }

    public static void tick(Level level, BlockPos pos, BlockState state, GearboxBlockEntity be) {
        if (!state.getValue(SPINNING)) return;
        // only check for a stale spin once every 20 ticks
        if (++be.tickCounter < 20) return;
        be.tickCounter = 0;
        be.stopIfStale(level);
    }
}
