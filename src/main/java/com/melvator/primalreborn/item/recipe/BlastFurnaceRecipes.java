/*
 * Lists the blast-furnace recipes, each pairing an input item with its output, output count, speed
 * and slag chance, and finds the recipe for a stack by scanning the list in order. Items are held
 * as suppliers, so they are looked up only when matches runs.
 */
package com.melvator.primalreborn.item.recipe;

import com.melvator.primalreborn.item.ModItems;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

public final class BlastFurnaceRecipes {

    public record BlastRecipe(
            Supplier<Item> input,
            Supplier<Item> output,
            int count,
            int speed,
            float slagChance   // 0.0–1.0 chance of a slag byproduct
    ) {
        public boolean matches(ItemStack stack) {
            // Empty stacks never match; otherwise the input item is resolved and compared.
            return !stack.isEmpty() && stack.is(input.get());
        }
    }

    public static final List<BlastRecipe> ALL = List.of(
            // ── Iron ──
            new BlastRecipe(() -> Items.RAW_IRON,            () -> Items.IRON_INGOT,              1, 1, 0.60f),
            new BlastRecipe(() -> ModItems.CRUSHED_IRON.get(), () -> Items.IRON_INGOT,            1, 1, 0.30f),
            new BlastRecipe(() -> ModItems.IRON_BLOOM.get(), () -> Items.IRON_INGOT,             1, 2, 0.15f),
            // Nickel
            new BlastRecipe(() -> ModItems.RAW_NICKEL.get(),     () -> ModItems.NICKEL_INGOT.get(), 1, 1, 0.40f),
            new BlastRecipe(() -> ModItems.CRUSHED_NICKEL.get(), () -> ModItems.NICKEL_INGOT.get(), 1, 1, 0.20f)
    );

    private BlastFurnaceRecipes() {}

    @Nullable
    public static BlastRecipe find(ItemStack stack) {
        for (BlastRecipe recipe : ALL) {
            // The first matching entry wins; since each input appears once, list order does not
            // change the result.
            if (recipe.matches(stack)) return recipe;
        }
        return null;
    }
}
