/*
 * Keeps the loom weaves and picks one by the amount of thread supplied: find returns the weave
 * needing the most thread that the count still covers. The list is built on the first call to
 * all() and reused after.
 */
package com.melvator.primalreborn.item.recipe;

import com.melvator.primalreborn.item.ModItems;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Loom weaves: how much thread each weave takes and what it yields. */
public final class LoomRecipes {
    private LoomRecipes() {}

    public record Weave(Supplier<Item> thread, int threadCount, Supplier<Item> result, int resultCount, int steps) {}

    private static List<Weave> recipes;

    public static synchronized List<Weave> all() {
        if (recipes == null) {
            recipes = List.of(
                    new Weave(ModItems.LINEN_THREAD::get, 3, ModItems.LINEN_CLOTH::get, 2, 6),
                    new Weave(ModItems.LINEN_THREAD::get, 6, ModItems.CANVAS::get, 1, 12)
            );
        }
        return recipes;
    }

    /** Whether the stack is loom thread. */
    public static boolean isThread(ItemStack stack) {
        return !stack.isEmpty() && stack.is(ModItems.LINEN_THREAD.get());
    }

    /**
     * With the two weaves listed this returns 6, from canvas.
     */
    public static int maxThread() {
        int max = 0;
        for (Weave w : all()) max = Math.max(max, w.threadCount());
        return max;
    }

    /** The heaviest weave the given thread count covers, or null. */
    public static Weave find(int count) {
        Weave best = null;
        for (Weave w : all()) {
            // Example: 5 thread picks linen cloth (3), 7 picks canvas (6), and 2 picks nothing, so
            // null is returned.
            if (w.threadCount() <= count && (best == null || w.threadCount() > best.threadCount())) {
                best = w;
            }
        }
        return best;
    }
}
