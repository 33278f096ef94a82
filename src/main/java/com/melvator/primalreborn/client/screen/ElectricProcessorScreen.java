/*
 * Draws the electric processing machine interface from ElectricProcessorMenu data slots, with one
 * class serving two machines that differ only in accent colour. The static factories furnace and
 * crusher pick that colour and keep the constructor private. Each frame, extractBackground draws
 * the slot frames, progress arrow, power bar with LED, storage strip, a status line from status()
 * and the player inventory area. It then sets one tooltip for whichever indicator is under the
 * cursor.
 */
package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.ElectricProcessorMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Screen shared by the electric furnace and crusher: input and output slots, a
 * progress arrow, a vertical power bar, a storage bar and a status line.
 */
public class ElectricProcessorScreen extends AbstractContainerScreen<ElectricProcessorMenu> {

    private static final int PANEL_W = 176;
    private static final int PANEL_H = 176;
    private static final int ARROW_X = 70;
    private static final int ARROW_Y = 39;
    private static final int ARROW_W = 36;
    private static final int BAR_X = 152;
    private static final int BAR_Y = 28;
    private static final int BAR_W = 10;
    private static final int BAR_H = 44;

    /**
     * Set once by a factory; it tints the panel, output slot, arrow, LED, storage bar and the
     * status text while the machine runs.
     */
    private final int accent;

    private ElectricProcessorScreen(ElectricProcessorMenu menu, Inventory inventory, Component title, int accent) {
        super(menu, inventory, title, PANEL_W, PANEL_H);
        this.accent = accent;
    }

    public static ElectricProcessorScreen furnace(ElectricProcessorMenu menu, Inventory inventory, Component title) {
        return new ElectricProcessorScreen(menu, inventory, title, 0xFFFF8A3D);
    }

    public static ElectricProcessorScreen crusher(ElectricProcessorMenu menu, Inventory inventory, Component title) {
        return new ElectricProcessorScreen(menu, inventory, title, 0xFF5CB8FF);
    }

    @Override
    protected void init() {
        super.init();
        // Hides the default labels by moving them far above the screen; the title is drawn by
        // hand.
        titleLabelY = -1000;
        inventoryLabelY = -1000;
    }

    private Component status() {
        // The checks run in order, so a running machine always shows the working text with slot
        // 0's progress, whatever else holds. Example: input present, slot 2 nonzero and not
        // running gives no_power.
        if (menu.data(3) != 0) {
            return Component.translatable("gui.primalreborn.machine.status.working", menu.data(0));
        }
        if (!menu.hasInput()) {
            return Component.translatable("gui.primalreborn.machine.status.no_input");
        }
        // Reached only when the machine is not running and input is present.
        if (menu.data(2) == 0) {
            return Component.translatable("gui.primalreborn.machine.status.blocked");
        }
        return Component.translatable("gui.primalreborn.machine.status.no_power");
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int left = leftPos;
        int top = topPos;
        ModernGui.panel(g, left, top, PANEL_W, PANEL_H, accent);
        g.text(font, title, left + 10, top + 8, 0xFFE6EAF0, false);

        ModernGui.inset(g, left + 6, top + 22, 164, 60);
        ModernGui.slot(g, left + 44, top + 36);
        ModernGui.outputSlot(g, left + 116, top + 36, accent);

        boolean running = menu.data(3) != 0;
        // Slot 0 is read as a percentage, so 50 fills half of the 36 px arrow.
        ModernGui.arrow(g, left + ARROW_X, top + ARROW_Y, ARROW_W, menu.data(0) / 100f, accent);

        int satisfaction = menu.data(1);
        // Colour steps: 100 or more is green, 30 to 99 is amber, and below 30 is red; the fill is
        // clamped at 100 so a higher value cannot overdraw the bar.
        int color = satisfaction >= 100 ? 0xFF5CE08A : satisfaction >= 30 ? 0xFFFFC857 : 0xFFFF6B5E;
        ModernGui.vbar(g, left + BAR_X, top + BAR_Y, BAR_W, BAR_H, Math.min(100, satisfaction) / 100f, color);
        ModernGui.led(g, left + BAR_X + 2, top + BAR_Y + BAR_H + 4, running, accent);

        int storage = menu.data(4);
        // Storage percentage drawn as a 124 px strip inside the upper inset, using the same 30 and
        // 0 thresholds as the dynamo screen.
        ModernGui.bar(g, left + 12, top + 60, 124, 5, storage / 100f,
                storage >= 30 ? accent : storage > 0 ? 0xFFFFC857 : 0xFFFF6B5E);

        Component status = status();
        g.text(font, status, left + 12, top + 70, running ? accent : 0xFF8B94A3, false);

        // The player inventory frames start 92 px below the top, under the machine inset that ends
        // at 82 px.
        ModernGui.playerInventory(g, left, top, 92);

        // Tooltips for the power bar, storage bar and progress arrow.
        int mx = mouseX - left;
        int my = mouseY - top;
        // The power bar's hit box is padded by 2 px on every side, so it also covers the bar's
        // border.
        if (ModernGui.inside(mx, my, BAR_X - 2, BAR_Y - 2, BAR_W + 4, BAR_H + 4)) {
            g.setTooltipForNextFrame(font,
                    Component.translatable("gui.primalreborn.machine.power",
                            menu.data(2), satisfaction), mouseX, mouseY);
        } else if (ModernGui.inside(mx, my, 12, 60, 124, 5)) {
            g.setTooltipForNextFrame(font,
                    Component.translatable("gui.primalreborn.machine.storage", storage), mouseX, mouseY);
        } else if (ModernGui.inside(mx, my, ARROW_X, ARROW_Y, ARROW_W, 11)) {
            g.setTooltipForNextFrame(font,
                    Component.translatable("gui.primalreborn.machine.progress", menu.data(0)), mouseX, mouseY);
        }
    }
}
