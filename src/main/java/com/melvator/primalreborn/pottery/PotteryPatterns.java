/*
 * Lists the carvable shapes and finds the one, if any, that a carved grid equals exactly.
 */
package com.melvator.primalreborn.pottery;

import com.melvator.primalreborn.item.ModItems;

import java.util.List;

import net.minecraft.world.item.Item;

/**
 * All carvable shapes.
 */
public class PotteryPatterns {

    /**
     * Rows read top to bottom, and X marks a cell left filled. The five grids all differ, so list
     * order never chooses between two matches. Carving order does matter, because a match ends
     * carving: the pot's eight carved cells are all among the bowl's seventeen, so carving those
     * first yields a pot.
     */
    public static final List<PotteryPattern> ALL = List.of(
            // Clay Pot
            PotteryPattern.of(() -> ModItems.CLAY_POT_UNFIRED.get(),
                    "..X..",
                    ".XXX.",
                    "XXXXX",
                    "XXXXX",
                    ".XXX."),
            // Cooking Pot (open lipped rim)
            PotteryPattern.of(() -> ModItems.COOKING_POT_UNFIRED.get(),
                    ".....",
                    "X...X",
                    "XXXXX",
                    ".XXX.",
                    ".XXX."),
            // Clay Jug (spout + neck)
            PotteryPattern.of(() -> ModItems.CLAY_JUG_UNFIRED.get(),
                    "..X..",
                    "..X.X",
                    ".XXXX",
                    ".XXX.",
                    ".XXX."),
            // Clay Bowl
            PotteryPattern.of(() -> ModItems.CLAY_BOWL_UNFIRED.get(),
                    ".....",
                    ".....",
                    "XXXXX",
                    ".XXX.",
                    "....."),
            // Clay Mold
            PotteryPattern.of(() -> ModItems.CLAY_MOLD_UNFIRED.get(),
                    "XXXXX",
                    "X...X",
                    "X...X",
                    "X...X",
                    "XXXXX"));

    public static PotteryPattern findMatch(boolean[] currentGrid) {
        for (PotteryPattern pattern : ALL) {
            if (pattern.matches(currentGrid)) return pattern;
        }
        // Null means the grid matches no shape yet, and carving continues.
        return null;
    }
}
