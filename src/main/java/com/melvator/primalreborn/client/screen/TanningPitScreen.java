package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.TanningPitMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Tanning pit screen: hide, ash and bark slots in a column on the left, the leather slot on the
 * right and the tanning bar centred between the input column (ends at x 44) and the output box (116).
 */
public class TanningPitScreen extends ProgressBarScreen<TanningPitMenu> {

    public TanningPitScreen(TanningPitMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, 67, 40, 0xFFB07A3C);
    }

    @Override
    protected int progress() {
        return menu.getTanProgress();
    }
}
