/*
 * Client screen for the pottery menu. It draws a 172×172 panel from the top of the texture, then a
 * 24-pixel icon over each cell the menu reports as filled, taking that icon from a lower strip of
 * the same texture. cellIndexAt maps mouse coordinates to a row-major cell index from 0 to 24, and
 * that index drives both the hover highlight and clicks. A click on a filled cell sends the index
 * to the server as a container button id, so the menu decides what the click does.
 */
package com.melvator.primalreborn.client;

import com.melvator.primalreborn.pottery.PotteryMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * 5×5 pottery grid GUI. The background texture holds the panel; this screen
 * overlays an icon on every filled cell, using the hover variant when the
 * cursor is over that cell. Clicking a filled cell sends its index to the menu.
 */
public class PotteryScreen extends AbstractContainerScreen<PotteryMenu> {

    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
            "primalreborn", "textures/gui/pottery.png");
    /**
     * The texture is 172×220: the panel fills rows 0–171, and the plain and hover icons each take
     * 24 rows below it, at v 172 and v 196.
     */
    private static final int TEX_W = 172;
    private static final int TEX_H = 220;
    private static final int PANEL_W = 172;
    private static final int PANEL_H = 172;

    private static final int CELL_SIZE = 24;
    private static final int GRID_SIZE = 5;

    /**
     * The grid is 5 × 24 = 120 pixels square, so from these offsets it ends at x 146 and y 154
     * inside the panel.
     */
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
        // Both labels are moved far above the panel, so the default title and inventory text are
        // not seen over the texture.
        this.inventoryLabelY = -1000;
        this.titleLabelY = -1000;
    }

    private int gridX() {
        return this.leftPos + GRID_ORIGIN_X_OFFSET;
    }

    private int gridY() {
        return this.topPos + GRID_ORIGIN_Y_OFFSET;
    }

    /**
     * Returns -1 outside the grid. For example, a point 50 pixels right of and 30 below the grid
     * origin gives column 2, row 1 and index 7.
     */
    private int cellIndexAt(double mouseX, double mouseY) {
        int gx = gridX();
        int gy = gridY();
        int localX = (int) (mouseX - gx);
        int localY = (int) (mouseY - gy);
        // Integer division truncates toward zero, so without this check a point up to 23 pixels
        // left of or above the grid would land in column or row 0.
        if (localX < 0 || localY < 0) return -1;
        int col = localX / CELL_SIZE;
        int row = localY / CELL_SIZE;
        if (col < 0 || col >= GRID_SIZE || row < 0 || row >= GRID_SIZE) return -1;
        return row * GRID_SIZE + col;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        int index = cellIndexAt(event.x(), event.y());
        // Clicks outside the grid or on an empty cell fall through to the default container
        // handling.
        if (index >= 0 && menu.isCellFilled(index) && this.minecraft != null) {
            this.minecraft.gameMode.handleInventoryButtonClick(menu.containerId, index);
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public void mouseMoved(double mouseX, double mouseY) {
        hoveredIndex = cellIndexAt(mouseX, mouseY);
        super.mouseMoved(mouseX, mouseY);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The hover index is recomputed every frame from the render coordinates, so the highlight
        // stays current even when no mouse-move event arrives.
        this.hoveredIndex = cellIndexAt(mouseX, mouseY);

        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE,
                this.leftPos, this.topPos, 0, 0,
                PANEL_W, PANEL_H, TEX_W, TEX_H);

        int gx = gridX();
        int gy = gridY();
        for (int row = 0; row < GRID_SIZE; row++) {
            for (int col = 0; col < GRID_SIZE; col++) {
                int index = row * GRID_SIZE + col;
                if (!menu.isCellFilled(index)) continue;
                int x = gx + col * CELL_SIZE;
                int y = gy + row * CELL_SIZE;
                boolean hovered = index == this.hoveredIndex;
                int v = hovered ? ICON_FILLED_HOVER_V : ICON_FILLED_V;
                graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE,
                        x, y, 0, v,
                        CELL_SIZE, CELL_SIZE, TEX_W, TEX_H);
            }
        }
    }
}
