package com.melvator.primalreborn.item.recipe;

import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.items.UnfiredClayItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

public final class BatchKilnRecipes {

    /**
     * Clay and glass both have to hold for these same 600 ticks.
     */
    public static final int HOLD_TICKS = 600;

    /** A kiln load's result, the temperature band it has to be held in, and for how long. */
    public record Batch(Item result, int minTemp, int maxTemp, int holdTicks) {}

    /** Firing bands for clay and glass. */
    public static final int CLAY_MIN = 900, CLAY_MAX = 1050;
    /**
     * The clay and glass bands overlap at 1000..1050.
     */
    public static final int GLASS_MIN = 1000, GLASS_MAX = 1200;

    private BatchKilnRecipes() {}

    /** What a stack fires into, or null if the kiln does not take it. */
    @Nullable
    public static Batch forStack(ItemStack stack) {
        // An empty stack never fires.
        if (stack.isEmpty()) return null;
        // Every UnfiredClayItem supplies its own fired result, so a new clay item needs no entry
        // here. This check runs before the glass check.
        if (stack.getItem() instanceof UnfiredClayItem unfired) {
            return new Batch(unfired.firedResult(), CLAY_MIN, CLAY_MAX, HOLD_TICKS);
        }
        if (stack.is(ModItems.GLASS_BATCH.get())) {
            return new Batch(Items.GLASS, GLASS_MIN, GLASS_MAX, HOLD_TICKS);
        }
        return null;
    }
}
