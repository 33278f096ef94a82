/*
 * Carries only the output stack shown on the pottery page.
 */
package com.melvator.primalreborn.jei;

import net.minecraft.world.item.ItemStack;

public record PotteryJeiRecipe(ItemStack result) {}
