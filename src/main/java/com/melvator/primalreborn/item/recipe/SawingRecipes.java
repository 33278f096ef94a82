/*
 * Builds a fixed, read-only table of saw-bench recipes once, when the class loads, and looks
 * recipes up by input stack. build() calls wood() for each of eleven wood kinds, and each call
 * adds four recipes (log, stripped log, wood, stripped wood) that yield six planks. It then adds
 * two bamboo recipes that yield three, making 46 entries. find() walks this list in insertion
 * order and returns the first recipe whose input item matches the stack.
 */
package com.melvator.primalreborn.item.recipe;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * The saw bench's recipes as static data: every log, stem and wood block,
 * stripped or not, saws into six planks of its kind; bamboo blocks into three.
 */
public class SawingRecipes {

    /**
     * Input and result are suppliers read only when needed; every supplier in this file wraps an
     * item already in hand. count is planks per input item and ticks is the sawing time.
     */
    public record SawingRecipe(Supplier<Item> input, Supplier<Item> result,
                               int count, int ticks) {

        /**
         * An empty stack never matches, whatever the input is; otherwise the stack's item must be
         * the input item.
         */
        public boolean matches(ItemStack stack) {
            return !stack.isEmpty() && stack.is(input.get());
        }
    }

    /** A long pass under the blade — ~2s. */
    public static final int LOG_TICKS = 40;

    /**
     * Filled by build() during class initialization, so the table exists before any find() call.
     */
    public static final List<SawingRecipe> ALL = build();

    private static List<SawingRecipe> build() {
        List<SawingRecipe> list = new ArrayList<>();
        wood(list, Items.OAK_LOG, Items.STRIPPED_OAK_LOG, Items.OAK_WOOD,
                Items.STRIPPED_OAK_WOOD, Items.OAK_PLANKS);
        wood(list, Items.SPRUCE_LOG, Items.STRIPPED_SPRUCE_LOG,
                Items.SPRUCE_WOOD, Items.STRIPPED_SPRUCE_WOOD, Items.SPRUCE_PLANKS);
        wood(list, Items.BIRCH_LOG, Items.STRIPPED_BIRCH_LOG,
                Items.BIRCH_WOOD, Items.STRIPPED_BIRCH_WOOD, Items.BIRCH_PLANKS);
        wood(list, Items.JUNGLE_LOG, Items.STRIPPED_JUNGLE_LOG,
                Items.JUNGLE_WOOD, Items.STRIPPED_JUNGLE_WOOD, Items.JUNGLE_PLANKS);
        wood(list, Items.ACACIA_LOG, Items.STRIPPED_ACACIA_LOG,
                Items.ACACIA_WOOD, Items.STRIPPED_ACACIA_WOOD, Items.ACACIA_PLANKS);
        wood(list, Items.DARK_OAK_LOG, Items.STRIPPED_DARK_OAK_LOG,
                Items.DARK_OAK_WOOD, Items.STRIPPED_DARK_OAK_WOOD, Items.DARK_OAK_PLANKS);
        wood(list, Items.MANGROVE_LOG, Items.STRIPPED_MANGROVE_LOG,
                Items.MANGROVE_WOOD, Items.STRIPPED_MANGROVE_WOOD, Items.MANGROVE_PLANKS);
        wood(list, Items.CHERRY_LOG, Items.STRIPPED_CHERRY_LOG,
                Items.CHERRY_WOOD, Items.STRIPPED_CHERRY_WOOD, Items.CHERRY_PLANKS);
        wood(list, Items.PALE_OAK_LOG, Items.STRIPPED_PALE_OAK_LOG,
                Items.PALE_OAK_WOOD, Items.STRIPPED_PALE_OAK_WOOD, Items.PALE_OAK_PLANKS);
        // Nether stems and hyphae.
        wood(list, Items.CRIMSON_STEM, Items.STRIPPED_CRIMSON_STEM,
                Items.CRIMSON_HYPHAE, Items.STRIPPED_CRIMSON_HYPHAE, Items.CRIMSON_PLANKS);
        wood(list, Items.WARPED_STEM, Items.STRIPPED_WARPED_STEM,
                Items.WARPED_HYPHAE, Items.STRIPPED_WARPED_HYPHAE, Items.WARPED_PLANKS);
        // Bamboo blocks, stripped or not, yield three planks.
        list.add(new SawingRecipe(() -> Items.BAMBOO_BLOCK, () -> Items.BAMBOO_PLANKS,
                3, LOG_TICKS));
        list.add(new SawingRecipe(() -> Items.STRIPPED_BAMBOO_BLOCK,
                () -> Items.BAMBOO_PLANKS, 3, LOG_TICKS));
        // The unmodifiable copy freezes the table, so any later add or remove on ALL throws.
        return List.copyOf(list);
    }

    private static void wood(List<SawingRecipe> list, Item log, Item strippedLog,
                             Item wood, Item strippedWood, Item planks) {
        // Each of the four inputs gets its own recipe with the same output: oak log, stripped oak
        // log, oak wood and stripped oak wood each give six oak planks in 40 ticks.
        for (Item input : new Item[]{log, strippedLog, wood, strippedWood}) {
            // The lambda captures the loop's current item, so each recipe keeps its own input.
            list.add(new SawingRecipe(() -> input, () -> planks, 6, LOG_TICKS));
        }
    }

    @Nullable
    public static SawingRecipe find(ItemStack stack) {
        // Linear scan over 46 recipes; no input item appears twice, so the order of the list does
        // not change which recipe is found.
        for (SawingRecipe recipe : ALL) {
            if (recipe.matches(stack)) return recipe;
        }
        // Null for an empty stack or for any item with no recipe, such as planks themselves.
        return null;
    }
}
