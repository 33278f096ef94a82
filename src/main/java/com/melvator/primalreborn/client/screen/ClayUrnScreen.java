package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.block.blockentity.UrnBrew;
import com.melvator.primalreborn.client.menu.ClayUrnMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Clay urn screen, drawn from scratch with {@link PrimitiveScreenUtil}: ingredient above catalyst
 * on the left, the brew slot on the right, the fermenting bar between them and, while the urn is
 * sealed, the item the batch turns into above the bar.
 */
public class ClayUrnScreen extends AbstractContainerScreen<ClayUrnMenu> {

    private static final int W = 176, H = 166;
    /** Centred between the input boxes (end at x 73) and the output box (115), on the output row. */
    private static final int BAR_X = 81, BAR_Y = 39, BAR_W = 26, BAR_H = 8;
    private static final int BAR_COLOR = 0xFFC9A44A;
    private static final int TITLE_COLOR = 0xFFE0C9A6;

    public ClayUrnScreen(ClayUrnMenu menu, Inventory inv, Component title) {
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
        // getBrewProgress is 0..24 and the bar's inside is BAR_W - 2 = 24 px wide.
        PrimitiveScreenUtil.renderProgressBar(g, leftPos + BAR_X, topPos + BAR_Y, BAR_H,
                menu.getBrewProgress(), BAR_W, BAR_COLOR);
        // The sealed batch's product, centred over the bar; nothing while the urn is open.
        UrnBrew brew = menu.getBrew();
        if (brew != null) {
            g.item(new ItemStack(brew.outputItem()), leftPos + BAR_X + (BAR_W - 16) / 2, topPos + BAR_Y - 20);
        }
        g.text(font, title, leftPos + 8, topPos + 6, TITLE_COLOR, false);
    }
}
