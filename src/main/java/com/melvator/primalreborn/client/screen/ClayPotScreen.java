package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.ClayPotMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** Clay pot GUI. The panel is baked into {@code textures/gui/clay_pot.png} at 176x165; the screen only draws
 * that texture and moves the title and inventory labels off-screen. */
public class ClayPotScreen extends AbstractContainerScreen<ClayPotMenu> {
    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("primalreborn", "textures/gui/clay_pot.png");

    /**
     * The sheet size given to blit equals the panel size, so the PNG must be exactly 176x165 for
     * UVs to map one to one.
     */
    private static final int TEX_W = 176, TEX_H = 165;

    public ClayPotScreen(ClayPotMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, TEX_W, TEX_H);
    }

    @Override
    protected void init() {
        super.init();
        // Nothing else draws the title here, so with both labels off-screen this GUI shows no
        // text.
        this.titleLabelY = -1000;
        this.inventoryLabelY = -1000;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.leftPos, this.topPos, 0, 0, TEX_W, TEX_H, TEX_W, TEX_H);
    }
}
