package com.melvator.primalreborn.client.handler;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.Identifier;

/**
 * Client-side cache of the player's completed epoch advancements.
 *
 * <p>The version counter bumps on every change so callers can key their caches
 * on it and rebuild when epoch state changes.
 */
public final class ClientEpochState {
    private ClientEpochState() {}

    private static Set<Identifier> done = new HashSet<>();
    private static int version;

    public static void accept(List<Identifier> ids) {
        // The ids are copied into a new set, so later changes to the caller's list do not leak in.
        // The state is replaced, not merged.
        done = new HashSet<>(ids);
        // The version bumps even when the ids are unchanged, so caches always rebuild.
        version++;
    }

    public static int version() {
        return version;
    }

    public static boolean has(Identifier id) {
        return done.contains(id);
    }

    public static void clear() {
        // Clearing also bumps the version so caches drop stale epochs.
        done = new HashSet<>();
        version++;
    }
}
