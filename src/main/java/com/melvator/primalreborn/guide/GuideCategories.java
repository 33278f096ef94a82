package com.melvator.primalreborn.guide;

import java.util.List;

/**
 * The handbook's categories: each one is a tab with its own icon and the list of chapter ids it shows.
 */
public final class GuideCategories {

    private GuideCategories() {}

    /** One handbook category: its id, the item icon, and the member chapter ids. */
    public record Category(String id, String icon, List<String> chapters) {
        /** the category's title string key */
        public String titleKey() {
            // Example: "stone" gives guide.primalreborn.cat.stone.
            return "guide.primalreborn.cat." + id;
        }
    }

    /**
     * Chapter ids here must equal the ids the chapters are built with, eg "structures" and
     * "tribes" from GuideMore. The recipes category names all six recipe groups, but GuideMore
     * builds no chapter for an empty group, so a listed id can have no chapter. List.of is
     * immutable, so all() hands this list out directly and callers cannot change it.
     */
    private static final List<Category> ALL = List.of(
            // START: how to use the guide, the epochs overview and tips.
            new Category("start", "guide_book", List.of("howto", "epochs", "tips")),
            // STONE age: vitals, health, clothing, textiles, traps, charcoal, seasons.
            new Category(
                    "stone",
                    "flint_shard",
                    List.of("stoneage", "vitals", "health", "clothing", "textiles", "traps", "charcoal", "seasons")),
            // SETTLED: pottery, farming, orchard, food, husbandry, brewing, cellar, toolcare.
            new Category(
                    "settled",
                    "tomato_seeds",
                    List.of("pottery", "farming", "orchard", "food", "husbandry", "brewing", "cellar", "toolcare")),
            // METAL: geology, ores, minerals, metallurgy, rubber.
            new Category("metal", "bronze_ingot", List.of("geology", "ores", "minerals", "metallurgy", "rubber")),
            // POWER: the mechanical-power chapters.
            new Category(
                    "power",
                    "shaft",
                    List.of(
                            "basics",
                            "water_wheel",
                            "windmill",
                            "transmission",
                            "machines",
                            "load",
                            "conveyor",
                            "wrench")),
            // STEAM: the steam chapter.
            new Category("steam", "boiler_tank", List.of("steam")),
            // ELECTRO: electricity, ancients, archaeology.
            new Category("electro", "dynamo", List.of("electricity", "ancients", "archaeology")),
            // THE WORLD: the world, camps, travel, roads, tribes and economy.
            new Category("world", "tribal_totem", List.of("world", "camps", "travel", "roads", "tribes", "economy")),
            // REFERENCE: structures, processing tables, config and the item catalogues.
            new Category(
                    "ref",
                    "crusher",
                    List.of(
                            "structures",
                            "tables",
                            "config",
                            "cat_tools",
                            "cat_wear",
                            "cat_food",
                            "cat_build",
                            "cat_mech",
                            "cat_mat")),
            // RECIPES: the recipe chapters built by GuideMore.
            new Category(
                    "recipes",
                    "bronze_gear",
                    List.of("rcp_tools", "rcp_wear", "rcp_food", "rcp_mat", "rcp_mech", "rcp_misc")));

    public static List<Category> all() {
        return ALL;
    }
}
