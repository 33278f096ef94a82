/*
 * Tests the client side of the vitals and the tabbed inventory. The HUD must show health,
 * absorption, food and saturation as text, and show nothing in creative. Opening a plain
 * InventoryScreen must yield a TabbedInventoryScreen whose tabs lead to CalendarScreen and back,
 * while subclasses of InventoryScreen stay as they are. frame records one render of a screen, and
 * clickTab finds a tab by the panel's centred position.
 */
package com.melvator.primalreborn.survival;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.client.screen.CalendarScreen;
import com.melvator.primalreborn.client.screen.TabbedInventoryScreen;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

class VitalsTabsTest {

    /**
     * Renders once with the mouse at 0,0 and no partial tick; the returned extractor holds the
     * texts and item icons drawn.
     */
    private static GuiGraphicsExtractor frame(Screen screen) {
        Minecraft mc = Minecraft.getInstance();
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(mc.guiWidth, mc.guiHeight);
        screen.extractRenderState(g, 0, 0, 0f);
        return g;
    }

    /** Clicks tab i of the strip above the 176x166 panel centred on the screen. */
    private static void clickTab(int i) {
        Minecraft mc = Minecraft.getInstance();
        // Tabs are 26 apart in a strip starting 22 above the panel, and the click lands 5 pixels
        // inside. With a 400x300 GUI, left is 112 and top 67, so tab 2 is clicked at 169,50.
        int left = (mc.guiWidth - 176) / 2, top = (mc.guiHeight - 166) / 2;
        mc.screen.mouseClicked(new MouseButtonEvent(left + i * 26 + 5, top - 22 + 5, 0), false);
    }

    @Test
    void vitalsBarsShowHealthAndFoodAndTheInventoryTabsLeadToTheCalendarAndBack() {
        ServerPlayer p = Survivor.fresh(Boot.area());
        p.setHealth(15);
        p.getFoodData().setFoodLevel(14);
        p.getFoodData().setSaturation(3f);
        List<String> hud = Survivor.hud();
        // Health 15, food 14 and saturation 3 must appear as "15/20", "14/20" and " (3.0)".
        assertTrue(hud.containsAll(List.of("15/20", "14/20", " (3.0)")), hud.toString());

        Minecraft mc = Minecraft.getInstance();
        try {
            mc.setScreen(new InventoryScreen(mc.player));
            // An exact class check, because the tabbed screen is expected to stand in for the
            // vanilla one.
            assertSame(TabbedInventoryScreen.class, mc.screen.getClass());
            List<ItemStack> icons = frame(mc.screen).items();
            assertTrue(icons.stream().anyMatch(s -> s.is(Items.CLOCK)) && icons.stream().anyMatch(s -> s.is(Items.BREAD)));
            clickTab(2);
            // Tab 2 opens the calendar, which shows year 1 and a snowball for the winter row.
            assertInstanceOf(CalendarScreen.class, mc.screen);
            GuiGraphicsExtractor g = frame(mc.screen);
            assertTrue(g.texts().contains(Component.translatable("calendar.primalreborn.year", 1L).getString()), g.texts().toString());
            assertTrue(g.items().stream().anyMatch(s -> s.is(Items.SNOWBALL)), "the winter row");
            clickTab(0);
            // Tab 0 leads back to the tabbed inventory.
            assertSame(TabbedInventoryScreen.class, mc.screen.getClass());
        } finally {
            // Closing the screen keeps later tests free of an open screen.
            mc.setScreen(null);
        }
    }

    @Test
    void absorptionIsAddedCreativeHidesTheBarsAndOtherInventoryScreensStayAsTheyAre() {
        ServerPlayer p = Survivor.fresh(Boot.area());
        p.setAbsorptionAmount(4);
        // Absorption is shown after health as "+4".
        assertTrue(Survivor.hud().contains("20/20 +4"));
        p.setAbsorptionAmount(0);
        Minecraft mc = Minecraft.getInstance();
        mc.gameMode.setLocalMode(GameType.CREATIVE);
        try {
            // The local mode is switched back to survival in finally, so a failure here cannot
            // leave the bars hidden.
            assertTrue(Survivor.hud().isEmpty());
        } finally {
            mc.gameMode.setLocalMode(GameType.SURVIVAL);
        }
        try {
            // An anonymous subclass is a different class from InventoryScreen, and it must stay
            // unreplaced.
            mc.setScreen(new InventoryScreen(mc.player) {});
            assertFalse(mc.screen instanceof TabbedInventoryScreen);
        } finally {
            mc.setScreen(null);
        }
    }
}
