package com.melvator.primalreborn.client.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * The modern GUI kit: flat panels, bordered slots, gauges and indicators, all
 * painted with solid fills. Gauges take their level as a 0..1 fraction.
 */
public final class ModernGui {

    /** Panel fill, inset fill and panel border, ARGB. */
    public static final int BG = 0xFF171B22;
    public static final int BG_LIGHT = 0xFF1F2530;
    public static final int BORDER = 0xFF343C4B;

    /** Slot and gauge well fill and edge. */
    public static final int SLOT_BG = 0xFF0D1015;
    public static final int SLOT_BORDER = 0xFF2A303C;

    /** Text: default, dimmed labels, status colours. */
    public static final int TEXT = 0xFFE6EAF0;
    public static final int MUTED = 0xFF8B94A3;
    public static final int GOOD = 0xFF5CE08A;
    public static final int BAD = 0xFFFF6B5E;
    public static final int WARN = 0xFFFFC857;

    private ModernGui() {
    }

    /** A flat panel with rounded corners and an accent strip across the top. */
    public static void panel(GuiGraphicsExtractor g, int x, int y, int w, int h, int accent) {
        // Two overlapping rectangles, one inset 2 horizontally and one inset 2 vertically, leave
        // the 2x2 corners unpainted and give the rounded look. The BG fills repeat this at 3 and
        // 1. w and h need to be at least 6 for the shape to hold.
        g.fill(x + 2, y, x + w - 2, y + h, BORDER);
        g.fill(x, y + 2, x + w, y + h - 2, BORDER);
        g.fill(x + 3, y + 1, x + w - 3, y + h - 1, BG);
        g.fill(x + 1, y + 3, x + w - 1, y + h - 3, BG);
        // The accent covers rows y+1 and y+2. The two 2x1 stubs at y+3 follow the rounded corner
        // down on each side.
        g.fill(x + 3, y + 1, x + w - 3, y + 3, accent);
        g.fill(x + 1, y + 3, x + 3, y + 4, accent);
        g.fill(x + w - 3, y + 3, x + w - 1, y + 4, accent);
    }

    /** Recessed display well for a readout or text. */
    public static void inset(GuiGraphicsExtractor g, int x, int y, int w, int h) {
        g.fill(x, y, x + w, y + h, SLOT_BORDER);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, BG_LIGHT);
    }

    /** A 16x16 item slot at {@code x,y} with a one-pixel border around it. */
    public static void slot(GuiGraphicsExtractor g, int x, int y) {
        // The border makes an 18x18 box, matching the 18-pixel slot pitch used below.
        g.fill(x - 1, y - 1, x + 17, y + 17, SLOT_BORDER);
        g.fill(x, y, x + 16, y + 16, SLOT_BG);
    }

    /** An {@link #slot} with an accent ring: the output of a process. */
    public static void outputSlot(GuiGraphicsExtractor g, int x, int y, int accent) {
        g.fill(x - 2, y - 2, x + 18, y + 18, accent);
        g.fill(x - 1, y - 1, x + 17, y + 17, SLOT_BORDER);
        g.fill(x, y, x + 16, y + 16, SLOT_BG);
    }

    /** The player inventory (9x3 + hotbar) as drawn slots. */
    public static void playerInventory(GuiGraphicsExtractor g, int left, int top, int y0) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Three rows on an 18-pixel pitch span 54 pixels. The hotbar at y0 + 58 leaves a
                // 4-pixel gap.
                slot(g, left + 8 + col * 18, top + y0 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            slot(g, left + 8 + col * 18, top + y0 + 58);
        }
    }

    /** A horizontal gauge: the fill grows left to right at {@code frac}. */
    public static void bar(GuiGraphicsExtractor g, int x, int y, int w, int h, float frac, int color) {
        g.fill(x, y, x + w, y + h, SLOT_BORDER);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, SLOT_BG);
        // The fill spans the interior only (w - 2). For example, w = 50 and frac 0.5 give 24
        // pixels.
        int fill = Math.round((w - 2) * clamp(frac));
        if (fill > 0) {
            g.fill(x + 1, y + 1, x + 1 + fill, y + h - 1, color);
            g.fill(x + 1, y + 1, x + 1 + fill, y + 2, lighten(color));
        }
    }

    /** A vertical gauge: the fill rises bottom to top at {@code frac}. */
    public static void vbar(GuiGraphicsExtractor g, int x, int y, int w, int h, float frac, int color) {
        g.fill(x, y, x + w, y + h, SLOT_BORDER);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, SLOT_BG);
        // The fill is anchored at the bottom interior edge and grows upward. Its top row is drawn
        // lighter.
        int fill = Math.round((h - 2) * clamp(frac));
        if (fill > 0) {
            g.fill(x + 1, y + h - 1 - fill, x + w - 1, y + h - 1, color);
            g.fill(x + 1, y + h - 1 - fill, x + w - 1, y + h - fill, lighten(color));
        }
    }

    /** A rightward progress arrow filling left to right; {@code w} is its total span. */
    public static void arrow(GuiGraphicsExtractor g, int x, int y, int w, float frac, int color) {
        // The last 6 pixels of w are the head, tapering from 11 rows tall to 1.
        int body = w - 6;
        g.fill(x, y + 3, x + body, y + 8, SLOT_BORDER);
        g.fill(x + 1, y + 4, x + body - 1, y + 7, SLOT_BG);
        for (int i = 0; i < 6; i++) {
            g.fill(x + body + i, y + i, x + body + i + 1, y + 11 - i, SLOT_BORDER);
        }
        // Fill is measured over the full span w, so the head lights only once frac passes body /
        // w. For w = 24 and frac 0.8, fill is 19, so one head column is lit.
        int fill = Math.round(w * clamp(frac));
        if (fill <= 0) {
            return;
        }
        int fb = Math.min(fill, body);
        // Math.max keeps the right edge at least at the left edge. A fill of 1 or 2 draws nothing
        // rather than a reversed rectangle.
        g.fill(x + 1, y + 4, x + Math.max(1, fb - 1), y + 7, color);
        for (int i = 0; i < 6; i++) {
            if (body + i < fill) {
                g.fill(x + body + i, y + i + 1, x + body + i + 1, y + 10 - i, color);
            }
        }
    }

    /** A state LED: {@code color} when {@code on}, dark otherwise. Spans 6x6. */
    public static void led(GuiGraphicsExtractor g, int x, int y, boolean on, int color) {
        g.fill(x, y, x + 6, y + 6, SLOT_BORDER);
        g.fill(x + 1, y + 1, x + 5, y + 5, on ? color : 0xFF2B2F38);
        if (on) {
            g.fill(x + 1, y + 1, x + 3, y + 3, lighten(color));
        }
    }

    /** Does {@code mx,my} lie inside the box at {@code x,y} of size {@code w,h}? */
    public static boolean inside(int mx, int my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    /** A brighter, fully opaque variant of an ARGB colour. */
    private static int lighten(int argb) {
        // Each channel gains 50, capped at 255, and alpha is forced opaque. GOOD 0xFF5CE08A
        // becomes 0xFF8EFFBC.
        int r = Math.min(255, ((argb >> 16) & 0xFF) + 50);
        int gr = Math.min(255, ((argb >> 8) & 0xFF) + 50);
        int b = Math.min(255, (argb & 0xFF) + 50);
        return 0xFF000000 | (r << 16) | (gr << 8) | b;
    }
}
