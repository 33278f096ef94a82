/*
 * Fixed table of urn recipes. Each constant holds a numeric id, a batch cap, a fermentation time
 * in ticks, an input-to-output ratio, an ingredient test, and suppliers for its catalyst, output
 * and refund items. The suppliers are read on each call rather than at construction. The static
 * lookups scan values() in declaration order and return the first match.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.item.ModItems;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The batches an urn can ferment.
 */
public enum UrnBrew {

    //            id cap time    in  out  catalyst  output   refund
    SAUERKRAUT  (1,  8, 36000L, 1, 1,
            s -> s.is(ModItems.CABBAGE.get()),
            () -> ModItems.SALT.get(),  () -> ModItems.SAUERKRAUT.get(),       () -> ModItems.CABBAGE.get()),
    PICKLES     (2,  8, 36000L, 1, 1,
            s -> s.is(ModItems.CUCUMBER.get()),
            () -> ModItems.SALT.get(),  () -> ModItems.PICKLED_CUCUMBER.get(), () -> ModItems.CUCUMBER.get()),
    BEER        (3,  8, 48000L, 2, 1,
            s -> s.is(ModItems.WILD_GRAIN.get()) || s.is(ModItems.RICE.get()),
            () -> ModItems.DOUGH.get(), () -> ModItems.BEER.get(),             () -> ModItems.WILD_GRAIN.get()),
    MEAD        (4,  4, 72000L, 1, 2,
            s -> s.is(ModItems.HONEY_BOWL.get()),
            () -> ModItems.BEESWAX.get(),() -> ModItems.MEAD.get(),            () -> ModItems.HONEY_BOWL.get()),
    VINEGAR     (5,  8, 60000L, 1, 1,
            s -> s.is(ModItems.BEER.get()) || s.is(ModItems.MEAD.get()),
            () -> Items.APPLE,          () -> ModItems.VINEGAR.get(),          () -> ModItems.BEER.get());

    private final int id;
    private final int capacity;
    /**
     * Stored as a long; for example, 36000 ticks is 30 minutes at 20 ticks per second.
     */
    private final long ticks;
    /**
     * inDen ingredient items make one group, and each group yields outNum output items; see
     * outputCount.
     */
    private final int inDen;
    private final int outNum;
    private final Predicate<ItemStack> ingredient;
    private final Supplier<? extends Item> catalyst;
    private final Supplier<? extends Item> output;
    private final Supplier<? extends Item> refund;

    UrnBrew(int id, int capacity, long ticks, int inDen, int outNum,
            Predicate<ItemStack> ingredient, Supplier<? extends Item> catalyst,
            Supplier<? extends Item> output, Supplier<? extends Item> refund) {
        this.id = id;
        this.capacity = capacity;
        this.ticks = ticks;
        this.inDen = inDen;
        this.outNum = outNum;
        this.ingredient = ingredient;
        this.catalyst = catalyst;
        this.output = output;
        this.refund = refund;
    }

    public int id() { return id; }
    public int capacity() { return capacity; }
    public long ticks() { return ticks; }
    public int inDen() { return inDen; }

    public Item catalystItem() { return catalyst.get(); }

    public Item outputItem() { return output.get(); }

    public Item refundItem() { return refund.get(); }

    /** Yield from {@code ingredients} ingredient items. */
    public int outputCount(int ingredients) {
        // Integer division drops the remainder: BEER (2 in, 1 out) with 5 grains gives 5/2×1 = 2,
        // and MEAD (1 in, 2 out) with 3 honey bowls gives 3/1×2 = 6.
        return ingredients / inDen * outNum;
    }

    public boolean accepts(ItemStack stack) {
        return ingredient.test(stack);
    }

    public static UrnBrew byId(int id) {
        for (UrnBrew brew : values()) {
            if (brew.id == id) {
                return brew;
            }
        }
        // Returns null for an unknown id, so callers must check.
        return null;
    }

    public static UrnBrew forIngredient(ItemStack stack) {
        for (UrnBrew brew : values()) {
            if (brew.accepts(stack)) {
                return brew;
            }
        }
        // Returns null when no brew accepts the stack.
        return null;
    }

    public static boolean isCatalyst(ItemStack stack) {
        for (UrnBrew brew : values()) {
            // SALT is the catalyst of two brews; the scan returns at the first match either way.
            if (stack.is(brew.catalystItem())) {
                return true;
            }
        }
        return false;
    }
}
