/*
 * Matches a stack to an electric-smelting recipe that turns it into an ingot, with the duration
 * set by the form of the input: raw ore is slowest, crushed ore faster, iron bloom fastest. find
 * scans the list in order and returns the first recipe whose input item matches, or null. The
 * record carries no count, so how many ingots one smelt gives is not set here.
 */
package com.melvator.primalreborn.item.recipe;

import com.melvator.primalreborn.item.ModItems;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

// Electric smelting recipes: raw and crushed ores, blooms and prills to ingots.
public final class ElectricSmeltingRecipes {

    /**
     * Example: raw iron takes 180 ticks, whereas crushing it first (CrushingRecipes, two crushed
     * iron) leaves two inputs at 100 ticks each.
     */
    public static final int RAW_TICKS = 180;
    public static final int CRUSHED_TICKS = 100;
    public static final int BLOOM_TICKS = 60;

    public record SmeltingRecipe(Supplier<Item> input, Supplier<Item> result, int ticks) {
        public boolean matches(ItemStack stack) {
            // Empty stacks are rejected before the input supplier is resolved.
            return !stack.isEmpty() && stack.is(this.input.get());
        }
    }

    /**
     * Silver prill has no tier of its own and reuses CRUSHED_TICKS; iron bloom is the only entry
     * at BLOOM_TICKS.
     */
    public static final List<SmeltingRecipe> ALL = List.of(
            new SmeltingRecipe(() -> Items.RAW_COPPER, () -> Items.COPPER_INGOT, RAW_TICKS),
            new SmeltingRecipe(() -> ModItems.CRUSHED_COPPER.get(), () -> Items.COPPER_INGOT, CRUSHED_TICKS),
            new SmeltingRecipe(() -> ModItems.RAW_TIN.get(), () -> ModItems.TIN_INGOT.get(), RAW_TICKS),
            new SmeltingRecipe(() -> ModItems.CRUSHED_TIN.get(), () -> ModItems.TIN_INGOT.get(), CRUSHED_TICKS),
            new SmeltingRecipe(() -> ModItems.RAW_ZINC.get(), () -> ModItems.ZINC_INGOT.get(), RAW_TICKS),
            new SmeltingRecipe(() -> ModItems.CRUSHED_ZINC.get(), () -> ModItems.ZINC_INGOT.get(), CRUSHED_TICKS),
            new SmeltingRecipe(() -> ModItems.RAW_LEAD.get(), () -> ModItems.LEAD_INGOT.get(), RAW_TICKS),
            new SmeltingRecipe(() -> ModItems.CRUSHED_LEAD.get(), () -> ModItems.LEAD_INGOT.get(), CRUSHED_TICKS),
            new SmeltingRecipe(() -> ModItems.RAW_NICKEL.get(), () -> ModItems.NICKEL_INGOT.get(), RAW_TICKS),
            new SmeltingRecipe(() -> ModItems.CRUSHED_NICKEL.get(), () -> ModItems.NICKEL_INGOT.get(), CRUSHED_TICKS),
            new SmeltingRecipe(() -> Items.RAW_IRON, () -> Items.IRON_INGOT, RAW_TICKS),
            new SmeltingRecipe(() -> ModItems.CRUSHED_IRON.get(), () -> Items.IRON_INGOT, CRUSHED_TICKS),
            new SmeltingRecipe(() -> ModItems.IRON_BLOOM.get(), () -> Items.IRON_INGOT, BLOOM_TICKS),
            new SmeltingRecipe(() -> ModItems.SILVER_PRILL.get(), () -> ModItems.SILVER_INGOT.get(), CRUSHED_TICKS)
    );

    private ElectricSmeltingRecipes() {
    }

    @Nullable
    public static SmeltingRecipe find(ItemStack stack) {
        for (SmeltingRecipe recipe : ALL) {
            if (recipe.matches(stack)) {
                return recipe;
            }
        }
        return null;
    }
}
