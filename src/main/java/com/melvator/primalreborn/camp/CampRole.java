package com.melvator.primalreborn.camp;

import com.melvator.primalreborn.item.ModItems;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * The settlers found in camps, each a specialist with a small trade list of
 * their own.
 */
public enum CampRole {
    /**
     * The arguments are id, trades, pay item, favoured tool suffixes and an optional metal-trader
     * flag. interact takes the first trade here that accepts the held item and is affordable, so
     * list order decides which deal wins when several want the same item.
     */
    HUNTER("hunter", List.of(
            new CampTrade(ModItems.PLANT_ROPE, 2, ModItems.RAW_HIDE, 1),
            new CampTrade(ModItems.FLINT_SHARD, 3, ModItems.TALLOW, 1),
            new CampTrade(ModItems.SALT, 2, ModItems.JERKY, 2)
    ), ModItems.TANNED_LEATHER, List.of("sword", "knife", "axe")),
    /**
     * Three trades here want bones. Holding one or more bones always matches the 1-bone tomato
     * seed deal first.
     */
    GATHERER("gatherer", List.of(
            new CampTrade(ModItems.FLINT_SHARD, 2, ModItems.WILD_BERRIES, 4),
            new CampTrade(ModItems.PLANT_FIBER, 3, ModItems.WILD_GRAIN_SEEDS, 2),
            new CampTrade(() -> Items.BONE, 1, ModItems.TOMATO_SEEDS, 2),
            new CampTrade(ModItems.TREE_BARK, 2, ModItems.TREE_RESIN, 1),
            new CampTrade(() -> Items.BONE, 2, ModItems.APPLE_SAPLING_ITEM, 1),
            new CampTrade(ModItems.PLANT_FIBER, 4, ModItems.CURRANT_BUSH_ITEM, 1),
            new CampTrade(() -> Items.BONE, 1, ModItems.STRAWBERRY_PLANT_ITEM, 2)
    ), ModItems.TREE_RESIN, List.of("hoe", "shovel", "knife")),
    STONEWORKER("stoneworker", List.of(
            new CampTrade(ModItems.PLANT_ROPE, 4, ModItems.FLINT_SHARD, 6),
            new CampTrade(ModItems.ROUGH_LEATHER, 2, ModItems.RAW_TIN, 1),
            new CampTrade(ModItems.TANNED_LEATHER, 1, ModItems.CRUSHED_COPPER, 2)
    ), ModItems.RAW_TIN, List.of("pickaxe", "axe", "shovel")),
    /** A metal trader: pays salt for smelted copper, tin and bronze. */
    SALTER("salter", List.of(
            new CampTrade(() -> Items.COPPER_INGOT, 1, ModItems.SALT, 6),
            new CampTrade(ModItems.TIN_INGOT, 1, ModItems.SALT, 8),
            new CampTrade(ModItems.BRONZE_INGOT, 1, ModItems.SALT, 12),
            new CampTrade(ModItems.CRUSHED_COPPER, 3, ModItems.SALT, 4)
    ), ModItems.SALT, List.of("pickaxe", "shovel", "hoe"), true),
    /** A metal trader: sells hides and leather for copper, tin and bronze. */
    FURRIER("furrier", List.of(
            new CampTrade(() -> Items.COPPER_INGOT, 1, ModItems.RAW_HIDE, 4),
            new CampTrade(ModItems.TIN_INGOT, 1, ModItems.ROUGH_LEATHER, 3),
            new CampTrade(ModItems.BRONZE_INGOT, 1, ModItems.TANNED_LEATHER, 3),
            new CampTrade(() -> Items.BONE, 4, ModItems.THIN_LEATHER, 1)
    ), ModItems.RAW_HIDE, List.of("knife", "sword", "axe"), true),
    /**
     * A metal trader selling crop seeds: cabbage and onion take copper, garlic and
     * cucumber take tin, flax and rice take bronze.
     */
    SEEDSMAN("seedsman", List.of(
            new CampTrade(() -> Items.COPPER_INGOT, 1, ModItems.CABBAGE_SEEDS, 4),
            new CampTrade(() -> Items.COPPER_INGOT, 1, ModItems.ONION_SEEDS, 4),
            new CampTrade(ModItems.TIN_INGOT, 1, ModItems.GARLIC_SEEDS, 4),
            new CampTrade(ModItems.TIN_INGOT, 1, ModItems.CUCUMBER_SEEDS, 4),
            new CampTrade(ModItems.BRONZE_INGOT, 1, ModItems.FLAX_SEEDS, 6),
            new CampTrade(ModItems.BRONZE_INGOT, 1, ModItems.RICE_SEEDS, 6)
    ), ModItems.WILD_GRAIN_SEEDS, List.of("hoe", "shovel", "knife"), true);

    /**
     * Tags are stored on the entity, so renaming the prefix or a role id stops fromEntity
     * recognising settlers already in a world.
     */
    private static final String TAG_PREFIX = "primalreborn_camp_";

    private final String id;
    private final List<CampTrade> trades;
    /** What they will pay for good working gear. */
    private final java.util.function.Supplier<? extends Item> pay;
    /** Tool-suffixes their eye is drawn to (see {@link #favours}). */
    private final List<String> favoured;
    /** Whether this role buys smelted metal. */
    private final boolean metalTrader;

    /**
     * Roles built this way are not metal traders.
     */
    CampRole(String id, List<CampTrade> trades, java.util.function.Supplier<? extends Item> pay,
             List<String> favoured) {
        this(id, trades, pay, favoured, false);
    }

    CampRole(String id, List<CampTrade> trades, java.util.function.Supplier<? extends Item> pay,
             List<String> favoured, boolean metalTrader) {
        this.metalTrader = metalTrader;
        this.id = id;
        this.trades = trades;
        this.pay = pay;
        this.favoured = favoured;
    }

    /**
     * The supplier is resolved on each call, not when the enum is initialised.
     */
    public Item payItem() {
        return pay.get();
    }

    /** Whether {@code itemPath} ends with one of the tool-suffixes this role favours. */
    public boolean favours(String itemPath) {
        // This is a plain suffix match, so "axe" also matches "stone_pickaxe". With an empty list
        // it always returns false.
        for (String suffix : favoured) {
            if (itemPath.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /** Whether this role buys smelted metal. */
    public boolean isMetalTrader() {
        return metalTrader;
    }

    public String id() {
        return id;
    }

    /** The entity tag that marks a mob as this role. */
    public String tag() {
        // For example, "primalreborn_camp_hunter".
        return TAG_PREFIX + id;
    }

    public Component displayName() {
        // For example, the key "entity.primalreborn.camp_hunter".
        return Component.translatable("entity.primalreborn.camp_" + id);
    }

    public List<CampTrade> trades() {
        return trades;
    }

    /** The role this mob claims, or null if it isn't a camp settler. */
    public static CampRole fromEntity(Entity entity) {
        // Declaration order decides which role wins if a mob carries more than one role tag.
        for (CampRole role : values()) {
            if (entity.entityTags().contains(role.tag())) {
                return role;
            }
        }
        return null;
    }
}
