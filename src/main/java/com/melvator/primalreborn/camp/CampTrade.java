/*
 * Describes one swap as a wanted item and count against a given item and count; the suppliers are
 * resolved on every call, so each stack is built fresh.
 */
package com.melvator.primalreborn.camp;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * One thing a camp settler will swap.
 */
public record CampTrade(Supplier<? extends Item> want, int wantCount,
                        Supplier<? extends Item> give, int giveCount) {
    public ItemStack wantStack() {
        return new ItemStack(want.get(), wantCount);
    }

    public ItemStack giveStack() {
        return new ItemStack(give.get(), giveCount);
    }

    /**
     * Matches the item type only; the count check is left to the caller.
     */
    public boolean accepts(ItemStack stack) {
        return stack.is(want.get());
    }
}
