package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.BasketMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Basket screen, drawn from scratch with {@link PrimitiveScreenUtil}: the basket's rows above the
 * player inventory, sized like a chest of the same number of rows.
 */
public class BasketScreen extends AbstractContainerScreen<BasketMenu> {

    private static final int W = 176;
    private static final int TITLE_COLOR = 0xFFE0C9A6;

    public BasketScreen(BasketMenu menu, Inventory inv, Component title) {
        // As a chest: 114 px of frame and inventory plus 18 per basket row (168 for three rows).
        super(menu, inv, title, W, 114 + menu.rows() * 18);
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
        PrimitiveScreenUtil.renderPanel(g, leftPos, topPos, imageWidth, imageHeight);
        // Each 18 px box sits one pixel up and left of its slot's item position.
        for (Slot slot : menu.slots) {
            PrimitiveScreenUtil.renderSlot(g, leftPos + slot.x - 1, topPos + slot.y - 1);
        }
        g.text(font, title, leftPos + 8, topPos + 6, TITLE_COLOR, false);
    }
}
