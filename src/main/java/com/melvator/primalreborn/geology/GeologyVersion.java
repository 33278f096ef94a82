package com.melvator.primalreborn.geology;

/**
 * The active geology version.
 */
public final class GeologyVersion {
    public static final int LATEST = 1;

    private static volatile int active = LATEST;

    private GeologyVersion() {
    }

    public static int active() {
        return active;
    }

    /** Pins the active version; anything out of range falls back to the latest. */
    public static void pin(int version) {
        // While LATEST is 1, only 1 is valid, so pin(0) and pin(2) both give 1.
        active = version >= 1 && version <= LATEST ? version : LATEST;
    }
}
