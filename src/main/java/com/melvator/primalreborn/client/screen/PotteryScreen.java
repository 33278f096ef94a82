/*
 * Draws the pottery panel and a 5x5 grid of clickable cells from one texture, painting a 24x24
 * tile only on cells the menu reports as filled. Mouse coordinates become a row-major cell index
 * from 0 to 24 in cellIndexAt, which click handling, mouse movement and drawing all use. A click
 * on a filled cell is sent to the server as a container button click, with the cell index as the
 * button id. The hoveredIndex field is refreshed on both mouse movement and every background draw,
 * and it picks the hover tile variant.
 */
package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.pottery.PotteryMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * Renders pottery.png with a 5x5 grid of clickable cells.
 * Texture layout (172x220):
 *   172x172 background panel
 *   24x24 pieces at (0,172) [filled], (0,196) [filled hov]
 */
public class PotteryScreen extends AbstractContainerScreen<PotteryMenu> {

    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("primalreborn", "textures/gui/pottery.png");

    private static final int TEX_W = 172;
    private static final int TEX_H = 220;
    private static final int PANEL_W = 172;
    private static final int PANEL_H = 172;
    private static final int CELL_SIZE = 24;
    private static final int GRID_SIZE = 5;
    private static final int GRID_ORIGIN_X_OFFSET = 26;
    private static final int GRID_ORIGIN_Y_OFFSET = 34;

    private static final int ICON_FILLED_V = 172;
    private static final int ICON_FILLED_HOVER_V = 196;

    private int hoveredIndex = -1;

    public PotteryScreen(PotteryMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, PANEL_W, PANEL_H);
    }

    @Override
    protected void init() {
        super.init();
        // Moving both labels to -1000 puts them far off screen, so the default title and inventory
        // text are not drawn over the panel.
        this.inventoryLabelY = -1000;
        this.titleLabelY = -1000;
    }

    /**
     * The grid starts at (26, 34) inside the panel, and 5 cells of 24 px span 120 px, so it covers
     * panel x 26 to 145 and y 34 to 153.
     */
    private int gridX() { return this.leftPos + GRID_ORIGIN_X_OFFSET; }
    private int gridY() { return this.topPos + GRID_ORIGIN_Y_OFFSET; }

    private int cellIndexAt(double mouseX, double mouseY) {
        int gx = gridX();
        int gy = gridY();
        // Flooring rounds toward negative infinity, so a cursor less than one pixel left of or above
        // the grid gives -1. Negatives are rejected before dividing because integer division rounds
        // toward zero, so -10 / 24 would otherwise land in column 0.
        int localX = (int) Math.floor(mouseX - gx);
        int localY = (int) Math.floor(mouseY - gy);
        if (localX < 0 || localY < 0) return -1;
        int col = localX / CELL_SIZE;
        int row = localY / CELL_SIZE;
        if (col < 0 || col >= GRID_SIZE || row < 0 || row >= GRID_SIZE) return -1;
        // For example, a cursor 50 px right of and 30 px below the grid origin gives column 50/24
        // = 2 and row 30/24 = 1, so the index is 1*5+2 = 7.
        return row * GRID_SIZE + col;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        int index = cellIndexAt(event.x(), event.y());
        // Empty cells and clicks outside the grid fall through to the inherited click handling, so
        // they act as normal container clicks.
        if (index >= 0 && this.menu.isCellFilled(index) && this.minecraft != null) {
            // The cell index travels as the button id, so the server-side menu has to read ids 0
            // to 24 as grid cells.
            this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, index);
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public void mouseMoved(double mouseX, double mouseY) {
        this.hoveredIndex = cellIndexAt(mouseX, mouseY);
        super.mouseMoved(mouseX, mouseY);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Recomputing the hover here from the render coordinates keeps the highlight right even
        // before any mouseMoved event arrives, for example just after the screen opens.
        this.hoveredIndex = cellIndexAt(mouseX, mouseY);

        // Background panel
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.leftPos, this.topPos, 0, 0, PANEL_W, PANEL_H, TEX_W, TEX_H);

        int gx = gridX();
        int gy = gridY();

        // Only draw FILLED cells
        for (int row = 0; row < GRID_SIZE; row++) {
            for (int col = 0; col < GRID_SIZE; col++) {
                int index = row * GRID_SIZE + col;
                if (!this.menu.isCellFilled(index)) continue;

                int x = gx + col * CELL_SIZE;
                int y = gy + row * CELL_SIZE;
                boolean hovered = (index == this.hoveredIndex);

                // Both tiles sit at u=0, and the hover tile is at v=196, directly below the normal
                // tile at v=172.
                int v;
                if (hovered) {
                    v = ICON_FILLED_HOVER_V;
                } else {
                    v = ICON_FILLED_V;
                }

                // Passing TEX_W and TEX_H as the texture size scales the UVs to the 172x220 image,
                // so v=196 reaches the last 24 rows.
                graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x, y, 0, v, CELL_SIZE, CELL_SIZE, TEX_W, TEX_H);
            }
        }
    }
}
