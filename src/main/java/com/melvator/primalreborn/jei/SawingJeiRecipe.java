package com.melvator.primalreborn.jei;

import net.minecraft.world.item.ItemStack;

/** One JEI row: a single input piece and its processed output. */
public record SawingJeiRecipe(ItemStack input, ItemStack output) {
}
