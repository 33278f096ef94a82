/*
 * Draws the rolling mill panel from a 256x256 texture and overlays state sprites taken from the
 * column at u=176: a glow strip and an LED while working, a progress arrow cropped to its width,
 * and a torque gauge cropped from the top. Every value comes from the menu, and status() picks one
 * status line from the first missing requirement. Tooltips are chosen by cursor region, checked in
 * a fixed order. The gauge area comes first, then the arrow, and then hints for empty slots.
 */
package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.RollingMillMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * Draws {@code rolling_mill.png} with the progress arrow, working glow,
 * working LED and torque gauge painted over the background panel, plus a
 * status line and tooltips. The torque gauge fills upwards by efficiency,
 * capped at 100%.
 */
public class RollingMillScreen extends AbstractContainerScreen<RollingMillMenu> {

    private static final Identifier TEXTURE =
        Identifier.fromNamespaceAndPath("primalreborn", "textures/gui/rolling_mill.png");
    private static final int PANEL_W = 176;
    private static final int PANEL_H = 186;
    private static final int TEX = 256;

    private static final int ARROW_X = 66;
    private static final int ARROW_Y = 62;
    private static final int ARROW_W = 44;
    private static final int ARROW_H = 14;
    private static final int ARROW_U = 176;
    private static final int ARROW_V = 0;

    private static final int GAUGE_X = 149;
    private static final int GAUGE_Y = 29;
    private static final int GAUGE_W = 10;
    private static final int GAUGE_H = 56;
    private static final int GAUGE_U = 176;
    private static final int GAUGE_V = 16;

    private static final int LED_X = 150;
    private static final int LED_Y = 88;
    private static final int LED_U = 176;
    private static final int LED_V = 76;

    private static final int GLOW_X = 62;
    private static final int GLOW_Y = 44;
    private static final int GLOW_W = 52;
    private static final int GLOW_H = 2;
    private static final int GLOW_U = 176;
    private static final int GLOW_V = 86;

    public RollingMillScreen(RollingMillMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, PANEL_W, PANEL_H);
    }

    @Override
    protected void init() {
        super.init();
        // Both default labels are pushed off screen because the title is drawn centered in
        // extractBackground.
        this.titleLabelY = -1000;
        this.inventoryLabelY = -1000;
    }

    /**
     * Checks run in order: die, then input, then power, and the first failure wins. A mill with no
     * die and no input shows only the no_die message.
     */
    private Component status() {
        if (!this.menu.hasDie()) return Component.translatable("gui.primalreborn.rolling_mill.status.no_die");
        if (!this.menu.hasInput()) return Component.translatable("gui.primalreborn.rolling_mill.status.no_input");
        if (!this.menu.isPowered()) return Component.translatable("gui.primalreborn.rolling_mill.status.no_power");
        return Component.translatable("gui.primalreborn.rolling_mill.status.working", this.menu.getProgressPercent());
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int x = this.leftPos;
        int y = this.topPos;

        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x, y, 0.0f, 0.0f, PANEL_W, PANEL_H, TEX, TEX);

        Component title = this.title;
        // The title is centered as (176 - textWidth) / 2, so a 60 px title starts 58 px from the
        // panel's left edge.
        graphics.text(this.font, title, x + (PANEL_W - this.font.width(title)) / 2, y + 8, 0xFFF1D9B0, true);

        boolean working = this.menu.isWorking();
        if (working) {
            graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x + GLOW_X, y + GLOW_Y,
                (float) GLOW_U, (float) GLOW_V, GLOW_W, GLOW_H, TEX, TEX);
        }

        // At 50% this gives 44*50/100 = 22 px. Integer division truncates, so 1% gives 0 px and
        // the arrow is skipped. Cropping the width from the left reveals the arrow from left to
        // right.
        int filled = ARROW_W * this.menu.getProgressPercent() / 100;
        if (filled > 0) {
            graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x + ARROW_X, y + ARROW_Y,
                (float) ARROW_U, (float) ARROW_V, filled, ARROW_H, TEX, TEX);
        }

        // Torque gauge: fill rises based on efficiency (cap at 100%).
        int effPct = Math.min(100, this.menu.getEfficiencyPercent());
        // At 75% efficiency, fillH is 56*75/100 = 42. The blit then starts 14 px below the gauge
        // top and shifts the source v by the same 14, so the bottom of the sprite appears and the
        // fill rises upward. A negative percentage gives fillH <= 0, and the guard below skips
        // drawing.
        int fillH = GAUGE_H * effPct / 100;
        // The gauge stays empty while the mill is unpowered, whatever efficiency the menu reports.
        if (this.menu.isPowered() && fillH > 0) {
            graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE,
                x + GAUGE_X, y + GAUGE_Y + (GAUGE_H - fillH), (float) GAUGE_U, (float) (GAUGE_V + (GAUGE_H - fillH)), GAUGE_W, fillH, TEX, TEX);
        }

        if (working) {
            graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x + LED_X, y + LED_Y,
                (float) LED_U, (float) LED_V, 8, 8, TEX, TEX);
        }

        Component status = status();
        // The status line shares the LED's row at y+88. It is centered the same way as the title
        // and tinted warm only while working.
        int statusY = y + 88;
        graphics.text(this.font, status, x + (PANEL_W - this.font.width(status)) / 2,
            statusY, working ? 0xFFFFC46B : 0xFF9AA3B2, false);

        int relX = mouseX - x;
        int relY = mouseY - y;
        // The gauge hit box is padded 2 px on each side, making it 14x60. The tooltip shows the
        // uncapped efficiency, so it can read above 100 while the fill stops at full.
        if (relX >= GAUGE_X - 2 && relX < GAUGE_X + GAUGE_W + 2 && relY >= GAUGE_Y - 2 && relY < GAUGE_Y + GAUGE_H + 2) {
            graphics.setTooltipForNextFrame(this.font,
                    Component.translatable("gui.primalreborn.rolling_mill.torque", this.menu.getTorque(), this.menu.getLoad(), this.menu.getEfficiencyPercent()), mouseX, mouseY);
        } else if (relX >= ARROW_X && relX < ARROW_X + ARROW_W && relY >= ARROW_Y && relY < ARROW_Y + ARROW_H) {
            graphics.setTooltipForNextFrame(this.font,
                    Component.translatable("gui.primalreborn.rolling_mill.progress", this.menu.getProgressPercent()), mouseX, mouseY);
        } else {
            // Each entry is the panel-relative top-left of a 16x16 slot area. Slot indexes 0, 1
            // and 2 are paired with the names die, input and output in that order, and a hint
            // appears only while that slot is empty.
            int[][] boxes = {{35, 35}, {35, 61}, {121, 61}};
            String[] names = {"die", "input", "output"};
            for (int i = 0; i < 3; i++) {
                if (!this.menu.getSlot(i).hasItem() && relX >= boxes[i][0] && relX < boxes[i][0] + 16
                        && relY >= boxes[i][1] && relY < boxes[i][1] + 16) {
                    graphics.setTooltipForNextFrame(this.font,
                            Component.translatable("gui.primalreborn.rolling_mill.slot." + names[i]), mouseX, mouseY);
                    // Returning stops at the first matching slot, so at most one hint tooltip is
                    // set per frame.
                    return;
                }
            }
        }
    }
}
