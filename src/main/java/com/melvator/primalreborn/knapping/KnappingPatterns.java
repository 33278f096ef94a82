/*
 * Holds the fixed list of flint head patterns and looks them up. `findMatch` scans `ALL` in order
 * for a pattern whose grid equals the player's grid, and `kindOf` maps a resulting head item back
 * to a tool word.
 */
package com.melvator.primalreborn.knapping;

import com.melvator.primalreborn.item.ModItems;

import java.util.List;

import net.minecraft.world.item.Item;

public class KnappingPatterns {
    // grid is SIZE rows of SIZE columns; 'X' = filled cell, '.' = empty cell
    public static final List<KnappingPattern> ALL = List.of(
        KnappingPattern.of(ModItems.PICKAXE_HEAD::get,
            "XXXXX",
            ".XXX.",
            "..X..",
            "..X..",
            "..X.."),

        KnappingPattern.of(ModItems.AXE_HEAD::get,
            "XXXX.",
            "XXXXX",
            "XXXX.",
            "..X..",
            "..X.."),

        KnappingPattern.of(ModItems.SHOVEL_HEAD::get,
            "..X..",
            ".XXX.",
            ".XXX.",
            "..X..",
            "..X.."),

        KnappingPattern.of(ModItems.HOE_HEAD::get,
            "XXXXX",
            "....X",
            "..X..",
            "..X..",
            "..X.."),

        KnappingPattern.of(ModItems.SWORD_HEAD::get,
            "..X..",
            "..X..",
            ".XXX.",
            ".XXX.",
            "..X..")
    );

    /**
     * Returns null when nothing matches. List order would decide between equal grids, but the five
     * grids here all differ.
     */
    public static KnappingPattern findMatch(boolean[] current) {
        for (KnappingPattern pattern : ALL) {
            if (pattern.matches(current)) return pattern;
        }
        return null;
    }

    /**
     * Compares by identity against each registered head item. Any item that is not the pickaxe,
     * axe, shovel or hoe head yields "sword", including one unrelated to knapping.
     */
    public static String kindOf(Item flintHead) {
        return flintHead == ModItems.PICKAXE_HEAD.get() ? "pickaxe"
            : flintHead == ModItems.AXE_HEAD.get() ? "axe"
            : flintHead == ModItems.SHOVEL_HEAD.get() ? "shovel"
            : flintHead == ModItems.HOE_HEAD.get() ? "hoe"
            : "sword";
    }
}
