/*
 * Maps each source of wood to its log-type items and its planks item, and works out which kind a
 * held stack belongs to. ofLog and ofPlanks walk the constants in declaration order and return the
 * first kind that matches, skipping NONE and CUSTOM. logItem and planksItem each give one item per
 * kind. Items are reached through suppliers, so the Items fields are read only when one of these
 * methods runs, not when the enum is set up.
 */
package com.melvator.primalreborn.block;

import java.util.function.Supplier;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Which source tree a log or planks item came from, with the log items and the planks item of
 * each kind.
 */
public enum WoodKind implements StringRepresentable {

    // no wood: no logs, planks are air
    NONE("none", () -> new Item[] {}, () -> Items.AIR),

    // vanilla wood
    OAK("oak", () -> new Item[] { Items.OAK_LOG, Items.STRIPPED_OAK_LOG, Items.OAK_WOOD, Items.STRIPPED_OAK_WOOD }, () -> Items.OAK_PLANKS),
    SPRUCE("spruce", () -> new Item[] { Items.SPRUCE_LOG, Items.STRIPPED_SPRUCE_LOG, Items.SPRUCE_WOOD, Items.STRIPPED_SPRUCE_WOOD }, () -> Items.SPRUCE_PLANKS),
    BIRCH("birch", () -> new Item[] { Items.BIRCH_LOG, Items.STRIPPED_BIRCH_LOG, Items.BIRCH_WOOD, Items.STRIPPED_BIRCH_WOOD }, () -> Items.BIRCH_PLANKS),
    JUNGLE("jungle", () -> new Item[] { Items.JUNGLE_LOG, Items.STRIPPED_JUNGLE_LOG, Items.JUNGLE_WOOD, Items.STRIPPED_JUNGLE_WOOD }, () -> Items.JUNGLE_PLANKS),
    ACACIA("acacia", () -> new Item[] { Items.ACACIA_LOG, Items.STRIPPED_ACACIA_LOG, Items.ACACIA_WOOD, Items.STRIPPED_ACACIA_WOOD }, () -> Items.ACACIA_PLANKS),
    DARK_OAK("dark_oak", () -> new Item[] { Items.DARK_OAK_LOG, Items.STRIPPED_DARK_OAK_LOG, Items.DARK_OAK_WOOD, Items.STRIPPED_DARK_OAK_WOOD }, () -> Items.DARK_OAK_PLANKS),
    MANGROVE("mangrove", () -> new Item[] { Items.MANGROVE_LOG, Items.STRIPPED_MANGROVE_LOG, Items.MANGROVE_WOOD, Items.STRIPPED_MANGROVE_WOOD }, () -> Items.MANGROVE_PLANKS),
    CHERRY("cherry", () -> new Item[] { Items.CHERRY_LOG, Items.STRIPPED_CHERRY_LOG, Items.CHERRY_WOOD, Items.STRIPPED_CHERRY_WOOD }, () -> Items.CHERRY_PLANKS),
    PALE_OAK("pale_oak", () -> new Item[] { Items.PALE_OAK_LOG, Items.STRIPPED_PALE_OAK_LOG, Items.PALE_OAK_WOOD, Items.STRIPPED_PALE_OAK_WOOD }, () -> Items.PALE_OAK_PLANKS),
    CRIMSON("crimson", () -> new Item[] { Items.CRIMSON_STEM, Items.STRIPPED_CRIMSON_STEM, Items.CRIMSON_HYPHAE, Items.STRIPPED_CRIMSON_HYPHAE }, () -> Items.CRIMSON_PLANKS),
    WARPED("warped", () -> new Item[] { Items.WARPED_STEM, Items.STRIPPED_WARPED_STEM, Items.WARPED_HYPHAE, Items.STRIPPED_WARPED_HYPHAE }, () -> Items.WARPED_PLANKS),

    // custom wood: no vanilla logs, planks are air
    CUSTOM("custom", () -> new Item[] {}, () -> Items.AIR),
    /**
     * BAMBOO is declared after CUSTOM and lists only two log items, with no wood forms, so logItem
     * returns the bamboo block.
     */
    BAMBOO("bamboo", () -> new Item[] { Items.BAMBOO_BLOCK, Items.STRIPPED_BAMBOO_BLOCK }, () -> Items.BAMBOO_PLANKS);

    /**
     * The lowercase key returned by getSerializedName, e.g. "dark_oak" for DARK_OAK.
     */
    private final String name;
    /**
     * Each get builds a new array; the order matters because logItem takes index 0, which is the
     * unstripped log for every kind that has logs.
     */
    private final Supplier<Item[]> logs;
    private final Supplier<Item> planks;

    WoodKind(String name, Supplier<Item[]> logs, Supplier<Item> planks) {
        this.name = name;
        this.logs = logs;
        this.planks = planks;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public Item planksItem() {
        return planks.get();
    }

    public Item logItem() {
        Item[] all = logs.get();
        // NONE and CUSTOM have empty arrays, so they get AIR here instead of an index error; OAK
        // gives OAK_LOG.
        return all.length == 0 ? Items.AIR : all[0];
    }

    /** Identify a held log, or {@code null} when it isn't a known log. */
    public static WoodKind ofLog(ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }
        for (WoodKind kind : values()) {
            // NONE and CUSTOM are skipped; their log arrays are empty, so they could never match
            // here anyway.
            if (kind == NONE || kind == CUSTOM) {
                continue;
            }
            // Stripped logs and wood or hyphae blocks count too, e.g. STRIPPED_BIRCH_WOOD gives
            // BIRCH.
            for (Item item : kind.logs.get()) {
                if (stack.is(item)) {
                    return kind;
                }
            }
        }
        // Callers get null, not NONE, for any item that is not listed, so they must check for it.
        return null;
    }

    /** Identify held planks, or {@code null} when it isn't a known planks item. */
    public static WoodKind ofPlanks(ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }
        for (WoodKind kind : values()) {
            // This keeps the two kinds whose planks are AIR out of the comparison.
            if (kind == NONE || kind == CUSTOM) {
                continue;
            }
            if (stack.is(kind.planks.get())) {
                return kind;
            }
        }
        return null;
    }
}
