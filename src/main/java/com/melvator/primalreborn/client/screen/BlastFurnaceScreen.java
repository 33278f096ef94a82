package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.BlastFurnaceMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * The blast furnace GUI: a furnace flame, a vertical progress fill and a bellows indicator, drawn
 * over the background texture.
 */
public class BlastFurnaceScreen extends AbstractContainerScreen<BlastFurnaceMenu> {

    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("primalreborn", "textures/gui/blast_furnace.png");

    private static final int PANEL_W = 176;
    private static final int PANEL_H = 166;
    private static final int TEX = 256;

    /** Flame and progress-fill positions in the background. */
    private static final int FLAME_X = 47;
    private static final int FLAME_Y = 63;
    private static final int FILL_X = 81;
    private static final int FILL_Y = 21;
    private static final int FILL_W = 14;
    /** Bellows indicator light. */
    private static final int BELLOWS_X = 152;
    private static final int BELLOWS_Y = 62;
    private static final int BELLOWS_W = 12;
    private static final int BELLOWS_H = 6;
    /** Texture coordinates of the progress fill in the background image. */
    private static final int FILL_U = 176;
    private static final int FILL_V = 0;
    /** Texture coordinates of the lit bellows light. */
    private static final int BELLOWS_U = 176;
    private static final int BELLOWS_V = 56;

    public BlastFurnaceScreen(final BlastFurnaceMenu menu, final Inventory playerInventory, final Component title) {
        super(menu, playerInventory, title, PANEL_W, PANEL_H);
    }

    @Override
    protected void init() {
        super.init();
        // Both default labels are moved off-screen, leaving only the background art.
        this.titleLabelY = -1000;
        this.inventoryLabelY = -1000;
    }

    @Override
    public void extractBackground(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos, topPos, 0, 0, PANEL_W, PANEL_H, TEX, TEX);
        VanillaFlame.draw(graphics, leftPos + FLAME_X, topPos + FLAME_Y, menu.getFlameScaled());
        // Progress fills from the bottom up, at most 48 px high.
        final int fill = menu.getProgressScaled();
        if (fill > 0) {
            // The fill grows upward from the bottom of a 48 px column. For example, fill 20 gives
            // crop 28.
            final int crop = 48 - fill;
            // The screen y and the texture v are both shifted by the crop, so the visible part
            // lines up with the artwork.
            graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE,
                    leftPos + FILL_X, topPos + FILL_Y + crop, FILL_U, FILL_V + crop, FILL_W, fill, TEX, TEX);
        }
        // The lit bellows light is drawn over the background only while the furnace is blown.
        if (menu.isBlown()) {
            graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE,
                    leftPos + BELLOWS_X, topPos + BELLOWS_Y, BELLOWS_U, BELLOWS_V, BELLOWS_W, BELLOWS_H, TEX, TEX);
        }
    }
}
