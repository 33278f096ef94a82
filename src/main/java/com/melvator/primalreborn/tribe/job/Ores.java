package com.melvator.primalreborn.tribe.job;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

/** Block classification by registry path, for miners and scouts. */
final class Ores {

    private Ores() {
    }

    static String path(BlockState state) {
        return BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
    }

    /** True for blocks whose registry path names an ore. */
    static boolean isOre(BlockState state) {
        String p = path(state);
        // Only the path is tested, not the namespace. "iron_ore" and "ore_copper" both match.
        return p.startsWith("ore_") || p.contains("_ore");
    }

    /** Scout categories for anything worth reporting, or null. */
    static String category(BlockState state) {
        String p = path(state);
        // The ore test runs first, so a path that also contains "salt" is reported as "ore".
        if (p.startsWith("ore_") || p.contains("_ore")) return "ore";
        if (p.equals("dig_layer")) return "dig";
        if (p.equals("old_machine") || p.equals("ancient_bricks") || p.equals("sealed_gate")) return "ruin";
        if (p.contains("salt")) return "salt";
        return null;
    }
}
