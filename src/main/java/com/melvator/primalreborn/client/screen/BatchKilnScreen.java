/*
 * Draws the batch kiln panel from menu values and sends vent up and down clicks to the server as
 * container buttons. extractBackground blits the background, then layers the flame, the
 * temperature well with its window band, mercury, ticks and readout, the vent pips and the
 * per-slot progress and stress bars, and finally picks at most one tooltip. The well, ticks and
 * window band share yForTemp's 0..1300 scale, and the hover and click tests share panel-relative
 * coordinates with inButton.
 */
package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.BatchKilnMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * The batch kiln GUI: a furnace flame, the temperature column (valid-window band and live mercury
 * level), the vent level pips and per-slot progress and stress bars, all drawn on the custom
 * background.
 */
public class BatchKilnScreen extends AbstractContainerScreen<BatchKilnMenu> {

    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("primalreborn", "textures/gui/batch_kiln.png");

    private static final int W = 176;
    private static final int H = 166;
    /**
     * Both sides of the texture sheet, which the blit needs to turn pixel offsets into UVs.
     */
    private static final int TEX = 256;

    /** Flame position. */
    private static final int FLAME_X = 15;
    private static final int FLAME_Y = 38;

    /** Temperature column geometry. */
    private static final int TH_X = 118;
    private static final int TH_Y = 10;
    private static final int TH_W = 10;
    private static final int TH_H = 56;

    /**
     * Panel-relative boxes of the two vent buttons, used by inButton for tooltips and clicks
     * alike.
     */
    private static final int BTN_Y = 22;
    private static final int BTN_W = 14;
    private static final int BTN_H = 14;
    private static final int BTN_DOWN_X = 136;
    private static final int BTN_UP_X = 154;

    /**
     * Pips are 5 px wide on a 6 px step, leaving a 1 px gap; five of them cover 30 px.
     */
    private static final int PIP_X = 138;
    private static final int PIP_Y = 40;
    private static final int PIP_W = 5;
    private static final int PIP_STEP = 6;

    private static final int BAR_W = 18;
    /**
     * Each slot gets two 18 px by 2 px bars stacked with a 1 px gap: progress on top, stress
     * below.
     */
    private static final int BAR_H = 2;

    public BatchKilnScreen(final BatchKilnMenu menu, final Inventory playerInventory, final Component title) {
        super(menu, playerInventory, title, W, H);
    }

    @Override
    protected void init() {
        super.init();
        titleLabelY = -1000;
        inventoryLabelY = -1000;
    }

    /** Temperature → bottom-anchored pixel offset inside the well. */
    private static int yForTemp(final int temp) {
        final int t = Math.max(0, Math.min(1300, temp));
        // Example: 650 maps to 56 * 650 / 1300 = 28 px; anything at or above 1300 fills the full
        // 56 px and negatives give 0.
        return TH_H * t / 1300;
    }

    @Override
    public void extractBackground(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos, topPos, 0, 0, W, H, TEX, TEX);
        VanillaFlame.draw(graphics, leftPos + FLAME_X, topPos + FLAME_Y, menu.getFlameScaled());

        // --- Temperature well ---
        final int left = leftPos;
        final int top = topPos;
        // Bottom edge of the well; every height from yForTemp is measured upward from here.
        final int bottom = top + TH_Y + TH_H;
        final int winLo = yForTemp(menu.getWindowMin());
        final int winHi = yForTemp(menu.getWindowMax());
        // Valid temperature window (semi-transparent).
        graphics.fill(left + TH_X, bottom - winHi, left + TH_X + TH_W, bottom - winLo, 0x8038C838);
        // Mercury: height = temperature; hue sweeps red → yellow with heat.
        final int temp = menu.getTemp();
        final int h = yForTemp(temp);
        final int x0 = left + TH_X + 2;
        final int x1 = left + TH_X + TH_W - 2;
        for (int i = 0; i < h; i++) {
            // k < 1 because i < h <= 56, so red stays between 150 and 254 and green between 30 and
            // about 216, and neither spills into a neighbouring channel.
            final float k = i / (float) TH_H;
            final int r = (int) (150 + 105 * k);
            final int gr = (int) (30 + 190 * k * k);
            graphics.fill(x0, bottom - 1 - i, x1, bottom - i, 0xFF000000 | (r << 16) | (gr << 8) | 0x14);
        }
        if (h > 0) {
            // Drawn only when there is mercury, since with h = 0 the glint and pointer would sit
            // on the bottom edge of an empty well.
            graphics.fill(x0, bottom - h, x1, bottom - h + 1, 0xFFFFE6A0); // surface glint
            // Level pointer left of the well.
            graphics.fill(left + TH_X - 4, bottom - h, left + TH_X, bottom - h + 1, 0xFFFFF2C0);
        }
        // Graduation ticks every 200° (longer every 400°).
        for (int t = 200; t <= 1200; t += 200) {
            final int y = bottom - yForTemp(t);
            // Ticks at 400, 800 and 1200 are 3 px long and the others 2 px.
            graphics.fill(left + TH_X + TH_W, y, left + TH_X + TH_W + (t % 400 == 0 ? 3 : 2), y + 1, 0xFF6B4A30);
        }
        // Numeric readout under the well.
        final Component tempText = Component.translatable("gui.primalreborn.batch_kiln.temp", temp);
        final int tw = this.font.width(tempText);
        // Centred on the well's middle column and placed 3 px below its bottom.
        graphics.text(this.font, tempText, left + TH_X + TH_W / 2 - tw / 2, top + TH_Y + TH_H + 3,
                0xFFF1D9B0, true);

        // --- Vent level pips (0..4). ---
        final int vent = menu.getVent();
        for (int i = 0; i <= 4; i++) {
            final int px = left + PIP_X + i * PIP_STEP;
            final int py = top + PIP_Y;
            graphics.fill(px, py, px + PIP_W, py + 5, 0xFF1C130C);
            // Pips 0 through vent are lit, and their colour shifts with the pip's own index, so
            // brightness climbs along the row.
            if (i <= vent) {
                final int c = 0xFF000000 | ((0xBE + 0x41 * i / 4) << 16)
                        | ((0x50 + 0x64 * i / 4) << 8) | 0x1E;
                graphics.fill(px + 1, py + 1, px + PIP_W - 1, py + 4, c);
            }
        }

        // --- Process bars under the slots (progress orange, green when done; stress red). ---
        for (int i = 0; i < BatchKilnMenu.XS.length; i++) {
            final int x = left + BatchKilnMenu.XS[i] - 1;
            final int y = top + BatchKilnMenu.YS[i] + 18;
            final int pct = menu.getProgress(i);
            if (pct > 0) {
                // Example: 50 % gives 18 * 50 / 100 = 9 px; Math.max keeps any non-zero value
                // visible as at least 1 px.
                final int w = Math.max(1, BAR_W * pct / 100);
                graphics.fill(x, y, x + w, y + BAR_H, pct >= 100 ? 0xFF7FD05A : 0xFFE88A2A);
            }
            final int st = menu.getStress(i);
            if (st > 0) {
                final int w = Math.max(1, BAR_W * st / 100);
                graphics.fill(x, y + BAR_H + 1, x + w, y + BAR_H * 2 + 1, 0xFFD23A2A);
            }
        }

        // --- Tooltips. ---
        final int mx = mouseX - left;
        final int my = mouseY - top;
        // The else-if chain shows at most one tooltip; the well's hover zone is widened 4 px on
        // each side so the pointer and ticks count as part of it.
        if (mx >= TH_X - 4 && mx < TH_X + TH_W + 4 && my >= TH_Y && my < TH_Y + TH_H) {
            graphics.setTooltipForNextFrame(this.font,
                    Component.translatable("gui.primalreborn.batch_kiln.tooltip.temp", temp,
                            menu.getWindowMin(), menu.getWindowMax()), mouseX, mouseY);
        } else if (inButton(mx, my, BTN_DOWN_X)) {
            graphics.setTooltipForNextFrame(this.font,
                    Component.translatable("gui.primalreborn.batch_kiln.vent_down"), mouseX, mouseY);
        } else if (inButton(mx, my, BTN_UP_X)) {
            graphics.setTooltipForNextFrame(this.font,
                    Component.translatable("gui.primalreborn.batch_kiln.vent_up"), mouseX, mouseY);
        } else if (mx >= PIP_X && mx < PIP_X + 5 * PIP_STEP && my >= PIP_Y && my < PIP_Y + 5) {
            graphics.setTooltipForNextFrame(this.font,
                    Component.translatable("gui.primalreborn.batch_kiln.vent", vent, 4), mouseX, mouseY);
        } else if (mx >= 139 && mx < 157 && my >= 55 && my < 73 && hoveredSlot == null) {
            graphics.setTooltipForNextFrame(this.font,
                    Component.translatable("gui.primalreborn.batch_kiln.shards"), mouseX, mouseY);
        }
    }

    private static boolean inButton(final int mx, final int my, final int bx) {
        // Half-open bounds in panel-relative coordinates, matching the click test below.
        return mx >= bx && mx < bx + BTN_W && my >= BTN_Y && my < BTN_Y + BTN_H;
    }

    @Override
    public boolean mouseClicked(final MouseButtonEvent event, final boolean doubleClick) {
        if (minecraft != null && minecraft.gameMode != null) {
            final double mx = event.x() - leftPos;
            final double my = event.y() - topPos;
            // Casting to int truncates the fractional mouse position before the box test.
            if (inButton((int) mx, (int) my, BTN_DOWN_X)) {
                // Id 0 lowers the vent and id 1 raises it; the menu must decode the same ids.
                minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 0);
                return true;
            }
            if (inButton((int) mx, (int) my, BTN_UP_X)) {
                minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 1);
                return true;
            }
        }
        // Clicks outside the two vent buttons fall through so slot interaction keeps working.
        return super.mouseClicked(event, doubleClick);
    }
}
