package com.melvator.primalreborn.client.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Base of the inventory-family tab screens (diet, calendar): a vanilla-grey panel the size of the
 * inventory, placed where the inventory screen puts its own, with the {@link InventoryTabs} strip
 * above it. Subclasses name their tab and paint the panel's body.
 */
public abstract class TabScreen extends Screen {

    /** Panel size: the vanilla inventory's. */
    private static final int W = 176;
    private static final int H = 166;
    private static final int LINE_H = 10;

    protected TabScreen(Component title) {
        super(title);
    }

    /** Opens a tab screen; every tab, the inventory included, goes through here. */
    public static void open(Screen screen) {
        Minecraft.getInstance().setScreen(screen);
    }

    /** The index of this screen's tab in {@link InventoryTabs}. */
    protected abstract int activeTab();

    /** Paints the body; {@code x,y} is the panel's top-left corner. */
    protected abstract void drawBody(GuiGraphicsExtractor g, int mouseX, int mouseY, int x, int y);

    private int left() {
        return (width - W) / 2;
    }

    private int top() {
        return (height - H) / 2;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(g, mouseX, mouseY, partialTick);
        int x = left(), y = top();
        // Vanilla panel: black rim, white top-left bevel, dark grey bottom-right bevel, grey face.
        g.fill(x, y, x + W, y + H, 0xFF000000);
        g.fill(x + 1, y + 1, x + W - 1, y + H - 1, 0xFFFFFFFF);
        g.fill(x + 3, y + 3, x + W - 1, y + H - 1, 0xFF555555);
        g.fill(x + 3, y + 3, x + W - 3, y + H - 3, 0xFFC6C6C6);
        // The tabs sit InventoryTabs.H above the panel, as on the tabbed inventory screen.
        InventoryTabs.draw(g, font, x, y - InventoryTabs.H, activeTab(), mouseX, mouseY);
        drawBody(g, mouseX, mouseY, x, y);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        int tab = InventoryTabs.hit(left(), top() - InventoryTabs.H, event.x(), event.y());
        // A click on this screen's own tab changes nothing.
        if (tab >= 0 && tab != activeTab()) {
            InventoryTabs.go(tab);
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /** Draws {@code text} word-wrapped to {@code width} pixels, one line every 10 pixels. */
    protected void drawWrapped(GuiGraphicsExtractor g, String text, int x, int y, int width, int color) {
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            // A word wider than the whole line still gets a line of its own.
            if (!line.isEmpty() && font.width(line + " " + word) > width) {
                g.text(font, line.toString(), x, y, color, false);
                y += LINE_H;
                line.setLength(0);
            }
            if (!line.isEmpty()) line.append(' ');
            line.append(word);
        }
        if (!line.isEmpty()) g.text(font, line.toString(), x, y, color, false);
    }
}
