package com.melvator.primalreborn.block;

/** Уровень кинетической машины и его ёмкость. */
public enum KineticTier {
    /**
     * Capacity per tier: BRONZE holds three times WOOD, 384 = 3 × 128.
     */
    WOOD(128),
    BRONZE(384);

    private final int capacity;

    KineticTier(int capacity) {
        this.capacity = capacity;
    }

    public int capacity() {
        return capacity;
    }
}
