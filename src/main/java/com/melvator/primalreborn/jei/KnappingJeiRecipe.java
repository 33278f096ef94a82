package com.melvator.primalreborn.jei;

import net.minecraft.world.item.ItemStack;

/** A 5×5 pattern (true = stone present, row-major) and what it yields. */
public record KnappingJeiRecipe(boolean[] grid, ItemStack input, ItemStack output, boolean fromPebbles) {}
