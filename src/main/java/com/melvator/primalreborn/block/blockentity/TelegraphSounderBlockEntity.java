/*
 * Receiving end of a telegraph line: receive takes one burst only when the sounder is not already
 * powered and can pay POWER times the burst length. It then sets POWERED, schedules a block tick
 * after the burst length and plays a click that is pitched lower for a dash. demand reports POWER
 * only while POWERED is set.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.TelegraphSounderBlock;
import com.melvator.primalreborn.electric.ElectricBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Telegraph receiver: clicks when its key sends a burst. */
public class TelegraphSounderBlockEntity extends ElectricBlockEntity {

    public static final int POWER = 4;

    public TelegraphSounderBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TELEGRAPH_SOUNDER_BE.get(), pos, state);
    }

    @Override
    protected int bufferCapacity() {
        // 4 × 1200 = 4800 units: 300 dots at 16 each or 100 dashes at 48 each.
        return POWER * 1200;
    }

    @Override
    public int demand(Level level) {
        BlockState state = getBlockState();
        return state.hasProperty(TelegraphSounderBlock.POWERED)
                && state.getValue(TelegraphSounderBlock.POWERED) ? POWER : 0;
    }

    /** Receives one burst. Returns false if the sounder is busy or has no charge. */
    public boolean receive(Level level, BlockPos pos, int ticks, boolean dash) {
        BlockState state = getBlockState();
        // A state without POWERED is treated like a busy sounder and refuses the burst.
        if (!state.hasProperty(TelegraphSounderBlock.POWERED)
                || state.getValue(TelegraphSounderBlock.POWERED)) {
            return false;
        }
        // Costs 4 × 4 = 16 for a dot and 4 × 12 = 48 for a dash; on failure the state is left as
        // it was.
        if (!powerOrBuffer(level, POWER * ticks)) {
            return false;
        }
        level.setBlock(pos, state.setValue(TelegraphSounderBlock.POWERED, true), 3);
        level.scheduleTick(pos, state.getBlock(), ticks);
        level.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.8f,
                dash ? 1.2f : 1.7f);
        return true;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, TelegraphSounderBlockEntity be) {
        be.electricTick(level, pos);
    }
}
