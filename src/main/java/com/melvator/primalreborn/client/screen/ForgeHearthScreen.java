/*
 * Draws the forge hearth's container background each frame from the menu's synced values: the
 * panel texture, four temperature columns and a target column, a flame indicator, and a bellows
 * overlay while the menu reports air being blown. fillColumn turns a temperature into a column of
 * coloured rows. Each row is tinted by Heat.color for the temperature that height represents, so a
 * hotter reading shows a taller gradient rather than a single colour. init pushes the default
 * labels off-screen, so only the texture and these drawn elements are visible.
 */
package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.ForgeHearthMenu;
import com.melvator.primalreborn.heat.Heat;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class ForgeHearthScreen extends AbstractContainerScreen<ForgeHearthMenu> {
    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("primalreborn", "textures/gui/forge_hearth.png");

    private static final int W = 176, H = 166, TEX = 256;
    private static final int THERMO_DX = 19, THERMO_Y = 12, THERMO_W = 6, THERMO_H = 46;
    private static final int GAUGE_X = 150, GAUGE_Y = 12, GAUGE_W = 10, GAUGE_H = 46;
    private static final int FLAME_X = 45, FLAME_Y = 64;
    private static final int BELLOWS_X = 148, BELLOWS_Y = 62, BELLOWS_S = 12;

    public ForgeHearthScreen(ForgeHearthMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, W, H);
    }

    @Override
    protected void init() {
        super.init();
        // Moving the label rows far above the panel hides the default title and inventory text,
        // which would otherwise overlap the texture.
        this.titleLabelY = -1000;
        this.inventoryLabelY = -1000;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos, topPos, 0, 0, W, H, TEX, TEX);

        // Four temperature gauges as rising colour (not filled fluid).
        for (int i = 0; i < 4; i++) {
            // Columns sit 28 pixels apart, starting at 24 plus THERMO_DX; for example, i = 2 gives
            // leftPos + 24 + 56 + 19 = leftPos + 99.
            int x = leftPos + 24 + i * 28 + THERMO_DX;
            fillColumn(g, x, topPos + THERMO_Y, THERMO_W, THERMO_H, menu.getSlotTemp(i));
        }
        // Target temperature readout.
        fillColumn(g, leftPos + GAUGE_X, topPos + GAUGE_Y, GAUGE_W, GAUGE_H, menu.getTarget());

        VanillaFlame.draw(g, leftPos + FLAME_X, topPos + FLAME_Y, menu.getFlameScaled());
        if (menu.isBlown()) {
            // The bellows sprite is read from texture u = 176, v = 32, just right of the 176-wide
            // panel region.
            g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE,
                    leftPos + BELLOWS_X, topPos + BELLOWS_Y, 176, 32, BELLOWS_S, BELLOWS_S, TEX, TEX);
        }
    }

    private static void fillColumn(GuiGraphicsExtractor g, int x, int y, int w, int h, int temp) {
        // Subtracting 2 leaves a one-pixel border at the top and bottom of the column.
        int inner = h - 2;
        // A full column means 1400 degrees, and the row count is clamped to 0..inner; with h = 46,
        // inner is 44, so a temp of 700 fills 22 rows, a negative temp fills none and anything
        // above 1400 fills all 44.
        int filled = Math.max(0, Math.min(inner, Math.round(inner * temp / 1400.0F)));
        for (int row = 0; row < filled; row++) {
            float t = 1400.0F * row / inner;
            // Row 0 is drawn from y + h - 2 to y + h - 1, just above the bottom border, and x is
            // inset one pixel on each side.
            int yy = y + h - 1 - row;
            g.fill(x + 1, yy - 1, x + w - 1, yy, Heat.color(t));
        }
    }
}
