/*
 * Draws the alloy pot panel and, over it, one centered status line and one hint line built from
 * the metal and unit values the menu reports. The menu is read again on every background pass, so
 * the text follows the current menu values and nothing is cached in the screen.
 */
package com.melvator.primalreborn.client;

import com.melvator.primalreborn.item.AlloyPotMenu;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * GUI do pote de ligas: mostra o metal e a quantidade de unidades armazenadas.
 */
public class AlloyPotScreen extends AbstractContainerScreen<AlloyPotMenu> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
            "primalreborn", "textures/gui/clay_pot_gui.png");
    private static final int TEX_W = 176;
    private static final int TEX_H = 165;

    public AlloyPotScreen(AlloyPotMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, TEX_W, TEX_H);
    }

    @Override
    protected void init() {
        super.init();
        // Moving both labels to -1000 pushes the default title and inventory text far above the
        // panel, so only the texts drawn in extractBackground appear.
        this.titleLabelY = -1000;
        this.inventoryLabelY = -1000;
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.leftPos, this.topPos,
                0.0F, 0.0F, TEX_W, TEX_H, TEX_W, TEX_H);

        // Only a metal value of 2 picks the bronze name; every other value, including 0, falls
        // back to copper.
        Component metalName = this.menu.getMetal() == 2
                ? Component.translatable("item.primalreborn.bronze_ingot")
                : Component.translatable("item.primalreborn.copper_ingot");
        // Units of zero or below show the empty message; otherwise the amount key receives the
        // metal name and the unit count as its two arguments.
        Component line = this.menu.getUnits() > 0
                ? Component.translatable("gui.primalreborn.clay_pot.alloy_amount", metalName, this.menu.getUnits())
                : Component.translatable("gui.primalreborn.clay_pot.alloy_empty");
        // Centers the line within the 176-px texture: a 100-px line starts (176 - 100) / 2 = 38 px
        // right of leftPos.
        int x = this.leftPos + (TEX_W - this.font.width(line)) / 2;
        graphics.text(this.font, line, x, this.topPos + 18, 0xFF402A16, false);

        Component hint = Component.translatable("gui.primalreborn.clay_pot.alloy_hint").withStyle(ChatFormatting.DARK_GRAY);
        graphics.text(this.font, hint, this.leftPos + (TEX_W - this.font.width(hint)) / 2, this.topPos + 48, 0xFF402A16, false);
    }
}
