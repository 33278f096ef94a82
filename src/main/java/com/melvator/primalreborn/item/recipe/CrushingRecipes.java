/*
 * Lists the crushing recipes (input, result, result count, ticks) and returns the first recipe
 * whose input matches a stack. Ores give two crushed items, the four limestone blocks give two
 * flux each, and cobblestone, gravel and bone give single products such as gravel, sand and three
 * bone meal.
 */
package com.melvator.primalreborn.item.recipe;

import com.melvator.primalreborn.item.ModItems;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

public class CrushingRecipes {

    public record CrushingRecipe(Supplier<Item> input, Supplier<Item> result, int count, int ticks) {
        public boolean matches(ItemStack stack) {
            return !stack.isEmpty() && stack.is(input.get());
        }
    }

    /**
     * Crushed iron and nickel made here are inputs to BlastFurnaceRecipes, and the crushed ores to
     * ElectricSmeltingRecipes. Cobblestone crushes to gravel, which crushes again to sand, so sand
     * takes two passes.
     */
    public static final List<CrushingRecipe> ALL = List.of(
            new CrushingRecipe(() -> Items.RAW_COPPER, () -> ModItems.CRUSHED_COPPER.get(), 2, 100),
            new CrushingRecipe(() -> ModItems.RAW_TIN.get(), () -> ModItems.CRUSHED_TIN.get(), 2, 100),
            new CrushingRecipe(() -> Items.RAW_IRON, () -> ModItems.CRUSHED_IRON.get(), 2, 100),
            new CrushingRecipe(() -> ModItems.RAW_ZINC.get(), () -> ModItems.CRUSHED_ZINC.get(), 2, 100),
            new CrushingRecipe(() -> ModItems.RAW_LEAD.get(), () -> ModItems.CRUSHED_LEAD.get(), 2, 100),
            new CrushingRecipe(() -> ModItems.RAW_NICKEL.get(), () -> ModItems.CRUSHED_NICKEL.get(), 2, 100),
            new CrushingRecipe(() -> ModItems.QUARTZ_CRYSTAL.get(), () -> ModItems.QUARTZ_SAND.get(), 2, 100),

            limestoneToFlux("rock_limestone"),
            limestoneToFlux("cobble_limestone"),
            limestoneToFlux("smooth_limestone"),
            limestoneToFlux("bricks_limestone"),

            new CrushingRecipe(() -> Items.COBBLESTONE, () -> Items.GRAVEL, 1, 80),
            new CrushingRecipe(() -> Items.GRAVEL, () -> Items.SAND, 1, 60),
            new CrushingRecipe(() -> Items.BONE, () -> Items.BONE_MEAL, 3, 60)
    );

    // The limestone items are looked up by registry name when the recipe is matched.
    private static CrushingRecipe limestoneToFlux(String itemPath) {
        // The input supplier builds the id in the primalreborn namespace and queries the item
        // registry on each matches call, rather than going through ModItems.
        return new CrushingRecipe(
                () -> BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("primalreborn", itemPath)),
                () -> ModItems.FLUX.get(),
                2, 80
        );
    }

    @Nullable
    public static CrushingRecipe find(ItemStack stack) {
        // Each input is listed once, so the first match is the only one.
        for (CrushingRecipe recipe : ALL) {
            if (recipe.matches(stack)) return recipe;
        }
        return null;
    }
}
