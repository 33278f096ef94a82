/*
 * Draws only the clay pot's panel texture at the screen position; slots and their items come from
 * the default container rendering.
 */
package com.melvator.primalreborn.client;

import com.melvator.primalreborn.item.ClayPotMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class ClayPotScreen extends AbstractContainerScreen<ClayPotMenu> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
            "primalreborn", "textures/gui/clay_pot.png");

    private static final int TEX_W = 176;
    private static final int TEX_H = 165;

    public ClayPotScreen(ClayPotMenu menu, Inventory playerInventory, Component title) {
        // The screen size equals the full 176x165 texture, so the whole image is drawn 1:1.
        super(menu, playerInventory, title, TEX_W, TEX_H);
    }

    @Override
    protected void init() {
        super.init();
        // Both labels are pushed to -1000 so the default title and inventory text are not drawn
        // over the texture.
        this.titleLabelY = -1000;
        this.inventoryLabelY = -1000;
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.leftPos, this.topPos,
                0.0F, 0.0F, TEX_W, TEX_H, TEX_W, TEX_H);
    }
}
