package com.melvator.primalreborn.client.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Shared drawing helpers for the from-scratch (primitive) GUIs.
 * <p>
 * These do not use vanilla GUI textures; they draw flat, dark boxes with thin
 * bevel borders for the panel, slots and gauges.
 */
public final class PrimitiveScreenUtil {

    // Dark brown palette.
    private static final int PANEL_BG = 0xFF3B2A1D;
    private static final int PANEL_BORDER_DARK = 0xFF1C130C;
    private static final int PANEL_BORDER_LIGHT = 0xFF6B4A30;
    private static final int SLOT_BG = 0xFF261A11;
    private static final int SLOT_BORDER_DARK = 0xFF120C08;
    private static final int SLOT_BORDER_LIGHT = 0xFF543925;
    private static final int BAR_BG = 0xFF1C130C;
    private static final int BAR_BORDER = 0xFF120C08;

    /** Slot size in GUI pixels (16px item + 1px border each side). */
    public static final int SLOT_SIZE = 18;

    private PrimitiveScreenUtil() {
    }

    /** Draws a flat, beveled panel. */
    public static void renderPanel(GuiGraphicsExtractor g, int x, int y, int w, int h) {
        // The light top and left edges are drawn before the dark bottom and right edges, so the
        // dark strips overwrite the top-right and bottom-left corners.
        g.fill(x, y, x + w, y + h, PANEL_BG);
        g.fill(x, y, x + w, y + 2, PANEL_BORDER_LIGHT);
        g.fill(x, y, x + 2, y + h, PANEL_BORDER_LIGHT);
        g.fill(x, y + h - 2, x + w, y + h, PANEL_BORDER_DARK);
        g.fill(x + w - 2, y, x + w, y + h, PANEL_BORDER_DARK);
    }

    /** Draws a single inventory slot at the given top-left coordinates. */
    public static void renderSlot(GuiGraphicsExtractor g, int x, int y) {
        // The full 18x18 square is filled dark first. The inner background is inset by 1px, so a
        // 1px dark frame stays around it.
        g.fill(x, y, x + SLOT_SIZE, y + SLOT_SIZE, SLOT_BORDER_DARK);
        g.fill(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, SLOT_BG);
        // Light lines along the inner top and left edges give the slot a sunken bevel.
        g.fill(x + 1, y + 1, x + SLOT_SIZE - 1, y + 2, SLOT_BORDER_LIGHT);
        g.fill(x + 1, y + 1, x + 2, y + SLOT_SIZE - 1, SLOT_BORDER_LIGHT);
    }

    /** Renders the standard 3x9 player inventory + hotbar using AbstractContainerScreen geometry. */
    public static void renderPlayerInventorySlots(GuiGraphicsExtractor g, int leftPos, int topPos) {
        // 84 and the x offset of 8 match the standard container layout for the player inventory
        // rows.
        final int playerInventoryY = 84;
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                int sx = leftPos + 8 + col * SLOT_SIZE;
                int sy = topPos + playerInventoryY + row * SLOT_SIZE;
                renderSlot(g, sx, sy);
            }
        }
        for (int col = 0; col < 9; ++col) {
            int sx = leftPos + 8 + col * SLOT_SIZE;
            // 58 is three rows of 18px (54) plus a 4px gap.
            int sy = topPos + playerInventoryY + 58; // hotbar sits below the main inventory
            renderSlot(g, sx, sy);
        }
    }

    /**
     * Renders a horizontal progress bar. {@code progress} is 0..{@code maxWidth}
     * already scaled to pixels by the caller.
     */
    public static void renderProgressBar(
        GuiGraphicsExtractor g,
        int x,
        int y,
        int height,
        int progress,
        int maxWidth,
        int fillColor
    ) {
        g.fill(x, y, x + maxWidth, y + height, BAR_BORDER);
        g.fill(x + 1, y + 1, x + maxWidth - 1, y + height - 1, BAR_BG);
        // The fill is clamped to the inner width so it stays inside the 1px border. With maxWidth
        // 24 the most it can fill is 22px, and negative progress draws nothing.
        int f = Math.max(0, Math.min(progress, maxWidth - 2));
        if (f > 0) {
            g.fill(x + 1, y + 1, x + 1 + f, y + height - 1, fillColor);
        }
    }
}
