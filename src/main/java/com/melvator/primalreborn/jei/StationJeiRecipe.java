package com.melvator.primalreborn.jei;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/** Normalised station recipe carrying everything layout and drawing need. */
public record StationJeiRecipe(List<List<ItemStack>> inputs, ItemStack output, int ticks) {
}
