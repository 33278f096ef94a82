package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.item.items.ClayPotItem;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * The clay pot's four slots, loaded with ore to melt over a campfire (ClaySmeltingHandler reads
 * them from the pot), above the player inventory.
 */
public class ClayPotMenu extends HeldContainerMenu {

    public static final int SLOTS = 4;

    public ClayPotMenu(int windowId, Inventory inventory, InteractionHand hand) {
        super(ModMenuTypes.CLAY_POT.get(), windowId, inventory, hand, SLOTS);
        // One row centred on the 176-pixel panel; the inventory sits where the alloy pot's does.
        addSlots(SLOTS, 53, 23, inventory, 51);
    }

    @Override
    protected boolean mayHold(ItemStack stack) {
        return !(stack.getItem() instanceof ClayPotItem);
    }
}
