/*
 * Draws the electric pump interface from ElectricPumpMenu data slots: a status strip naming the
 * fluid source and the running state, a power bar, a fill bar for the connected tanks and a flow
 * line. The source FluidKind decides the accent (orange for lava, blue otherwise), the tank bar
 * colour and the source label key. Only the power bar has a tooltip.
 */
package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.ElectricPumpMenu;
import com.melvator.primalreborn.fluid.FluidKind;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Electric Pump screen: a source/status strip, a power bar, the connected tanks'
 * fill bar and the flow readout.
 */
public class ElectricPumpScreen extends AbstractContainerScreen<ElectricPumpMenu> {

    private static final int PANEL_W = 176;
    private static final int PANEL_H = 112;
    private static final int ACCENT = 0xFF4FA3FF;

    public ElectricPumpScreen(ElectricPumpMenu menu, Inventory inventory, Component title) {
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
        FluidKind source = FluidKind.byOrdinal(menu.data(0));
        boolean powered = menu.data(7) != 0;
        int power = menu.data(1);
        // The tank amount and capacity slots are multiplied by 100 for display, so a slot value of
        // 35 is shown as 3500.
        int waterAmount = menu.data(2) * 100;
        int waterCapacity = menu.data(3) * 100;
        int tanks = menu.data(4);
        int intake = menu.data(6);
        int accent = source == FluidKind.LAVA ? 0xFFFF7A2E : ACCENT;

        ModernGui.panel(g, left, top, PANEL_W, PANEL_H, accent);
        g.text(font, title, left + 10, top + 8, 0xFFE6EAF0, false);
        ModernGui.inset(g, left + 6, top + 22, 164, 24);
        // The LED needs both power and a source, so a powered pump with no source stays dark.
        ModernGui.led(g, left + 12, top + 31, powered && source != FluidKind.NONE, accent);
        Component sourceText = Component.translatable(source == FluidKind.NONE
                ? "gui.primalreborn.pump.no_source" : "gui.primalreborn.pump.source." + source.id());
        g.text(font, sourceText, left + 24, top + 27,
                source == FluidKind.NONE ? 0xFFFF6B5E : 0xFFE6EAF0, false);
        Component state = Component.translatable(powered
                ? "gui.primalreborn.pump.running" : "gui.primalreborn.pump.idle");
        // Right-aligned so the text ends 12 px inside the panel edge.
        g.text(font, state, left + PANEL_W - 12 - font.width(state), top + 27,
                powered ? 0xFF5CE08A : 0xFF8B94A3, false);

        int color = power >= 100 ? 0xFF5CE08A : power >= 30 ? 0xFFFFC857 : 0xFFFF6B5E;
        g.text(font, Component.translatable("gui.primalreborn.pump.power", power),
                left + 10, top + 52, 0xFF8B94A3, false);
        // Uses the same colour thresholds as the color value above, and the fill is clamped at
        // 100%.
        ModernGui.bar(g, left + 10, top + 62, 156, 6, Math.min(100, power) / 100f, color);

        g.text(font, Component.translatable("gui.primalreborn.pump.tanks", tanks, waterAmount, waterCapacity),
                left + 10, top + 76, 0xFF8B94A3, false);
        // Every source except lava, NONE included, draws the tank bar in the water colour.
        int tankColor = source == FluidKind.LAVA ? FluidKind.LAVA.color() : FluidKind.WATER.color();
        ModernGui.bar(g, left + 10, top + 86, 156, 8,
                waterCapacity <= 0 ? 0f : waterAmount / (float) waterCapacity, tankColor);
        g.text(font, Component.translatable("gui.primalreborn.pump.flow", intake, menu.data(5)),
                left + 10, top + 98, 0xFF8B94A3, false);

        int mx = mouseX - left;
        int my = mouseY - top;
        if (ModernGui.inside(mx, my, 10, 62, 156, 6)) {
            g.setTooltipForNextFrame(font, Component.translatable("gui.primalreborn.pump.power_tip", power),
                    mouseX, mouseY);
        }
    }
}
