package com.melvator.primalreborn.client;

import com.melvator.primalreborn.item.BrickFurnaceMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * GUI customizada da Fornalha de Tijolos.
 *
 * O fundo usa a furnace.png vanilla, mas as ANIMACOES (fogo e seta de progresso)
 * sao carregadas de furnace_icons.png — um spritesheet proprio onde a chama (14x14)
 * esta em u=0 e a seta (16x7) em u=16. Cada animacao so desenha a fatia que
 * progrediu, de baixo pra cima (fogo) ou da esquerda pra direita (seta).
 */
public class BrickFurnaceScreen extends AbstractContainerScreen<BrickFurnaceMenu> {
    private static final Identifier BACKGROUND = Identifier.fromNamespaceAndPath(
            "minecraft", "textures/gui/container/furnace.png");
    private static final Identifier ICONS = Identifier.fromNamespaceAndPath(
            "primalreborn", "textures/gui/furnace_icons.png");

    private static final int TEX_W = 176;
    private static final int TEX_H = 166;

    // Posicoes dos icones em furnace_icons.png.
    private static final int FLAME_SIZE = 14;
    private static final int ARROW_U = 16;
    private static final int ARROW_V = 0;
    private static final int ARROW_W = 16;
    private static final int ARROW_H = 7;

    public BrickFurnaceScreen(BrickFurnaceMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, TEX_W, TEX_H);
    }

    @Override
    protected void init() {
        super.init();
        this.titleLabelY = -1000;
        this.inventoryLabelY = -1000;
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Base: furnace.png vanilla; fogo e seta sao desenhados abaixo.
        graphics.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND, this.leftPos, this.topPos,
                0.0F, 0.0F, TEX_W, TEX_H, 256, 256);

        // Cobre com cinza chapado as areas onde a chama e a seta sao desenhadas.
        int panelGrey = 0xFFC6C6C6;
        // These flat grey fills cover the vanilla flame and arrow areas, an 18x18 square at
        // (54,34) and a 28x20 area at (77,32), so only the animated slices appear there.
        graphics.fill(this.leftPos + 54, this.topPos + 34, this.leftPos + 54 + 18, this.topPos + 34 + 18, panelGrey);
        graphics.fill(this.leftPos + 77, this.topPos + 32, this.leftPos + 105, this.topPos + 52, panelGrey);

        // Progresso do fogo: fatia progressiva de furnace_icons.png de baixo pra cima.
        int litHeight = this.menu.getLitProgress();
        // A zero or negative value draws no flame at all.
        if (litHeight > 0) {
            // With litHeight 5, cropTop is 9: texture rows 9 to 13 are drawn 9 pixels down, so the
            // flame grows upward from a fixed bottom.
            int cropTop = FLAME_SIZE - litHeight;
            // The last two arguments give the size of the 32x32 icon sheet.
            graphics.blit(RenderPipelines.GUI_TEXTURED, ICONS,
                    this.leftPos + 59, this.topPos + 36 + cropTop,
                    0.0F, cropTop, FLAME_SIZE, litHeight,
                    32, 32);
        }

        // Progresso da seta: fatia progressiva de furnace_icons.png da esquerda pra
        // direita, limitada a ARROW_W.
        int cookWidth = this.menu.getCookProgress();
        if (cookWidth > 0) {
            // The clamp to 16 keeps a larger progress value from reading past the arrow on the
            // sheet.
            int drawWidth = Math.min(cookWidth, ARROW_W);
            graphics.blit(RenderPipelines.GUI_TEXTURED, ICONS,
                    this.leftPos + 79, this.topPos + 37,
                    ARROW_U, ARROW_V, drawWidth, ARROW_H,
                    32, 32);
        }
    }
}
