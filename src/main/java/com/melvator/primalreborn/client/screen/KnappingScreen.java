package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.knapping.KnappingMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * The knapping screen: a 5x5 grid of cells drawn over the panel texture, one
 * sprite per filled cell, highlighted under the cursor.
 *
 * <p>Clicking a filled cell sends vanilla's menu-button packet with the cell
 * index, so the removal is handled by the menu on the server.
 */
public class KnappingScreen extends AbstractContainerScreen<KnappingMenu> {

    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("primalreborn", "textures/gui/knapping.png");
    private static final int TEX_W = 172;
    private static final int TEX_H = 220;
    private static final int PANEL_W = 172;
    private static final int PANEL_H = 172;
    private static final int CELL_SIZE = 24;
    private static final int GRID_SIZE = 5;
    private static final int GRID_ORIGIN_X_OFFSET = 26;
    private static final int GRID_ORIGIN_Y_OFFSET = 34;
    /**
     * Cell sprites sit below the panel in the texture: rows 172..195 plain and 196..219 hovered.
     * 196 + 24 = 220 = TEX_H.
     */
    private static final int ICON_FILLED_V = 172;
    private static final int ICON_FILLED_HOVER_V = 196;

    private int hoveredIndex = -1;

    public KnappingScreen(KnappingMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, PANEL_W, PANEL_H);
    }

    @Override
    protected void init() {
        super.init();
        // Labels are moved off-screen; the panel shows only the grid.
        this.inventoryLabelY = -1000;
        this.titleLabelY = -1000;
    }

    private int gridX() {
        return leftPos + GRID_ORIGIN_X_OFFSET;
    }

    private int gridY() {
        return topPos + GRID_ORIGIN_Y_OFFSET;
    }

    /** The cell under the cursor, in row-major order, or {@code -1}. */
    private int cellIndexAt(double mouseX, double mouseY) {
        int gx = gridX();
        int gy = gridY();
        // Flooring rounds toward negative infinity. A cursor less than one pixel left of or above
        // the grid gives -1 and counts as outside.
        int localX = (int) Math.floor(mouseX - gx);
        int localY = (int) Math.floor(mouseY - gy);
        if (localX < 0 || localY < 0) return -1;
        int col = localX / CELL_SIZE;
        int row = localY / CELL_SIZE;
        if (col < 0 || col >= GRID_SIZE || row < 0 || row >= GRID_SIZE) return -1;
        // Cells are row-major, so row 2, col 3 gives 13. The same index is passed to isCellFilled
        // and sent as the button id.
        return row * GRID_SIZE + col;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        int index = cellIndexAt(event.x(), event.y());
        // Only filled cells are consumed. Clicks on empty cells or outside the grid fall through
        // to the normal container handling.
        if (index >= 0 && menu.isCellFilled(index) && minecraft != null) {
            // The cell index goes out as the button id. The client removes nothing itself.
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, index);
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public void mouseMoved(double mouseX, double mouseY) {
        hoveredIndex = cellIndexAt(mouseX, mouseY);
        super.mouseMoved(mouseX, mouseY);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The hover cell is recomputed from this frame's cursor position, so the highlight matches
        // what is drawn even between mouseMoved calls.
        hoveredIndex = cellIndexAt(mouseX, mouseY);
        // Only the top 172x172 of the 172x220 texture is the panel. The rows below hold the cell
        // sprites.
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos, topPos, 0, 0, PANEL_W, PANEL_H, TEX_W, TEX_H);

        int gx = gridX();
        int gy = gridY();
        for (int row = 0; row < GRID_SIZE; row++) {
            for (int col = 0; col < GRID_SIZE; col++) {
                int index = row * GRID_SIZE + col;
                if (!menu.isCellFilled(index)) continue;
                int x = gx + col * CELL_SIZE;
                int y = gy + row * CELL_SIZE;
                boolean hovered = index == hoveredIndex;
                int v = hovered ? ICON_FILLED_HOVER_V : ICON_FILLED_V;
                graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x, y, 0, v, CELL_SIZE, CELL_SIZE, TEX_W, TEX_H);
            }
        }
    }
}
