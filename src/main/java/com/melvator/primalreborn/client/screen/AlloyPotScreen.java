/*
 * Draws the alloy pot screen: the pot background, then a line of text for the alloy contents and a
 * hint line, both centred across the texture width. The text comes from the menu's metal code and
 * unit count, read on every frame. The default title and inventory labels are moved off screen.
 */
package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.AlloyPotMenu;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * Screen for the Alloy Pot variant of the Clay Pot.
 *
 * Uses the shared clay_pot_gui.png texture (176 × 165) and draws the alloy
 * amount and a recipe hint, both centred horizontally.
 */
public class AlloyPotScreen extends AbstractContainerScreen<AlloyPotMenu> {

    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("primalreborn", "textures/gui/clay_pot_gui.png");
    private static final int TEX_W = 176, TEX_H = 165;

    public AlloyPotScreen(AlloyPotMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, TEX_W, TEX_H);
    }

    @Override
    protected void init() {
        super.init();
        // Hide default inventory/title labels.
        this.titleLabelY = -1000;
        this.inventoryLabelY = -1000;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Draws the whole 176 × 165 texture at 1:1 from its top-left corner.
        int x = leftPos, y = topPos;
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x, y, 0, 0, TEX_W, TEX_H, TEX_W, TEX_H);

        // Alloy composition readout — centred near the top.
        Component metalName = menu.getMetal() == 3
                ? Component.translatable("item.primalreborn.brass_ingot")
                : menu.getMetal() == 2
                    ? Component.translatable("item.primalreborn.bronze_ingot")
                    : Component.translatable("item.primalreborn.copper_ingot");
        // Metal code 3 shows brass and 2 shows bronze. Any other code shows copper. A unit count
        // of zero or less shows the empty message instead of an amount.
        Component amountText = menu.getUnits() > 0
                ? Component.translatable("gui.primalreborn.clay_pot.alloy_amount",
                        metalName, menu.getUnits())
                : Component.translatable("gui.primalreborn.clay_pot.alloy_empty");
        int nameW = font.width(amountText);
        // Centres the text across the texture width. For example, text 100 px wide starts at x +
        // (176 − 100) / 2 = x + 38.
        graphics.text(font, amountText, x + (TEX_W - nameW) / 2, y + 18, 0xFF402A16, false);

        // Recipe hint — centred below the readout.
        Component hint = Component.translatable("gui.primalreborn.clay_pot.alloy_hint")
                .withStyle(ChatFormatting.DARK_GRAY);
        int hintW = font.width(hint);
        // The hint is centred the same way, 30 px below the readout.
        graphics.text(font, hint, x + (TEX_W - hintW) / 2, y + 48, 0xFF402A16, false);
    }
}
