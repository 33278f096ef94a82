package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.PrimitiveCampfireMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Primitive campfire screen: the 2x2 grid of ingredients on the left, the cooked slot on the right
 * and the cooking bar centred between the grid (ends at x 62) and the output box (116), on the grid's middle row.
 */
public class PrimitiveCampfireScreen extends ProgressBarScreen<PrimitiveCampfireMenu> {

    public PrimitiveCampfireScreen(PrimitiveCampfireMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, 76, 31, 0xFFE07B2A);
    }

    @Override
    protected int progress() {
        return menu.getCookProgress();
    }
}
