package com.melvator.primalreborn.client.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The inventory-family tab bar: a row of small raised buttons letting the player
 * flip between the inventory, the diet screen and the calendar. The inventory tab
 * opens our {@link TabbedInventoryScreen}; the other two open their own screens.
 */
public final class InventoryTabs {

    public static final int W = 24;
    public static final int H = 22;
    private static final int GAP = 2;
    private static final int COUNT = 3;

    /**
     * ICONS and NAMES are indexed by tab number. Both must hold COUNT entries in the same order as
     * the cases in go, or a tab shows the wrong icon or title.
     */
    private static final Item[] ICONS = {Items.CHEST, Items.BREAD, Items.CLOCK};
    private static final String[] NAMES = {
            "tab.primalreborn.inventory", "tab.primalreborn.diet", "tab.primalreborn.calendar"};

    private InventoryTabs() {
    }

    /**
     * Draws the tab strip at ({@code x},{@code y}) with tab {@code active} lit
     * (by its index), and a title tooltip under the cursor.
     */
    public static void draw(GuiGraphicsExtractor g, Font font, int x, int y, int active, int mouseX, int mouseY) {
        int hovered = hit(x, y, mouseX, mouseY);
        for (int i = 0; i < COUNT; i++) {
            // Tabs sit on a W + GAP stride, so tab 2 starts at x + 2 * (24 + 2) = x + 52.
            int tx = x + i * (W + GAP);
            boolean on = i == active;
            // Raised button: dark rim, light top/left edge, lit when active.
            g.fill(tx, y, tx + W, y + H, 0xFF000000);
            g.fill(tx + 1, y + 1, tx + W - 1, y + H, on ? 0xFFC6C6C6 : 0xFF8B8B8B);
            g.fill(tx + 1, y + 1, tx + W - 1, y + 2, 0xFFFFFFFF);
            g.fill(tx + 1, y + 1, tx + 2, y + H, 0xFFFFFFFF);
            g.item(new ItemStack(ICONS[i]), tx + 4, y + 3);
            // The hover wash is skipped on the active tab, which is already drawn lit.
            if (i == hovered && !on) {
                g.fill(tx + 1, y + 1, tx + W - 1, y + H, 0x40FFFFFF);
            }
        }
        if (hovered >= 0) {
            // The tooltip goes through the item-tooltip path: a paper stack whose custom name is
            // the translated tab title.
            ItemStack tip = new ItemStack(Items.PAPER);
            tip.set(DataComponents.CUSTOM_NAME, Component.translatable(NAMES[hovered]));
            g.setTooltipForNextFrame(font, tip, mouseX, mouseY);
        }
    }

    /** The tab index under the mouse, or {@code -1}. */
    public static int hit(int x, int y, double mouseX, double mouseY) {
        // Bounds are half-open, like the fills. The GAP columns between tabs match no tab and give
        // -1.
        if (mouseY < y || mouseY >= y + H) {
            return -1;
        }
        for (int i = 0; i < COUNT; i++) {
            int tx = x + i * (W + GAP);
            if (mouseX >= tx && mouseX < tx + W) {
                return i;
            }
        }
        return -1;
    }

    /** Opens tab {@code tab}; does nothing without a player. */
    public static void go(int tab) {
        Minecraft mc = Minecraft.getInstance();
        var player = mc.player;
        if (player == null) {
            return;
        }
        switch (tab) {
            case 0 -> TabScreen.open(new TabbedInventoryScreen(player));
            case 1 -> TabScreen.open(new DietScreen());
            case 2 -> TabScreen.open(new CalendarScreen());
            // Unknown indices, including the -1 from hit, open nothing.
            default -> { }
        }
    }
}
