package com.melvator.primalreborn.client.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/**
 * Draws the vanilla furnace "lit progress" flame sprite (14x14). At
 * {@code height} px (0-14) only the BOTTOM {@code height} rows are visible,
 * so the flame burns down from top to bottom.
 */
public final class VanillaFlame {

    private static final Identifier LIT_PROGRESS =
            Identifier.fromNamespaceAndPath("minecraft", "container/furnace/lit_progress");

    public static final int SIZE = 14;

    private VanillaFlame() {}

    /**
     * @param x       screen x (same origin used by blitSprite)
     * @param y       screen y
     * @param height  visible flame height in px, 0-14
     */
    public static void draw(GuiGraphicsExtractor g, int x, int y, int height) {
        // Zero or negative height draws nothing.
        if (height <= 0) {
            return;
        }
        // Heights above 14 are clamped to the full sprite.
        int h = Math.min(height, SIZE);
        // The source v and the destination y are both offset by SIZE - h, so the bottom rows stay
        // aligned. With h = 5, sprite rows 9 to 13 are drawn at y + 9.
        g.blitSprite(RenderPipelines.GUI_TEXTURED, LIT_PROGRESS, SIZE, SIZE, 0, SIZE - h, x, y + SIZE - h, SIZE, h);
    }
}
