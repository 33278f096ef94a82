package com.melvator.primalreborn.electric;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Shared super class for a block entity inside an electric network. Each one <b>is</b> an
 * {@link ElectricNode}: it exposes a common {@link ElectricPort} and an optional internal energy
 * buffer that the network sees as a battery. See {@code ElectricNetwork}.
 */
public abstract class ElectricBlockEntity extends BlockEntity implements ElectricNode {
    private final ElectricPort port = new ElectricPort();
    private final EnergyBuffer buffer = new EnergyBuffer();

    protected ElectricBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /* ---- ElectricNode: forwards the common port ---- */

    @Override public ElectricPort port() { return port; }

    /* ---- buffer sizing (subclasses pick a size for their role) ---- */

    /** This block's internal-buffer capacity, RF. 0 = no buffer. */
    protected int bufferCapacity() { return 0; }

    /** Default charge rate: capacity / 600, at least 1. */
    protected int bufferChargeRate() { return Math.max(1, bufferCapacity() / 600); }

    /** How fast it releases when the network is short; 0 = a sink, not a source. */
    protected int bufferDischargeRate() { return 0; }

    /** How much energy (RF) is stored now. */
    protected final int bufferStored() { return buffer.stored(); }

    /** Try to take up to {@code amount} out; returns the amount actually drawn (0 with an empty
     *  buffer). */
    protected final int drawBuffer(int amount) {
        // A non-positive request or an empty buffer draws nothing and leaves the node unmarked.
        if (amount <= 0 || buffer.stored() <= 0) return 0;
        // The buffer returns the applied, negative change. Negating it gives the RF actually
        // taken, which may be less than amount.
        int taken = -buffer.add(-amount, bufferCapacity());
        if (taken > 0) setChanged();
        return taken;
    }

    /** Store {@code amount} (charge if +, discharge if −) up to this size's capacity; marks dirty. */
    protected final int bufferAdd(int amount) {
        int delta = buffer.add(amount, bufferCapacity());
        if (delta != 0) setChanged();
        return delta;
    }

    /* ---- ElectricNode: the node-internal battery as an on-wire buffer ---- */

    @Override public int batteryCapacity() { return bufferCapacity(); }
    @Override public int batteryStored() { return buffer.stored(); }
    /**
     * With no capacity, both rates are 0, so the network treats the node as having no battery.
     */
    @Override public int batteryChargeRate() { return bufferCapacity() > 0 ? bufferChargeRate() : 0; }
    @Override public int batteryDischargeRate() { return bufferCapacity() > 0 ? bufferDischargeRate() : 0; }
    @Override public void batteryAdd(int amount) { if (buffer.add(amount, bufferCapacity()) != 0) setChanged(); }

    /** Stored as a whole percentage 0–100 (how full the buffer is). */
    public int bufferPercent() {
        int capacity = bufferCapacity();
        // The long multiply keeps stored * 100 from overflowing int. Stored 1500 of 2000 gives 75.
        // min caps the value at 100.
        return capacity <= 0 ? 0 : (int) Math.min(100, buffer.stored() * 100L / capacity);
    }

    /** Stored in units of 100 RF. */
    public int bufferStoredHundreds() { return buffer.stored() / 100; }

    /** Capacity in units of 100 RF, the denominator to {@link #bufferStoredHundreds}. */
    public int bufferCapacityHundreds() { return bufferCapacity() / 100; }

    /**
     * The fraction (0..1) of {@code power} RF/t over {@code ticks} ticks that is covered by the
     * network's satisfaction plus this node's own buffer. Returns 0 when that fraction is below
     * {@code minFactor}; otherwise drains the buffer by the part it covered.
     */
    protected final float coverage(Level level, int power, int ticks, float minFactor) {
        // With nothing to cover, coverage is full.
        if (power <= 0 || ticks <= 0) return 1f;
        // Long, because power * ticks can overflow int.
        long demand = (long) power * ticks;
        // Satisfaction counts only while the port reports demand. Otherwise only the buffer
        // covers.
        float satisfaction = port.demand(level) > 0 ? port.satisfaction(level) : 0f;
        // Example: power 20 over 10 ticks is a demand of 200. Satisfaction 0.5 supplies 100, and a
        // buffer of 40 covers 40 more, so coverage is 0.7. With minFactor 0.8 the result is 0 and
        // nothing is drawn.
        long supplied = Math.round((double) demand * Math.min(1f, satisfaction));
        long shortfall = demand - supplied;
        long fromBuffer = Math.min(shortfall, bufferStored());
        long covered = supplied + fromBuffer;
        float cov = Math.min(1f, (float) covered / demand);
        // The buffer is drained only when coverage passes, so a failed check leaves it untouched.
        if (cov < minFactor || cov <= 0f) return 0f;
        // The cast cannot overflow, since fromBuffer is at most bufferStored(), an int.
        if (fromBuffer > 0) drawBuffer((int) fromBuffer);        // the buffer covered the shortfall — drain it
        return cov;
    }

    /** Whether a live external source feeds this node: the port must be fresh, and the network must
     *  have supply or more stored energy than this node's own buffer. This node's own battery does
     *  not count. */
    protected final boolean externalPower(Level level) {
        if (!port.isFresh(level)) return false;
        if (port.supply(level) > 0) return true;
        return port.stored(level) > buffer.stored();            // come from outside the node's storage
    }

    /** Can-this-tick gate: a live external source, or else enough internal battery to cover
     *  {@code need} RF, which is then drawn from it. A non-positive {@code need} always passes. */
    protected final boolean powerOrBuffer(Level level, int need) {
        if (externalPower(level)) return true;
        // When the buffer holds less than need, nothing is drawn and the check fails.
        return need <= 0 || (bufferStored() >= need && drawBuffer(need) >= need);
    }

    /**
     * Not saved, so it restarts at 0 after a load.
     */
    private int tickCounter = 0;

    /** Steps the electric network at this position once every 10 server ticks. */
    protected final void electricTick(Level level, BlockPos pos) {
        if (level.isClientSide()) return;
        // Only every tenth call steps the network.
        if (++tickCounter < 10) return;
        tickCounter = 0;
        ElectricNetwork.step(level, pos);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // bufferCapacity() is read during load, so a subclass's override must already give the
        // right size here.
        buffer.load(input, bufferCapacity());
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        buffer.save(output);
    }

}
