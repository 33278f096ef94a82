package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.DryingRackMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Drying rack screen: the raw meat slot, the drying bar and the dried product slot in one row; the
 * bar is centred between the input box (ends at x 73) and the output box (115).
 */
public class DryingRackScreen extends ProgressBarScreen<DryingRackMenu> {

    public DryingRackScreen(DryingRackMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, 81, 39, 0xFFC46A4A);
    }

    @Override
    protected int progress() {
        return menu.getDryProgress();
    }
}
