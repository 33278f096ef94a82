package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.item.items.BasketItem;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * The held basket's contents, {@code columns} x {@code rows} slots laid out like a chest (centred
 * when narrower than nine), above the player inventory.
 */
public class BasketMenu extends HeldContainerMenu {

    private final int columns;
    private final int rows;

    public BasketMenu(int windowId, Inventory inventory, InteractionHand hand, int columns,
                      int rows) {
        super(ModMenuTypes.BASKET.get(), windowId, inventory, hand, columns * rows);
        this.columns = columns;
        this.rows = rows;
        // As a chest: rows from y 18, the inventory 13 pixels below the last row (85 for three).
        addSlots(columns, 8 + (9 - columns) * 9, 18, inventory, 31 + rows * 18);
    }

    public int columns() { return columns; }

    public int rows() { return rows; }

    @Override
    protected boolean mayHold(ItemStack stack) {
        return !(stack.getItem() instanceof BasketItem);
    }
}
