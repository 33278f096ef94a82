/*
 * Holds the in-game guide's content as a tree of records (chapters, pages and typed elements)
 * whose user-facing strings are all translation keys. It also resolves a block path to the chapter
 * and page that describe it. chapters() builds the tree on first use: baseChapters() gives the
 * fixed order, and build() inserts the chapters from GuideExtras and then GuideMore just before
 * the closing "tips" chapter. locate() asks GuideMore first, then a hand-kept map of positions in
 * that built list, then the chapter id from GuideExtras, which chapterIndex() turns into a
 * position by scanning chapters(). Both caches are static fields, filled on first use and shared
 * by every caller afterwards.
 */
package com.melvator.primalreborn.guide;

import com.melvator.primalreborn.item.ModItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Declarative manual content: an ordered list of Chapters, each a list of Pages, each a list of
 * Elements.
 *
 * <p>Every user-facing string is a translation key, never a literal. Icons are deferred
 * {@link Supplier}s of an Item.
 */
public final class GuideContent {

    // ----- model -----------------------------------------------------------------------

    /** Renderable content blocks. Strings are translation keys. */
    public sealed interface Element permits Text, Chain, Entry, Callout, Craft, Structure, Process,
            EpochGoals {}

    /** Body paragraph (a translation key). */
    public record Text(String key) implements Element {}

    /** An ordered strip of item icons — a process chain. */
    public record Chain(List<Supplier<? extends Item>> icons) implements Element {}

    /** One display-name + one description line (each a translation key). */
    public record Entry(String nameKey, String descKey) implements Element {}

    /** A highlighted note of the given kind. */
    public record Callout(Kind kind, String key) implements Element {}

    /** Which callout treatment to render. */
    public enum Kind {
        /**
         * Of the three constants, only INFO is used by the base chapters in this class; TIP and
         * WARN are there for other content sources and for the renderer's switch over Kind.
         */
        TIP,
        WARN,
        INFO
    }

    /** A recipe card for the item with the given id. */
    public record Craft(String resultId) implements Element {}

    /** Rendering of one or more structures, by id. */
    public record Structure(List<String> ids) implements Element {
        /**
         * This varargs form lets single-structure pages be written as new Structure("boiler"),
         * which yields ids ["boiler"]. List.of copies the array into an unmodifiable list, so
         * later writes to a caller's array are not seen. It throws NullPointerException on a null
         * id. Calling it with no arguments gives an empty list.
         */
        public Structure(String... ids) {
            // Delegates to the canonical constructor, so the record component always holds the
            // unmodifiable list built here, never the raw array.
            this(List.of(ids));
        }
    }

    /** Inline rendering of a process, by kind. */
    public record Process(String kind) implements Element {}

    /** The current-goals block. */
    public record EpochGoals() implements Element {}

    /** A page: a title key, an optional title argument key, and its ordered blocks. */
    public record Page(String titleKey, String titleArgKey, List<Element> elements) {
        /**
         * Convenience form for pages whose title takes no argument. Every page in baseChapters is
         * built this way, so all base pages carry a null titleArgKey, and a renderer must treat
         * null as "no argument".
         */
        public Page(String titleKey, List<Element> elements) {
            // Passes null explicitly as titleArgKey. Code that reads titleArgKey must check for
            // null before resolving it as a translation key.
            this(titleKey, null, elements);
        }
    }

    /** A chapter: a stable id (→ heading translation key), an icon, and its pages in reading order. */
    public record Chapter(String id, Supplier<? extends Item> icon, List<Page> pages) {
        /** The chapter's heading translation key. */
        public String titleKey() {
            // Derives the heading key by prefixing the id. For example, id "basics" gives
            // "guide.primalreborn.basics". Page title keys such as
            // "guide.primalreborn.basics.0.title" are written out literally in baseChapters rather
            // than built from this method, so renaming an id changes the heading key but none of
            // the page keys.
            return "guide.primalreborn." + id;
        }
    }

    // ----- data ------------------------------------------------------------------------

    private GuideContent() {}

    /**
     * Null until the first chapters() call, and afterwards the unmodifiable list returned by
     * build(). Its positions are the chapter indices that locate() hands out, so the order must
     * stay stable once it is built.
     */
    private static List<Chapter> chapters;

    /**
     * Returns the whole book in reading order, building it on first use. Every later call returns
     * the same list instance. chapterIndex() and hence locate() go through here, so either of them
     * can trigger the build.
     */
    public static List<Chapter> chapters() {
        // The field is assigned only after build() returns. If build() throws, for example through
        // List.copyOf meeting a null chapter from an extras source, the field stays null and the
        // next call tries again.
        if (chapters == null) chapters = build();
        // The list is unmodifiable. Callers that need a different order or extra chapters must go
        // through build() and the extras sources rather than editing it.
        return chapters;
    }

    // ----- index + locate -----

    private static Map<String, int[]> blockPages;

    /** {chapter, page} for a block path, or null. */
    public static int[] locate(String blockPath) {
        // The curated block-to-page map is filled once, on the first locate() call, and reused
        // afterwards. Its values are {chapterIndex, pageIndex} pairs, both zero-based positions in
        // the built list from chapters() and in that chapter's pages list.
        if (blockPages == null) {
            // Each entry below gets its own new int[] on purpose: the chapter shift further down
            // increments arrays in place, so two keys sharing one array would have it bumped
            // twice.
            Map<String, int[]> m = new HashMap<>();
            // Index 1 is "water_wheel" in baseChapters order: basics is 0, water_wheel 1, windmill
            // 2, steam 3, transmission 4, machines 5, load 6, ores 7, conveyor 8, rubber 9, cellar
            // 10, charcoal 11. Page 0 is that chapter's first page.
            m.put("water_wheel", new int[] {1, 0});
            m.put("windmill", new int[] {2, 0});
            // All three boiler parts and the engine point to steam page 0, which holds the
            // firebox, tank and engine chain and the "boiler" structure.
            m.put("boiler_firebox", new int[] {3, 0});
            m.put("boiler_tank", new int[] {3, 0});
            m.put("steam_engine", new int[] {3, 0});
            // The steam appliances point to steam page 2, which holds the tank, hammer and anvil
            // chain and the "steam_appliances" structure.
            m.put("steam_hammer", new int[] {3, 2});
            m.put("steam_winch", new int[] {3, 2});
            m.put("steam_lift", new int[] {3, 2});
            m.put("steam_whistle", new int[] {3, 2});
            m.put("steam_radiator", new int[] {3, 2});
            // Transmission parts map to chapter 4, with each family on its own page. Shafts are on
            // page 0, gearboxes on 1, angled gearboxes on 2 and the clutch on 3, matching the
            // order of that chapter's pages.
            m.put("shaft", new int[] {4, 0});
            m.put("bronze_shaft", new int[] {4, 0});
            m.put("gearbox", new int[] {4, 1});
            m.put("bronze_gearbox", new int[] {4, 1});
            m.put("angled_gearbox", new int[] {4, 2});
            m.put("bronze_angled_gearbox", new int[] {4, 2});
            m.put("clutch", new int[] {4, 3});
            // Machine entries use chapter 5 ("machines"). Crusher and millstone share page 0,
            // which shows the grain, millstone and flour chain, and pump and irrigation share page
            // 3.
            m.put("crusher", new int[] {5, 0});
            m.put("millstone", new int[] {5, 0});
            m.put("sawmill", new int[] {5, 1});
            m.put("forge_hammer", new int[] {5, 1});
            m.put("forge_bellows", new int[] {5, 2});
            m.put("water_pump", new int[] {5, 3});
            m.put("irrigation_channel", new int[] {5, 3});
            // Chapter 7 is "ores". Chapter 6 ("load") has no block in this map, so nothing
            // resolves to it through this table.
            m.put("copper_surface_ore", new int[] {7, 0});
            m.put("tin_surface_ore", new int[] {7, 0});
            m.put("iron_surface_ore", new int[] {7, 0});
            m.put("coal_surface_ore", new int[] {7, 0});
            m.put("tin_ore", new int[] {7, 1});
            // Conveyor parts use chapter 8. The pulley is on page 2 with its pulley and belt
            // chain, and the sorter on page 3.
            m.put("conveyor_belt", new int[] {8, 0});
            m.put("pulley", new int[] {8, 2});
            m.put("belt_sorter", new int[] {8, 3});
            // Rubber is chapter 9 and cellar is chapter 10. Both are below 12, so the shift loop
            // leaves them as written.
            m.put("latex_cup", new int[] {9, 0});
            m.put("rubber_press", new int[] {9, 2});
            m.put("ice_pit", new int[] {10, 0});
            m.put("cellar_barrel", new int[] {10, 1});
            // Charcoal is chapter 11, the last index below the shift threshold, so charred_log and
            // smoldering_log stay at {11, 0}.
            m.put("charred_log", new int[] {11, 0});
            m.put("smoldering_log", new int[] {11, 0});
            // Indices of 12 and above are written one lower than their final position and raised
            // by the loop below. For example, {12, 3} becomes {13, 3}, and chapter 13 in
            // baseChapters is "food", whose page 3 holds the campfire and stew chain.
            m.put("primitive_campfire", new int[] {12, 3});
            m.put("drying_rack", new int[] {12, 2});
            m.put("clay_urn", new int[] {12, 2});
            m.put("compost_pit", new int[] {12, 0});
            m.put("clay_oven", new int[] {12, 4});
            // After the shift this is {14, 1}: chapter 14 is "clothing", and page 1 holds the
            // hide, tanning pit and leather chain.
            m.put("tanning_pit", new int[] {13, 1});
            // Both traps become {15, 0}, which is "traps" page 0 with the small trap and snare
            // chain. The fishing net becomes {15, 2}.
            m.put("small_animal_trap", new int[] {14, 0});
            m.put("snare_trap", new int[] {14, 0});
            m.put("fishing_net", new int[] {14, 2});
            // After the shift these are metallurgy (chapter 16) pages 1 and 3, which hold the
            // brick furnace and stone anvil chains respectively.
            m.put("brick_furnace", new int[] {15, 1});
            // Positions refer to chapters before "tips". build() only inserts extras just before
            // "tips", so these indices are unaffected by how many extra chapters exist. Adding or
            // removing a base chapter before "wrench" would require renumbering them.
            m.put("stone_anvil", new int[] {15, 3});
            // Entries from chapter 12 on sit one chapter later in the built book.
            for (int[] v : m.values()) if (v[0] >= 12) v[0]++;
            // Publishes the map only after the shift loop has run, so the in-place increment
            // happens exactly once per array. Later calls skip the whole block because the field
            // is no longer null.
            blockPages = m;
        }
        // Extra chapters first, then the curated map, then the GuideExtras chapter lookup.
        int[] fresh = GuideMore.locateExtra(blockPath);
        // Whatever GuideMore returns is passed through unchanged. Its indices must therefore
        // already be positions in the built list from chapters().
        if (fresh != null) return fresh;
        // The curated map covers base-chapter blocks. The returned array is the instance stored in
        // the map, not a copy.
        int[] known = blockPages.get(blockPath);
        if (known != null) return known;
        // For paths the map does not know, GuideExtras supplies only a chapter id, and the
        // position is then found by searching the built list. Extras chapters need no hard-coded
        // index, and their index changes if base or GuideMore chapters are added.
        String chapterId = GuideExtras.chapterOf(blockPath);
        int[] more = GuideMore.locateExtra(blockPath);
        if (more != null) return more;
        // A null from every source means no page describes this block, and the method returns
        // null, as its doc states.
        if (chapterId == null) return null;
        // The scan calls chapters(), so this is where a first lookup of an extras block can cause
        // the whole book to be built.
        int index = chapterIndex(chapterId);
        // A negative index means GuideExtras named a chapter id that is not in the built list, and
        // the result is null rather than an array with -1. Otherwise the page comes from
        // GuideExtras.pageOf for the same path.
        return index < 0 ? null : new int[] {index, GuideExtras.pageOf(blockPath)};
    }

    /** Index of the chapter with the given id, or -1. */
    public static int chapterIndex(String chapterId) {
        // Going through chapters() guarantees the list is built, so this works even when called
        // before anything else has touched the guide.
        List<Chapter> all = chapters();
        // Linear scan in book order. If two chapters shared an id, the earlier one would win.
        for (int i = 0; i < all.size(); i++) {
            // equals is called on the chapter's id with the argument as parameter, so a null
            // chapterId matches nothing and yields -1.
            if (all.get(i).id().equals(chapterId)) return i;
        }
        // Not found: -1, which locate() turns into null.
        return -1;
    }

    /**
     * Builds the final book once, from baseChapters() plus the two extras sources. It is called
     * only from chapters(), which caches the result.
     */
    private static List<Chapter> build() {
        // The base list comes back in book order, with "tips" last.
        List<Chapter> base = baseChapters();
        // Splice the extra chapters in just before the closing "tips" chapter.
        List<Chapter> all = new ArrayList<>();
        // Copies the base chapters in order, inserting the extras at the point where "tips" is
        // met. For example, with 19 base chapters and "tips" at index 18, adding E chapters from
        // GuideExtras and M from GuideMore puts "tips" at 18 + E + M, while indices 0 to 17 keep
        // their places.
        for (Chapter c : base) {
            // The match is by exact id. If no base chapter had id "tips", neither extras source
            // would be added at all. A second "tips" chapter would insert them twice.
            if (c.id().equals("tips")) {
                // GuideExtras chapters come before GuideMore chapters, and each keeps the order
                // its source returns.
                all.addAll(GuideExtras.chapters());
                all.addAll(GuideMore.chapters());
            }
            // Added after the inserted chapters so that "tips" stays the final chapter of the
            // book.
            all.add(c);
        }
        // List.copyOf returns an unmodifiable list and throws NullPointerException if any chapter
        // is null. In that case chapters() stores nothing and retries on its next call.
        return List.copyOf(all);
    }

    /** The base chapters in book order. */
    private static List<Chapter> baseChapters() {
        // Builds the base book in fixed order, and the list positions are the chapter indices
        // hard-coded in locate(). Icons are Supplier references, so no item is looked up here;
        // each is resolved only when code calls get(). Vanilla items are wrapped as cast lambdas,
        // (Supplier<Item>) () -> Items.X, because a bare lambda has no target type inside List.of.
        // The cast lets the list's element type be inferred alongside the ModItems suppliers. The
        // "tips" chapter must stay last and keep that id for build() to insert the extras before
        // it.
        return List.of(
                // 1 ── basics ───────────────────────────────────────────────────────
                new Chapter(
                        "basics",
                        ModItems.WATER_WHEEL_ITEM,
                        List.of(
                                new Page("guide.primalreborn.basics.0.title", List.of(
                                        new Text("guide.primalreborn.basics.0.e0"),
                                        new Chain(List.of(
                                                ModItems.WATER_WHEEL_ITEM,
                                                ModItems.SHAFT_ITEM,
                                                ModItems.CRUSHER_ITEM)),
                                        new Text("guide.primalreborn.basics.0.e1"))),
                                new Page("guide.primalreborn.basics.1.title", List.of(
                                        new Text("guide.primalreborn.basics.1.e0"),
                                        new Text("guide.primalreborn.basics.1.e1"),
                                        new Text("guide.primalreborn.basics.1.e2"))),
                                new Page("guide.primalreborn.basics.2.title", List.of(
                                        new Chain(List.of(
                                                ModItems.WATER_WHEEL_ITEM,
                                                ModItems.SHAFT_ITEM,
                                                ModItems.MILLSTONE_ITEM)),
                                        new Text("guide.primalreborn.basics.2.e0"),
                                        new Text("guide.primalreborn.basics.2.e1"),
                                        new Text("guide.primalreborn.basics.2.e2"),
                                        new Text("guide.primalreborn.basics.2.e3"))))),

                // 2 ── water_wheel ──────────────────────────────────────────────────
                new Chapter(
                        "water_wheel",
                        ModItems.WATER_WHEEL_ITEM,
                        List.of(
                                new Page("guide.primalreborn.water_wheel.0.title", List.of(
                                        new Text("guide.primalreborn.water_wheel.0.e0"),
                                        new Text("guide.primalreborn.water_wheel.0.e1"),
                                        new Text("guide.primalreborn.water_wheel.0.e2"))),
                                new Page("guide.primalreborn.water_wheel.1.title", List.of(
                                        new Text("guide.primalreborn.water_wheel.1.e0"),
                                        new Chain(List.of(
                                                ModItems.WATER_WHEEL_ITEM,
                                                ModItems.BRONZE_SHAFT_ITEM,
                                                ModItems.CRUSHER_ITEM)),
                                        new Text("guide.primalreborn.water_wheel.1.e1"))))),

                // 3 ── windmill ─────────────────────────────────────────────────────
                new Chapter(
                        "windmill",
                        ModItems.WINDMILL_ITEM,
                        List.of(
                                new Page("guide.primalreborn.windmill.0.title", List.of(
                                        new Text("guide.primalreborn.windmill.0.e0"),
                                        new Text("guide.primalreborn.windmill.0.e1"),
                                        new Text("guide.primalreborn.windmill.0.e2"),
                                        new Chain(List.of(
                                                ModItems.WINDMILL_ITEM,
                                                ModItems.SHAFT_ITEM,
                                                ModItems.SAWMILL_ITEM)))))),

                // 4 ── steam ────────────────────────────────────────────────────────
                new Chapter(
                        "steam",
                        ModItems.STEAM_ENGINE_ITEM,
                        List.of(
                                new Page("guide.primalreborn.steam.0.title", List.of(
                                        new Text("guide.primalreborn.steam.0.e0"),
                                        new Chain(List.of(
                                                ModItems.BOILER_FIREBOX_ITEM,
                                                ModItems.BOILER_TANK_ITEM,
                                                ModItems.STEAM_ENGINE_ITEM)),
                                        new Text("guide.primalreborn.steam.0.e1"),
                                        new Callout(
                                                Kind.INFO,
                                                "guide.primalreborn.structures.0.e1"),
                                        new Structure("boiler"))),
                                new Page("guide.primalreborn.steam.1.title", List.of(
                                        new Text("guide.primalreborn.steam.1.e0"),
                                        new Text("guide.primalreborn.steam.1.e1"),
                                        new Text("guide.primalreborn.steam.1.e2"))),
                                new Page("guide.primalreborn.steam.2.title", List.of(
                                        new Text("guide.primalreborn.steam.2.e0"),
                                        new Chain(List.of(
                                                ModItems.BOILER_TANK_ITEM,
                                                ModItems.STEAM_HAMMER_ITEM,
                                                ModItems.STONE_ANVIL_ITEM)),
                                        new Text("guide.primalreborn.steam.2.e1"),
                                        new Text("guide.primalreborn.steam.2.e2"),
                                        new Text("guide.primalreborn.steam.2.e3"),
                                        new Text("guide.primalreborn.steam.2.e4"),
                                        new Structure("steam_appliances"))))),

                // 5 ── transmission ─────────────────────────────────────────────────
                new Chapter(
                        "transmission",
                        ModItems.GEARBOX_ITEM,
                        List.of(
                                new Page("guide.primalreborn.transmission.0.title", List.of(
                                        new Chain(List.of(
                                                ModItems.SHAFT_ITEM,
                                                ModItems.BRONZE_SHAFT_ITEM)),
                                        new Text("guide.primalreborn.transmission.0.e0"),
                                        new Text("guide.primalreborn.transmission.0.e1"))),
                                new Page("guide.primalreborn.transmission.1.title", List.of(
                                        new Chain(List.of(
                                                ModItems.GEARBOX_ITEM,
                                                ModItems.BRONZE_GEARBOX_ITEM)),
                                        new Text("guide.primalreborn.transmission.1.e0"),
                                        new Text("guide.primalreborn.transmission.1.e1"))),
                                new Page("guide.primalreborn.transmission.2.title", List.of(
                                        new Chain(List.of(
                                                ModItems.ANGLED_GEARBOX_ITEM,
                                                ModItems.BRONZE_ANGLED_GEARBOX_ITEM)),
                                        new Text("guide.primalreborn.transmission.2.e0"),
                                        new Text("guide.primalreborn.transmission.2.e1"),
                                        new Text("guide.primalreborn.transmission.2.e2"))),
                                new Page("guide.primalreborn.transmission.3.title", List.of(
                                        new Chain(List.of(
                                                ModItems.SHAFT_ITEM,
                                                ModItems.CLUTCH_ITEM,
                                                ModItems.CRUSHER_ITEM)),
                                        new Text("guide.primalreborn.transmission.3.e0"),
                                        new Text("guide.primalreborn.transmission.3.e1"))))),

                // 6 ── machines ─────────────────────────────────────────────────────
                new Chapter(
                        "machines",
                        ModItems.CRUSHER_ITEM,
                        List.of(
                                new Page("guide.primalreborn.machines.0.title", List.of(
                                        new Text("guide.primalreborn.machines.0.e0"),
                                        new Text("guide.primalreborn.machines.0.e1"),
                                        new Chain(List.of(
                                                ModItems.WILD_GRAIN,
                                                ModItems.MILLSTONE_ITEM,
                                                ModItems.FLOUR)))),
                                new Page("guide.primalreborn.machines.1.title", List.of(
                                        new Text("guide.primalreborn.machines.1.e0"),
                                        new Text("guide.primalreborn.machines.1.e1"),
                                        new Chain(List.of(
                                                ModItems.STONE_ANVIL_ITEM,
                                                ModItems.FORGE_HAMMER_ITEM)))),
                                new Page("guide.primalreborn.machines.2.title", List.of(
                                        new Text("guide.primalreborn.machines.2.e0"),
                                        new Chain(List.of(
                                                ModItems.FORGE_BELLOWS_ITEM,
                                                ModItems.BRICK_FURNACE_ITEM)))),
                                new Page("guide.primalreborn.machines.3.title", List.of(
                                        new Text("guide.primalreborn.machines.3.e0"),
                                        new Chain(List.of(
                                                ModItems.WATER_PUMP_ITEM,
                                                ModItems.IRRIGATION_CHANNEL_ITEM)))))),

                // 7 ── load ───────────────────────────────────────────────────────
                new Chapter(
                        "load",
                        ModItems.CRUSHER_ITEM,
                        List.of(
                                new Page("guide.primalreborn.load.0.title", List.of(
                                        new Text("guide.primalreborn.load.0.e0"),
                                        new Text("guide.primalreborn.load.0.e1"),
                                        new Text("guide.primalreborn.load.0.e2"))),
                                new Page("guide.primalreborn.load.1.title", List.of(
                                        new Text("guide.primalreborn.load.1.e0"),
                                        new Text("guide.primalreborn.load.1.e1"),
                                        new Text("guide.primalreborn.load.1.e2"),
                                        new Chain(List.of(
                                                ModItems.SHAFT_ITEM,
                                                ModItems.BRONZE_SHAFT_ITEM,
                                                ModItems.CLUTCH_ITEM)))))),

                // 8 ── ores ────────────────────────────────────────────────────────
                new Chapter(
                        "ores",
                        ModItems.TIN_ORE_ITEM,
                        List.of(
                                new Page("guide.primalreborn.ores.0.title", List.of(
                                        new Text("guide.primalreborn.ores.0.e0"),
                                        new Chain(List.of(
                                                ModItems.COPPER_SURFACE_ORE_ITEM,
                                                ModItems.TIN_SURFACE_ORE_ITEM,
                                                ModItems.IRON_SURFACE_ORE_ITEM,
                                                ModItems.COAL_SURFACE_ORE_ITEM)),
                                        new Text("guide.primalreborn.ores.0.e1"))),
                                new Page("guide.primalreborn.ores.1.title", List.of(
                                        new Text("guide.primalreborn.ores.1.e0"),
                                        new Text("guide.primalreborn.ores.1.e1"),
                                        new Text("guide.primalreborn.ores.1.e2"),
                                        new Chain(List.of(
                                                ModItems.RAW_TIN,
                                                ModItems.CRUSHED_TIN,
                                                ModItems.TIN_INGOT,
                                                ModItems.CRUSHED_IRON)))))),

                // 9 ── conveyor ────────────────────────────────────────────────────
                new Chapter(
                        "conveyor",
                        ModItems.CONVEYOR_BELT_ITEM,
                        List.of(
                                new Page("guide.primalreborn.conveyor.0.title", List.of(
                                        new Chain(List.of(
                                                ModItems.SHAFT_ITEM,
                                                ModItems.CONVEYOR_BELT_ITEM)),
                                        new Text("guide.primalreborn.conveyor.0.e0"),
                                        new Text("guide.primalreborn.conveyor.0.e1"))),
                                new Page("guide.primalreborn.conveyor.1.title", List.of(
                                        new Text("guide.primalreborn.conveyor.1.e0"),
                                        new Text("guide.primalreborn.conveyor.1.e1"))),
                                new Page("guide.primalreborn.conveyor.2.title", List.of(
                                        new Chain(List.of(
                                                ModItems.PULLEY_ITEM,
                                                ModItems.RUBBER_BELT,
                                                ModItems.PULLEY_ITEM)),
                                        new Text("guide.primalreborn.conveyor.2.e0"),
                                        new Text("guide.primalreborn.conveyor.2.e1"),
                                        new Text("guide.primalreborn.conveyor.2.e2"))),
                                new Page("guide.primalreborn.conveyor.3.title", List.of(
                                        new Chain(List.of(
                                                ModItems.CONVEYOR_BELT_ITEM,
                                                ModItems.BELT_SORTER_ITEM)),
                                        new Text("guide.primalreborn.conveyor.3.e0"),
                                        new Text("guide.primalreborn.conveyor.3.e1"),
                                        new Text("guide.primalreborn.conveyor.3.e2"))))),

                // 10 ── rubber ───────────────────────────────────────────────────────
                new Chapter(
                        "rubber",
                        ModItems.LATEX_CUP_ITEM,
                        List.of(
                                new Page("guide.primalreborn.rubber.0.title", List.of(
                                        new Text("guide.primalreborn.rubber.0.e0"),
                                        new Text("guide.primalreborn.rubber.0.e1"),
                                        new Chain(List.of(
                                                ModItems.LATEX_CUP_ITEM,
                                                ModItems.LATEX)))),
                                new Page("guide.primalreborn.rubber.1.title", List.of(
                                        new Text("guide.primalreborn.rubber.1.e0"),
                                        new Chain(List.of(
                                                ModItems.LATEX,
                                                ModItems.RAW_RUBBER,
                                                ModItems.RUBBER)))),
                                new Page("guide.primalreborn.rubber.2.title", List.of(
                                        new Chain(List.of(
                                                ModItems.SHAFT_ITEM,
                                                ModItems.RUBBER_PRESS_ITEM)),
                                        new Text("guide.primalreborn.rubber.2.e0"),
                                        new Text("guide.primalreborn.rubber.2.e1"))))),

                // 11 ── cellar ──────────────────────────────────────────────────────
                new Chapter(
                        "cellar",
                        ModItems.ICE_PIT_ITEM,
                        List.of(
                                new Page("guide.primalreborn.cellar.0.title", List.of(
                                        new Chain(List.of(
                                                ModItems.ICE_CHUNK,
                                                ModItems.ICE_PIT_ITEM)),
                                        new Text("guide.primalreborn.cellar.0.e0"),
                                        new Text("guide.primalreborn.cellar.0.e1"))),
                                new Page("guide.primalreborn.cellar.1.title", List.of(
                                        new Chain(List.of(
                                                ModItems.ICE_PIT_ITEM,
                                                ModItems.CELLAR_BARREL_ITEM)),
                                        new Text("guide.primalreborn.cellar.1.e0"))))),

                // 12 ── charcoal ────────────────────────────────────────────────────
                new Chapter(
                        "charcoal",
                        ModItems.CHARRED_LOG_ITEM,
                        List.of(
                                new Page("guide.primalreborn.charcoal.0.title", List.of(
                                        new Chain(List.of(
                                                (Supplier<Item>) () -> Items.OAK_LOG,
                                                ModItems.CHARRED_LOG_ITEM,
                                                (Supplier<Item>) () -> Items.CHARCOAL)),
                                        new Text("guide.primalreborn.charcoal.0.e0"),
                                        new Text("guide.primalreborn.charcoal.0.e1"),
                                        new Text("guide.primalreborn.charcoal.0.e2"))),
                                new Page("guide.primalreborn.charcoal.1.title", List.of(
                                        new Chain(List.of(
                                                ModItems.COAL_SURFACE_ORE_ITEM,
                                                (Supplier<Item>) () -> Items.COAL,
                                                ModItems.BRICK_FURNACE_ITEM)),
                                        new Text("guide.primalreborn.charcoal.1.e0"),
                                        new Text("guide.primalreborn.charcoal.1.e1"),
                                        new Text("guide.primalreborn.charcoal.1.e2"))))),

                // 13 ── health ──────────────────────────────────────────────────────
                new Chapter(
                        "health",
                        ModItems.HERBAL_DECOCTION,
                        List.of(
                                new Page("guide.primalreborn.health.0.title", List.of(
                                        new Text("guide.primalreborn.health.0.e0"),
                                        new Text("guide.primalreborn.health.0.e1"))),
                                new Page("guide.primalreborn.health.1.title", List.of(
                                        new Chain(List.of(
                                                ModItems.PLANT_FIBER,
                                                ModItems.CLOTH,
                                                ModItems.BANDAGE)),
                                        new Text("guide.primalreborn.health.1.e0"),
                                        new Chain(List.of(ModItems.HERB, ModItems.HERBAL_DECOCTION)),
                                        new Text("guide.primalreborn.health.1.e1"))),
                                new Page("guide.primalreborn.health.2.title", List.of(
                                        new Chain(List.of(
                                                (Supplier<Item>) () -> Items.CHARCOAL,
                                                (Supplier<Item>) () -> Items.SAND,
                                                ModItems.CLOTH,
                                                ModItems.WATER_FILTER)),
                                        new Text("guide.primalreborn.health.2.e0"),
                                        new Chain(List.of(ModItems.WELL_ITEM, ModItems.WATERSKIN)),
                                        new Text("guide.primalreborn.health.2.e1"))),
                                new Page("guide.primalreborn.health.3.title", List.of(
                                        new Text("guide.primalreborn.health.3.e0"))))),

                // 14 ── food ────────────────────────────────────────────────────────
                new Chapter(
                        "food",
                        ModItems.VEGETABLE_SOUP,
                        List.of(
                                new Page("guide.primalreborn.food.0.title", List.of(
                                        new Chain(List.of(
                                                ModItems.WILD_BERRIES,
                                                ModItems.TOMATO_SEEDS,
                                                ModItems.TOMATO,
                                                ModItems.FERTILIZER)),
                                        new Text("guide.primalreborn.food.0.e0"),
                                        new Text("guide.primalreborn.food.0.e1"),
                                        new Text("guide.primalreborn.food.0.e2"))),
                                new Page("guide.primalreborn.food.1.title", List.of(
                                        new Text("guide.primalreborn.food.1.e0"),
                                        new Text("guide.primalreborn.food.1.e1"),
                                        new Text("guide.primalreborn.food.1.e2"),
                                        new Text("guide.primalreborn.food.1.e3"))),
                                new Page("guide.primalreborn.food.2.title", List.of(
                                        new Chain(List.of(
                                                ModItems.SALT,
                                                ModItems.SALTED_MEAT,
                                                ModItems.SMOKED_MEAT)),
                                        new Text("guide.primalreborn.food.2.e0"),
                                        new Text("guide.primalreborn.food.2.e1"),
                                        new Text("guide.primalreborn.food.2.e2"),
                                        new Text("guide.primalreborn.food.2.e3"),
                                        new Chain(List.of(
                                                ModItems.CABBAGE,
                                                ModItems.CLAY_URN_ITEM,
                                                ModItems.SAUERKRAUT)))),
                                new Page("guide.primalreborn.food.3.title", List.of(
                                        new Chain(List.of(
                                                ModItems.PRIMITIVE_CAMPFIRE_ITEM,
                                                ModItems.HEARTY_STEW)),
                                        new Text("guide.primalreborn.food.3.e0"),
                                        new Text("guide.primalreborn.food.3.e1"),
                                        new Text("guide.primalreborn.food.3.e2"),
                                        new Chain(List.of(
                                                ModItems.CLAY_BOWL,
                                                ModItems.VEGETABLE_SOUP,
                                                ModItems.RAGU)))),
                                new Page("guide.primalreborn.food.4.title", List.of(
                                        new Chain(List.of(
                                                ModItems.BRICK_UNFIRED,
                                                ModItems.BATCH_KILN_ITEM,
                                                ModItems.CLAY_JUG)),
                                        new Text("guide.primalreborn.food.4.e0"),
                                        new Text("guide.primalreborn.food.4.e1"),
                                        new Chain(List.of(
                                                ModItems.DOUGH,
                                                ModItems.CLAY_OVEN_ITEM,
                                                (Supplier<Item>) () -> Items.BREAD)),
                                        new Text("guide.primalreborn.food.4.e2"),
                                        new Chain(List.of(
                                                ModItems.COOKING_POT,
                                                ModItems.VEGETABLE_SOUP,
                                                ModItems.RAGU)),
                                        new Text("guide.primalreborn.food.4.e3"))))),

                // 15 ── clothing ────────────────────────────────────────────────────
                new Chapter(
                        "clothing",
                        ModItems.TANNED_LEATHER_CHESTPLATE,
                        List.of(
                                new Page("guide.primalreborn.clothing.0.title", List.of(
                                        new Text("guide.primalreborn.clothing.0.e0"),
                                        new Text("guide.primalreborn.clothing.0.e1"),
                                        new Text("guide.primalreborn.clothing.0.e2"),
                                        new Text("guide.primalreborn.clothing.0.e3"))),
                                new Page("guide.primalreborn.clothing.1.title", List.of(
                                        new Chain(List.of(
                                                ModItems.RAW_HIDE,
                                                ModItems.TANNING_PIT_ITEM,
                                                ModItems.TANNED_LEATHER)),
                                        new Text("guide.primalreborn.clothing.1.e0"),
                                        new Text("guide.primalreborn.clothing.1.e1"),
                                        new Text("guide.primalreborn.clothing.1.e2"))),
                                new Page("guide.primalreborn.clothing.2.title", List.of(
                                        new Chain(List.of(
                                                ModItems.TANNED_LEATHER_HELMET,
                                                ModItems.TANNED_LEATHER_CHESTPLATE,
                                                ModItems.TANNED_LEATHER_LEGGINGS,
                                                ModItems.TANNED_LEATHER_BOOTS)),
                                        new Text("guide.primalreborn.clothing.2.e0"),
                                        new Text("guide.primalreborn.clothing.2.e1"),
                                        new Text("guide.primalreborn.clothing.2.e2"))),
                                new Page("guide.primalreborn.clothing.3.title", List.of(
                                        new Chain(List.of(
                                                ModItems.RUBBER,
                                                ModItems.RUBBERIZED_COAT,
                                                ModItems.RUBBERIZED_BOOTS)),
                                        new Text("guide.primalreborn.clothing.3.e0"),
                                        new Text("guide.primalreborn.clothing.3.e1"),
                                        new Text("guide.primalreborn.clothing.3.e2"))))),

                // 16 ── traps ───────────────────────────────────────────────────────
                new Chapter(
                        "traps",
                        ModItems.SNARE_TRAP_ITEM,
                        List.of(
                                new Page("guide.primalreborn.traps.0.title", List.of(
                                        new Chain(List.of(
                                                ModItems.SMALL_ANIMAL_TRAP_ITEM,
                                                ModItems.SNARE_TRAP_ITEM)),
                                        new Text("guide.primalreborn.traps.0.e0"),
                                        new Text("guide.primalreborn.traps.0.e1"),
                                        new Text("guide.primalreborn.traps.0.e2"))),
                                new Page("guide.primalreborn.traps.1.title", List.of(
                                        new Chain(List.of(
                                                ModItems.WILD_BERRIES,
                                                (Supplier<Item>) () -> Items.WHEAT_SEEDS,
                                                ModItems.SNARE_TRAP_ITEM)),
                                        new Text("guide.primalreborn.traps.1.e0"),
                                        new Text("guide.primalreborn.traps.1.e1"),
                                        new Text("guide.primalreborn.traps.1.e2"))),
                                new Page("guide.primalreborn.traps.2.title", List.of(
                                        new Chain(List.of(
                                                ModItems.PLANT_ROPE,
                                                ModItems.FISHING_NET,
                                                ModItems.REINFORCED_FISHING_NET)),
                                        new Text("guide.primalreborn.traps.2.e0"),
                                        new Text("guide.primalreborn.traps.2.e1"),
                                        new Text("guide.primalreborn.traps.2.e2"))))),

                // 17 ── metallurgy ──────────────────────────────────────────────────
                new Chapter(
                        "metallurgy",
                        ModItems.BRONZE_INGOT,
                        List.of(
                                new Page("guide.primalreborn.metallurgy.0.title", List.of(
                                        new Chain(List.of(
                                                ModItems.CLAY_POT,
                                                ModItems.CLAY_MOLD_BRONZE,
                                                ModItems.BRONZE_INGOT)),
                                        new Text("guide.primalreborn.metallurgy.0.e0"),
                                        new Text("guide.primalreborn.metallurgy.0.e1"),
                                        new Text("guide.primalreborn.metallurgy.0.e2"))),
                                new Page("guide.primalreborn.metallurgy.1.title", List.of(
                                        new Chain(List.of(
                                                ModItems.RAW_TIN,
                                                ModItems.BRICK_FURNACE_ITEM,
                                                ModItems.TIN_INGOT)),
                                        new Text("guide.primalreborn.metallurgy.1.e0"),
                                        new Text("guide.primalreborn.metallurgy.1.e1"),
                                        new Text("guide.primalreborn.metallurgy.1.e2"))),
                                new Page("guide.primalreborn.metallurgy.2.title", List.of(
                                        new Chain(List.of(
                                                ModItems.CRUSHED_IRON,
                                                ModItems.FORGE_BELLOWS_ITEM,
                                                ModItems.IRON_BLOOM,
                                                ModItems.SLAG)),
                                        new Text("guide.primalreborn.metallurgy.2.e0"),
                                        new Text("guide.primalreborn.metallurgy.2.e1"),
                                        new Text("guide.primalreborn.metallurgy.2.e2"))),
                                new Page("guide.primalreborn.metallurgy.3.title", List.of(
                                        new Chain(List.of(
                                                ModItems.IRON_BLOOM,
                                                ModItems.STONE_ANVIL_ITEM,
                                                ModItems.BRONZE_PICKAXE_HEAD)),
                                        new Text("guide.primalreborn.metallurgy.3.e0"),
                                        new Text("guide.primalreborn.metallurgy.3.e1"),
                                        new Text("guide.primalreborn.metallurgy.3.e2"),
                                        new Text("guide.primalreborn.metallurgy.3.e3"))),
                                new Page("guide.primalreborn.metallurgy.4.title", List.of(
                                        new Chain(List.of(
                                                ModItems.CLAY_MOLD,
                                                ModItems.BRONZE_NAILS,
                                                ModItems.BRONZE_GEAR)),
                                        new Text("guide.primalreborn.metallurgy.4.e0"),
                                        new Text("guide.primalreborn.metallurgy.4.e1"))))),

                // 18 ── wrench ──────────────────────────────────────────────────────
                new Chapter(
                        "wrench",
                        ModItems.BRONZE_WRENCH,
                        List.of(
                                new Page("guide.primalreborn.wrench.0.title", List.of(
                                        new Chain(List.of(ModItems.BRONZE_WRENCH)),
                                        new Text("guide.primalreborn.wrench.0.e0"),
                                        new Text("guide.primalreborn.wrench.0.e1"))))),

                // ── tips (last; extra chapters are spliced in before it) ────────────
                new Chapter(
                        "tips",
                        ModItems.SHAFT_ITEM,
                        List.of(
                                new Page("guide.primalreborn.tips.0.title", List.of(
                                        new Text("guide.primalreborn.tips.0.e0"),
                                        new Text("guide.primalreborn.tips.0.e1"),
                                        new Text("guide.primalreborn.tips.0.e2"),
                                        new Text("guide.primalreborn.tips.0.e3"),
                                        new Text("guide.primalreborn.tips.0.e4")))))
        );
    }
}
