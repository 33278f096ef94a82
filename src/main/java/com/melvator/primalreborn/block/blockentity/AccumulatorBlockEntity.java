package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.AccumulatorBlock;
import com.melvator.primalreborn.block.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * Energy storage on the wire network: holds energy and exposes it as a battery endpoint, with a
 * charge gauge mirrored into the block state.
 */
public class AccumulatorBlockEntity extends WireNodeBlockEntity {

    /** Regular accumulator. */
    public static final int CAPACITY = 24000;
    public static final int CHARGE_RATE = 32;
    public static final int DISCHARGE_RATE = 64;
    /** Lead accumulator: bigger capacity, higher rates. */
    public static final int LEAD_CAPACITY = 72000;
    public static final int LEAD_CHARGE_RATE = 64;
    public static final int LEAD_DISCHARGE_RATE = 128;

    /** The two terminal tops, as block-local x/z offsets of {@code worldPosition}. */
    private static final double[][] TERMINALS = { { 0.28125D, 0.28125D }, { 0.71875D, 0.71875D } };

    /** Index of the terminal nearest to the given block-local x/z. */
    public static int nearestTerminal(double hx, double hz) {
        double d0 = Math.hypot(hx - TERMINALS[0][0], hz - TERMINALS[0][1]);
        double d1 = Math.hypot(hx - TERMINALS[1][0], hz - TERMINALS[1][1]);
        // A tie goes to terminal 0.
        return d0 <= d1 ? 0 : 1;
    }

    @Override
    public Vec3 anchorFor(BlockPos partner) {
        // The index is clamped to 0..1, so any other value from terminalOf still picks a real
        // terminal.
        double[] t = TERMINALS[Math.max(0, Math.min(1, terminalOf(partner)))];
        return new Vec3(worldPosition.getX() + t[0], worldPosition.getY() + 0.96875D,
                worldPosition.getZ() + t[1]);
    }

    /** Stored energy, kept within 0..capacity(). */
    private int energy = 0;

    public AccumulatorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ACCUMULATOR_BE.get(), pos, state);
    }

    /** Whether this is the lead accumulator. */
    private boolean isLead() {
        return getBlockState().is(ModBlocks.LEAD_ACCUMULATOR.get());
    }

    private int capacity() {
        return isLead() ? LEAD_CAPACITY : CAPACITY;
    }

    // ── battery endpoint ──────────
    @Override
    public int batteryCapacity() {
        return capacity();
    }

    @Override
    public int batteryStored() {
        return energy;
    }

    @Override
    public int batteryChargeRate() {
        return isLead() ? LEAD_CHARGE_RATE : CHARGE_RATE;
    }

    @Override
    public int batteryDischargeRate() {
        return isLead() ? LEAD_DISCHARGE_RATE : DISCHARGE_RATE;
    }

    @Override
    public void batteryAdd(int amount) {
        // A negative amount drains. The result is clamped to 0..capacity(), and setChanged only
        // runs when the value actually changes.
        int next = Math.max(0, Math.min(capacity(), energy + amount));
        if (next != energy) {
            energy = next;
            setChanged();
        }
    }

    /** 0 when empty, otherwise 1..4 by fill level; mirrored into the {@code charge} property. */
    private int gauge() {
        if (energy <= 0) {
            return 0;
        }
        // Example at 24000 capacity: 1 energy gives 1, 6000 gives 2 and 18000 gives 4. A full
        // 24000 gives 5, which is clamped to 4.
        return Math.min(4, 1 + (int)((long)energy * 4 / capacity()));
    }

    @Override
    public void onElectricStep(Level level) {
        super.onElectricStep(level);
        // keep the charge property in step with the stored energy
        BlockState state = getBlockState();
        int gauge = gauge();
        // Writes only when the gauge moved, so a steady charge causes no block updates. Flag 3
        // notifies both neighbours and clients.
        if (state.hasProperty(AccumulatorBlock.CHARGE)
                && state.getValue(AccumulatorBlock.CHARGE) != gauge) {
            level.setBlock(worldPosition, state.setValue(AccumulatorBlock.CHARGE, gauge), 3);
        }
    }

    public static void tick(Level level, BlockPos pos, BlockState state, AccumulatorBlockEntity be) {
        be.electricTick(level, pos);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Capacity comes from the current block state. A stored value above it is cut down to
        // capacity, and a negative one becomes 0.
        energy = Math.max(0, Math.min(capacity(), input.getIntOr("energy", 0)));
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("energy", energy);
    }
}
