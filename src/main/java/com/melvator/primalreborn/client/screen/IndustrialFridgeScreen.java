/*
 * Draws the fridge's container screen each frame from four menu data values: cooling flag, spoil
 * rate, satisfaction and a power figure. Cooling selects the cyan accent; otherwise the panel,
 * status line and LED turn red. Below the status line come the spoil readout, a 6x9 slot grid, a
 * satisfaction bar with a power tooltip, and the player inventory.
 */
package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.IndustrialFridgeMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** The industrial fridge: 6x9 stock, cool status line, spoil-rate readout. */
public class IndustrialFridgeScreen extends AbstractContainerScreen<IndustrialFridgeMenu> {
    private static final int PANEL_W = 176;
    private static final int PANEL_H = 236;
    private static final int ACCENT = 0xFF5CD6FF;

    public IndustrialFridgeScreen(IndustrialFridgeMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, PANEL_W, PANEL_H);
    }

    @Override
    protected void init() {
        super.init();
        // Parking both default labels far off-screen hides them, because extractBackground draws
        // its own title and status text.
        titleLabelY = -1000;
        inventoryLabelY = -1000;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int left = leftPos;
        int top = topPos;
        boolean cooling = menu.data(0) != 0;
        int rate = menu.data(1);
        int satisfaction = menu.data(2);
        ModernGui.panel(g, left, top, PANEL_W, PANEL_H, cooling ? ACCENT : 0xFFFF6B5E);
        g.text(font, title, left + 10, top + 8, 0xFFE6EAF0, false);
        ModernGui.led(g, left + 10, top + 20, cooling, ACCENT);
        Component state = Component.translatable(cooling ? "gui.primalreborn.fridge.cooling" : "gui.primalreborn.fridge.warm");
        g.text(font, state, left + 20, top + 19, cooling ? ACCENT : 0xFFFF6B5E, false);
        // The rate arrives in hundredths and is shown with two decimals, so 125 displays as 1.25.
        Component spoil = Component.translatable("gui.primalreborn.fridge.spoil", String.format("%.2f", rate / 100F));
        g.text(font, spoil, left + PANEL_W - 10 - font.width(spoil), top + 19, 0xFF8B94A3, false);
        ModernGui.inset(g, left + 5, top + 30 - 3, PANEL_W - 10, 112);
        for (int row = 0; row < 6; row++)
            for (int col = 0; col < 9; col++)
                ModernGui.slot(g, left + 8 + col * 18, top + 30 + row * 18);
        int barY = 142;
        // Satisfaction of 100 or more is green, 30 to 99 amber, below 30 red; the fill is capped
        // at 100, so 150 shows a full bar.
        int color = satisfaction >= 100 ? 0xFF5CE08A : satisfaction >= 30 ? 0xFFFFC857 : 0xFFFF6B5E;
        ModernGui.bar(g, left + 8, top + barY, 160, 5, Math.min(100, satisfaction) / 100f, color);
        ModernGui.playerInventory(g, left, top, 152);
        // The hit test takes panel-relative coordinates, so the mouse is shifted by the panel
        // origin to match the bar drawn at offset (8, 142).
        int mx = mouseX - left;
        int my = mouseY - top;
        if (ModernGui.inside(mx, my, 8, barY, 160, 5)) g.setTooltipForNextFrame(font,
                Component.translatable("gui.primalreborn.machine.power", menu.data(3), satisfaction), mouseX, mouseY);
    }
}
