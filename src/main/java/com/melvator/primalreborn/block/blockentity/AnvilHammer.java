package com.melvator.primalreborn.block.blockentity;

/**
 * A power-driven hammer for an anvil.
 */
public interface AnvilHammer {
    /** True if shaft power is covering it — the hammer mechanism is running. */
    boolean isPowered();

    /** Announces the block is being worked. */
    void noteWork(long gameTime);

    /** True on the ticks a shaft-driven hammer should fall. */
    boolean isStrikeTick(long gameTime);
}
