package com.melvator.primalreborn.client.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * The vanilla-look GUI kit: sunken slots and gauges in vanilla's light grey palette, painted
 * with solid fills ({@link ModernGui} has the dark twins). Slots take the top-left corner of
 * their 18x18 box, so the item inside sits at {@code x + 1, y + 1}.
 */
public final class VanillaGui {

    /** Vanilla's slot shadow, highlight and inner grey, ARGB. */
    private static final int SHADOW = 0xFF373737;
    private static final int LIGHT = 0xFFFFFFFF;
    private static final int SLOT_BG = 0xFF8B8B8B;

    private VanillaGui() {
    }

    /** An empty 18x18 vanilla slot at {@code x,y}. */
    public static void slot(GuiGraphicsExtractor g, int x, int y) {
        slot(g, x, y, SLOT_BG);
    }

    /** An 18x18 vanilla slot whose 16x16 inside is painted {@code fill}. */
    public static void slot(GuiGraphicsExtractor g, int x, int y, int fill) {
        sunken(g, x, y, 18, 18);
        g.fill(x + 1, y + 1, x + 17, y + 17, fill);
    }

    /** A horizontal gauge in a sunken frame: the fill grows left to right at {@code frac}. */
    public static void bar(GuiGraphicsExtractor g, int x, int y, int w, int h, float frac, int color) {
        sunken(g, x, y, w, h);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, SLOT_BG);
        // The fill spans the interior only (w - 2): w = 114 and frac 0.5 give 56 pixels.
        int fill = Math.round((w - 2) * Math.max(0f, Math.min(1f, frac)));
        if (fill > 0) {
            g.fill(x + 1, y + 1, x + 1 + fill, y + h - 1, color);
        }
    }

    /** Dark top and left edges, light bottom and right edges: the vanilla inset bevel. */
    private static void sunken(GuiGraphicsExtractor g, int x, int y, int w, int h) {
        g.fill(x, y, x + w, y + h, SHADOW);
        g.fill(x + 1, y + 1, x + w, y + h, LIGHT);
    }
}
