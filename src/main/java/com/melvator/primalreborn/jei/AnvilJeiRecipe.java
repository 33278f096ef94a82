/*
 * Pairs an ingot with its anvil work recipe; result() builds a fresh output stack.
 */
package com.melvator.primalreborn.jei;

import com.melvator.primalreborn.item.recipe.AnvilWorkRecipe;

import net.minecraft.world.item.ItemStack;

public record AnvilJeiRecipe(ItemStack ingot, AnvilWorkRecipe workRecipe) {
    public ItemStack result() {
        return new ItemStack(workRecipe.result().get(), workRecipe.count());
    }
}
