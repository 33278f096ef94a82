package com.melvator.primalreborn.block;

/** Машина с кинетическим уровнем {@link KineticTier}. */
public interface KineticTiered {
    /**
     * Capacity is read from the returned tier, not set by each machine.
     */
    KineticTier tier();
}
