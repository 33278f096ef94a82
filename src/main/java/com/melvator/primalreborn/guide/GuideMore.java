/*
 * Assembles extra handbook chapters out of Chapter, Page and element records, with text keys of
 * the form guide.primalreborn.<chapter>.<page>.<title or eN>. Item icons and chains are turned
 * into lazy registry lookups by item. chapters lists the hand-written chapters and then appends
 * recipe chapters, made by sorting every GuideRecipes result into one of six groups and paging
 * them four craft grids at a time. locateExtra maps a block path to a chapter index and a page
 * position inside the structures or tribes chapters built here, so those page positions must match
 * its table.
 */
package com.melvator.primalreborn.guide;

import java.util.List;

import net.minecraft.resources.Identifier;

/**
 * Additional handbook chapters, kept apart from GuideContent. Page specs use one letter per element: 'I' info
 * callout, 'P' tip callout, 'W' warning callout, anything else plain text. Recipe chapters are built from
 * GuideRecipes as pages of craft grids.
 */
public final class GuideMore {

    private GuideMore() {}

    private static java.util.function.Supplier<? extends net.minecraft.world.item.Item> item(String id) {
        // An id with a colon keeps only the part after the first colon and always resolves in the
        // default namespace, so "minecraft:stick" becomes minecraft:stick; an id without a colon
        // resolves under primalreborn, so "shaft" becomes primalreborn:shaft.
        Identifier loc = id.contains(":")
                ? Identifier.withDefaultNamespace(id.substring(id.indexOf(':') + 1))
                : Identifier.fromNamespaceAndPath("primalreborn", id);
        // The registry is read only when the supplier is called, not when the chapter is built.
        return () -> net.minecraft.core.registries.BuiltInRegistries.ITEM.getValue(loc);
    }

    /**
     * Keeps the given order, one lazy supplier per id.
     */
    private static GuideContent.Chain chain(String... ids) {
        List<java.util.function.Supplier<? extends net.minecraft.world.item.Item>> l = new java.util.ArrayList<>();
        for (String s : ids) l.add(item(s));
        return new GuideContent.Chain(l);
    }

    /** a page with the lead elements first, then one element per letter of the spec string */
    private static GuideContent.Page page(String ch, int i, String spec, GuideContent.Element... lead) {
        // Lead elements come first and take no key index, so the spec letters are numbered from e0
        // onward; page("howto", 0, "TTTTP") yields texts keyed guide.primalreborn.howto.0.e0 to
        // e3, a tip keyed e4, and the title key guide.primalreborn.howto.0.title.
        List<GuideContent.Element> l = new java.util.ArrayList<>(java.util.List.of(lead));
        for (int n = 0; n < spec.length(); n++) {
            String key = "guide.primalreborn." + ch + "." + i + ".e" + n;
            l.add(
                    switch (spec.charAt(n)) {
                        case 'I' -> new GuideContent.Callout(GuideContent.Kind.INFO, key);
                        case 'P' -> new GuideContent.Callout(GuideContent.Kind.TIP, key);
                        case 'W' -> new GuideContent.Callout(GuideContent.Kind.WARN, key);
                        // Any letter other than I, P or W, including the usual T, becomes a plain
                        // text element.
                        default -> new GuideContent.Text(key);
                    });
        }
        return new GuideContent.Page("guide.primalreborn." + ch + "." + i + ".title", l);
    }

    private static GuideContent.Chapter chapter(String id, String icon, GuideContent.Page... pages) {
        return new GuideContent.Chapter(id, item(icon), java.util.List.of(pages));
    }

    /**
     * A structure layout element for the given structure keys.
     */
    private static GuideContent.Structure st(String... keys) {
        return new GuideContent.Structure(keys);
    }

    /**
     * Chapter and page for blocks whose structure has its own page inside a shared chapter, so the jump lands on
     * that page. Returns null when the block has no such page or the chapter is not found.
     */
    public static int[] locateExtra(String blockPath) {
        // The second entry is a page position inside the named chapter; "pulley" gives page 5 of
        // structures, which is the pulleys page because the structures pages below are listed in
        // number order starting at 0.
        String[] dest = switch (blockPath) {
            case "smoldering_log", "charred_log" -> new String[] {"structures", "2"};
            case "boiler_tank", "boiler_firebox", "steam_engine" -> new String[] {"structures", "0"};
            case "steam_hammer", "steam_winch", "steam_lift", "steam_hose" -> new String[] {"structures", "1"};
            case "water_wheel" -> new String[] {"structures", "3"};
            case "windmill" -> new String[] {"structures", "4"};
            case "pulley" -> new String[] {"structures", "5"};
            case "forge_bellows", "forge_hammer" -> new String[] {"structures", "6"};
            case "conveyor_belt", "belt_sorter" -> new String[] {"structures", "7"};
            case "cellar_barrel", "ice_pit" -> new String[] {"structures", "8"};
            case "well" -> new String[] {"structures", "9"};
            case "irrigation_channel", "water_pump" -> new String[] {"structures", "10"};
            case "canoe_hull", "charred_canoe_hull" -> new String[] {"structures", "11"};
            case "tribal_totem" -> new String[] {"tribes", "0"};
            case "dynamo", "copper_wire", "accumulator", "electric_lamp", "fuse" -> new String[] {"structures", "12"};
            case "batch_kiln", "batch_kiln_casing" -> new String[] {"structures", "13"};
            case "glass_furnace", "glass_furnace_casing" -> new String[] {"structures", "14"};
            case "bloomery", "bloomery_casing" -> new String[] {"structures", "15"};
            case "blast_furnace", "blast_furnace_casing" -> new String[] {"structures", "16"};
            case "crucible_furnace", "crucible_furnace_casing" -> new String[] {"structures", "17"};
            case "enriching_furnace", "enriching_furnace_casing" -> new String[] {"structures", "18"};
            case "rolling_mill", "rolling_mill_casing" -> new String[] {"structures", "19"};
            default -> null;
        };
        if (dest == null) return null;
        // A negative index means the chapter was not found, and the answer is then null instead of
        // an array.
        int ch = GuideContent.chapterIndex(dest[0]);
        // For "tribal_totem" this gives the tribes chapter index and 0, the page holding the totem
        // chain.
        return ch < 0 ? null : new int[] {ch, Integer.parseInt(dest[1])};
    }

    /** The added chapters, followed by the recipe chapters. */
    public static java.util.List<GuideContent.Chapter> chapters() {
        // A page's position in its chapter equals its number only where the numbered pages come
        // first; in epochs the goals table page sits ahead, so epochs page 0 is at position 1.
        java.util.List<GuideContent.Chapter> out = new java.util.ArrayList<>(List.of(
                chapter(
                        "howto",
                        "guide_book",
                        page("howto", 0, "TTTTP"),
                        page("howto", 1, "TTTI", st("water_wheel"))),
                chapter(
                        "structures",
                        "boiler_tank",
                        page("structures", 0, "TTTWI", st("boiler")),
                        page("structures", 1, "TTTI", st("steam_appliances")),
                        page("structures", 2, "TTTWT", st("charcoal_pit")),
                        page("structures", 3, "TTTP", st("water_wheel")),
                        page("structures", 4, "TTW", st("windmill")),
                        page("structures", 5, "TTTI", st("pulleys")),
                        page("structures", 6, "TTP", st("forge_bellows", "forge_hammer")),
                        page("structures", 7, "TTTW", st("conveyor")),
                        page("structures", 8, "TTTTI", st("cellar")),
                        page("structures", 9, "TTT", st("well")),
                        page("structures", 10, "TTT", st("irrigation")),
                        page("structures", 11, "TTT", st("canoe")),
                        page("structures", 12, "TTTP", st("electric")),
                        page("structures", 13, "TTTP", st("batch_kiln")),
                        page("structures", 14, "TTTI", st("glass_furnace")),
                        page("structures", 15, "TTTW", st("bloomery")),
                        page("structures", 16, "TTTP", st("blast_furnace")),
                        page("structures", 17, "TTTI", st("crucible_furnace")),
                        page("structures", 18, "TTTT", st("enriching_furnace")),
                        page("structures", 19, "TTTW", st("rolling_mill"))),
                chapter(
                        "tribes",
                        "tribal_totem",
                        page("tribes", 0, "TTTI", chain("tribal_totem")),
                        page("tribes", 1, "TTTTP", st("dwelling_shelter", "dwelling_timber", "dwelling_stone")),
                        page("tribes", 2, "TTTTT"),
                        page("tribes", 3, "TTTT"),
                        page("tribes", 4, "TTTI", st("village"))),
                chapter(
                        "geology",
                        "rock_granite",
                        page(
                                "geology", 0, "TT",
                                chain(
                                        "rock_granite",
                                        "rock_limestone",
                                        "rock_basalt",
                                        "rock_sandstone",
                                        "rock_shale",
                                        "rock_andesite")),
                        page(
                                "geology", 1, "TT",
                                chain(
                                        "copper_surface_ore",
                                        "tin_surface_ore",
                                        "iron_surface_ore",
                                        "coal_surface_ore",
                                        "zinc_surface_ore")),
                        page("geology", 2, "TTTI"),
                        page("geology", 3, "T")),
                chapter(
                        "roads",
                        "leather_map",
                        page("roads", 0, "TTT"),
                        page("roads", 1, "TT"),
                        page("roads", 2, "TTT")),
                chapter(
                        "epochs",
                        "guide_book",
                        // the epoch goals table ahead of the text pages
                        new GuideContent.Page(
                                "guide.primalreborn.epochs.ladder.title",
                                List.of(
                                        new GuideContent.Text("guide.primalreborn.epochs.ladder.intro"),
                                        new GuideContent.EpochGoals())),
                        page("epochs", 0, "TT"),
                        page("epochs", 1, "TTTTT"),
                        page("epochs", 2, "TTTT"),
                        page("epochs", 3, "TT")),
                chapter(
                        "config",
                        "mechanic_loupe",
                        page("config", 0, "TTTTTTTT"),
                        page("config", 1, "TTTTTTTT")),
                // processing tables of the crafting machines
                chapter(
                        "tables",
                        "crusher",
                        page("tables", 0, "T", new GuideContent.Process("crusher")),
                        page("tables", 1, "T", new GuideContent.Process("millstone")),
                        page("tables", 2, "T", new GuideContent.Process("sawmill")),
                        page("tables", 3, "T", new GuideContent.Process("loom")),
                        page("tables", 4, "T", new GuideContent.Process("anvil")))));
        // Recipe chapters always follow the hand-written ones in the returned list.
        out.addAll(recipeChapters());
        return out;
    }

    // === recipe chapters: every result from GuideRecipes, bucketed into six groups, each a run of craft-grid pages ===

    /** Which recipe group a result belongs to: tools and armor by suffix, "~" results by their chapter, else misc.
     */
    private static String group(String resultId) {
        // The "~" marker is stripped only for the suffix tests and the chapter lookup; only "~"
        // ids are looked up in GuideExtras at all.
        String path = resultId.startsWith("~") ? resultId.substring(1) : resultId;
        // tools and armor sort by what they are, before any chapter lookup
        for (String s : new String[] {"_axe", "_pickaxe", "_shovel", "_hoe", "_sword", "_knife", "_spear"})
            if (path.endsWith(s)) return "rcp_tools";
        for (String s : new String[] {"_helmet", "_chestplate", "_leggings", "_boots"})
            if (path.endsWith(s)) return "rcp_wear";
        String ch = resultId.startsWith("~") ? GuideExtras.chapterOf(path) : null;
        // A result without "~" and without a tool or armor suffix, or one whose chapter lookup
        // gives null, ends up in rcp_misc.
        if (ch == null) return "rcp_misc";
        // For example a "~" result whose chapter is "steam" goes to rcp_mech, and one whose
        // chapter is "seasons" falls to rcp_misc.
        return switch (ch) {
            case "transmission", "steam", "machines", "conveyor", "electricity", "water_wheel", "windmill", "load",
                    "wrench" ->
                "rcp_mech";
            case "food", "brewing", "farming", "husbandry" -> "rcp_food";
            case "pottery", "textiles", "metallurgy", "ores", "health", "rubber", "charcoal", "cellar" -> "rcp_mat";
            default -> "rcp_misc";
        };
    }

    /** One chapter per non-empty group, paged as craft grids, 4 per page. */
    private static java.util.List<GuideContent.Chapter> recipeChapters() {
        // All six group keys are put up front, in the order the chapters will appear, and group
        // only ever returns one of them, so the get below never returns null.
        java.util.Map<String, java.util.List<String>> groups = new java.util.LinkedHashMap<>();
        for (String id : List.of("rcp_tools", "rcp_wear", "rcp_mech", "rcp_food", "rcp_mat", "rcp_misc"))
            groups.put(id, new java.util.ArrayList<>());
        for (String r : GuideRecipes.results())
            groups.get(group(r)).add(r);
        // chapter icons, in group order
        String[] icons = {"flint_pickaxe", "wool_chestplate", "steam_engine", "vegetable_soup", "bronze_ingot",
            "straw_block"};
        final int PER_PAGE = 4;
        java.util.List<GuideContent.Chapter> out = new java.util.ArrayList<>();
        int g = 0;
        for (java.util.Map.Entry<String, java.util.List<String>> e : groups.entrySet()) {
            java.util.List<GuideContent.Page> pages = new java.util.ArrayList<>();
            java.util.List<String> ids = e.getValue();
            // Nine results give pages starting at 0, 4 and 8, numbered #1, #2 and #3, the last
            // holding a single craft grid.
            for (int from = 0; from < ids.size(); from += PER_PAGE) {
                java.util.List<GuideContent.Element> els = new java.util.ArrayList<>();
                for (String id : ids.subList(from, Math.min(ids.size(), from + PER_PAGE)))
                    els.add(new GuideContent.Craft(id));
                pages.add(new GuideContent.Page(
                        "guide.primalreborn.recipes.page", "#" + (from / PER_PAGE + 1), els));
            }
            // A group with no results gets no chapter, so the recipe chapter count can be below
            // six.
            if (!pages.isEmpty()) out.add(new GuideContent.Chapter(e.getKey(), item(icons[g]), pages));
            // g advances even for a skipped empty group, which keeps each later group on its own
            // icon.
            g++;
        }
        return out;
    }
}
