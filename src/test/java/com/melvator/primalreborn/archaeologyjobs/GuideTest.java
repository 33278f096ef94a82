package com.melvator.primalreborn.archaeologyjobs;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.client.screen.GuideScreen;
import com.melvator.primalreborn.guide.GuideStructures;
import com.melvator.primalreborn.item.ModItems;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;

/** H4: the guide book and its screen: chapters, search, bookmarks, structure viewer; the starter book on first login. */
class GuideTest {

    /** One painted frame of a screen, with where each line of text was drawn. */
    static final class Frame extends GuiGraphicsExtractor {
        final Map<String, int[]> at = new LinkedHashMap<>();

        Frame() { super(427, 240); }

        @Override
        public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
            super.text(font, text, x, y, color, shadow);
            at.putIfAbsent(text.getString(), new int[] {x, y});
        }

        static Frame of(GuideScreen screen) {
            Frame f = new Frame();
            screen.extractRenderState(f, 0, 0, 0);
            return f;
        }

        /** Scrolls the page down, as the wheel does, until a text passing the test shows above the footer (y 202 here). */
        static Frame scrollTo(GuideScreen screen, java.util.function.Predicate<String> shown) {
            Frame f = of(screen);
            for (int i = 0; i < 40 && f.at.entrySet().stream().noneMatch(e -> shown.test(e.getKey()) && e.getValue()[1] < 190); i++) {
                screen.mouseScrolled(screen.getGuiLeft() + 300, 120, 0, -1);
                f = of(screen);
            }
            return f;
        }

        /** Clicks on the line of text, as the player clicks a button or card by its label. */
        Frame click(GuideScreen screen, String label) {
            int[] p = at.get(label);
            assertNotNull(p, () -> label + " not shown in " + at.keySet());
            screen.mouseClicked(new MouseButtonEvent(p[0] + 1, p[1] + 1, 0), false);
            return of(screen);
        }
    }

    static GuideScreen openGuide(ServerPlayer player) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GUIDE_BOOK.get()));
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        return assertInstanceOf(GuideScreen.class, Minecraft.getInstance().screen);
    }

    /** Types a query into the search box; the one result it must find is opened. */
    static Frame searchAndOpen(GuideScreen screen, String query) {
        EditBox search = (EditBox) screen.children().get(0);
        screen.mouseClicked(new MouseButtonEvent(search.getX() + 1, search.getY() + 1, 0), false);
        for (char c : query.toCharArray()) screen.charTyped(c);
        Frame found = Frame.of(screen);
        List<String> results = found.at.keySet().stream().filter(s -> s.contains(" > ")).toList();
        assertEquals(1, results.size(), () -> "one result in " + found.at.keySet());
        Frame page = found.click(screen, results.get(0));
        assertEquals("", search.getValue(), "opening a result leaves the search");
        return page;
    }

    @Test
    void theGuideOpensHomeAndSearchLeadsToAPage() {
        GuideScreen screen = openGuide(Boot.player(Boot.area()));
        assertTrue(Frame.of(screen).at.containsKey("guide.primalreborn.header"));
        Frame page = searchAndOpen(screen, "steam.2.e0");
        assertTrue(page.at.containsKey("guide.primalreborn.steam.2.e0"), "the page holding the words is shown");
        Frame home = page.click(screen, "guide.primalreborn.ui.home");
        assertTrue(home.at.containsKey("guide.primalreborn.header"));
        Minecraft.getInstance().setScreen(null);
    }

    @Test
    void aPageCanBeBookmarkedAndReopenedFromHome() {
        GuideScreen screen = openGuide(Boot.player(Boot.area()));
        Frame page = searchAndOpen(screen, "steam.1.e0");
        if (page.at.containsKey("guide.primalreborn.bookmark.remove")) page = page.click(screen, "guide.primalreborn.bookmark.remove");
        page = page.click(screen, "guide.primalreborn.bookmark.add");
        assertTrue(page.at.containsKey("guide.primalreborn.bookmark.remove"));
        page.click(screen, "guide.primalreborn.ui.home");
        Frame home = Frame.scrollTo(screen, s -> s.contains(" > "));
        String mark = home.at.keySet().stream().filter(s -> s.contains(" > ")).findFirst().orElseThrow();
        page = home.click(screen, mark);
        assertTrue(page.at.containsKey("guide.primalreborn.steam.1.e0"), "the bookmark reopens its page");
        page = page.click(screen, "guide.primalreborn.bookmark.remove");
        page.click(screen, "guide.primalreborn.ui.home");
        home = Frame.scrollTo(screen, s -> s.contains(" > "));
        assertFalse(home.at.containsKey(mark), "a removed bookmark leaves the home page");
        Minecraft.getInstance().setScreen(null);
    }

    @Test
    void theGuideOpensAtABlocksStructureWhoseLayersCanBeStepped() {
        BlockPos at = Boot.area();
        Boot.level().setBlock(at, ModBlocks.BOILER_FIREBOX.get().defaultBlockState(), 3);
        ServerPlayer player = Boot.player(at.south(2));
        player.setShiftKeyDown(true);
        Boot.useOn(player, new ItemStack(ModItems.GUIDE_BOOK.get()), at, Direction.UP);
        player.setShiftKeyDown(false);
        GuideScreen screen = assertInstanceOf(GuideScreen.class, Minecraft.getInstance().screen);
        int layers = GuideStructures.get("boiler").sy();
        String top = "guide.primalreborn.ui.layer[" + layers + ", " + layers + "]";
        Frame f = Frame.of(screen);
        assertTrue(f.at.containsKey("guide.primalreborn.struct.boiler.cap"), "opened at the block's structure");
        f = Frame.scrollTo(screen, "-"::equals);
        for (int n : GuideStructures.get("boiler").materials().values()) assertTrue(f.at.containsKey("x" + n), "the materials list counts the blocks");
        f = f.click(screen, "-");
        assertTrue(f.at.containsKey("guide.primalreborn.ui.layer[" + (layers - 1) + ", " + layers + "]"));
        f = f.click(screen, "guide.primalreborn.ui.all");
        assertTrue(f.at.containsKey(top));
        Minecraft.getInstance().setScreen(null);
    }

    @Test
    void aNewPlayerGetsTheGuideOnceOnFirstLogin() {
        ServerPlayer player = Boot.player(Boot.area());
        player.setData(ModAttachments.GUIDE_GIVEN, false);
        Play.said(player);
        Boot.game().loader().post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertTrue(player.getInventory().contains(new ItemStack(ModItems.GUIDE_BOOK.get())));
        assertTrue(Play.said(player).contains("message.primalreborn.guide_given"));
        player.getInventory().clearContent();
        Boot.game().loader().post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertTrue(player.getInventory().isEmpty(), "only the first login gives a book");
        // A player who already carries one is marked and given none.
        player.setData(ModAttachments.GUIDE_GIVEN, false);
        player.getInventory().setItem(30, new ItemStack(ModItems.GUIDE_BOOK.get()));
        Boot.game().loader().post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertEquals(1, player.getInventory().countItem(ModItems.GUIDE_BOOK.get()));
        assertTrue(player.getData(ModAttachments.GUIDE_GIVEN));
        player.getInventory().clearContent();
    }
}
