/*
 * Draws and drives the guide book reader that a GuideMenu opens. The constructor orders every
 * chapter page into one linear sequence, and init sizes the panel to the screen. Each frame,
 * extractBackground clears the click list and paints the header, the sidebar and the content
 * column, and the painters add click rectangles (hits) and the structure drag box as they draw.
 * The mouse handlers then act on what the last frame recorded. Page, home and search content are
 * built as lists of Blocks (height plus painter) and cached by key, and any change to search,
 * layout, bookmarks or epoch state clears that cache.
 */
package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.handler.ClientEpochState;
import com.melvator.primalreborn.client.handler.GuideBookmarks;
import com.melvator.primalreborn.client.menu.GuideMenu;
import com.melvator.primalreborn.epoch.EpochLadder;
import com.melvator.primalreborn.epoch.EpochTutorial;
import com.melvator.primalreborn.guide.GuideCategories;
import com.melvator.primalreborn.guide.GuideContent;
import com.melvator.primalreborn.guide.GuideRecipes;
import com.melvator.primalreborn.guide.GuideStructures;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.recipe.AnvilWorkRecipe;
import com.melvator.primalreborn.item.recipe.AnvilWorkRecipes;
import com.melvator.primalreborn.item.recipe.CrushingRecipes;
import com.melvator.primalreborn.item.recipe.LoomRecipes;
import com.melvator.primalreborn.item.recipe.MillingRecipes;
import com.melvator.primalreborn.item.recipe.SawingRecipes;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * The guide book reader: panel sized to the screen, category sidebar, search, history,
 * scrollable page body and an interactive structure viewer (dragging the viewer
 * rotates the model).
 */
public class GuideScreen extends AbstractContainerScreen<GuideMenu> {

    /**
     * Bounds for the panel. init clamps the screen size minus two margins into MIN..MAX. For
     * example, a 400 px wide screen gives 384, a 1000 px screen gives 460 and a 250 px screen
     * still gives 300, which is wider than the screen.
     */
    private static final int MAX_W = 460;
    private static final int MAX_H = 270;
    private static final int MIN_W = 300;
    private static final int MIN_H = 180;
    private static final int MARGIN = 8;
    /**
     * Height of the title strip. The sidebar, the content area and the divider line are all placed
     * below it.
     */
    private static final int HEADER_H = 26;
    /**
     * Vertical step between wrapped text lines. Every text block height is derived from it.
     */
    private static final int LINE_H = 11;

    /**
     * Colours are ARGB. This one is translucent black, filled over the whole screen behind the
     * panel.
     */
    private static final int C_DIM = 0xC0000000;
    private static final int C_PANEL = 0xFF1A1C21;
    private static final int C_EDGE = 0xFF343842;
    private static final int C_SIDE = 0xFF14161A;
    private static final int C_CARD = 0xFF22252C;
    private static final int C_CARD_HI = 0xFF2C303A;
    private static final int C_ACCENT = 0xFFF2B04A;
    private static final int C_ACCENT_BG = 0xFF3A2E1A;
    private static final int C_TEXT = 0xFFE6E8EC;
    private static final int C_DIM_TEXT = 0xFF8E96A3;
    private static final int C_TIP = 0xFF6FCF97;
    private static final int C_WARN = 0xFFF2994A;
    private static final int C_INFO = 0xFF56A8F5;

    /**
     * A clickable rectangle registered while painting. The list is rebuilt every frame, so a click
     * acts on whatever the previous frame drew there.
     */
    private record Hit(int x, int y, int w, int h, Runnable action) {}

    /** Draws a block at (x, y); mx/my is the mouse position. */
    private interface Painter {
        /**
         * drawContent passes my as -10000 when the real pointer is outside the visible content
         * area, so hover checks inside painters fail for hidden rows.
         */
        void paint(GuiGraphicsExtractor g, int x, int y, int mx, int my);
    }

    /**
     * h is the vertical space the block takes in the scroll layout. The total scroll height is the
     * sum of all h, so a painter drawing past h overlaps the next block.
     */
    private record Block(int h, Painter painter) {}

    /** One row in the sidebar: a category header or a chapter entry. */
    private record Row(boolean header, String catId, int chapter, String title, String iconId) {}

    /** A search result: chapter/page plus a text snippet around the match. */
    private record Result(int chapter, int page, String title, String snippet) {}

    /** Per-structure view state, persisted while the screen is open. */
    private static final class View {
        /**
         * Entries live in the views map keyed by the first id of a structure element. Tab, layer
         * and camera therefore survive page changes and cache clears, but they start fresh when
         * the screen is reopened.
         */
        int tab;      // which structure of the entry is shown
        int rot;      // isometric rotation (0..3)
        int layer = -2; // -2 = not yet initialized from the def
        float yaw = 45f;   // 3D camera angles
        float pitch = 28f;
        boolean flat;      // 3D mode off: draw the classic isometric fallback
    }

    /**
     * Read once when the screen is built. Every chapter index held elsewhere (chapter, sequence,
     * Result, Row, history) points into this list.
     */
    private final List<GuideContent.Chapter> chapters = GuideContent.chapters();

    /** Ordered playable pages { chapter, page } following the category order. */
    private final List<int[]> sequence = new ArrayList<>();

    /**
     * Block lists by key (see blocks()). It is cleared on every search edit, on init, on a
     * bookmark toggle and when the client epoch version changes.
     */
    private final Map<String, List<Block>> cache = new HashMap<>();
    private final Map<String, View> views = new HashMap<>();
    /** Collapsed sidebar categories (recipes start collapsed). */
    private final Set<String> collapsed = new HashSet<>(Set.of("recipes"));
    /**
     * Stack of {chapter, page, homeFlag}. open and goHome push to it and back pops from it. It has
     * no size cap and no forward stack.
     */
    private final Deque<int[]> history = new ArrayDeque<>();
    /**
     * Filled during painting and read by mouseClicked from the end, so rectangles painted later
     * win on overlap.
     */
    private final List<Hit> hits = new ArrayList<>();

    /**
     * Always kept on a real page of a real chapter, even while home or a search is shown, so the
     * footer and arrow keys have a position.
     */
    private int chapter, page;
    private boolean home;
    /**
     * Starts at -1 so the first blocks() call normally sees a mismatch and records the current
     * ClientEpochState version.
     */
    private int stateVersion = -1;
    /**
     * Trimmed search text. While it is non-empty the content area shows search results instead of
     * home or a page.
     */
    private String query = "";
    private List<Result> results = List.of();

    /**
     * Pixel offsets into the content and sidebar. mouseScrolled only floors them at 0, and
     * drawContent and drawSidebar clamp the upper end to the current total height each frame.
     */
    private float scroll, sideScroll;
    private EditBox search;

    // Layout geometry, computed in init() from panelW/panelH.
    private int panelW, panelH, sideW;
    /**
     * Content column geometry (x, width, y, height) set in init. tabsBottom is recomputed each
     * frame by drawContent from how many rows of page tabs it drew.
     */
    private int vx, vw, vy, vh, tabsBottom;
    // Drag target: the View to rotate while the left button is held on the structure box.
    private int[] dragBox;       // {x, y, w, h} of the structure box
    private View dragBoxView;
    /**
     * The View being rotated between a press inside the structure box and the release.
     * mouseDragged mutates it directly.
     */
    private View dragging;
    /**
     * Horizontal drag distance not yet turned into a quarter rotation in flat mode.
     */
    private double dragAcc;

    public GuideScreen(GuideMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, MAX_W, MAX_H);
        // Clamps the menu's chapter and page into range. For example, chapter 99 with 10 chapters
        // becomes 9, and page 5 of a 3-page chapter becomes 2.
        this.chapter = Math.max(0, Math.min(menu.getChapter(), chapters.size() - 1));
        this.page = Math.max(0, Math.min(menu.getPage(), chapters.get(chapter).pages().size() - 1));
        // Uses the raw menu values, so a request for chapter 0, page 0 opens on the home view
        // instead of that page.
        this.home = menu.getChapter() == 0 && menu.getPage() == 0;
        buildSequence();
    }

    /**
     * Walks categories in order and adds each known chapter's pages once, skipping ids that
     * chapterIndex cannot resolve (negative index). Chapters not listed in any category follow in
     * index order. For example, with chapters 0..2 and one category listing [c2, c0], the sequence
     * holds every page of 2, then 0, then 1.
     */
    private void buildSequence() {
        Set<Integer> seen = new HashSet<>();
        for (GuideCategories.Category cat : GuideCategories.all()) {
            for (String id : cat.chapters()) {
                int ci = GuideContent.chapterIndex(id);
                // seen.add returns false for a chapter already added, so a chapter listed under
                // two categories keeps only its first position.
                if (ci >= 0 && seen.add(ci)) {
                    addPages(ci);
                }
            }
        }
        for (int ci = 0; ci < chapters.size(); ci++) {
            if (seen.add(ci)) {
                addPages(ci);
            }
        }
    }

    private void addPages(int ci) {
        for (int p = 0; p < chapters.get(ci).pages().size(); p++) {
            sequence.add(new int[]{ci, p});
        }
    }

    // ---- Localization & search -------------------------------------------

    private static String tr(String key) {
        // Resolves a translation key to a string in the current language at call time. Cached
        // blocks keep the strings they were built with until the cache is cleared.
        return Component.translatable(key).getString();
    }

    /**
     * A titleArgKey starting with "#" is inserted literally without the "#". Any other titleArgKey
     * is translated first, and the result fills the title's format argument.
     */
    private String pageTitle(GuideContent.Page p) {
        if (p.titleArgKey() == null) {
            return tr(p.titleKey());
        }
        Component arg = p.titleArgKey().startsWith("#")
                ? Component.literal(p.titleArgKey().substring(1))
                : Component.translatable(p.titleArgKey());
        return Component.translatable(p.titleKey(), arg).getString();
    }

    /**
     * Runs on every edit through the EditBox responder and once from init. A page matches only if
     * every whitespace-separated word occurs in the lowercased "chapter > page" title plus its
     * searchable element texts. Results follow sequence order and stop at 60. An empty query
     * leaves results empty, which resets the list when the box is cleared.
     */
    private void onSearch(String text) {
        this.query = text.trim();
        cache.clear();
        scroll = 0f;
        List<Result> out = new ArrayList<>();
        // The query is already trimmed, so there are no empty leading words. For an empty query
        // this gives [""], but the loop below is skipped.
        String[] words = query.toLowerCase(Locale.ROOT).split("\\s+");
        if (!query.isEmpty()) {
            for (int[] s : sequence) {
                GuideContent.Chapter c = chapters.get(s[0]);
                GuideContent.Page p = c.pages().get(s[1]);
                String title = tr(c.titleKey()) + " > " + pageTitle(p);
                List<String> bodies = new ArrayList<>();
                for (GuideContent.Element e : p.elements()) {
                    String body = textOf(e);
                    if (!body.isEmpty()) {
                        bodies.add(body);
                    }
                }
                String all = (title + " " + String.join(" ", bodies)).toLowerCase(Locale.ROOT);
                boolean ok = true;
                for (String w : words) {
                    // An AND over all words: one missing word rejects the page.
                    ok &= all.contains(w);
                }
                if (!ok) {
                    continue;
                }
                String snippet = "";
                for (String body : bodies) {
                    // Only the first word picks the snippet. A page that matched through its title
                    // alone keeps an empty snippet.
                    int at = body.toLowerCase(Locale.ROOT).indexOf(words[0]);
                    if (at >= 0) {
                        // The snippet starts up to 18 characters before the match and runs 70
                        // characters. For a match at 50 that is characters 32..102, cut at the
                        // body's end.
                        int from = Math.max(0, at - 18);
                        snippet = body.substring(from, Math.min(body.length(), from + 70));
                        break;
                    }
                }
                out.add(new Result(s[0], s[1], title, snippet));
                if (out.size() >= 60) {
                    break;
                }
            }
        }
        this.results = out;
    }

    /**
     * Only text, callout and entry elements give searchable text. Chains, crafts, structures,
     * processes and goal lists can only be found through the page and chapter titles.
     */
    private static String textOf(GuideContent.Element e) {
        if (e instanceof GuideContent.Text t) {
            return tr(t.key());
        }
        if (e instanceof GuideContent.Callout c) {
            return tr(c.key());
        }
        if (e instanceof GuideContent.Entry en) {
            return tr(en.nameKey()) + " " + tr(en.descKey());
        }
        return "";
    }

    // ---- Lifecycle ---------------------------------------------------------

    @Override
    protected void init() {
        // Responsive panel size: uses most of the screen, capped for readability.
        panelW = Math.max(MIN_W, Math.min(MAX_W, width - 2 * MARGIN));
        // The sizes must be known before super.init, which centres on the image size given to the
        // constructor (MAX_W x MAX_H). leftPos and topPos are overwritten just after to centre the
        // actual panel.
        panelH = Math.max(MIN_H, Math.min(MAX_H, height - 2 * MARGIN));
        super.init();
        this.leftPos = (width - panelW) / 2;
        this.topPos = (height - panelH) / 2;
        // Moves the container's built-in title and inventory labels far above the screen.
        this.titleLabelY = -1000; // vanilla labels are hidden
        this.inventoryLabelY = -1000;

        // Narrower sidebar on small panels. For panelW 460 this gives sideW 124, vx = left + 142
        // and vw = 308. For panelH 270 it gives vh = 270 - 26 - 40 = 204.
        sideW = panelW >= 380 ? 124 : 104;
        vx = leftPos + sideW + 18;
        vw = panelW - sideW - 18 - 10;
        vy = topPos + HEADER_H + 10;
        vh = panelH - HEADER_H - 10 - 30; // 30 = footer

        // init runs again on every resize and recreates the EditBox empty, so the query is carried
        // over. The value is set before the responder is attached, so restoring it does not fire
        // onSearch, and onSearch is then called once explicitly.
        String keep = query;
        // Placed at the right of the header, leaving room for the close button drawn at panelW -
        // 20.
        search = makeSearch(leftPos + panelW - 128 - 24, topPos + 7, 118, 12);
        search.setValue(keep);
        search.setResponder(this::onSearch);
        addRenderableWidget(search);

        // Cached blocks baked in the old vw and vh (wrapping, card columns, box height), so they
        // are discarded on resize.
        cache.clear();
        onSearch(keep);
    }

    // ---- Navigation: history + sequence ------------------------------------

    private void open(int ch, int pg) {
        // Saves the home flag too, so back can return to the home view and not only to a page.
        history.push(new int[]{chapter, page, home ? 1 : 0});
        this.chapter = ch;
        this.page = pg;
        this.home = false;
        this.scroll = 0f;
        if (!query.isEmpty()) {
            // Clearing the box goes through its responder, which resets query and results, so the
            // chosen page is shown instead of the result list.
            search.setValue("");
        }
        expandCurrent();
    }

    /**
     * Pushes history like open, but keeps chapter and page, so the footer and arrow keys still
     * know the last page.
     */
    private void goHome() {
        history.push(new int[]{chapter, page, home ? 1 : 0});
        this.home = true;
        this.scroll = 0f;
        search.setValue("");
    }

    /**
     * Restores the saved location without pushing anything, so repeated back walks down the stack
     * until it is empty. The search text is left as it is.
     */
    private void back() {
        if (history.isEmpty()) {
            return;
        }
        int[] h = history.pop();
        this.chapter = h[0];
        this.page = h[1];
        this.home = h[2] == 1;
        this.scroll = 0f;
    }

    /** Expands the category holding the current chapter so the sidebar shows where we are. */
    private void expandCurrent() {
        String id = chapters.get(chapter).id();
        for (GuideCategories.Category c : GuideCategories.all()) {
            if (c.chapters().contains(id)) {
                collapsed.remove(c.id());
            }
        }
    }

    /**
     * Linear search for the current chapter and page in sequence. It falls back to 0 when the pair
     * is not present.
     */
    private int seqIndex() {
        for (int i = 0; i < sequence.size(); i++) {
            if (sequence.get(i)[0] == chapter && sequence.get(i)[1] == page) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Moves d steps (-1 or +1 from the footer and arrow keys) through sequence, crossing chapter
     * boundaries. An index outside the list does nothing; for example, step(-1) on the first page.
     * It does not record history.
     */
    private void step(int d) {
        int i = seqIndex() + d;
        if (i >= 0 && i < sequence.size()) {
            int[] s = sequence.get(i);
            this.chapter = s[0];
            this.page = s[1];
            this.home = false;
            this.scroll = 0f;
            expandCurrent();
        }
    }

    // ---- Text layout ---------------------------------------------------------

    /** Cuts a string to a pixel width with an ellipsis. */
    private String fit(String text, int maxWidth) {
        // Measures with the screen font. Text that already fits is returned unchanged.
        if (font.width(text) <= maxWidth) {
            return text;
        }
        int end = text.length();
        // Shortens one character at a time until the prefix plus "..." fits. Trailing spaces are
        // stripped before the ellipsis, and a width smaller than "..." leaves just "...".
        int limit = Math.max(0, maxWidth - font.width("..."));
        while (end > 0 && font.width(text.substring(0, end)) > limit) {
            end--;
        }
        return text.substring(0, end).stripTrailing() + "...";
    }

    /** Word-wraps to a pixel width. */
    private List<String> wrap(String text, int maxWidth) {
        // Greedy wrapping on single spaces. Empty text gives no lines, so text blocks built from
        // it only take their fixed padding.
        List<String> lines = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        for (String word : text.split(" ")) {
            // A word wider than the line is broken first.
            while (font.width(word) > maxWidth && word.length() > 1) {
                if (cur.length() > 0) {
                    lines.add(cur.toString());
                    cur.setLength(0);
                }
                // Finds the longest prefix that fits, but at least one character, so the loop
                // always makes progress. For a word three lines wide this emits two full chunks
                // and carries the rest into normal placement.
                int cut = word.length() - 1;
                while (cut > 1 && font.width(word.substring(0, cut)) > maxWidth) {
                    cut--;
                }
                lines.add(word.substring(0, cut));
                word = word.substring(cut);
            }
            String cand = cur.length() == 0 ? word : cur + " " + word;
            // A word that fits is appended to the current line. Otherwise the line is flushed and
            // the word starts the next one.
            if (cur.length() > 0 && font.width(cand) > maxWidth) {
                lines.add(cur.toString());
                cur.setLength(0);
                cur.append(word);
            } else {
                cur.setLength(0);
                cur.append(cand);
            }
        }
        if (cur.length() > 0) {
            lines.add(cur.toString());
        }
        return lines;
    }

    // ---- Drawing helpers -------------------------------------------------------

    private void text(GuiGraphicsExtractor g, String s, int x, int y, int color) {
        // The final false draws the text without a drop shadow.
        g.text(font, Component.literal(s), x, y, color, false);
    }

    /**
     * Two overlapping fills leave the four corner pixels unpainted, giving a 1 px rounded look.
     * For w = h = 10, the first covers x+1..x+9 over all rows, the second x..x+10 over rows
     * y+1..y+9.
     */
    private static void rr(GuiGraphicsExtractor g, int x, int y, int w, int h, int color) {
        g.fill(x + 1, y, x + w - 1, y + h, color);
        g.fill(x, y + 1, x + w, y + h - 1, color);
    }

    /**
     * Half-open test: the right and bottom edges are outside, so rectangles placed side by side
     * never both match.
     */
    private static boolean in(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    private void hit(int x, int y, int w, int h, Runnable action) {
        hits.add(new Hit(x, y, w, h, action));
    }

    /** A small clickable highlight box (tab, nav button, chapter pill...). */
    private void pill(GuiGraphicsExtractor g, int x, int y, int w, int h, String label,
                      boolean active, int mx, int my, Runnable action) {
        // The label is centred horizontally, and vertically assuming 8 px tall text. The active
        // state swaps in the accent colours and draws a 1 px underline.
        boolean over = in(mx, my, x, y, w, h);
        rr(g, x, y, w, h, active ? C_ACCENT_BG : (over ? C_CARD_HI : C_CARD));
        if (active) {
            g.fill(x + 2, y + h - 1, x + w - 2, y + h, C_ACCENT);
        }
        int lw = font.width(label);
        text(g, label, x + (w - lw) / 2, y + (h - 8) / 2, active ? C_ACCENT : C_TEXT);
        // Passing null draws a pill that reacts to hover but cannot be clicked.
        if (action != null) {
            hit(x, y, w, h, action);
        }
    }

    /** Opens the guide page that documents a given item, if it has one. */
    private void openItem(ItemStack stack) {
        // Only items in the primalreborn namespace are looked up. GuideContent.locate gives
        // {chapter, page}, or null when no page documents the item, in which case the click does
        // nothing.
        if (stack.isEmpty()) {
            return;
        }
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (id == null || !id.getNamespace().equals("primalreborn")) {
            return;
        }
        int[] where = GuideContent.locate(id.getPath());
        if (where != null) {
            open(where[0], where[1]);
        }
    }

    /** Resolves a guide token to a stack ("~foo" = mod item, otherwise an item or block id). */
    private static ItemStack token(String t) {
        // "~clay" becomes primalreborn:clay, while "stone" becomes minecraft:stone through
        // withDefaultNamespace.
        Identifier id = t.startsWith("~")
                ? Identifier.fromNamespaceAndPath("primalreborn", t.substring(1))
                : Identifier.withDefaultNamespace(t);
        return new ItemStack(BuiltInRegistries.ITEM.getValue(id));
    }

    // ---- Page/home cache -----------------------------------------------------------

    private View view(String key) {
        // Creates the View on first use and returns the same object afterwards, so painters and
        // click lambdas share one mutable state.
        return views.computeIfAbsent(key, k -> new View());
    }

    /**
     * Goal cards, banners and stage colours are read from ClientEpochState when blocks are built,
     * so any version change throws away every cached layout. The key is "q:" plus the query while
     * one is typed, on home as on a page, else "home" or "chapter:page".
     */
    private List<Block> blocks() {
        // The version is checked before the key is built, so a stale result, home or page layout
        // is never returned after the epoch state changes.
        int version = ClientEpochState.version();
        if (version != stateVersion) {
            cache.clear();
            stateVersion = version;
        }
        String key = !query.isEmpty() ? ("q:" + query) : (home ? "home" : (chapter + ":" + page));
        List<Block> cached = cache.get(key);
        if (cached == null) {
            // Results are built from the list onSearch already computed, not by searching again.
            cached = !query.isEmpty() ? resultBlocks() : (home ? homeBlocks() : pageBlocks());
            cache.put(key, cached);
        }
        return cached;
    }

    /** Heading block with an underline; {@code sub} adds a line below. */
    private Block heading(String title, String sub) {
        // 26 px for the title alone, 38 px with a subtitle line.
        int h = sub == null ? 26 : 38;
        return new Block(h, (g, x, y, mx, my) -> {
            g.pose().pushMatrix();
            g.pose().translate(x, y);
            g.pose().scale(1.5f, 1.5f);
            // The title is drawn at 1.5x scale, so its unscaled width budget is divided by 1.5.
            // For vw 308 that is (296 / 1.5) = 197 px before scaling.
            text(g, fit(title, (int) ((vw - 12) / 1.5f)), 0, 0, C_ACCENT);
            g.pose().popMatrix();
            int ly = y + 16;
            if (sub != null) {
                text(g, fit(sub, vw - 12), x, y + 15, C_DIM_TEXT);
                ly = y + 27;
            }
            g.fill(x, ly, x + 36, ly + 2, C_ACCENT);
            g.fill(x + 36, ly, x + vw - 12, ly + 1, C_EDGE);
        });
    }

    private List<Block> homeBlocks() {
        List<Block> out = new ArrayList<>();
        out.add(heading(tr("guide.primalreborn.header"), tr("guide.primalreborn.home.sub")));
        List<String> intro = wrap(tr("guide.primalreborn.home.intro"), vw - 12);
        // Intro height follows its wrapped line count, plus 6 px spacing.
        out.add(new Block(intro.size() * LINE_H + 6, (g, x, y, mx, my) -> {
            int yy = y;
            for (String l : intro) {
                text(g, l, x, yy, C_TEXT);
                yy += LINE_H;
            }
        }));
        // Counts shown on home: chapters, total pages in sequence and registered structures.
        String stats = Component.translatable("guide.primalreborn.home.stats",
                chapters.size(), sequence.size(), GuideStructures.all().size()).getString();
        out.add(new Block(16, (g, x, y, mx, my) -> text(g, stats, x, y + 2, C_DIM_TEXT)));

        out.addAll(nextGoalBlocks(vw - 12));
        out.addAll(bookmarkBlocks(vw - 12));
        // Category cards, two columns when there is room.
        int cols = vw >= 300 ? 2 : 1;
        int cw = (vw - 12 - (cols - 1) * 6) / cols;
        List<GuideCategories.Category> cats = new ArrayList<>();
        for (GuideCategories.Category c : GuideCategories.all()) {
            // Categories whose chapter ids all fail to resolve get no card.
            boolean any = false;
            for (String id : c.chapters()) {
                if (GuideContent.chapterIndex(id) >= 0) {
                    any = true;
                    break;
                }
            }
            if (any) {
                cats.add(c);
            }
        }
        for (int from = 0; from < cats.size(); from += cols) {
            // Each row block holds at most cols categories. The last row may hold just one.
            List<GuideCategories.Category> rowCats = cats.subList(from, Math.min(cats.size(), from + cols));
            out.add(new Block(44, (g, x, y, mx, my) -> {
                for (int i = 0; i < rowCats.size(); i++) {
                    GuideCategories.Category c = rowCats.get(i);
                    int cx = x + i * (cw + 6);
                    boolean over = in(mx, my, cx, y, cw, 40);
                    rr(g, cx, y, cw, 40, over ? C_CARD_HI : C_CARD);
                    g.fill(cx, y + 4, cx + 2, y + 36, C_ACCENT);
                    g.item(token(c.icon()), cx + 8, y + 12);
                    text(g, fit(tr(c.titleKey()), cw - 36), cx + 30, y + 8, C_TEXT);
                    int n = 0;
                    for (String id : c.chapters()) {
                        if (GuideContent.chapterIndex(id) >= 0) {
                            n++;
                        }
                    }
                    text(g, Component.translatable("guide.primalreborn.ui.chapters", n).getString(),
                            cx + 30, y + 22, C_DIM_TEXT);
                    // A card opens page 0 of the first chapter of that category that resolves.
                    hit(cx, y, cw, 40, () -> {
                        for (String id : c.chapters()) {
                            int ci = GuideContent.chapterIndex(id);
                            if (ci >= 0) {
                                open(ci, 0);
                                return;
                            }
                        }
                    });
                }
            }));
        }
        return out;
    }

    private List<Block> resultBlocks() {
        List<Block> out = new ArrayList<>();
        // Heading shows the result count. With no results a single "none" line follows instead of
        // cards.
        out.add(heading(Component.translatable("guide.primalreborn.ui.results", results.size()).getString(), null));
        if (results.isEmpty()) {
            out.add(new Block(16, (g, x, y, mx, my) ->
                    text(g, tr("guide.primalreborn.ui.none"), x, y + 2, C_DIM_TEXT)));
        }
        for (Result r : results) {
            // Each result takes 30 px: a 27 px card with the title line and the snippet line, plus
            // a gap.
            out.add(new Block(30, (g, x, y, mx, my) -> {
                int w = vw - 12;
                boolean over = in(mx, my, x, y, w, 27);
                rr(g, x, y, w, 27, over ? C_CARD_HI : C_CARD);
                text(g, fit(r.title(), w - 12), x + 6, y + 4, C_ACCENT);
                text(g, fit(r.snippet(), w - 12), x + 6, y + 15, C_DIM_TEXT);
                hit(x, y, w, 27, () -> open(r.chapter(), r.page()));
            }));
        }
        return out;
    }

    private List<Block> pageBlocks() {
        GuideContent.Chapter c = chapters.get(chapter);
        GuideContent.Page p = c.pages().get(page);
        List<Block> out = new ArrayList<>();
        out.add(heading(pageTitle(p), null));
        int w = vw - 12;
        // Bookmark toggle belongs to the page.
        out.add(bookmarkToggle(c.id(), page, w));
        // "Next goal" points at the step leading here — except on the epoch ladder
        // itself, where the full goal card is already shown.
        EpochTutorial.Status goal = EpochTutorial.status(ClientEpochState::has);
        if (goal != null && goal.next().chapter().equals(c.id()) && !c.id().equals("epochs")) {
            out.add(goalBanner(tr(goal.next().titleKey()), w));
        }

        // Blocks are added in element order. Element types not handled below add nothing.
        for (GuideContent.Element e : p.elements()) {
            if (e instanceof GuideContent.Text t) {
                out.add(textBlock(tr(t.key()), w));
            } else if (e instanceof GuideContent.Callout co) {
                out.add(calloutBlock(co, w));
            } else if (e instanceof GuideContent.Entry en) {
                out.add(entryBlock(en, w));
            } else if (e instanceof GuideContent.Chain ch) {
                out.add(chainBlock(ch, w));
            } else if (e instanceof GuideContent.Craft cr) {
                out.addAll(craftBlocks(cr, w));
            } else if (e instanceof GuideContent.Structure s) {
                out.add(structureBlock(s, w));
            } else if (e instanceof GuideContent.Process pr) {
                out.add(processBlock(pr, w));
            } else if (e instanceof GuideContent.EpochGoals) {
                out.addAll(epochGoalBlocks(w));
            }
        }
        return out;
    }

    private Block textBlock(String s, int w) {
        List<String> lines = wrap(s, w);
        // Height is wrapped lines times LINE_H plus 5 px spacing below.
        return new Block(lines.size() * LINE_H + 5, (g, x, y, mx, my) -> {
            int yy = y;
            for (String l : lines) {
                text(g, l, x, yy, C_TEXT);
                yy += LINE_H;
            }
        });
    }

    private Block calloutBlock(GuideContent.Callout co, int w) {
        // Both switches cover all three kinds, so colour and mark always match.
        int color = switch (co.kind()) {
            case TIP -> C_TIP;
            case WARN -> C_WARN;
            case INFO -> C_INFO;
        };
        String mark = switch (co.kind()) {
            case TIP -> "+";
            case WARN -> "!";
            case INFO -> "i";
        };
        // 30 px is reserved for the left stripe and the badge, and text starts 25 px in.
        List<String> lines = wrap(tr(co.key()), w - 30);
        // At least 22 px, so a one-line callout still fits the 12 px badge. Text is centred
        // vertically in the box.
        int h = Math.max(22, lines.size() * LINE_H + 10);
        return new Block(h + 5, (g, x, y, mx, my) -> {
            // Keeps the kind's RGB with alpha 0x30 as a faint tint. For example, C_TIP 0xFF6FCF97
            // becomes 0x306FCF97.
            rr(g, x, y, w, h, 0x30000000 | (color & 0xFFFFFF));
            g.fill(x, y + 1, x + 2, y + h - 1, color);
            rr(g, x + 7, y + (h - 12) / 2, 12, 12, color);
            text(g, mark, x + 7 + (12 - font.width(mark)) / 2, y + (h - 12) / 2 + 2, C_SIDE);
            int yy = y + (h - lines.size() * LINE_H) / 2 + 1;
            for (String l : lines) {
                text(g, l, x + 25, yy, C_TEXT);
                yy += LINE_H;
            }
        });
    }

    private Block entryBlock(GuideContent.Entry en, int w) {
        ItemStack icon = ItemStack.EMPTY;
        // The icon is taken from the name key: "block.primalreborn.kiln" gives primalreborn:kiln,
        // using the second part as namespace and the last as path. Other key shapes get no icon.
        String[] parts = en.nameKey().split("\\."); // item.<ns>.<path>
        if (parts.length >= 3 && (parts[0].equals("item") || parts[0].equals("block"))) {
            icon = new ItemStack(BuiltInRegistries.ITEM.getValue(
                    Identifier.fromNamespaceAndPath(parts[1], parts[parts.length - 1])));
        }
        ItemStack shown = icon;
        List<String> lines = wrap(tr(en.descKey()), w - 26);
        // One line for the name plus the description lines, at least 20 px so the 16 px icon fits.
        int h = Math.max(20, (1 + lines.size()) * LINE_H + 2);
        return new Block(h + 4, (g, x, y, mx, my) -> {
            if (!shown.isEmpty()) {
                g.item(shown, x, y + 1);
            }
            text(g, fit(tr(en.nameKey()), w - 26), x + 22, y, C_ACCENT);
            int yy = y + LINE_H;
            for (String l : lines) {
                text(g, l, x + 22, yy, C_DIM_TEXT);
                yy += LINE_H;
            }
            // The tooltip and the click target exist only while the pointer is over the icon, so
            // clicking opens the page that documents that item.
            if (!shown.isEmpty() && in(mx, my, x, y, 18, 18)) {
                g.setTooltipForNextFrame(font, shown, mx, my);
                hit(x, y, 18, 18, () -> openItem(shown));
            }
        });
    }

    private Block chainBlock(GuideContent.Chain ch, int w) {
        List<ItemStack> stacks = new ArrayList<>();
        for (Supplier<? extends Item> s : ch.icons()) {
            stacks.add(new ItemStack(s.get()));
        }
        // Each item needs 22 px plus 16 px for an arrow (38 px) except the last. For w = 296 this
        // fits 8 items (288 px) per row. Rows round up, so 9 items take two rows.
        int perRow = Math.max(1, (w + 14) / 38);
        int rows = (stacks.size() + perRow - 1) / perRow;
        return new Block(rows * 28 + 4, (g, x, y, mx, my) -> {
            for (int r = 0; r < rows; r++) {
                int from = r * perRow;
                int n = Math.min(perRow, stacks.size() - from);
                int total = n * 22 + (n - 1) * 16;
                // Every row is centred on its own, so a shorter last row stays centred too.
                int cx = x + (w - total) / 2;
                int cy = y + r * 28;
                for (int i = 0; i < n; i++) {
                    ItemStack st = stacks.get(from + i);
                    boolean over = in(mx, my, cx, cy, 22, 22);
                    rr(g, cx, cy, 22, 22, over ? C_CARD_HI : C_CARD);
                    g.item(st, cx + 3, cy + 3);
                    if (over) {
                        g.setTooltipForNextFrame(font, st, mx, my);
                        hit(cx, cy, 22, 22, () -> openItem(st));
                    }
                    cx += 22;
                    if (i < n - 1) {
                        g.fill(cx + 3, cy + 10, cx + 12, cy + 12, C_ACCENT); // arrow body
                        g.fill(cx + 10, cy + 8, cx + 11, cy + 14, C_ACCENT);
                        g.fill(cx + 11, cy + 9, cx + 12, cy + 13, C_ACCENT);
                        cx += 16;
                    }
                }
            }
        });
    }

    private List<Block> craftBlocks(GuideContent.Craft cr, int w) {
        List<Block> out = new ArrayList<>();
        // One block per recipe that produces the result, so a craft element with no recipe adds
        // nothing.
        for (GuideRecipes.Recipe rc : GuideRecipes.forResult(cr.resultId())) {
            // Shaped recipes use their own grid size. Shapeless ones fill up to 3 columns. For 5
            // shapeless cells: cols 3, rows (5 + 2) / 3 = 2, gridH 36, h = 58.
            int cols = rc.shaped() ? rc.w() : Math.min(3, rc.cells().size());
            int rows = rc.shaped() ? rc.h() : (rc.cells().size() + 2) / 3;
            int gridH = rows * 18;
            // At least 36 px of grid height so the 22 px result slot and arrow fit beside short
            // grids. 22 px is added for the name line and padding.
            int h = Math.max(gridH, 36) + 22;
            ItemStack result = token(cr.resultId());
            out.add(new Block(h + 5, (g, x, y, mx, my) -> {
                rr(g, x, y, w, h, C_CARD);
                String name = result.getHoverName().getString() + (rc.count() > 1 ? " x" + rc.count() : "");
                text(g, fit(name, w - 100), x + 8, y + 5, C_ACCENT);
                if (!rc.shaped()) {
                    String sl = tr("guide.primalreborn.ui.shapeless");
                    text(g, sl, x + w - 8 - font.width(sl), y + 5, C_DIM_TEXT);
                }
                int gx = x + 8;
                int gy = y + 18;
                // Advances once every 1.1 s. Adding the cell index offsets cells with the same
                // variant list, so they do not all show the same item at once.
                long t = System.currentTimeMillis() / 1100L; // cycles alternatives
                ItemStack hover = ItemStack.EMPTY;
                for (int i = 0; i < rc.cells().size(); i++) {
                    int cx = gx + (i % cols) * 18;
                    int cy = gy + (i / cols) * 18;
                    rr(g, cx, cy, 17, 17, 0xFF15171B);
                    String[] variants = rc.cells().get(i);
                    if (variants.length > 0) {
                        ItemStack st = token(variants[(int) ((t + i) % variants.length)]);
                        g.item(st, cx + 1, cy + 1);
                        if (in(mx, my, cx, cy, 17, 17)) {
                            hover = st;
                            hit(cx, cy, 17, 17, () -> openItem(st));
                        }
                    }
                }
                // Arrow + result slot.
                int ax = gx + cols * 18 + 12;
                int ay = gy + gridH / 2 - 1;
                g.fill(ax, ay, ax + 14, ay + 2, C_ACCENT);
                g.fill(ax + 11, ay - 3, ax + 12, ay + 5, C_ACCENT);
                g.fill(ax + 12, ay - 2, ax + 13, ay + 4, C_ACCENT);
                g.fill(ax + 13, ay - 1, ax + 14, ay + 3, C_ACCENT);
                int rx = ax + 22;
                int ry = gy + gridH / 2 - 11;
                rr(g, rx, ry, 22, 22, 0xFF15171B);
                g.item(result, rx + 3, ry + 3);
                if (in(mx, my, rx, ry, 22, 22)) {
                    hover = result;
                }
                // One tooltip per frame: the result slot overrides a hovered grid cell.
                if (!hover.isEmpty()) {
                    g.setTooltipForNextFrame(font, hover, mx, my);
                }
            }));
        }
        return out;
    }

    // ---- Processing recipes ----------------------------------------------------------

    /** One live row: real input/output stacks plus a per-recipe note (ticks / count / target). */
    private record PRow(ItemStack in, int inCount, ItemStack out, int outCount, String note) {}

    /**
     * Formats a tick count through the "work" translation for the note column.
     */
    private static String work(int ticks) {
        return Component.translatable("guide.primalreborn.ui.work", ticks).getString();
    }

    /**
     * Builds one display row per recipe of the named machine. An unknown kind gives no rows, and
     * the block then only takes its 6 px padding.
     */
    private List<PRow> processRows(String kind) {
        List<PRow> rows = new ArrayList<>();
        switch (kind) {
            case "crusher" -> {
                for (CrushingRecipes.CrushingRecipe r : CrushingRecipes.ALL) {
                    rows.add(new PRow(new ItemStack(r.input().get()), 1,
                            new ItemStack(r.result().get()), r.count(), work(r.ticks())));
                }
            }
            case "millstone" -> {
                for (MillingRecipes.MillingRecipe r : MillingRecipes.ALL) {
                    rows.add(new PRow(new ItemStack(r.input().get()), 1,
                            new ItemStack(r.result().get()), r.count(), work(r.ticks())));
                }
            }
            case "sawmill" -> {
                // One row per distinct result.
                Set<Item> seen = new HashSet<>();
                for (SawingRecipes.SawingRecipe r : SawingRecipes.ALL) {
                    if (seen.add(r.result().get())) {
                        rows.add(new PRow(new ItemStack(r.input().get()), 1,
                                new ItemStack(r.result().get()), r.count(), work(r.ticks())));
                    }
                }
            }
            case "loom" -> {
                for (LoomRecipes.Weave r : LoomRecipes.all()) {
                    rows.add(new PRow(new ItemStack(r.thread().get()), r.threadCount(),
                            new ItemStack(r.result().get()), r.resultCount(),
                            Component.translatable("guide.primalreborn.ui.rows", r.steps()).getString()));
                }
            }
            case "anvil" -> {
                // Every anvil row shows a bronze ingot as input, with the target range as its
                // note.
                for (AnvilWorkRecipe r : AnvilWorkRecipes.ALL) {
                    rows.add(new PRow(new ItemStack(ModItems.BRONZE_INGOT.get()), 1,
                            new ItemStack(r.result().get()), r.count(),
                            Component.translatable("guide.primalreborn.ui.target",
                                    r.targetMin(), r.targetMax()).getString()));
                }
            }
            default -> {
            }
        }
        return rows;
    }

    private Block processBlock(GuideContent.Process pr, int w) {
        List<PRow> rows = processRows(pr.kind());
        // 24 px per row: a 22 px striped card plus a gap.
        return new Block(rows.size() * 24 + 6, (g, x, y, mx, my) -> {
            for (int i = 0; i < rows.size(); i++) {
                PRow r = rows.get(i);
                int ry = y + i * 24;
                rr(g, x, ry, w, 22, (i % 2 == 0) ? C_CARD : 0xFF1E2127);
                g.item(r.in(), x + 4, ry + 3);
                // Counts are shown only above one, so a 1-to-1 recipe shows bare icons.
                String liIn = r.inCount() > 1 ? "x" + r.inCount() : "";
                text(g, liIn, x + 22, ry + 7, C_DIM_TEXT);
                // arrow
                int ax = x + 46;
                g.fill(ax, ry + 10, ax + 12, ry + 12, C_ACCENT);
                g.fill(ax + 10, ry + 8, ax + 11, ry + 14, C_ACCENT);
                g.fill(ax + 11, ry + 9, ax + 12, ry + 13, C_ACCENT);
                g.item(r.out(), x + 64, ry + 3);
                String liOut = r.outCount() > 1 ? "x" + r.outCount() : "";
                text(g, liOut, x + 82, ry + 7, C_DIM_TEXT);
                // note right-aligned
                String note = fit(r.note(), w - 130);
                text(g, note, x + w - 6 - font.width(note), ry + 7, C_DIM_TEXT);
                if (in(mx, my, x + 4, ry + 3, 16, 16)) {
                    g.setTooltipForNextFrame(font, r.in(), mx, my);
                } else if (in(mx, my, x + 64, ry + 3, 16, 16)) {
                    g.setTooltipForNextFrame(font, r.out(), mx, my);
                }
            }
        });
    }

    // ---- Epoch tutorial --------------------------------------------------------------

    /**
     * "What to do next" card: the next step of the tutorial path from {@link EpochTutorial},
     * progress within the current act and the titles of the steps after it. When no
     * step is left, a "done" card is shown instead.
     */
    private List<Block> nextGoalBlocks(int w) {
        EpochTutorial.Status st = EpochTutorial.status(ClientEpochState::has);
        if (st == null) {
            // When the tutorial is finished, a short card with the "done" text replaces the goal
            // card.
            List<String> doneLines = wrap(tr("guide.primalreborn.tutorial.done"), w - 16);
            int doneH = 12 + doneLines.size() * LINE_H;
            return List.of(new Block(doneH + 4, (g, x, y, mx, my) -> {
                rr(g, x, y, w, doneH, C_CARD);
                g.fill(x, y + 1, x + 2, y + doneH - 1, C_TIP);
                int yy = y + 6;
                for (String l : doneLines) {
                    text(g, l, x + 8, yy, C_DIM_TEXT);
                    yy += LINE_H;
                }
            }));
        }
        EpochTutorial.Step step = st.next();
        String actName = tr("guide.primalreborn.epochs.ladder.stage." + st.act().id());
        int total = st.act().steps().size();
        int doneInAct = st.doneInAct();
        // Progress in the current act as "done/total", for example "2/5".
        String counter = doneInAct + "/" + total;
        String title = tr(step.titleKey());
        List<String> hint = wrap(tr(step.hintKey()), w - 16);
        int ci = GuideContent.chapterIndex(step.chapter());
        // An empty label marks that the step's chapter id does not resolve, and then the open pill
        // is left out.
        String openLabel = ci < 0 ? ""
                : fit(Component.translatable("guide.primalreborn.tutorial.open",
                tr(chapters.get(ci).titleKey())).getString(), w - 24);
        List<String> upcomingTitles = new ArrayList<>();
        for (EpochTutorial.Step u : st.upcoming()) {
            upcomingTitles.add(tr(u.titleKey()));
        }
        List<String> laterLines = upcomingTitles.isEmpty() ? List.of()
                : wrap(Component.translatable("guide.primalreborn.tutorial.later",
                String.join(", ", upcomingTitles)).getString(), w - 16);
        // Height is the 48 px top (act line, bar, caption, title), the hint lines plus 4, 20 for
        // the pill if present, the later lines plus 2, and 6 padding. For 2 hint lines, a pill and
        // no upcoming steps: 48 + 22 + 4 + 20 + 6 = 100.
        int cardH = 48 + hint.size() * LINE_H + 4
                + (ci < 0 ? 0 : 16 + 4) + (laterLines.isEmpty() ? 0 : laterLines.size() * LINE_H + 2) + 6;
        return List.of(new Block(cardH + 4, (g, x, y, mx, my) -> {
            rr(g, x, y, w, cardH, C_ACCENT_BG);
            g.fill(x, y + 1, x + 2, y + cardH - 1, C_ACCENT);
            // The act name is cut so it never runs into the counter on the right.
            text(g, fit(actName, w - 16 - font.width(counter) - 8), x + 8, y + 5, C_TEXT);
            text(g, counter, x + w - 8 - font.width(counter), y + 5, C_ACCENT);
            int barX = x + 8;
            int barW = w - 16;
            g.fill(barX, y + 16, barX + barW, y + 19, C_PANEL);
            if (total > 0 && doneInAct > 0) {
                // The fill is proportional. For 2 of 5 steps on a 280 px bar it reaches
                // Math.round(280 * 0.4) = 112 px.
                g.fill(barX, y + 16, barX + Math.round(barW * ((float) doneInAct / total)),
                        y + 19, C_ACCENT);
            }
            text(g, tr("guide.primalreborn.tutorial.title"), x + 8, y + 24, C_DIM_TEXT);
            text(g, fit(title, w - 16), x + 8, y + 35, C_ACCENT);
            int yy = y + 48;
            for (String l : hint) {
                text(g, l, x + 8, yy, C_TEXT);
                yy += LINE_H;
            }
            yy += 4;
            if (ci >= 0) {
                pill(g, x + 8, yy, font.width(openLabel) + 14, 16, openLabel, false, mx, my,
                        () -> open(ci, 0));
                yy += 16 + 4;
            }
            for (String l : laterLines) {
                text(g, l, x + 8, yy, C_DIM_TEXT);
                yy += LINE_H;
            }
        }));
    }

    /** Single-line "your next objective" reminder shown atop the chapter the next step lives in. */
    private Block goalBanner(String goalTitle, int w) {
        // The banner is cut to fit, and clicking anywhere on it goes home, where the full goal
        // card is.
        String label = fit(Component.translatable(
                "guide.primalreborn.tutorial.banner", goalTitle).getString(), w - 14);
        return new Block(18, (g, x, y, mx, my) -> {
            boolean over = in(mx, my, x, y, w, 14);
            rr(g, x, y, w, 14, over ? C_CARD_HI : C_ACCENT_BG);
            g.fill(x, y + 1, x + 2, y + 13, C_ACCENT);
            text(g, label, x + 8, y + 3, C_ACCENT);
            hit(x, y, w, 14, this::goHome);
        });
    }

    // ---- Bookmarks --------------------------------------------------------------------

    /**
     * Bookmark toggle pill, right-aligned below the page title.
     * The state is read live every paint frame, so the pill repaints on toggle even
     * though the blocks themselves are cached.
     */
    private Block bookmarkToggle(String chapterId, int pg, int w) {
        return new Block(20, (g, x, y, mx, my) -> {
            boolean on = GuideBookmarks.has(chapterId, pg);
            String label = tr(on ? "guide.primalreborn.bookmark.remove" : "guide.primalreborn.bookmark.add");
            int bw = font.width(label) + 14;
            pill(g, x + w - bw, y, bw, 16, label, on, mx, my, () -> {
                // Toggling clears every cached layout so the bookmark list on home is rebuilt. The
                // pill itself re-reads the state on the next frame.
                GuideBookmarks.toggle(chapterId, pg);
                cache.clear();
            });
        });
    }

    /** "Bookmarks" list for the home page. */
    private List<Block> bookmarkBlocks(int w) {
        List<Block> out = new ArrayList<>();
        // Each entry is {chapterId, page as a string}. Entries whose chapter no longer resolves or
        // whose page is beyond the chapter's page count are skipped.
        for (String[] m : GuideBookmarks.all()) {
            int ci = GuideContent.chapterIndex(m[0]);
            int pg = Integer.parseInt(m[1]);
            if (ci < 0 || pg >= chapters.get(ci).pages().size()) {
                continue; // bookmarked page does not exist
            }
            // The "Bookmarks" heading is added only before the first valid entry, so home shows no
            // heading when there are none.
            if (out.isEmpty()) {
                String head = tr("guide.primalreborn.bookmark.title");
                out.add(new Block(14, (g, x, y, mx, my) -> text(g, head, x, y + 2, C_DIM_TEXT)));
            }
            String label = tr(chapters.get(ci).titleKey()) + " > "
                    + pageTitle(chapters.get(ci).pages().get(pg));
            out.add(new Block(20, (g, x, y, mx, my) -> {
                boolean over = in(mx, my, x, y, w, 17);
                rr(g, x, y, w, 17, over ? C_CARD_HI : C_CARD);
                g.fill(x, y + 2, x + 2, y + 15, C_ACCENT);
                text(g, fit(label, w - 16), x + 8, y + 5, C_TEXT);
                hit(x, y, w, 17, () -> open(ci, pg));
            }));
        }
        return out;
    }

    // ---- Long-term plan (epoch chapter) ---------------------------------------------

    /**
     * The epoch ladder as one readable plan: the "next step" card, then every stage
     * from start to final with its goal list colored by what the player already has.
     */
    private List<Block> epochGoalBlocks(int w) {
        List<Block> out = new ArrayList<>(nextGoalBlocks(w));
        List<EpochLadder.Stage> stages = EpochLadder.stages();
        // current becomes the highest stage whose gate the player holds, with stage 0 always
        // counting. With gates held for stages 1 and 3 but not 2, current is 3 and stages 0..3 are
        // drawn as reached.
        int current = 0;
        for (int i = 0; i < stages.size(); i++) {
            if (i == 0 || ClientEpochState.has(stages.get(i).gateId())) {
                current = i;
            }
        }
        for (int i = 0; i < stages.size(); i++) {
            EpochLadder.Stage st = stages.get(i);
            final int idx = i;
            boolean reached = i <= current;
            boolean isCurrent = i == current;
            boolean last = i == stages.size() - 1;
            // How many of this stage's goals the player already holds (counter + bar).
            int total = st.goals().size();
            // Counted when the blocks are built. blocks() rebuilds them whenever the epoch version
            // changes.
            int done = 0;
            for (String goal : st.goals()) {
                if (ClientEpochState.has(EpochLadder.adv(goal))) {
                    done++;
                }
            }
            final int doneGoals = done; // lambda-capturable copy of the loop counter
            // The current stage gets a hint on how to advance it (never the final stage).
            String hint = (isCurrent && !last)
                    ? tr("guide.primalreborn.epochs.ladder.next." + st.id()) : "";
            List<String> hintLines = hint.isEmpty() ? List.of() : wrap(hint, w - 16);
            // Goals sit in two columns, so rows round up: 5 goals take 3 rows.
            int goalRows = (total + 1) / 2;
            // 22 px header and bar, 12 px per goal row, the hint section (gap, label line, wrapped
            // lines) when present, and 8 px padding. For 5 goals and no hint: 22 + 36 + 8 = 66.
            // The card is drawn 4 px shorter to leave a gap.
            int h = 22 + goalRows * 12
                    + (hintLines.isEmpty() ? 0 : 3 + LINE_H + hintLines.size() * LINE_H) + 8;
            out.add(new Block(h, (g, x, y, mx, my) -> {
                rr(g, x, y, w, h - 4, isCurrent ? C_ACCENT_BG : C_CARD);
                // The accent is gold for the current stage, green for earlier reached stages and
                // grey for later ones. It colours the stripe, the counter and the bar.
                int accent = reached ? (isCurrent ? C_ACCENT : C_TIP) : C_DIM_TEXT;
                g.fill(x, y + 1, x + 2, y + h - 5, accent);
                String name = (idx + 1) + ". "
                        + tr("guide.primalreborn.epochs.ladder.stage." + st.id());
                text(g, name, x + 8, y + 5, reached ? C_TEXT : C_DIM_TEXT);
                String counter = doneGoals + "/" + total;
                text(g, counter, x + w - 8 - font.width(counter), y + 5, accent);
                // Progress bar under the header, filled in the stage's accent color.
                int barX = x + 8;
                int barW = w - 16;
                g.fill(barX, y + 16, barX + barW, y + 19, C_PANEL);
                if (total > 0 && doneGoals > 0) {
                    g.fill(barX, y + 16,
                            barX + Math.round(barW * ((float) doneGoals / total)),
                            y + 19, accent);
                }
                int colW = (w - 16) / 2;
                for (int n = 0; n < total; n++) {
                    String goal = st.goals().get(n);
                    // Each goal's mark is re-read from the client state at paint time. "+" is
                    // drawn in green, "-" in grey.
                    boolean ok = ClientEpochState.has(EpochLadder.adv(goal));
                    int gx = x + 8 + (n % 2) * colW;
                    int gy = y + 24 + (n / 2) * 12;
                    String title = fit(tr("advancement.primalreborn.epoch." + goal + ".title"), colW - 14);
                    text(g, ok ? "+" : "-", gx, gy, ok ? C_TIP : C_DIM_TEXT);
                    text(g, title, gx + 9, gy, ok ? C_TEXT : C_DIM_TEXT);
                }
                if (!hintLines.isEmpty()) {
                    int hy = y + 24 + goalRows * 12 + 2;
                    text(g, tr("guide.primalreborn.epochs.ladder.to_next"), x + 8, hy, C_ACCENT);
                    hy += LINE_H;
                    for (String l : hintLines) {
                        text(g, l, x + 8, hy, C_TEXT);
                        hy += LINE_H;
                    }
                }
            }));
        }
        return out;
    }

    /** Interactive structure viewer: structure tabs, rotation/layer controls and materials. */
    private Block structureBlock(GuideContent.Structure s, int w) {
        List<String> ids = s.ids();
        // The View is keyed by the first id, so all tabs of one element share rotation, camera and
        // the 3D toggle. The layer is reset when the tab changes.
        String viewKey = ids.get(0);
        int tabsH = ids.size() > 1 ? 20 : 0;
        // The box is vh - 50 clamped to 130..200. For vh 204 that is 154.
        int boxH = Math.max(130, Math.min(200, vh - 50));
        // The height reserves tabs, the box, 26 px for the control row and a fixed 60 px for the
        // materials list.
        return new Block(tabsH + boxH + 26 + 60 + 8, (g, x, y, mx, my) -> {
            View v = view(viewKey);
            // Clamped every frame in case the stored tab is out of range for this element.
            v.tab = Math.max(0, Math.min(v.tab, ids.size() - 1));
            GuideStructures.Def def = GuideStructures.get(ids.get(v.tab));
            // An unknown structure id draws nothing but keeps the reserved space.
            if (def == null) {
                return;
            }
            int top = y;
            if (tabsH > 0) {
                int tx = x;
                for (int i = 0; i < ids.size(); i++) {
                    String label = tr("guide.primalreborn.struct." + ids.get(i) + ".tab");
                    int tw = font.width(label) + 14;
                    final int idx = i;
                    pill(g, tx, top, tw, 16, label, i == v.tab, mx, my, () -> {
                        v.tab = idx;
                        v.layer = -2;
                    });
                    tx += tw + 4;
                }
                top += tabsH;
            }
            if (v.layer == -2) {
                // -2 means not yet set: use the def's default layer if it is not negative, else
                // the top layer (show all).
                v.layer = def.defaultLayer() >= 0 ? def.defaultLayer() : def.sy() - 1;
            }
            // Keeps the layer in 0..sy-1 even if the def shrank or a button pushed it out.
            v.layer = Math.max(0, Math.min(v.layer, def.sy() - 1));

            // The box: real 3D model by default, classic isometric as fallback.
            rr(g, x, top, w, boxH, 0xFF111317);
            // Recorded on every paint. When several viewers are visible, the last one painted
            // decides where a drag can start and which View it rotates.
            this.dragBox = new int[]{x, top, w, boxH};
            this.dragBoxView = v;
            ItemStack over;
            // The flat isometric painter is used when the user switched 3D off or once GuideView3D
            // reports a failure. Both painters return the stack under the pointer, or an empty
            // stack.
            if (v.flat || GuideView3D.failed()) {
                over = GuideIso.draw(g, def, v.rot, v.layer, x + 2, top + 2, w - 4, boxH - 4, mx, my);
            } else {
                try {
                    over = GuideView3D.draw(g, def, v.yaw, v.pitch, v.layer,
                            viewKey, x + 2, top + 2, w - 4, boxH - 4, mx, my);
                } catch (Throwable t) {
                    // Any error from the 3D path is reported to GuideView3D.fail, and the same
                    // frame is redrawn flat. From then on the 3D toggle pill is hidden whenever
                    // GuideView3D.failed() is true.
                    GuideView3D.fail(t);
                    over = GuideIso.draw(g, def, v.rot, v.layer, x + 2, top + 2, w - 4, boxH - 4, mx, my);
                }
            }
            if (!over.isEmpty()) {
                g.setTooltipForNextFrame(font, over, mx, my);
            }
            text(g, fit(tr("guide.primalreborn.struct." + def.id() + ".cap"), w - 12), x + 6, top + 5, C_DIM_TEXT);
            String hint = tr("guide.primalreborn.ui.drag_hint");
            text(g, hint, x + w - 6 - font.width(hint), top + boxH - 12, C_DIM_TEXT);

            // Rotation + layer controls.
            int cy = top + boxH + 4;
            int bx = x;
            pill(g, bx, cy, 22, 16, "<<", false, mx, my, () -> {
                // (rot + 3) & 3 is rot - 1 modulo 4, so 0 becomes 3. The yaw turns by 90° together
                // with it, so the flat and 3D views stay aligned.
                v.rot = (v.rot + 3) & 3;
                v.yaw -= 90f;
            });
            bx += 26;
            pill(g, bx, cy, 22, 16, ">>", false, mx, my, () -> {
                v.rot = (v.rot + 1) & 3;
                v.yaw += 90f;
            });
            bx += 30;
            // Layers are shown 1-based: layer index 0 of a 4-high def reads as 1 of 4.
            String layerText = Component.translatable("guide.primalreborn.ui.layer",
                    v.layer + 1, def.sy()).getString();
            pill(g, bx, cy, 16, 16, "-", false, mx, my, () -> {
                v.layer = Math.max(0, v.layer - 1);
            });
            bx += 20;
            text(g, layerText, bx + 2, cy + 4, C_TEXT);
            bx += font.width(layerText) + 8;
            pill(g, bx, cy, 16, 16, "+", false, mx, my, () -> {
                v.layer = Math.min(def.sy() - 1, v.layer + 1);
            });
            bx += 20;
            String all = tr("guide.primalreborn.ui.all");
            // "All" is the top layer, and its pill shows as active whenever the top layer is
            // selected.
            pill(g, bx, cy, font.width(all) + 12, 16, all, v.layer == def.sy() - 1, mx, my, () -> {
                v.layer = def.sy() - 1;
            });
            bx += font.width(all) + 16;
            if (!GuideView3D.failed()) {
                boolean on3d = !v.flat;
                pill(g, bx, cy, 30, 16, on3d ? "3D" : "ISO", on3d, mx, my, () -> v.flat = !v.flat);
            }

            // Materials list (wrapping).
            int ly = cy + 22;
            text(g, tr("guide.primalreborn.ui.materials"), x, ly, C_ACCENT);
            ly += LINE_H;
            int lx = x;
            // Material chips wrap to a new 20 px row when the next chip would pass the box's right
            // edge.
            for (Map.Entry<String, Integer> e : def.materials().entrySet()) {
                ItemStack st = GuideIso.stack(e.getKey());
                String cnt = "x" + e.getValue();
                int chip = 20 + font.width(cnt) + 6;
                if (lx + chip > x + w) {
                    lx = x;
                    ly += 20;
                }
                boolean hov = in(mx, my, lx, ly, chip, 18);
                rr(g, lx, ly, chip, 18, hov ? C_CARD_HI : C_CARD);
                g.item(st, lx + 1, ly + 1);
                text(g, cnt, lx + 19, ly + 5, C_TEXT);
                if (hov) {
                    g.setTooltipForNextFrame(font, st, mx, my);
                    // Copies the chip geometry for the click lambda. The click target is
                    // registered only while the chip is hovered.
                    int cx0 = lx;
                    int cy0 = ly;
                    int cw0 = chip;
                    hit(cx0, cy0, cw0, 18, () -> openItem(st));
                }
                lx += chip + 4;
            }
            for (String m : def.markers()) {
                // The first character of the marker is dropped to build its translation key.
                // Marker chips have no click target.
                String label = tr("guide.primalreborn.glyph." + m.substring(1));
                int chip = 18 + font.width(label) + 6;
                if (lx + chip > x + w) {
                    lx = x;
                    ly += 20;
                }
                rr(g, lx, ly, chip, 18, C_CARD);
                g.fill(lx + 4, ly + 4, lx + 14, ly + 14, GuideIso.tint(m) | 0xFF000000);
                text(g, label, lx + 18, ly + 5, C_DIM_TEXT);
                lx += chip + 4;
            }
        });
    }

    // ---- Screen paint ----------------------------------------------------------------

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Hits and the drag box are rebuilt from scratch each frame, so stale targets from a
        // previous layout never receive clicks.
        hits.clear();
        this.dragBox = null;
        int l = leftPos;
        int t = topPos;
        g.fill(0, 0, width, height, C_DIM);
        // Soft drop shadow around the panel.
        g.fill(l - 2, t - 2, l + panelW + 2, t + panelH + 2, 0x60000000);
        rr(g, l, t, panelW, panelH, C_EDGE);
        rr(g, l + 1, t + 1, panelW - 2, panelH - 2, C_PANEL);
        g.fill(l + 1, t + HEADER_H, l + panelW - 1, t + HEADER_H + 1, C_EDGE);

        // Painted in this order, so content hits come last in the list and are checked first by
        // mouseClicked.
        drawHeader(g, mouseX, mouseY);
        drawSidebar(g, mouseX, mouseY);
        drawContent(g, mouseX, mouseY);
    }

    private void drawHeader(GuiGraphicsExtractor g, int mx, int my) {
        int l = leftPos;
        int t = topPos;
        g.item(new ItemStack(ModItems.GUIDE_BOOK.get()), l + 8, t + 5);
        String title = fit(tr("guide.primalreborn.header"), 120);
        text(g, title, l + 28, t + 9, C_ACCENT);

        int bx = l + 28 + font.width(title) + 10;
        String homeL = tr("guide.primalreborn.ui.home");
        pill(g, bx, t + 5, font.width(homeL) + 14, 16, homeL, home, mx, my, this::goHome);
        bx += font.width(homeL) + 18;
        // Back appears only while there is history to pop.
        if (!history.isEmpty()) {
            String backL = "< " + tr("guide.primalreborn.ui.back");
            pill(g, bx, t + 5, font.width(backL) + 14, 16, backL, false, mx, my, this::back);
        }

        // Search box lives on the right, next to the close button.
        rr(g, search.getX() - 6, t + 4, search.getWidth() + 12, 18, 0xFF101216);
        int cx = l + panelW - 20;
        boolean over = in(mx, my, cx, t + 5, 14, 16);
        rr(g, cx, t + 5, 14, 16, over ? 0xFF7A2E2E : C_CARD);
        text(g, "x", cx + 4, t + 9, C_TEXT);
        // The close button is a hit like any other and calls the screen's normal close.
        hit(cx, t + 5, 14, 16, this::onClose);
    }

    /** Flattens categories (header + entries) into a sidebar row list. */
    private List<Row> sideRows() {
        // Each category with at least one resolvable chapter adds a header row, and its chapter
        // rows unless it is collapsed. Unlike the page sequence, a chapter listed in two
        // categories appears under both.
        List<Row> rows = new ArrayList<>();
        for (GuideCategories.Category cat : GuideCategories.all()) {
            List<Row> inner = new ArrayList<>();
            for (String id : cat.chapters()) {
                int ci = GuideContent.chapterIndex(id);
                if (ci >= 0) {
                    inner.add(new Row(false, cat.id(), ci, tr(chapters.get(ci).titleKey()), null));
                }
            }
            if (inner.isEmpty()) {
                continue;
            }
            rows.add(new Row(true, cat.id(), -1, tr(cat.titleKey()), cat.icon()));
            if (!collapsed.contains(cat.id())) {
                rows.addAll(inner);
            }
        }
        List<Row> rest = new ArrayList<>();
        // Chapters that no category lists (by id) are gathered under a collapsible "other" group
        // at the end.
        for (int ci = 0; ci < chapters.size(); ci++) {
            boolean listed = false;
            for (GuideCategories.Category cat : GuideCategories.all()) {
                listed |= cat.chapters().contains(chapters.get(ci).id());
            }
            if (!listed) {
                rest.add(new Row(false, "other", ci, tr(chapters.get(ci).titleKey()), null));
            }
        }
        if (!rest.isEmpty()) {
            rows.add(new Row(true, "other", -1, tr("guide.primalreborn.cat.other"), null));
            if (!collapsed.contains("other")) {
                rows.addAll(rest);
            }
        }
        return rows;
    }

    private void drawSidebar(GuiGraphicsExtractor g, int mx, int my) {
        int sx = leftPos + 6;
        int sy = topPos + HEADER_H + 6;
        int sh = panelH - HEADER_H - 12;
        rr(g, sx, sy, sideW, sh, C_SIDE);

        List<Row> rows = sideRows();
        int total = 0;
        for (Row r : rows) {
            // Headers are 18 px and chapter rows 17 px. The same heights are used when drawing
            // below, so the totals match.
            total += r.header() ? 18 : 17;
        }
        // The upper bound lets the list end 4 px above the sidebar bottom. A list shorter than the
        // sidebar keeps scroll at 0.
        sideScroll = Math.max(0, Math.min(sideScroll, Math.max(0, total - sh + 4)));

        scissorOn(g, sx, sy, sx + sideW, sy + sh);
        int y = sy + 2 - (int) sideScroll;
        boolean inside = in(mx, my, sx, sy, sideW, sh);
        for (Row r : rows) {
            int h = r.header() ? 18 : 17;
            // Only rows overlapping the visible strip are drawn or get click targets, so
            // scrolled-away rows cannot be clicked.
            if (y + h >= sy && y <= sy + sh) {
                boolean over = inside && in(mx, my, sx, y, sideW, h);
                if (r.header()) {
                    String mark = collapsed.contains(r.catId()) ? "+ " : "- ";
                    text(g, mark + fit(r.title().toUpperCase(Locale.ROOT), sideW - 24),
                            sx + 6, y + 7, over ? C_TEXT : C_DIM_TEXT);
                    if (over) {
                        hit(sx, y, sideW, h, () -> {
                            // remove returns false when the category was expanded, so one click
                            // toggles either way.
                            if (!collapsed.remove(r.catId())) {
                                collapsed.add(r.catId());
                            }
                        });
                    }
                } else {
                    // A chapter is highlighted only while a page is shown: not on home and not
                    // during a search.
                    boolean sel = r.chapter() == chapter && !home && query.isEmpty();
                    if (sel) {
                        rr(g, sx + 3, y, sideW - 6, h - 1, C_ACCENT_BG);
                        g.fill(sx + 3, y + 2, sx + 5, y + h - 3, C_ACCENT);
                    } else if (over) {
                        rr(g, sx + 3, y, sideW - 6, h - 1, C_CARD_HI);
                    }
                    g.pose().pushMatrix();
                    g.pose().translate(sx + 8, y + 1);
                    // Scales the 16 px item icon to 13 px (13/16 = 0.8125).
                    g.pose().scale(0.8125f, 0.8125f); // 13/16 px icons
                    g.item(new ItemStack(chapters.get(r.chapter()).icon().get()), 0, 0);
                    g.pose().popMatrix();
                    text(g, fit(r.title(), sideW - 32), sx + 24, y + 4,
                            sel ? C_ACCENT : C_TEXT);
                    if (over) {
                        hit(sx, y, sideW, h, () -> open(r.chapter(), 0));
                    }
                }
            }
            y += h;
        }
        scissorOff(g);

        // Sidebar scrollbar.
        if (total > sh) {
            // The thumb is proportional to the visible share, at least 12 px. For sh 220 and total
            // 440 that is 110 px.
            int th = Math.max(12, sh * sh / total);
            int ty = sy + (int) ((sh - th) * (sideScroll / Math.max(1, total - sh + 4)));
            g.fill(sx + sideW - 3, ty, sx + sideW - 1, ty + th, C_EDGE);
        }
    }

    private void drawContent(GuiGraphicsExtractor g, int mx, int my) {
        int y0 = vy;
        // The chapter title, page tabs and footer appear only when a page is shown. Home and
        // results start right at vy.
        boolean pageMode = !home && query.isEmpty();
        tabsBottom = y0;

        if (pageMode) {
            GuideContent.Chapter c = chapters.get(chapter);
            text(g, fit(tr(c.titleKey()), vw), vx, y0 - 2, C_DIM_TEXT);
            // Page tabs (wrap to a second row if they don't fit).
            int px = vx;
            int py = y0 + 10;
            int n = c.pages().size();
            if (n > 1) {
                for (int i = 0; i < n; i++) {
                    // Page tabs are 18 px wide at a 21 px pitch and wrap to a new 18 px row when
                    // the next tab would pass the right edge.
                    if (px + 20 > vx + vw) {
                        px = vx;
                        py += 18;
                    }
                    final int idx = i;
                    pill(g, px, py, 18, 15, String.valueOf(i + 1), i == page, mx, my, () -> {
                        page = idx;
                        scroll = 0f;
                    });
                    px += 21;
                }
                // Content starts below the last tab row, or 12 px below the chapter title when
                // there is a single page.
                tabsBottom = py + 19;
            } else {
                tabsBottom = y0 + 12;
            }
        }

        int areaTop = tabsBottom + 2;
        // The bottom 30 px of the panel are kept for the footer, on home and in search as well.
        int areaBottom = topPos + panelH - 30; // footer height
        int areaH = areaBottom - areaTop;

        List<Block> blocks = blocks();
        int total = 0;
        for (Block b : blocks) {
            total += b.h();
        }
        // Clamps the wheel offset so the last block's bottom can reach, but not pass, the area
        // bottom.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, total - areaH)));

        // Remembers where content hits start, so only those are pruned below.
        int before = hits.size();
        scissorOn(g, vx - 2, areaTop, vx + vw, areaBottom);
        int y = areaTop - (int) scroll;
        int paintY = (my >= areaTop && my < areaBottom) ? my : -10000;
        for (Block b : blocks) {
            // Blocks entirely above or below the area are skipped but still advance y, so
            // positions stay consistent.
            if (y + b.h() >= areaTop && y <= areaBottom) {
                b.painter().paint(g, vx, y, mx, paintY);
            }
            y += b.h();
        }
        scissorOff(g);
        // Drop click targets that ended up outside the visible area (partially clipped blocks).
        for (int i = hits.size() - 1; i >= before; i--) {
            Hit h = hits.get(i);
            if (h.y() + h.h() < areaTop || h.y() > areaBottom) {
                hits.remove(i);
            }
        }

        if (total > areaH) {
            // Thumb size follows the visible share, at least 14 px. Its position maps scroll
            // 0..(total - areaH) onto the free track.
            int th = Math.max(14, areaH * areaH / total);
            int ty = areaTop + (int) ((areaH - th) * (scroll / Math.max(1, total - areaH)));
            g.fill(vx + vw - 4, areaTop, vx + vw - 2, areaBottom, 0xFF101216);
            g.fill(vx + vw - 4, ty, vx + vw - 2, ty + th, C_ACCENT);
        }

        if (pageMode) {
            drawFooter(g, mx, my);
        }
    }

    private void drawFooter(GuiGraphicsExtractor g, int mx, int my) {
        int fy = topPos + panelH - 24;
        int i = seqIndex();
        // Position in the whole sequence, 1-based: the first page of 40 reads "1 / 40".
        String counter = (i + 1) + " / " + sequence.size();
        int w = 70;
        // Prev is hidden on the first page and Next on the last, matching the limits step
        // enforces.
        if (i > 0) {
            pill(g, vx, fy, w, 16, "< " + tr("guide.primalreborn.ui.prev"), false, mx, my, () -> step(-1));
        }
        if (i < sequence.size() - 1) {
            pill(g, vx + vw - 8 - w, fy, w, 16, tr("guide.primalreborn.ui.next") + " >", false, mx, my, () -> step(1));
        }
        text(g, counter, vx + (vw - font.width(counter)) / 2, fy + 4, C_DIM_TEXT);
    }

    // ---- Input --------------------------------------------------------------------------

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mx = event.x();
        double my = event.y();
        // Clicks inside the search backing go to the normal widget handling so the box can take
        // focus. Any other click first removes its focus.
        if (search != null && in(mx, my, search.getX() - 6, topPos + 4, search.getWidth() + 12, 18)) {
            return super.mouseClicked(event, doubleClick);
        }
        if (search != null) {
            search.setFocused(false);
        }
        // Uses the hits from the last painted frame, newest first, and runs only one action per
        // click.
        for (int i = hits.size() - 1; i >= 0; i--) { // topmost first
            Hit h = hits.get(i);
            if (in(mx, my, h.x(), h.y(), h.w(), h.h())) {
                h.action().run();
                return true;
            }
        }
        // A press on the structure box that hit no button starts a rotation drag and resets the
        // leftover flat-mode distance.
        if (dragBox != null && dragBoxView != null
                && in(mx, my, dragBox[0], dragBox[1], dragBox[2], dragBox[3])) {
            dragging = dragBoxView;
            dragAcc = 0;
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (dragging != null) {
            if (!dragging.flat && !GuideView3D.failed()) {
                // Free 3D orbit while dragging.
                dragging.yaw += (float) dragX * 0.7f;
                dragging.pitch = Math.max(-80f, Math.min(85f, dragging.pitch + (float) dragY * 0.5f));
                return true;
            }
            // Flat fallback: whole rotations.
            dragAcc += dragX;
            // Each 28 px of drag is one quarter turn. A rightward drag of 60 px gives two turns
            // (rot - 1 each) and keeps 4 px for later, and leftward drags turn the other way.
            while (dragAcc >= 28) {
                dragAcc -= 28;
                dragging.rot = (dragging.rot + 3) & 3;
            }
            while (dragAcc <= -28) {
                dragAcc += 28;
                dragging.rot = (dragging.rot + 1) & 3;
            }
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Any release ends a drag and is consumed, whatever button caused it.
        if (dragging != null) {
            dragging = null;
            return true;
        }
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Only vertical wheel movement is handled here. Purely horizontal scrolling goes to the
        // default handling.
        if (scrollY == 0) {
            return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }
        // 24 px per notch. The pointer's x decides the target: left of the sidebar's right edge
        // plus 8 scrolls the sidebar, anything else scrolls the content.
        float delta = (float) (-scrollY * 24); // wheel up -> scroll up
        if (mouseX < leftPos + sideW + 8) {
            sideScroll = Math.max(0, sideScroll + delta);
        } else {
            scroll = Math.max(0, scroll + delta);
        }
        return true;
    }

    private EditBox makeSearch(int x, int y, int w, int h) {
        // Borderless because drawHeader paints its own backing, limited to 40 characters, with the
        // same translated text as the placeholder hint.
        EditBox box = new EditBox(font, x, y, w, h, Component.translatable("guide.primalreborn.ui.search"));
        box.setBordered(false);
        box.setMaxLength(40);
        box.setHint(Component.translatable("guide.primalreborn.ui.search"));
        return box;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (search != null && search.isFocused()) {
            // While typing, Escape only drops focus and does not close the screen.
            if (event.key() == 256) { // ESC clears focus first
                search.setFocused(false);
                return true;
            }
            // Keys the box can take are swallowed even when it does not use them, so typing never
            // triggers screen shortcuts.
            return search.keyPressed(event) || search.canConsumeInput();
        }
        // Left and right arrows page through the sequence like the footer buttons, except on home.
        if (event.key() == 263 && !home) { // left arrow
            step(-1);
            return true;
        }
        if (event.key() == 262 && !home) { // right arrow
            step(1);
            return true;
        }
        return super.keyPressed(event);
    }

    /**
     * Clips drawing to the rectangle until scissorOff. The sidebar and content each open and close
     * their own clip.
     */
    private static void scissorOn(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1) {
        g.enableScissor(x0, y0, x1, y1);
    }

    private static void scissorOff(GuiGraphicsExtractor g) {
        g.disableScissor();
    }
}
