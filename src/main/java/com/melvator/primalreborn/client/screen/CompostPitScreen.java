package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.CompostPitMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Compost pit screen: the waste slot, the composting bar and the fertiliser slot in one row; the
 * bar is centred between the input box (ends at x 73) and the output box (115).
 */
public class CompostPitScreen extends ProgressBarScreen<CompostPitMenu> {

    public CompostPitScreen(CompostPitMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, 81, 39, 0xFF6E8B3D);
    }

    @Override
    protected int progress() {
        return menu.getCompostProgress();
    }
}
