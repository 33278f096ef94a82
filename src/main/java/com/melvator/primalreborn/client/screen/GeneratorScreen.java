/*
 * Builds the generator status panel entirely from numbered menu data slots. Slot 6 selects the
 * kind, 0 and 1 give output and maximum, 2 the source level, 7 the status, 3 to 5 the network
 * figures, and 8 to 10 storage, capacity and unit count. Each frame draws three inset sections
 * with ModernGui (source, output and storage), then shows at most one tooltip, chosen by
 * hit-testing the two bars in panel-local coordinates.
 */
package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.GeneratorMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Status screen for the four generator kinds: source level, output against the network,
 * and stored energy.
 */
public class GeneratorScreen extends AbstractContainerScreen<GeneratorMenu> {
    private static final int PANEL_W = 176;
    private static final int PANEL_H = 142;

    /**
     * KEYS and ACCENTS are parallel arrays indexed by kind: one supplies the translation key
     * suffix, the other the accent colour.
     */
    private static final String[] KEYS = {"steam", "turbine", "solar", "wind"};
    private static final int[] ACCENTS = {0xFFD7E1EC, 0xFF4FA3FF, 0xFFFFD166, 0xFF7CE3C0};

    public GeneratorScreen(GeneratorMenu menu, Inventory inventory, Component title) {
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
        // Clamping keeps any out-of-range kind inside both arrays; for example, 9 becomes 3 and -2
        // becomes 0.
        int kind = Math.max(0, Math.min(KEYS.length - 1, menu.data(6)));
        int accent = ACCENTS[kind];
        int output = menu.data(0);
        int max = Math.max(1, menu.data(1));
        int source = menu.data(2);
        int status = menu.data(7);

        ModernGui.panel(g, left, top, PANEL_W, PANEL_H, accent);
        g.text(font, title, left + 10, top + 8, 0xFFE6EAF0, false);

        ModernGui.inset(g, left + 6, top + 22, 164, 36);
        g.text(font, Component.translatable("gui.primalreborn.gen.source." + KEYS[kind], source), left + 12, top + 27, 0xFFE6EAF0, false);
        // The source level is read as a percentage of the bar; it is green at 90 or more, amber
        // above 0 and red at 0.
        ModernGui.bar(g, left + 12, top + 39, 152, 7, source / 100f, source >= 90 ? 0xFF5CE08A : source > 0 ? 0xFFFFC857 : 0xFFFF6B5E);
        // The status key joins the kind and the status number; for example, kind 2 with status 1
        // gives gui.primalreborn.gen.status.solar.1.
        Component statusText = Component.translatable("gui.primalreborn.gen.status." + KEYS[kind] + "." + status);
        // Status text takes the accent colour only when status is 0 and there is some source;
        // every other case is grey.
        g.text(font, statusText, left + 12, top + 48, status == 0 && source > 0 ? accent : 0xFF8B94A3, false);

        ModernGui.inset(g, left + 6, top + 62, 164, 36);
        g.text(font, Component.translatable("gui.primalreborn.gen.output", output, max), left + 12, top + 67, 0xFFE6EAF0, false);
        ModernGui.bar(g, left + 12, top + 79, 152, 7, (float)output / max, accent);
        g.text(font, Component.translatable("gui.primalreborn.gen.net", menu.data(3), menu.data(4), menu.data(5)), left + 12, top + 88, 0xFF8B94A3, false);

        ModernGui.led(g, left + PANEL_W - 18, top + 10, output > 0, accent);

        int storedH = menu.data(8);
        int capacityH = Math.max(1, menu.data(9));
        int units = Math.max(1, menu.data(10));
        // The fill is capped at 1 when storage exceeds capacity; for example, 30 of 120 gives
        // 0.25, which draws amber because it is below 0.3.
        float fill = Math.min(1f, (float)storedH / capacityH);
        ModernGui.inset(g, left + 6, top + 102, 164, 34);
        // Stored and capacity values are shown multiplied by 100, so the slots hold them in
        // hundreds.
        g.text(font, Component.translatable("gui.primalreborn.gen.storage", storedH * 100, capacityH * 100), left + 12, top + 107, 0xFFE6EAF0, false);
        ModernGui.bar(g, left + 12, top + 118, 152, 7, fill, fill >= 0.3f ? accent : fill > 0 ? 0xFFFFC857 : 0xFFFF6B5E);
        // The array line appears only when more than one unit is reported.
        if (units > 1) {
            g.text(font, Component.translatable("gui.primalreborn.gen.array", units), left + 12, top + 127, 0xFF8B94A3, false);
        }

        // These rectangles match the storage bar at top + 118 and the output bar at top + 79;
        // storage is checked first, and the else-if keeps it to one tooltip per frame.
        int mx = mouseX - left;
        int my = mouseY - top;
        if (ModernGui.inside(mx, my, 12, 118, 152, 7)) {
            g.setTooltipForNextFrame(font,
                    Component.translatable("gui.primalreborn.gen.storage_tip"), mouseX, mouseY);
        } else if (ModernGui.inside(mx, my, 12, 79, 152, 7)) {
            g.setTooltipForNextFrame(font, Component.translatable("gui.primalreborn.gen.output_tip", output, max), mouseX, mouseY);
        }
    }
}
