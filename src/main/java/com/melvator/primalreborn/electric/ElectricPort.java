package com.melvator.primalreborn.electric;

import net.minecraft.world.level.Level;

/**
 * One block's read-out of its network after the most recent step. Logic asks
 * {@link #satisfaction} or {@link #isEnergized}; the rest is informational.
 * Everything zeroes when the network has not stepped recently, so a dead
 * network reads dead rather than frozen.
 */
public final class ElectricPort {

    /** A port untouched for this long is treated as disconnected grid, not a live one. */
    private static final long STALE_AFTER_TICKS = 40;

    /**
     * -1 means never stepped; isFresh is false until the first apply.
     */
    private long lastStep = -1;
    private float satisfaction = 0f;
    private boolean energized = false;
    private float sourceLoad = 0f;
    private int supply = 0;
    private int demand = 0;
    private int stored = 0;
    private int capacity = 0;
    private int sources = 0;
    private int consumers = 0;
    private int batteries = 0;
    private int flow = 0;
    private int lossPercent = 0;
    /**
     * Unlike the other fields, overload is not cleared by staleness, so step can carry the heat
     * over a pause.
     */
    private int overload = 0;

    /** Game-time the owning network stepped (-1: never). */
    public long lastStep() {
        return lastStep;
    }

    /** The solver's single writer: one positional commit per network step. */
    void apply(long tick, float satisfaction, boolean energized, float sourceLoad, int supply,
               int demand, int stored, int capacity, int sources, int consumers,
               int batteries, int flow, int lossPercent, int overload) {
        this.lastStep = tick;
        this.satisfaction = satisfaction;
        this.energized = energized;
        this.sourceLoad = sourceLoad;
        this.supply = supply;
        this.demand = demand;
        this.stored = stored;
        this.capacity = capacity;
        this.sources = sources;
        this.consumers = consumers;
        this.batteries = batteries;
        this.flow = flow;
        this.lossPercent = lossPercent;
        this.overload = overload;
    }

    public int flow(Level level) {
        return isFresh(level) ? flow : 0;
    }

    public int lossPercent(Level level) {
        return isFresh(level) ? lossPercent : 0;
    }

    /** Consecutive-overload counter of the run: >= 2 smokes, >= 6 burns a wire. */
    public int overload() {
        // Not gated by isFresh: step reads it as the previous heat.
        return overload;
    }

    /** Clears the overload counter after a wire has burnt. */
    void resetOverload() {
        overload = 0;
    }

    /**
     * A null level reads as not fresh.
     */
    public boolean isFresh(Level level) {
        // With stepping every 10 ticks, about four steps can be missed before everything reads
        // zero; e.g. lastStep 100 is fresh up to tick 140 and stale at 141.
        return level != null && lastStep >= 0
                && level.getGameTime() - lastStep <= STALE_AFTER_TICKS;
    }

    /**
     * Fraction of demanded energy the network satisfied, 0..1, timestep
     * invariant.
     */
    public float satisfaction(Level level) {
        // Already clamped to at most 1 when written.
        return isFresh(level) ? satisfaction : 0f;
    }

    /** True if the network has any supply or stored energy, regardless of satisfaction. */
    public boolean isEnergized(Level level) {
        return isFresh(level) && energized;
    }

    /**
     * Physical load on the network's sources, 0..1: the energy they had to
     * emit for load and charging over what they produced.
     */
    public float sourceLoad(Level level) {
        return isFresh(level) ? sourceLoad : 0f;
    }

    public int supply(Level level) {
        return isFresh(level) ? supply : 0;
    }

    public int demand(Level level) {
        return isFresh(level) ? demand : 0;
    }

    public int stored(Level level) {
        return isFresh(level) ? stored : 0;
    }

    public int capacity(Level level) {
        return isFresh(level) ? capacity : 0;
    }

    public int sources(Level level) {
        return isFresh(level) ? sources : 0;
    }

    public int consumers(Level level) {
        return isFresh(level) ? consumers : 0;
    }

    public int batteries(Level level) {
        return isFresh(level) ? batteries : 0;
    }
}
