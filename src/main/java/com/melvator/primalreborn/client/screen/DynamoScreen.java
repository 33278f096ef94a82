/*
 * Draws the dynamo's whole interface from the integer data slots of DynamoMenu, with no texture: a
 * panel, a left inset for the mechanical input, a right inset for the electrical output, a storage
 * strip and a footer. Slot 9 picks the copper or steel accent that colours the panel, output bar,
 * LED and tier label. Everything, tooltips included, is redrawn each frame in extractBackground,
 * so the screen keeps no state beyond its menu.
 */
package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.DynamoMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Dynamo screen. The left panel shows the mechanical input (speed, torque, load and
 * efficiency); the right panel shows the electrical output and demand.
 */
public class DynamoScreen extends AbstractContainerScreen<DynamoMenu> {

    private static final int PANEL_W = 176;
    private static final int PANEL_H = 118;

    private static final int COPPER = 0xFFE69A4C;   // normal-tier accent
    private static final int STEEL = 0xFF63B7FF;    // high-tier accent

    public DynamoScreen(DynamoMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, PANEL_W, PANEL_H);
    }

    @Override
    protected void init() {
        super.init();
        // Moves the inherited title and inventory labels far off screen; the title is drawn by
        // hand in extractBackground.
        titleLabelY = -1000;
        inventoryLabelY = -1000;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int left = leftPos;
        int top = topPos;
        boolean high = menu.data(9) != 0;
        int accent = high ? STEEL : COPPER;

        int belt = menu.data(0);
        int gear = menu.data(1);
        int load = menu.data(2);
        int eff = menu.data(3);
        int power = menu.data(4);
        // Floored at 1 so the output bar's power / cap never divides by zero.
        int cap = Math.max(1, menu.data(5));
        int demand = menu.data(6);
        int extracted = menu.data(7);
        int storage = menu.data(10);

        ModernGui.panel(g, left, top, PANEL_W, PANEL_H, accent);
        g.text(font, this.title, left + 10, top + 8, 0xFFE6EAF0, false);

        // --- Mechanical input panel (left) ---
        ModernGui.inset(g, left + 6, top + 22, 78, 54);
        g.text(font, Component.translatable("gui.primalreborn.dynamo.input"), left + 12, top + 26, 0xFF8B94A3, false);
        g.text(font, Component.translatable("gui.primalreborn.dynamo.speed", belt),
                left + 12, top + 38, 0xFFE6EAF0, false);
        g.text(font, Component.translatable("gui.primalreborn.dynamo.torque", gear, load),
                left + 12, top + 49, 0xFFE6EAF0, false);
        // Efficiency bar: red blocked (0%) → amber partial → green full.
        ModernGui.bar(g, left + 12, top + 62, 66, 7, Math.min(1f, eff / 100f),
                eff >= 100 ? 0xFF5CE08A : eff > 0 ? 0xFFFFC857 : 0xFFFF6B5E);

        // --- Electric output panel (right) ---
        ModernGui.inset(g, left + 92, top + 22, 78, 54);
        g.text(font, Component.translatable("gui.primalreborn.dynamo.output"), left + 98, top + 26, 0xFF8B94A3, false);
        g.text(font, Component.translatable("gui.primalreborn.dynamo.power", power, cap),
                left + 98, top + 38, 0xFFE6EAF0, false);
        g.text(font, Component.translatable("gui.primalreborn.dynamo.demand", demand),
                left + 98, top + 49, 0xFFE6EAF0, false);
        // The fill is a fraction of the capacity from slot 5; for example, power 30 with cap 120
        // fills a quarter of the bar.
        ModernGui.bar(g, left + 98, top + 62, 66, 7, (float) power / cap, accent);

        // --- Storage buffer bar ---
        ModernGui.bar(g, left + 6, top + 79, 164, 5, storage / 100f,
                storage >= 30 ? accent : storage > 0 ? 0xFFFFC857 : 0xFFFF6B5E);

        // --- Footer status strip ---
        ModernGui.led(g, left + 10, top + 88, power > 0, accent);
        // Slots 7 and 8 fill the two arguments of the net readout.
        g.text(font, Component.translatable("gui.primalreborn.dynamo.net", extracted, menu.data(8)),
                left + 20, top + 87, 0xFF8B94A3, false);
        if (high) {
            g.text(font, Component.translatable("gui.primalreborn.dynamo.high"), left + 10, top + 101, accent, false);
        }

        // Tooltips over the efficiency and storage bars.
        int mx = mouseX - left;
        int my = mouseY - top;
        if (ModernGui.inside(mx, my, 12, 62, 66, 7)) {
            g.setTooltipForNextFrame(font, Component.translatable("gui.primalreborn.dynamo.efficiency_tip", eff),
                    mouseX, mouseY);
        } else if (ModernGui.inside(mx, my, 6, 79, 164, 5)) {
            g.setTooltipForNextFrame(font, Component.translatable("gui.primalreborn.storage_tip", storage),
                    mouseX, mouseY);
        }
    }
}
