/*
 * Describes one knapping recipe as a 5x5 grid of filled cells plus a lazily resolved result item;
 * `of` builds the grid from text rows and `matches` compares it cell for cell with a player's
 * grid.
 */
package com.melvator.primalreborn.knapping;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record KnappingPattern(boolean[] grid, Supplier<Item> result) {
    private static final int SIZE = 5;

    /**
     * Needs at least 5 rows of at least 5 characters, else it throws. Only 'X' counts as filled
     * and any other character is empty. Cell (x, y) lands at index y*5+x, so row 1, column 2 is
     * index 7.
     */
    public static KnappingPattern of(Supplier<Item> result, String... rows) {
        boolean[] grid = new boolean[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            String row = rows[y];
            for (int x = 0; x < SIZE; x++) {
                grid[y * SIZE + x] = row.charAt(x) == 'X';
            }
        }
        return new KnappingPattern(grid, result);
    }

    /**
     * Exact comparison with no shifting or mirroring; `current` must hold at least 25 entries.
     */
    public boolean matches(boolean[] current) {
        for (int i = 0; i < grid.length; i++) {
            if (grid[i] != current[i]) return false;
        }
        return true;
    }

    public ItemStack createResult() {
        return new ItemStack(result.get());
    }
}
