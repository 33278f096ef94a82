package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.block.blockentity.UrnBrew;
import com.melvator.primalreborn.client.menu.ClayUrnMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Clay urn screen: ingredient above catalyst on the left, the brew slot on the right, the fermenting
 * bar centred between them (the input boxes end at x 73, the output box starts at 115) and, while
 * the urn is sealed, the item the batch turns into above the bar.
 */
public class ClayUrnScreen extends ProgressBarScreen<ClayUrnMenu> {

    public ClayUrnScreen(ClayUrnMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, 81, 39, 0xFFC9A44A);
    }

    @Override
    protected int progress() {
        return menu.getBrewProgress();
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(g, mouseX, mouseY, partialTick);
        // The sealed batch's product, centred over the bar; nothing while the urn is open.
        UrnBrew brew = menu.getBrew();
        if (brew != null) {
            g.item(new ItemStack(brew.outputItem()), leftPos + barX + (BAR_W - 16) / 2, topPos + barY - 20);
        }
    }
}
