/*
 * Shows a 5x5 grid of knapping cells over a panel texture and reports clicks on filled cells to
 * the menu as button ids 0..24. cellIndexAt is the single mapping from screen pixels to cell
 * index, used by click handling, hover tracking and drawing, so all three agree. Which cells are
 * filled is asked of the menu on every pass; empty cells draw nothing and ignore clicks.
 */
package com.melvator.primalreborn.client;

import com.melvator.primalreborn.knapping.KnappingMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * Tela do Oficio Basico: grade 5x5 de celulas. Clicar numa celula preenchida
 * manda o indice dela ao {@code KnappingMenu} como clique de botao.
 */
public class KnappingScreen extends AbstractContainerScreen<KnappingMenu> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
            "primalreborn", "textures/gui/knapping.png");

    private static final int TEX_W = 172;
    private static final int TEX_H = 220;
    private static final int PANEL_W = 172;
    /**
     * The screen is 172x172; rows 172 and below of the 220-row texture hold the cell sprites, not
     * panel art.
     */
    private static final int PANEL_H = 172;

    private static final int CELL_SIZE = 24;
    private static final int GRID_SIZE = 5;
    private static final int GRID_ORIGIN_X_OFFSET = 26;
    /**
     * Five 24-px cells span 120 px; 26 + 120 leaves 26 px on the right of the 172-px panel, so the
     * grid is centered horizontally.
     */
    private static final int GRID_ORIGIN_Y_OFFSET = 34;

    private static final int ICON_FILLED_V = 172;
    /**
     * The filled sprite sits at v 172 and the hover sprite one cell lower at v 196; both are 24x24
     * taken from u 0.
     */
    private static final int ICON_FILLED_HOVER_V = 196;

    /**
     * -1 when the cursor is off the grid; refreshed on mouse move and on every background pass.
     */
    private int hoveredIndex = -1;

    public KnappingScreen(KnappingMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, PANEL_W, PANEL_H);
    }

    @Override
    protected void init() {
        super.init();
        this.inventoryLabelY = -1000;
        this.titleLabelY = -1000;
    }

    private int gridX() {
        return this.leftPos + GRID_ORIGIN_X_OFFSET;
    }

    private int gridY() {
        return this.topPos + GRID_ORIGIN_Y_OFFSET;
    }

    /** Indice do slot (0..24) sob o cursor, ou -1 se estiver fora da grade. */
    private int cellIndexAt(double mouseX, double mouseY) {
        int gx = gridX();
        int gy = gridY();
        int localX = (int) (mouseX - gx);
        int localY = (int) (mouseY - gy);
        // Points left of or above the grid are rejected before the division.
        if (localX < 0 || localY < 0) {
            return -1;
        }
        int col = localX / CELL_SIZE;
        int row = localY / CELL_SIZE;
        if (col < 0 || col >= GRID_SIZE || row < 0 || row >= GRID_SIZE) {
            return -1;
        }
        // Row-major index: the mouse at gx + 50, gy + 30 gives col 2, row 1, so index 1 * 5 + 2 =
        // 7.
        return row * GRID_SIZE + col;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        int index = cellIndexAt(event.x(), event.y());
        // Clicks on empty cells or off the grid fall through to the default handling; the cell
        // index itself is the button id sent.
        if (index >= 0 && this.menu.isCellFilled(index) && this.minecraft != null) {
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

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Hover is refreshed here too, so the highlight follows the cursor even without move
        // events.
        this.hoveredIndex = cellIndexAt(mouseX, mouseY);

        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.leftPos, this.topPos,
                0.0F, 0.0F, PANEL_W, PANEL_H, TEX_W, TEX_H);

        int gx = gridX();
        int gy = gridY();
        for (int row = 0; row < GRID_SIZE; row++) {
            for (int col = 0; col < GRID_SIZE; col++) {
                int index = row * GRID_SIZE + col;
                // Empty cells are skipped, so the panel texture shows through where a cell is no
                // longer filled.
                if (!this.menu.isCellFilled(index)) {
                    continue;
                }
                int x = gx + col * CELL_SIZE;
                int y = gy + row * CELL_SIZE;
                boolean hovered = index == this.hoveredIndex;
                int v = hovered ? ICON_FILLED_HOVER_V : ICON_FILLED_V;
                graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x, y,
                        0.0F, v, CELL_SIZE, CELL_SIZE, TEX_W, TEX_H);
            }
        }
    }
}
