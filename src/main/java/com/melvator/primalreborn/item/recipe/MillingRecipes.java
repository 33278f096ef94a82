/*
 * Lists milling recipes and returns the first whose input item matches a non-empty stack, or null.
 * Wheat and wild grain give one flour, wild grain faster at 100 ticks against 120; the three seed
 * types each give one seed oil at 200.
 */
package com.melvator.primalreborn.item.recipe;

import com.melvator.primalreborn.item.ModItems;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

// Milling recipes: grain to flour, seeds to oil.
public class MillingRecipes {

    public record MillingRecipe(Supplier<Item> input, Supplier<Item> result, int count, int ticks) {
        public boolean matches(ItemStack stack) {
            return !stack.isEmpty() && stack.is(this.input.get());
        }
    }

    public static final List<MillingRecipe> ALL = List.of(
            new MillingRecipe(() -> Items.WHEAT, () -> ModItems.FLOUR.get(), 1, 120),
            new MillingRecipe(() -> ModItems.WILD_GRAIN.get(), () -> ModItems.FLOUR.get(), 1, 100),
            new MillingRecipe(() -> Items.PUMPKIN_SEEDS, () -> ModItems.SEED_OIL.get(), 1, 200),
            new MillingRecipe(() -> Items.MELON_SEEDS, () -> ModItems.SEED_OIL.get(), 1, 200),
            new MillingRecipe(() -> Items.BEETROOT_SEEDS, () -> ModItems.SEED_OIL.get(), 1, 200)
    );

    @Nullable
    public static MillingRecipe find(ItemStack stack) {
        for (MillingRecipe recipe : ALL) {
            // Inputs are all distinct, so list order never changes which recipe is found.
            if (recipe.matches(stack)) return recipe;
        }
        return null;
    }
}
