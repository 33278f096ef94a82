package com.melvator.primalreborn.electric;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The FE a machine has on hand, clamped to a capacity supplied by the caller.
 */
public final class EnergyBuffer {

    private static final String KEY = "buffer";

    private int stored = 0;

    public int stored() {
        return stored;
    }

    /** Add FE, clamped to {@code capacity}; returns how many were actually stored. */
    public int add(int amount, int capacity) {
        // Long arithmetic keeps stored + amount from overflowing int. A negative amount drains,
        // floored at 0. Example: 900 stored, capacity 1000, add 250 gives 1000 and returns 100.
        int next = (int) Math.max(0, Math.min(capacity, (long) stored + amount));
        int delta = next - stored;
        stored = next;
        return delta;
    }

    /** Re-clamp after the capacity shrinks. */
    public void clamp(int capacity) {
        stored = Math.max(0, Math.min(capacity, stored));
    }

    public void save(ValueOutput output) {
        output.putInt(KEY, stored);
    }

    public void load(ValueInput input, int capacity) {
        // The saved value is clamped to the current capacity and floored at 0.
        stored = Math.max(0, Math.min(capacity, input.getIntOr(KEY, 0)));
    }
}
