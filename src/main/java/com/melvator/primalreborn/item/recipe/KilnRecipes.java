/*
 * Gives the oven result for a stack: dough bakes into vanilla bread over BREAD_TICKS, and any
 * other stack, empty included, gets null.
 */
package com.melvator.primalreborn.item.recipe;

import com.melvator.primalreborn.item.ModItems;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

public final class KilnRecipes {

    // Baking time for dough, in ticks.
    public static final int BREAD_TICKS = 500;

    public record Firing(Item result, int ticks) {}

    private KilnRecipes() {}

    @Nullable
    public static Firing forOven(ItemStack stack) {
        if (!stack.isEmpty() && stack.is(ModItems.DOUGH.get())) {
            // A new Firing is built on each call.
            return new Firing(Items.BREAD, BREAD_TICKS);
        }
        return null;
    }
}
