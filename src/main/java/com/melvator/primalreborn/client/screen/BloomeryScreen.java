package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.BloomeryMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** Bloomery GUI: the baked panel, a flame showing the menu's flame level, a warmth arrow that fills from the
 * bottom with the cook progress, and a bellows icon that lights while the bloomery is blown. Texture {@code
 * textures/gui/bloomery.png}, panel 176x166 on a 256x256 sheet. */
public class BloomeryScreen extends AbstractContainerScreen<BloomeryMenu> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("primalreborn", "textures/gui/bloomery.png");

    /**
     * TEX is the sheet size passed to every blit, so UVs map one texel per pixel; the panel fills
     * the top-left 176x166 and the sprites sit to its right from u 176.
     */
    private static final int PANEL_W = 176, PANEL_H = 166, TEX = 256;
    /** Flame top-left in panel space. */
    private static final int FLAME_X = 45, FLAME_Y = 36;
    /** Warmth arrow inside the panel (upright). */
    private static final int FILL_X = 80, FILL_Y = 22, FILL_W = 28;
    /** Lit bellows icon against the right wall. */
    private static final int BELLOWS_X = 146, BELLOWS_Y = 66, BELLOWS_W = 16, BELLOWS_H = 8;
    /**
     * The warmth sprite starts at (176,0) and is taken to be 40px tall, matching the hard-coded 40
     * in the fill and hover code.
     */
    private static final int FILL_U = 176, FILL_V = 0;
    private static final int BELLOWS_U = 176, BELLOWS_V = 48;

    public BloomeryScreen(BloomeryMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, PANEL_W, PANEL_H);
    }

    @Override
    protected void init() {
        super.init();
        // The default labels are pushed far above the panel; the title is drawn centred in
        // extractBackground instead.
        this.titleLabelY = -1000;
        this.inventoryLabelY = -1000;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.leftPos, this.topPos, 0, 0, PANEL_W, PANEL_H, TEX, TEX);

        g.text(this.font, this.title, this.leftPos + (PANEL_W - this.font.width(this.title)) / 2, this.topPos + 6,
                0xFFF1D9B0, true);

        // Flame over the ore slot, drawn at the menu's flame level.
        VanillaFlame.draw(g, this.leftPos + FLAME_X, this.topPos + FLAME_Y, this.menu.getFlameScaled());

        // Warmth arrow fills upright from the bottom over the ore's cook progress (40px tall).
        int fill = this.menu.getProgressScaled();
        if (fill > 0) {
            // Skip the empty top rows and shift both the screen y and the texture v by the same
            // amount, so the bottom stays anchored. Example: fill 10 gives crop 30, so sprite rows
            // 30..39 are drawn at FILL_Y+30.
            int crop = 40 - fill;
            g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.leftPos + FILL_X, this.topPos + FILL_Y + crop,
                    FILL_U, FILL_V + crop, FILL_W, fill, TEX, TEX);
        }

        // Bellows icon against the right wall, lit for the blast period.
        if (this.menu.isBlown()) {
            g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.leftPos + BELLOWS_X, this.topPos + BELLOWS_Y,
                    BELLOWS_U, BELLOWS_V, BELLOWS_W, BELLOWS_H, TEX, TEX);
        }

        // Tooltips.
        int mx = mouseX - this.leftPos;
        int my = mouseY - this.topPos;
        // The hover box covers the full 40px arrow, filled or not.
        if (mx >= FILL_X && mx < FILL_X + FILL_W && my >= FILL_Y && my < FILL_Y + 40) {
            // Integer percent, rounded down: 20 gives 50, 39 gives 97.
            int pct = this.menu.getProgressScaled() * 100 / 40;
            g.setTooltipForNextFrame(this.font, Component.translatable("gui.primalreborn.bloomery.progress", pct),
                    mouseX, mouseY);
        } else if (mx >= BELLOWS_X - 2 && mx < BELLOWS_X + BELLOWS_W + 2 && my >= BELLOWS_Y - 2 && my < BELLOWS_Y + BELLOWS_H + 2) {
            // The hit box is the icon grown by 2px on each side (x 144..163, y 64..75). It shows
            // either message, picked by isBlown.
            g.setTooltipForNextFrame(this.font, Component.translatable(
                    this.menu.isBlown() ? "gui.primalreborn.bloomery.blown" : "gui.primalreborn.bloomery.no_blast"),
                    mouseX, mouseY);
        }
    }
}
