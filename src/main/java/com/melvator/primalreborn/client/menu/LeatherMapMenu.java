package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.item.ModItems;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * The open-the-map screen's menu. It has no slots; it only tracks which hand holds the map and the
 * map's id.
 */
public class LeatherMapMenu extends AbstractContainerMenu {

    private final boolean mainHand;
    private final UUID mapId;

    /** Client-side constructor, from the menu-type factory. */
    public LeatherMapMenu(int windowId, Inventory playerInventory, boolean mainHand, UUID mapId) {
        super(ModMenuTypes.LEATHER_MAP.get(), windowId);
        this.mainHand = mainHand;
        this.mapId = mapId;
    }

    public boolean isMainHand() {
        return mainHand;
    }

    public UUID mapId() {
        return mapId;
    }

    /**
     * stillValid checks this same hand, so the menu closes once the map leaves the hand it was
     * opened from.
     */
    public InteractionHand hand() {
        return mainHand ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The menu has no slots, so shift-clicking never moves anything.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // Only valid while the player is still holding a leather map in this hand.
        return player.getItemInHand(hand()).is(ModItems.LEATHER_MAP.get());
    }
}
