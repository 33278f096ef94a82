/*
 * Drives the guide screen as a player would and checks what it paints. Frame records where each
 * line was drawn in one render pass, keyed by its text with the "guide.primalreborn." prefix
 * removed. Its click, scrollTo and search helpers act on the screen at those positions and return
 * a fresh Frame of the result. The tests open the book from the hand or by sneak-using it on a
 * block, walk through search, bookmarks and the structure viewer, and then close the screen. The
 * last test posts the login event twice against the player's GUIDE_GIVEN attachment.
 */
package com.melvator.primalreborn.archaeologyjobs;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.client.screen.GuideScreen;
import com.melvator.primalreborn.guide.GuideStructures;
import com.melvator.primalreborn.item.ModItems;
import java.util.*;
import java.util.function.Predicate;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;

/** H4: the guide book and its screen: search, bookmarks, structure viewer; the starter book on first login. */
class GuideTest {

    /** One painted frame of the guide: where each line was drawn (keys, as no lang file exists, less "guide.primalreborn."). */
    static final class Frame extends GuiGraphicsExtractor {
        /**
         * Every Frame made by click, scrollTo or search wraps this same screen, so the search box
         * text and the scroll position carry over from one frame to the next.
         */
        final GuideScreen screen;
        /**
         * Insertion order keeps keySet() in paint order, which the bookmark test relies on when it
         * takes the first " > " entry.
         */
        final Map<String, int[]> at = new LinkedHashMap<>();

        Frame(GuideScreen screen) {
            super(427, 240);
            this.screen = screen;
            // Painting in the constructor makes each Frame a snapshot of the screen at the moment
            // it is built, with the mouse reported at 0,0 and partial tick 0.
            screen.extractRenderState(this, 0, 0, 0);
        }

        @Override
        public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
            super.text(font, text, x, y, color, shadow);
            // putIfAbsent keeps the first position when the same text is painted twice, so click()
            // aims at the earliest copy; for example "guide.primalreborn.header" is stored as
            // "header".
            at.putIfAbsent(text.getString().replace("guide.primalreborn.", ""), new int[] {x, y});
        }

        boolean shows(String text) { return at.containsKey(text); }

        /** Clicks on a line of text, as the player clicks a button or card by its label. */
        Frame click(String label) {
            int[] p = at.get(label);
            // The failure message lists every recorded key, so a missed click shows what was on
            // screen instead.
            assertNotNull(p, () -> label + " not shown in " + at.keySet());
            // The one-pixel offset puts the click inside the text's top-left corner rather than on
            // its edge; button 0 is the left button.
            screen.mouseClicked(new MouseButtonEvent(p[0] + 1, p[1] + 1, 0), false);
            return new Frame(screen);
        }

        /** Wheels the page down until a text passing the test shows above the footer. */
        Frame scrollTo(Predicate<String> shown) {
            Frame f = this;
            // A match counts only when its y is under 190, so a line hidden below the footer keeps
            // the loop scrolling; after 40 steps the last frame is returned even without a match.
            for (int i = 0; i < 40 && f.at.entrySet().stream().noneMatch(e -> shown.test(e.getKey()) && e.getValue()[1] < 190); i++) {
                // One notch downward (vertical delta -1) at a point 300 pixels right of the
                // screen's left edge.
                screen.mouseScrolled(screen.getGuiLeft() + 300, 120, 0, -1);
                f = new Frame(screen);
            }
            return f;
        }

        /** Types a query into the search box and opens the one result it must find. */
        Frame search(String query) {
            // The search box is taken to be the screen's first child widget, and the cast fails if
            // it is not.
            EditBox box = (EditBox) screen.children().get(0);
            // Clicking focuses the box so the following charTyped calls reach it.
            screen.mouseClicked(new MouseButtonEvent(box.getX() + 1, box.getY() + 1, 0), false);
            for (char c : query.toCharArray()) screen.charTyped(c);
            Frame found = new Frame(screen);
            // Results are recognised by the " > " in their label; the query must match exactly one
            // of them.
            List<String> results = found.at.keySet().stream().filter(s -> s.contains(" > ")).toList();
            assertEquals(1, results.size(), () -> "one result in " + found.at.keySet());
            Frame page = found.click(results.get(0));
            // Opening a result must clear the box, so the screen leaves search mode.
            assertEquals("", box.getValue(), "opening a result leaves the search");
            return page;
        }
    }

    /**
     * Puts a fresh guide book in the main hand and uses it on the server side, then wraps the
     * client screen that opens; assertInstanceOf fails if that screen is not a GuideScreen.
     */
    static Frame openGuide(ServerPlayer player) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GUIDE_BOOK.get()));
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        return new Frame(assertInstanceOf(GuideScreen.class, Minecraft.getInstance().screen));
    }

    @Test
    void theGuideFindsAPageThatCanBeBookmarkedAndReopenedFromHome() {
        Frame home = openGuide(Boot.player(Boot.area()));
        assertTrue(home.shows("header"));
        Frame page = home.search("steam.1.e0");
        assertTrue(page.shows("steam.1.e0"), "the page holding the words is shown");
        // If an interrupted run left this page bookmarked, the toggle reads "remove"; clicking it
        // first restores the unbookmarked state, so "bookmark.add" is present.
        if (page.shows("bookmark.remove")) page = page.click("bookmark.remove"); // left by an aborted run
        page = page.click("bookmark.add");
        assertTrue(page.shows("bookmark.remove"));
        // Back on the home page, scrolling continues until an entry with " > " (the bookmark)
        // shows above the footer.
        home = page.click("ui.home").scrollTo(s -> s.contains(" > "));
        String mark = home.at.keySet().stream().filter(s -> s.contains(" > ")).findFirst().orElseThrow();
        page = home.click(mark);
        assertTrue(page.shows("steam.1.e0"), "the bookmark reopens its page");
        // Removes the bookmark and goes home again; its entry must be gone.
        home = page.click("bookmark.remove").click("ui.home").scrollTo(s -> s.contains(" > "));
        assertFalse(home.shows(mark), "a removed bookmark leaves the home page");
        // Closes the screen so the next test starts with no client screen open.
        Minecraft.getInstance().setScreen(null);
    }

    @Test
    void theGuideOpensAtABlocksStructureWhoseLayersCanBeStepped() {
        BlockPos at = Boot.area();
        Boot.level().setBlock(at, ModBlocks.BOILER_FIREBOX.get().defaultBlockState(), 3);
        ServerPlayer player = Boot.player(at.south(2));
        // Sneaking while the book is used on the firebox opens it at that block's structure page;
        // shift is released again so the flag does not carry into later steps.
        player.setShiftKeyDown(true);
        Boot.useOn(player, new ItemStack(ModItems.GUIDE_BOOK.get()), at, Direction.UP);
        player.setShiftKeyDown(false);
        Frame f = new Frame(assertInstanceOf(GuideScreen.class, Minecraft.getInstance().screen));
        assertTrue(f.shows("struct.boiler.cap"), "opened at the block's structure");
        GuideStructures.Def boiler = GuideStructures.get("boiler");
        // Scrolls until the "-" layer button is visible; the materials list is checked in that
        // same frame.
        f = f.scrollTo("-"::equals);
        // Each block count in the boiler definition must appear as "xN"; counts that are equal
        // share a single key.
        for (int n : boiler.materials().values()) assertTrue(f.shows("x" + n), "the materials list counts the blocks");
        // The label is the key with its arguments, current layer first and then sy; for example,
        // with sy = 5, one "-" click shows "ui.layer[4, 5]".
        String layer = "ui.layer[%d, " + boiler.sy() + "]";
        f = f.click("-");
        assertTrue(f.shows(layer.formatted(boiler.sy() - 1)));
        // "ui.all" shows every layer again, so the label goes back to sy of sy.
        assertTrue(f.click("ui.all").shows(layer.formatted(boiler.sy())));
        Minecraft.getInstance().setScreen(null);
    }

    @Test
    void aNewPlayerGetsTheGuideOnceOnFirstLogin() {
        ServerPlayer player = Boot.player(Boot.area());
        // Resetting the attachment to false makes this player count as new, whatever earlier tests
        // did.
        player.setData(ModAttachments.GUIDE_GIVEN, false);
        // Drains messages already queued, so the later check sees only what the login said.
        Play.said(player);
        Boot.game().loader().post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertEquals(1, player.getInventory().countItem(ModItems.GUIDE_BOOK.get()));
        assertTrue(Play.said(player).contains("guide_given"));
        // With the inventory emptied, any book found after the second login could only have come
        // from that login.
        player.getInventory().clearContent();
        Boot.game().loader().post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertTrue(player.getInventory().isEmpty(), "only the first login gives a book");
    }
}
