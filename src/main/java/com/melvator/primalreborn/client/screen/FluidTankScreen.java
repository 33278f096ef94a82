/*
 * Draws a single fluid tank readout from three FluidTankMenu data slots: fluid kind, amount and
 * capacity. The FluidKind colour tints the panel, gauge and name, and grey is used when the tank
 * is empty. The amount is shown as a vertical gauge with a tick scale, as text in mB and in
 * buckets, and again as a tooltip over the gauge.
 */
package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.FluidTankMenu;
import com.melvator.primalreborn.fluid.FluidKind;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * A one-tank block-entity screen with no GUI-texture asset: a tall fill gauge with
 * the fluid name, the exact mB amount and the amount in buckets.
 */
public class FluidTankScreen extends AbstractContainerScreen<FluidTankMenu> {

    private static final int PANEL_W = 176;
    private static final int PANEL_H = 100;

    public FluidTankScreen(FluidTankMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, PANEL_W, PANEL_H);
    }

    @Override
    protected void init() {
        super.init();
        titleLabelY = -1000;
        inventoryLabelY = -1000;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int left = leftPos;
        int top = topPos;
        FluidKind kind = FluidKind.byOrdinal(menu.data(0));
        int amount = menu.data(1);
        // Floored at 1 so amount / capacity never divides by zero.
        int capacity = Math.max(1, menu.data(2));
        int fluidColor = kind == FluidKind.NONE ? 0xFF8B94A3 : kind.color();

        ModernGui.panel(g, left, top, PANEL_W, PANEL_H, fluidColor);
        g.text(font, title, left + 10, top + 8, 0xFFE6EAF0, false);
        ModernGui.inset(g, left + 6, top + 22, 164, 72);
        ModernGui.vbar(g, left + 14, top + 28, 24, 60, amount / (float) capacity, fluidColor);

        // Scale ticks in sixteenths of the gauge, longer every fourth.
        for (int i = 1; i < 16; i++) {
            // The ticks step up 58 px of the 60 px gauge from its bottom; for i = 4, 58 * 4 / 16
            // is 14.5, which rounds to 15 and gives top + 72.
            int y = top + 28 + 59 - Math.round(58f * i / 16f);
            // Every fourth tick runs 6 px to the right of the gauge, and the others run 3 px.
            g.fill(left + 38, y, left + (i % 4 == 0 ? 44 : 41), y + 1, 0xFF343C4B);
        }

        Component name = Component.translatable(kind == FluidKind.NONE
                ? "gui.primalreborn.tank.empty"
                : "gui.primalreborn.tank.fluid." + kind.id());
        g.text(font, name, left + 52, top + 32, kind == FluidKind.NONE ? 0xFF8B94A3 : fluidColor, false);
        g.text(font, Component.translatable("gui.primalreborn.tank.amount", amount, capacity),
                left + 52, top + 46, 0xFFE6EAF0, false);
        g.text(font, Component.translatable("gui.primalreborn.tank.buckets",
                        String.format("%.1f", amount / 1000f)),
                left + 52, top + 58, 0xFF8B94A3, false);
        g.text(font, Component.translatable("gui.primalreborn.tank.hint"), left + 52, top + 74, 0xFF8B94A3, false);

        if (ModernGui.inside(mouseX - left, mouseY - top, 14, 28, 24, 60)) {
            g.setTooltipForNextFrame(font, Component.translatable("gui.primalreborn.tank.amount",
                    amount, capacity), mouseX, mouseY);
        }
    }
}
