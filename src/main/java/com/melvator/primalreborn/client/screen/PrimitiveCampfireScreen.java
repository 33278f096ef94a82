package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.PrimitiveCampfireMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Primitive campfire screen, drawn from scratch with {@link PrimitiveScreenUtil}: the 2x2 grid of
 * ingredients on the left, the cooked slot on the right and the cooking bar between them.
 */
public class PrimitiveCampfireScreen extends AbstractContainerScreen<PrimitiveCampfireMenu> {

    private static final int W = 176, H = 166;
    /** Centred between the grid (ends at x 62) and the output box (116), on the grid's middle row. */
    private static final int BAR_X = 76, BAR_Y = 31, BAR_W = 26, BAR_H = 8;
    private static final int BAR_COLOR = 0xFFE07B2A;
    private static final int TITLE_COLOR = 0xFFE0C9A6;

    public PrimitiveCampfireScreen(PrimitiveCampfireMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, W, H);
    }

    @Override
    protected void init() {
        super.init();
        // The default dark labels would vanish on the dark panel; the title is drawn below instead.
        titleLabelY = -1000;
        inventoryLabelY = -1000;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        PrimitiveScreenUtil.renderPanel(g, leftPos, topPos, W, H);
        // Each 18 px box sits one pixel up and left of its slot's item position.
        for (Slot slot : menu.slots) {
            PrimitiveScreenUtil.renderSlot(g, leftPos + slot.x - 1, topPos + slot.y - 1);
        }
        // getCookProgress is 0..24 and the bar's inside is BAR_W - 2 = 24 px wide.
        PrimitiveScreenUtil.renderProgressBar(g, leftPos + BAR_X, topPos + BAR_Y, BAR_H,
                menu.getCookProgress(), BAR_W, BAR_COLOR);
        g.text(font, title, leftPos + 8, topPos + 6, TITLE_COLOR, false);
    }
}
