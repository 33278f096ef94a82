/*
 * Static helpers that draw bevelled panels, slot frames, the player inventory slot layout and a
 * horizontal progress bar from solid ARGB fills, with no texture. Each helper paints its fills in
 * order onto the given graphics, so later fills cover earlier ones.
 */
package com.melvator.primalreborn.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Shared GUI rendering helpers for the mod's primitive-style screens:
 * panels, slot frames and progress bars drawn with flat ARGB fills.
 */
public final class PrimitiveScreenUtil {
    private static final int PANEL_BG = 0xFF3B2A1D;
    private static final int PANEL_BORDER_DARK = 0xFF1C130C;
    private static final int PANEL_BORDER_LIGHT = 0xFF6B4A30;
    private static final int SLOT_BG = 0xFF261A11;
    private static final int SLOT_BORDER_DARK = 0xFF120C08;
    private static final int SLOT_BORDER_LIGHT = 0xFF543925;
    private static final int BAR_BG = 0xFF1C130C;
    private static final int BAR_BORDER = 0xFF120C08;

    public static final int SLOT_SIZE = 18;

    private PrimitiveScreenUtil() {}

    /**
     * Fills the whole rectangle, then adds 2-pixel light edges on the top and left and dark edges
     * on the bottom and right. The dark edges are drawn last, so the top-right and bottom-left
     * corners end up dark.
     */
    public static void renderPanel(GuiGraphicsExtractor g, int x, int y, int w, int h) {
        g.fill(x, y, x + w, y + h, PANEL_BG);
        g.fill(x, y, x + w, y + 2, PANEL_BORDER_LIGHT);
        g.fill(x, y, x + 2, y + h, PANEL_BORDER_LIGHT);
        g.fill(x, y + h - 2, x + w, y + h, PANEL_BORDER_DARK);
        g.fill(x + w - 2, y, x + w, y + h, PANEL_BORDER_DARK);
    }

    /**
     * Draws an 18×18 frame: a dark 1-pixel outer ring, a 16×16 inner fill, then a light 1-pixel
     * line along the inner top and left edges.
     */
    public static void renderSlot(GuiGraphicsExtractor g, int x, int y) {
        g.fill(x, y, x + SLOT_SIZE, y + SLOT_SIZE, SLOT_BORDER_DARK);
        g.fill(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, SLOT_BG);
        g.fill(x + 1, y + 1, x + SLOT_SIZE - 1, y + 2, SLOT_BORDER_LIGHT);
        g.fill(x + 1, y + 1, x + 2, y + SLOT_SIZE - 1, SLOT_BORDER_LIGHT);
    }

    public static void renderPlayerInventorySlots(GuiGraphicsExtractor g, int leftPos, int topPos) {
        int playerInvX = leftPos + 8;
        int playerInvY = topPos + 84;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                renderSlot(g, playerInvX + col * SLOT_SIZE, playerInvY + row * SLOT_SIZE);
            }
        }
        // The hotbar sits 58 pixels below the first row, because three rows take 54 pixels and
        // leave a 4-pixel gap.
        int hotbarY = topPos + 84 + 58;
        for (int col = 0; col < 9; col++) {
            renderSlot(g, playerInvX + col * SLOT_SIZE, hotbarY);
        }
    }

    public static void renderProgressBar(GuiGraphicsExtractor g, int x, int y, int height, int progress, int maxWidth, int fillColor) {
        g.fill(x, y, x + maxWidth, y + height, BAR_BORDER);
        g.fill(x + 1, y + 1, x + maxWidth - 1, y + height - 1, BAR_BG);
        // Progress is a width in pixels, not a fraction, and is clamped to the inner width. With
        // maxWidth 24, a progress of 30 fills 22 pixels and a negative value fills none.
        int filled = Math.max(0, Math.min(progress, maxWidth - 2));
        if (filled > 0) {
            g.fill(x + 1, y + 1, x + 1 + filled, y + height - 1, fillColor);
        }
    }
}
