package com.melvator.primalreborn.electric;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * A single block's side of the network. The network solver drives it: it reads
 * {@link #supply} and {@link #demand} from every member, distributes available
 * energy, and writes the outcome back to {@link #port()}.
 */
public interface ElectricNode {

    /**
     * Every member needs a port; the solver writes each step's result into it.
     */
    ElectricPort port();

    /** Energy this member injects into the network per tick (generators). */
    default int supply(Level level) {
        return 0;
    }

    /** Energy this member wants from the network per tick (consumers). */
    default int demand(Level level) {
        return 0;
    }

    /**
     * Any positive capacity makes the solver treat this member as a battery.
     */
    default int batteryCapacity() {
        return 0;
    }

    default int batteryStored() {
        return 0;
    }

    /** Maximum energy the bank accepts per tick. */
    default int batteryChargeRate() {
        return 0;
    }

    /** Maximum energy the bank can give per tick. */
    default int batteryDischargeRate() {
        return 0;
    }

    /**
     * Apply a signed transfer to the bank: positive charges, negative
     * discharges.
     */
    default void batteryAdd(int amount) {}

    /** Blocks this entity reaches without adjacency. */
    default List<BlockPos> electricLinks() {
        // A link counts only if the partner's list holds this position back; otherwise the scan
        // may drop it.
        return List.of();
    }

    /**
     * Drop this entity's end of a ghost link: one whose partner is loaded
     * but does not hold the link back.
     */
    default void dropElectricLink(BlockPos partner) {}

    /**
     * Called once per network step, after every port is written - blocks
     * that react to their net hook here.
     */
    default void onElectricStep(Level level) {}
}
