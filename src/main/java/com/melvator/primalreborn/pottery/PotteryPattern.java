package com.melvator.primalreborn.pottery;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A 5x5 shape the player can carve out of a clay-mold slab. Matching the grid
 * exactly yields the result item.
 */
public record PotteryPattern(boolean[] grid, Supplier<Item> result) {

    private static final int SIZE = 5;

    /**
     * Needs at least 5 rows of at least 5 characters each, or it throws. 'X' is filled clay and
     * any other character is carved.
     */
    public static PotteryPattern of(Supplier<Item> result, String... rows) {
        boolean[] grid = new boolean[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            String row = rows[y];
            for (int x = 0; x < SIZE; x++) {
                grid[y * SIZE + x] = row.charAt(x) == 'X';
            }
        }
        return new PotteryPattern(grid, result);
    }

    /**
     * current must hold at least grid.length cells. Filled and carved cells must both agree.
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
