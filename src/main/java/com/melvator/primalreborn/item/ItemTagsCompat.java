package com.melvator.primalreborn.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * Centralises every Primal Reborn item tag, so datapacks can add their own items to these tags
 * or replace them.
 */
public class ItemTagsCompat {

    /** Flint shards. */
    public static final TagKey<Item> FLINT_SHARDS = TagKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("primalreborn", "flint_shards"));

    /** Knives. */
    public static final TagKey<Item> KNIVES = TagKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("primalreborn", "knives"));

    /** Tanned-leather items. */
    public static final TagKey<Item> TANNED_LEATHER_ITEMS = TagKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("primalreborn", "tanned_leather_items"));

    /** Woollen items. */
    public static final TagKey<Item> WOOL_ITEMS = TagKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("primalreborn", "wool_items"));

    /** Linen items. */
    public static final TagKey<Item> LINEN_ITEMS = TagKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("primalreborn", "linen_items"));

    /** Items kept out of chest loot. */
    public static final TagKey<Item> CHEST_LOOT_BANNED = TagKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("primalreborn", "chest_loot_banned"));

    /** Banned vanilla gear. */
    public static final TagKey<Item> BANNED_VANILLA_GEAR = TagKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("primalreborn", "banned_vanilla_gear"));

    /** Steel ingots. */
    public static final TagKey<Item> STEEL_INGOTS = TagKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("primalreborn", "steel_ingots"));

    /** Bronze ingots. */
    public static final TagKey<Item> BRONZE_INGOTS = TagKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("primalreborn", "bronze_ingots"));

    /** Materials usable for rubber repairs. */
    public static final TagKey<Item> RUBBER_REPAIR = TagKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("primalreborn", "rubber_repair"));

    /** Butcher knives. */
    public static final TagKey<Item> BUTCHER_KNIVES = TagKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("primalreborn", "butcher_knives"));
}
