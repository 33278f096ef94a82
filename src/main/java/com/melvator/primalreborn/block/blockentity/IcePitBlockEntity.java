package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.IcePitBlock;
import com.melvator.primalreborn.cellar.ColdStorage;
import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Ice pit: stores up to 16 ice chunks, insulated by up to 8 straw. The stored
 * ice melts one chunk at a time at a pace set by the local climate
 * temperature, the amount of straw and the amount of ice inside.
 */
public class IcePitBlockEntity extends BlockEntity {
    public static final int MAX_ICE = 16;
    public static final int MAX_STRAW = 8;

    /** Base melt interval in ticks before climate, straw and fill factors. */
    private static final double BASE_INTERVAL = 3000.0;
    /** Each straw adds this much to the melt interval multiplier. */
    private static final double STRAW_INSULATION = 1.5;
    private static final int CHECK_TICKS = 40;

    private int ice = 0;
    private int straw = 0;
    private long lastTick = 0L;
    private double meltProgress = 0.0;
    private int timer = 0;

    public IcePitBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ICE_PIT_BE.get(), pos, state);
    }

    public int getIce() {
        return ice;
    }

    public int getStraw() {
        return straw;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, IcePitBlockEntity be) {
        if (level.isClientSide()) {
            return;
        }
        if (++be.timer < CHECK_TICKS) {
            return;
        }
        be.timer = 0;
        be.advance(level);
    }

    /** Ticks between single-chunk meltdowns at the current climate, or -1 when too cold to melt. */
    public double meltInterval(Level level) {
        float temp = ColdStorage.climate(level, worldPosition).temp();
        if (temp <= 0.5F) {
            return -1.0;
        }
        // Example: temp 8, no straw, 12 ice gives 3000 * 1 * 1 * 1.5 = 4500 ticks per chunk. With
        // 8 straw the factor is 13, so 58500 ticks. A temp between 0.5 and 1 is treated as 1.
        return BASE_INTERVAL
                * (1.0 + STRAW_INSULATION * straw)
                * (8.0 / Math.max(1.0F, temp))
                * (0.5 + ice / 12.0);
    }

    private void advance(Level level) {
        long now = level.getGameTime();
        // The first check after placement or after a load that found no saved time counts zero
        // elapsed ticks. A clock that went backwards also counts as zero.
        long elapsed = (lastTick == 0L) ? 0L : Math.max(0L, now - lastTick);
        lastTick = now;
        // Saved on every check because lastTick always moves, also when the pit is empty or cold.
        setChanged();
        if (ice <= 0) {
            meltProgress = 0.0;
            return;
        }
        double interval = meltInterval(level);
        if (interval < 0.0) {
            // Cold discards any partial progress, so melting restarts from zero once it warms.
            meltProgress = 0.0;
            return;
        }
        meltProgress += elapsed;
        boolean changed = false;
        // The interval is recomputed after each chunk because a fuller pit melts slower. A long
        // gap can melt several chunks at once. A -1 interval ends the loop.
        while (ice > 0 && interval > 0.0 && meltProgress >= interval) {
            meltProgress -= interval;
            ice--;
            changed = true;
            interval = meltInterval(level);
        }
        if (changed) {
            syncState();
        }
    }

    /** @return how many chunks were actually accepted (top up to {@link #MAX_ICE}). */
    public int addIce(int count) {
        // A negative count adds nothing and is returned as is.
        int moved = Math.min(count, MAX_ICE - ice);
        if (moved > 0) {
            ice += moved;
            syncState();
        }
        return moved;
    }

    /** Pulls one chunk back out; returns false when empty. */
    public boolean takeIce() {
        if (ice <= 0) {
            return false;
        }
        ice--;
        syncState();
        return true;
    }

    /** @return how many straw were actually added (top up to {@link #MAX_STRAW}). */
    public int addStraw(int count) {
        int moved = Math.min(count, MAX_STRAW - straw);
        if (moved > 0) {
            straw += moved;
            syncState();
        }
        return moved;
    }

    private void syncState() {
        setChanged();
        if (level == null) {
            return;
        }
        BlockState current = getBlockState();
        if (!(current.getBlock() instanceof IcePitBlock)) {
            return;
        }
        // Fill bands: 0 ice is 0, 1-5 is 1, 6-11 is 2, 12-16 is 3.
        int fill = ice <= 0 ? 0 : ice <= 5 ? 1 : ice <= 11 ? 2 : 3;
        BlockState updated = current.setValue(IcePitBlock.FILL, fill)
                .setValue(IcePitBlock.STRAW, straw > 0);
        // setValue gives back the same state when nothing differs, so an unchanged fill or straw
        // flag sends no block update.
        if (updated != current) {
            level.setBlock(worldPosition, updated, Block.UPDATE_ALL);
        }
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level != null && ice > 0) {
            Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    new ItemStack(ModItems.ICE_CHUNK.get(), ice));
        }
        super.preRemoveSideEffects(pos, state);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        ice = input.getIntOr("ice", 0);
        straw = input.getIntOr("straw", 0);
        lastTick = input.getLongOr("last_tick", 0L);
        // Progress is stored as a whole number, so a reload drops the fractional tick.
        meltProgress = (double) input.getLongOr("melt", 0L);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("ice", ice);
        output.putInt("straw", straw);
        output.putLong("last_tick", lastTick);
        output.putLong("melt", (long) meltProgress);
    }
}
