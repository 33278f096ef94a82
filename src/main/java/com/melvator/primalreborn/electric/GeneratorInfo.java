package com.melvator.primalreborn.electric;

import net.minecraft.world.level.Level;

/**
 * Read surface a generator screen shows: kind, max, buffer, output, demand, flow, loss, source
 * percent and status code.
 */
public interface GeneratorInfo extends ElectricNode {

    int genKind();

    Level genLevel();

    int genMax();

    int genSourcePercent();

    int genStatus();

    /** The gauge MAX readout; {@link #genMax()} by default. */
    default int genDisplayMax() {
        // Override when the gauge should show something other than genMax.
        return genMax();
    }

    default int genStored() {
        return batteryStored();
    }

    default int genCapacity() {
        return batteryCapacity();
    }

    /** Number of units; 1 by default. */
    default int genUnits() {
        return 1;
    }

    default int genOutput() {
        Level level = genLevel();
        // Without a level every readout is 0. Output is this node's own supply, while demand, flow
        // and loss below are read from its port.
        return level == null ? 0 : supply(level);
    }

    default int genDemand() {
        Level level = genLevel();
        return level == null ? 0 : port().demand(level);
    }

    default int genFlow() {
        Level level = genLevel();
        return level == null ? 0 : port().flow(level);
    }

    default int genLoss() {
        Level level = genLevel();
        return level == null ? 0 : port().lossPercent(level);
    }
}
