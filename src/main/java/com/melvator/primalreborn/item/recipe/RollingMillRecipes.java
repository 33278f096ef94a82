package com.melvator.primalreborn.item.recipe;

import com.melvator.primalreborn.item.ModItems;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * The rolling mill's recipes as static data. The dies carry no state: what a
 * die presses an item into depends only on the die and the item.
 */
public final class RollingMillRecipes {

    /** Hand loops per standard rolling. */
    public static final int STROKES_PER_INGOT = 3;
    /** Wires per ingot through a plain wire die — copper only. */
    public static final int WIRE_PER_INGOT = 8;
    /** Spools per ingot — copper only. */
    public static final int SPOOLS_PER_INGOT = 4;

    public enum Die {
        SHEET("sheet"),
        WIRE("wire"),
        SPOOL("spool");

        private final String id;
        Die(String id) { this.id = id; }
        public String id() { return id; }
    }

    public record Result(Item item, int count) {}

    private RollingMillRecipes() {}

    /** Null when the die has nothing to press from this item. */
    @Nullable
    public static Result find(@Nullable Die die, ItemStack input) {
        // A null die or empty stack returns null before the switch, because a switch on a null
        // enum throws.
        if (die == null || input.isEmpty()) return null;
        Item in = input.getItem();
        return switch (die) {
            case SHEET -> sheetOf(in);
            // Wire and spool dies take only copper ingots; every other item gives null.
            case WIRE -> in == Items.COPPER_INGOT
                    ? new Result(ModItems.COPPER_WIRE_ITEM.get(), WIRE_PER_INGOT)
                    : null;
            case SPOOL -> in == Items.COPPER_INGOT
                    ? new Result(ModItems.WIRE_SPOOL.get(), SPOOLS_PER_INGOT)
                    : null;
        };
    }

    @Nullable
    private static Result sheetOf(Item in) {
        // Every sheet is one per ingot. Items are compared by identity, and mod items are looked
        // up again on each call.
        if (in == Items.COPPER_INGOT) return new Result(ModItems.COPPER_SHEET.get(), 1);
        if (in == Items.IRON_INGOT) return new Result(ModItems.IRON_SHEET.get(), 1);
        if (in == ModItems.TIN_INGOT.get()) return new Result(ModItems.TIN_SHEET.get(), 1);
        if (in == ModItems.ZINC_INGOT.get()) return new Result(ModItems.ZINC_SHEET.get(), 1);
        if (in == ModItems.BRONZE_INGOT.get()) return new Result(ModItems.BRONZE_SHEET.get(), 1);
        if (in == ModItems.BRASS_INGOT.get()) return new Result(ModItems.BRASS_SHEET.get(), 1);
        if (in == ModItems.STEEL_INGOT.get()) return new Result(ModItems.STEEL_SHEET.get(), 1);
        if (in == ModItems.LEAD_INGOT.get()) return new Result(ModItems.LEAD_SHEET.get(), 1);
        return null;
    }

    @Nullable
    public static Die dieOf(ItemStack stack) {
        if (stack.isEmpty()) return null;
        if (stack.is(ModItems.ROLLER_SHEET.get())) return Die.SHEET;
        if (stack.is(ModItems.ROLLER_WIRE.get())) return Die.WIRE;
        if (stack.is(ModItems.ROLLER_SPOOL.get())) return Die.SPOOL;
        return null;
    }

    /**
     * This switch has no default, so adding a Die constant without a case here fails to compile.
     * It is the inverse of dieOf.
     */
    public static Item dieItem(Die die) {
        return switch (die) {
            case SHEET -> ModItems.ROLLER_SHEET.get();
            case WIRE -> ModItems.ROLLER_WIRE.get();
            case SPOOL -> ModItems.ROLLER_SPOOL.get();
        };
    }

    /** Has any die a recipe for this item. */
    public static boolean isRollable(ItemStack stack) {
        // Tries every die, so a copper ingot counts through any of the three dies.
        for (Die d : Die.values()) {
            if (find(d, stack) != null) return true;
        }
        return false;
    }
}
