/*
 * Draws the enriching furnace interface by copying regions of one 256 by 256 GUI texture: the full
 * panel, then a partial progress arrow and a bellows icon, plus a flame drawn by VanillaFlame.
 * Progress, flame height and the blown flag all come from EnrichingFurnaceMenu, so each frame the
 * screen only maps those values to screen positions and texture regions.
 */
package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.EnrichingFurnaceMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * The Enriching Furnace screen: textured background, fuel flame, progress arrow
 * and a bellows indicator shown while the furnace is blown.
 */
public class EnrichingFurnaceScreen extends AbstractContainerScreen<EnrichingFurnaceMenu> {

    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("primalreborn", "textures/gui/enriching_furnace.png");

    private static final int PANEL_W = 176;
    private static final int PANEL_H = 166;
    private static final int TEX = 256;

    private static final int FLAME_X = 47;
    private static final int FLAME_Y = 63;
    private static final int ARROW_X = 68;
    private static final int ARROW_Y = 35;
    private static final int ARROW_W = 24;
    private static final int ARROW_H = 16;
    private static final int BELLOWS_X = 154;
    private static final int BELLOWS_Y = 62;
    private static final int BELLOWS_W = 12;
    private static final int BELLOWS_H = 12;

    private static final int ARROW_U = 176;
    private static final int ARROW_V = 16;
    private static final int BELLOWS_U = 176;
    private static final int BELLOWS_V = 32;

    public EnrichingFurnaceScreen(EnrichingFurnaceMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, PANEL_W, PANEL_H);
    }

    @Override
    protected void init() {
        super.init();
        titleLabelY = -1000;
        // The default title and inventory labels are pushed off screen, leaving only what the
        // texture shows.
        inventoryLabelY = -1000;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Copies the 176 by 166 region at the texture origin as the background.
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos, topPos, 0, 0, PANEL_W, PANEL_H, TEX, TEX);

        // Flame filled according to the remaining fuel burn.
        VanillaFlame.draw(graphics, leftPos + FLAME_X, topPos + FLAME_Y, menu.getFlameScaled());

        int progress = menu.getProgressScaled();
        // getProgressScaled is used as the pixel width copied from the arrow sprite, so the arrow
        // fills in from left to right; at 0 nothing is drawn.
        if (progress > 0) {
            graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE,
                    leftPos + ARROW_X, topPos + ARROW_Y,
                    ARROW_U, ARROW_V, progress, ARROW_H, TEX, TEX);
        }

        // The bellows sprite, from the texture column right of the panel, is overlaid only while
        // the menu reports the furnace as blown.
        if (menu.isBlown()) {
            graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE,
                    leftPos + BELLOWS_X, topPos + BELLOWS_Y,
                    BELLOWS_U, BELLOWS_V, BELLOWS_W, BELLOWS_H, TEX, TEX);
        }
    }
}
