package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.TanningPitMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Tanning pit screen, drawn from scratch with {@link PrimitiveScreenUtil}: hide, ash and bark
 * slots in a column on the left, the leather slot on the right and the tanning bar between them.
 */
public class TanningPitScreen extends AbstractContainerScreen<TanningPitMenu> {

    private static final int W = 176, H = 166;
    /** The bar is centred between the input column (ends at x 44) and the output box (starts at 116). */
    private static final int BAR_X = 67, BAR_Y = 40, BAR_W = 26, BAR_H = 8;
    private static final int BAR_COLOR = 0xFFB07A3C;
    private static final int TITLE_COLOR = 0xFFE0C9A6;

    public TanningPitScreen(TanningPitMenu menu, Inventory inv, Component title) {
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
        // getTanProgress is 0..24 and the bar's inside is BAR_W - 2 = 24 px wide.
        PrimitiveScreenUtil.renderProgressBar(g, leftPos + BAR_X, topPos + BAR_Y, BAR_H,
                menu.getTanProgress(), BAR_W, BAR_COLOR);
        g.text(font, title, leftPos + 8, topPos + 6, TITLE_COLOR, false);
    }
}
