/*
 * Holds one crusher input stack and the stack it yields.
 */
package com.melvator.primalreborn.jei;

import net.minecraft.world.item.ItemStack;

public record CrushingJeiRecipe(ItemStack input, ItemStack output) {}
