package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.BrickFurnaceMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** Brick furnace GUI following the vanilla furnace layout: the vanilla furnace texture as the base, a grey
 * panel covering its arrow, our own progress arrow filling left-to-right, and a flame that {@link VanillaFlame}
 * draws while the fuel burns. */
public class BrickFurnaceScreen extends AbstractContainerScreen<BrickFurnaceMenu> {
    /**
     * The vanilla furnace art lives on a 256x256 sheet, matching the 256s passed at the blit.
     */
    private static final Identifier BACKGROUND = Identifier.fromNamespaceAndPath("minecraft", "textures/gui/container/furnace.png");
    /** Our 32x32 custom-icons sheet — here the progress arrow. */
    private static final Identifier ICONS = Identifier.fromNamespaceAndPath("primalreborn", "textures/gui/furnace_icons.png");

    // Flame position on the furnace texture.
    private static final int FLAME_X = 56, FLAME_Y = 36;

    // Panel size and the progress arrow's place on the icons sheet.
    private static final int TEX_W = 176, TEX_H = 166;
    /**
     * The arrow sits at (16,0) on the 32x32 icons sheet; the blit passes 32x32 as the sheet size.
     */
    private static final int ARROW_U = 16, ARROW_V = 0, ARROW_W = 16, ARROW_H = 7;

    public BrickFurnaceScreen(BrickFurnaceMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, TEX_W, TEX_H);
    }

    @Override
    protected void init() {
        super.init();
        this.titleLabelY = -1000;     // off-screen → title & inventory labels aren't drawn
        this.inventoryLabelY = -1000;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // The vanilla furnace art as the base.
        g.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND, this.leftPos, this.topPos, 0, 0, TEX_W, TEX_H, 256, 256);

        // One opaque grey panel over the area of the vanilla arrow; our arrow paints over it as it fills.
        int panelGrey = 0xFFC6C6C6;   // vanilla GUI grey
        // This covers panel x 77..104, y 32..51 to hide the vanilla arrow. It must come before the
        // arrow blit at (79,37), which lies inside it, or it would paint over our arrow.
        g.fill(this.leftPos + 77, this.topPos + 32, this.leftPos + 105, this.topPos + 52, panelGrey);

        // Lit flame, driven by the menu's fuel counter.
        int litHeight = this.menu.getLitProgress();
        // Zero passes through unchanged; any positive height is raised by one, so 5 becomes 6.
        VanillaFlame.draw(g, this.leftPos + FLAME_X, this.topPos + FLAME_Y,
                litHeight > 0 ? litHeight + 1 : 0);

        // Progress arrow: the 16x7 sprite, clipped left-to-right to the cook progress.
        int cook = this.menu.getCookProgress();
        if (cook > 0) {
            // Capped at the 16px sprite width, so a larger cook value never samples past the
            // sprite (u 32 is the sheet edge).
            int w = Math.min(cook, ARROW_W);
            g.blit(RenderPipelines.GUI_TEXTURED, ICONS, this.leftPos + 79, this.topPos + 37,
                    ARROW_U, ARROW_V, w, ARROW_H, 32, 32);
        }
    }
}
