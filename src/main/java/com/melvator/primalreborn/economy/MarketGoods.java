/*
 * Catalogue of goods the neighbour factions trade, each with an id, an item supplier, a base value
 * and a category. The static block fills ALL once, in order. Lookups go by item through a lazily
 * built map, or by id through a linear scan. forSale builds one faction's stock: twelve common
 * wares at 24 each, three rare goods chosen by the rock province and two chosen by the climate
 * zone.
 */
package com.melvator.primalreborn.economy;

import com.melvator.primalreborn.geology.RockMap;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.market.ClimatePricing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** What the neighbour factions trade. */
public final class MarketGoods {
    /** Trade categories, each with its own lang key. */
    public enum Category {
        FOOD, HIDES, FIBER, MINERALS, METALS, CRAFT, MEDICINE, GEMS;
        /**
         * Example: MINERALS gives "economy.primalreborn.cat_minerals". Locale.ROOT keeps the
         * lowercasing independent of the server's default locale.
         */
        public String langKey() {
            return "economy.primalreborn.cat_" + name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * The item is held as a Supplier, so the Item is only fetched when get() is called, not when
     * the catalogue is built.
     */
    public record Good(String id, Supplier<? extends Item> item, int base, Category category) {
        public Item get() {
            return item.get();
        }
    }

    /** A traded good with its base stock and whether it counts as rare. */
    public record Stocked(Good good, int baseStock, boolean rare) {
    }

    /**
     * Public and mutable. Entries keep registration order, which both byId and the byItem map
     * follow.
     */
    public static final List<Good> ALL = new ArrayList<>();

    private static void add(String id, Supplier<? extends Item> item, int base, Category cat) {
        ALL.add(new Good(id, item, base, cat));
    }

    static {
        // Base values range from 1 for bulk fibre and bone up to 800 for diamond. Vanilla items
        // are wrapped in lambdas to match the Supplier type of the mod's own items.
        add("plant_fiber", ModItems.PLANT_FIBER, 1, Category.FIBER);
        add("plant_rope", ModItems.PLANT_ROPE, 4, Category.FIBER);
        add("tree_bark", ModItems.TREE_BARK, 1, Category.FIBER);
        add("tree_resin", ModItems.TREE_RESIN, 3, Category.FIBER);
        add("raw_hide", ModItems.RAW_HIDE, 6, Category.HIDES);
        add("rough_leather", ModItems.ROUGH_LEATHER, 8, Category.HIDES);
        add("thin_leather", ModItems.THIN_LEATHER, 10, Category.HIDES);
        add("tanned_leather", ModItems.TANNED_LEATHER, 14, Category.HIDES);
        add("tallow", ModItems.TALLOW, 4, Category.HIDES);
        add("jerky", ModItems.JERKY, 5, Category.FOOD);
        add("wild_berries", ModItems.WILD_BERRIES, 2, Category.FOOD);
        add("wild_grain", ModItems.WILD_GRAIN, 2, Category.FOOD);
        add("salt", ModItems.SALT, 3, Category.MINERALS);
        add("flint_shard", ModItems.FLINT_SHARD, 2, Category.MINERALS);
        add("coal", () -> Items.COAL, 4, Category.MINERALS);
        add("charcoal", () -> Items.CHARCOAL, 3, Category.MINERALS);
        add("sulfur", ModItems.SULFUR, 6, Category.MINERALS);
        add("saltpeter", ModItems.SALTPETER, 6, Category.MINERALS);
        add("quartz_crystal", ModItems.QUARTZ_CRYSTAL, 10, Category.MINERALS);
        add("lapis_lazuli", () -> Items.LAPIS_LAZULI, 15, Category.MINERALS);
        add("redstone", () -> Items.REDSTONE, 5, Category.MINERALS);
        add("crushed_copper", ModItems.CRUSHED_COPPER, 5, Category.METALS);
        add("raw_tin", ModItems.RAW_TIN, 24, Category.METALS);
        add("raw_iron", () -> Items.RAW_IRON, 14, Category.METALS);
        add("raw_zinc", ModItems.RAW_ZINC, 18, Category.METALS);
        add("raw_lead", ModItems.RAW_LEAD, 14, Category.METALS);
        add("raw_nickel", ModItems.RAW_NICKEL, 30, Category.METALS);
        add("copper_ingot", () -> Items.COPPER_INGOT, 20, Category.METALS);
        add("tin_ingot", ModItems.TIN_INGOT, 40, Category.METALS);
        add("bronze_ingot", ModItems.BRONZE_INGOT, 70, Category.METALS);
        add("zinc_ingot", ModItems.ZINC_INGOT, 35, Category.METALS);
        add("iron_ingot", () -> Items.IRON_INGOT, 36, Category.METALS);
        add("steel_ingot", ModItems.STEEL_INGOT, 150, Category.METALS);
        add("gold_ingot", () -> Items.GOLD_INGOT, 300, Category.METALS);
        add("bronze_gear", ModItems.BRONZE_GEAR, 90, Category.CRAFT);
        add("bronze_nails", ModItems.BRONZE_NAILS, 6, Category.CRAFT);
        add("ceramic_shards", ModItems.CERAMIC_SHARDS, 2, Category.CRAFT);
        add("bone", () -> Items.BONE, 1, Category.CRAFT);
        add("herb", ModItems.HERB, 3, Category.MEDICINE);
        add("bandage", ModItems.BANDAGE, 12, Category.MEDICINE);
        // Gems: the rare end.
        add("diamond", () -> Items.DIAMOND, 800, Category.GEMS);
        add("emerald", () -> Items.EMERALD, 500, Category.GEMS);
    }

    /**
     * Null until the first of() call. It is assigned only after the whole map is filled, so every
     * item supplier must be resolvable by then.
     */
    private static Map<Item, Good> byItem;

    private MarketGoods() {
    }

    /**
     * Returns null for any item not in the catalogue.
     */
    public static Good of(Item item) {
        if (byItem == null) {
            Map<Item, Good> m = new HashMap<>();
            // If two goods resolved to the same Item, the later entry would win.
            for (Good g : ALL) m.put(g.get(), g);
            byItem = m;
        }
        return byItem.get(item);
    }

    /**
     * Linear scan in registration order. Returns null for an unknown id.
     */
    public static Good byId(String id) {
        for (Good g : ALL) if (g.id().equals(id)) return g;
        return null;
    }

    /**
     * What one faction sells: common bulk wares, plus rare goods chosen by
     * its rock province and its climate zone.
     */
    public static List<Stocked> forSale(RockMap.Province land, ClimatePricing.Zone zone) {
        // A fresh list is built on every call. The common wares come first, each stocked at 24 and
        // not flagged rare.
        List<Stocked> out = new ArrayList<>();
        // Bulk wares everyone carries.
        for (String common : new String[]{"plant_fiber", "plant_rope", "flint_shard", "raw_hide",
                "bone", "coal", "charcoal", "ceramic_shards", "wild_grain", "salt",
                "copper_ingot", "bronze_nails"})
            out.add(new Stocked(id(common), 24, false));
        // Province: rare goods from its geology.
        switch (land) {
            // VOLCANIC and SEDIMENTARY have their own rare goods. Every other province falls to
            // the default set of gold, quartz and tin.
            case VOLCANIC -> {
                out.add(new Stocked(id("diamond"), 2, true));
                out.add(new Stocked(id("sulfur"), 12, true));
                out.add(new Stocked(id("redstone"), 14, true));
            }
            case SEDIMENTARY -> {
                out.add(new Stocked(id("lapis_lazuli"), 6, true));
                out.add(new Stocked(id("saltpeter"), 10, true));
                out.add(new Stocked(id("raw_zinc"), 8, true));
            }
            default -> {
                out.add(new Stocked(id("gold_ingot"), 3, true));
                out.add(new Stocked(id("quartz_crystal"), 8, true));
                out.add(new Stocked(id("raw_tin"), 10, true));
            }
        }
        // Zone: rare goods from its climate.
        switch (zone) {
            // TROPICAL and POLAR have their own rare goods. Every other zone gets jerky and
            // bandages.
            case TROPICAL -> {
                out.add(new Stocked(id("tree_resin"), 24, true));
                out.add(new Stocked(id("herb"), 20, true));
            }
            case POLAR -> {
                out.add(new Stocked(id("tanned_leather"), 8, true));
                out.add(new Stocked(id("tallow"), 16, true));
            }
            default -> {
                out.add(new Stocked(id("jerky"), 16, true));
                out.add(new Stocked(id("bandage"), 6, true));
            }
        }
        // Every branch adds three province goods and two zone goods, so the list always holds 17
        // entries.
        return out;
    }

    /**
     * Short alias used by forSale. An unknown id yields null, which would be stored in the Stocked
     * entry as it is.
     */
    private static Good id(String id) {
        return byId(id);
    }
}
