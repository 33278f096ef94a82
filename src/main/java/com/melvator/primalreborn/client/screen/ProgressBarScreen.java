package com.melvator.primalreborn.client.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

/**
 * A primitive machine's screen, drawn from scratch with {@link PrimitiveScreenUtil}: the panel, a
 * box behind every slot, one progress bar and the title in a light colour.
 */
public abstract class ProgressBarScreen<M extends AbstractContainerMenu> extends AbstractContainerScreen<M> {

    private static final int W = 176, H = 166;
    protected static final int BAR_W = 26, BAR_H = 8;
    private static final int TITLE_COLOR = 0xFFE0C9A6;
    protected final int barX, barY;
    private final int barColor;

    protected ProgressBarScreen(M menu, Inventory inv, Component title, int barX, int barY, int barColor) {
        super(menu, inv, title, W, H);
        this.barX = barX;
        this.barY = barY;
        this.barColor = barColor;
    }

    /** The bar's fill, 0..24: the bar's inside is BAR_W - 2 = 24 px wide. */
    protected abstract int progress();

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
        PrimitiveScreenUtil.renderProgressBar(g, leftPos + barX, topPos + barY, BAR_H, progress(), BAR_W, barColor);
        g.text(font, title, leftPos + 8, topPos + 6, TITLE_COLOR, false);
    }
}
