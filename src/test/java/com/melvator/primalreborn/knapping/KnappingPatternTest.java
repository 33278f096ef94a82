/*
 * Tests that a knapping pattern matches only a grid of exactly its cells, not one with an extra
 * cell or a shifted copy.
 */
package com.melvator.primalreborn.knapping;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class KnappingPatternTest {

    private static boolean[] grid(String... rows) {
        boolean[] g = new boolean[25];
        // Cells are stored row by row at y * 5 + x; only 'X' is true, and each of the five rows
        // needs five characters.
        for (int y = 0; y < 5; y++) for (int x = 0; x < 5; x++) g[y * 5 + x] = rows[y].charAt(x) == 'X';
        return g;
    }

    @Test
    void matchesOnlyTheExactCarving() {
        KnappingPattern knife = KnappingPattern.of(() -> null, "..X..", ".XX..", ".XX..", ".XX..", ".X...");
        assertTrue(knife.matches(grid("..X..", ".XX..", ".XX..", ".XX..", ".X...")));
        // One extra cell, or the same shape shifted a column, is a different carving.
        assertFalse(knife.matches(grid("..X..", ".XX..", ".XXX.", ".XX..", ".X...")));
        assertFalse(knife.matches(grid("...X.", "..XX.", "..XX.", "..XX.", "..X..")));
    }
}
