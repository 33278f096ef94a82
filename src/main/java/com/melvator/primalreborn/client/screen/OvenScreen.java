/*
 * Draws the clay oven panel from a 256x256 texture, with a flame gauge and a short progress bar
 * under each cooking slot. The slot positions come from the menu's XS and YS arrays, and the
 * per-slot percentage comes from the menu.
 */
package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.OvenMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * Clay oven screen. A fixed 176x166 panel with a vanilla-style flame and a small
 * progress bar under each cooking slot.
 */
public class OvenScreen extends AbstractContainerScreen<OvenMenu> {

    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("primalreborn", "textures/gui/clay_oven.png");
    private static final int W = 176;
    private static final int H = 166;
    private static final int TEX = 256;
    private static final int FLAME_X = 137;
    private static final int FLAME_Y = 20;
    private static final int BAR_W = 18;
    private static final int BAR_H = 3;

    public OvenScreen(OvenMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, W, H);
    }

    @Override
    protected void init() {
        super.init();
        // The labels are pushed far off-screen so that only the texture's own artwork shows.
        titleLabelY = -1000;
        inventoryLabelY = -1000;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos, topPos, 0, 0, W, H, TEX, TEX);
        // The flame height comes already scaled from the menu.
        VanillaFlame.draw(g, leftPos + FLAME_X, topPos + FLAME_Y, menu.getFlameScaled());
        // Cook progress under each slot; green once done.
        for (int i = 0; i < OvenMenu.XS.length; i++) {
            // A percentage of 0 draws nothing, so a bar appears only after cooking starts.
            int pct = menu.getProgress(i);
            if (pct > 0) {
                // The bar starts one pixel left of the slot and sits 18 pixels below its top, so
                // it lies under the 16-pixel slot.
                int x = leftPos + OvenMenu.XS[i] - 1;
                int y = topPos + OvenMenu.YS[i] + 18;
                // The multiplication comes before the division, so small values still scale, and
                // max keeps at least one pixel visible: at 50% the bar is 18*50/100 = 9 pixels,
                // and at 3% it is 54/100 = 0, raised to 1.
                int w = Math.max(1, BAR_W * pct / 100);
                // At 100% or more the bar turns green, and below that it is amber.
                g.fill(x, y, x + w, y + BAR_H, pct >= 100 ? 0xFF7FD05A : 0xFFE0B060);
            }
        }
    }
}
