package com.melvator.primalreborn.client.menu;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * Shared base of the menus over a held container item (clay pot, basket). Its slots hold the
 * item's {@link DataComponents#CONTAINER} contents and come first, then the player inventory. The
 * server writes the slots back onto that same stack when the menu closes; moving the stack out of
 * the hand closes the menu.
 */
public abstract class HeldContainerMenu extends AbstractContainerMenu {

    private final SimpleContainer container;
    private final InteractionHand hand;
    /** The held stack itself, compared by identity. */
    private final ItemStack held;

    protected HeldContainerMenu(MenuType<?> type, int windowId, Inventory inventory,
                                InteractionHand hand, int size) {
        super(type, windowId);
        this.hand = hand;
        this.held = inventory.player.getItemInHand(hand);
        this.container = new SimpleContainer(size);
        NonNullList<ItemStack> saved = NonNullList.withSize(size, ItemStack.EMPTY);
        held.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyInto(saved);
        // Copies, so the slots stay apart from the contents stored on the stack.
        for (int i = 0; i < size; i++) container.setItem(i, saved.get(i).copy());
    }

    /** Whether a stack may go into the item; never an item of the holder's own kind. */
    protected abstract boolean mayHold(ItemStack stack);

    /**
     * Adds the item's slots row by row, {@code columns} wide from (x, y), then the player's 3 x 9
     * inventory from {@code invY} and the hotbar 4 pixels below it.
     */
    protected void addSlots(int columns, int x, int y, Inventory inventory, int invY) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            addSlot(new Slot(container, i, x + i % columns * 18, y + i / columns * 18) {
                @Override public boolean mayPlace(ItemStack stack) { return mayHold(stack); }
            });
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, invY + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, invY + 58));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack result = stack.copy();
        int size = container.getContainerSize();
        if (index < size) {
            if (!moveItemStackTo(stack, size, size + 36, true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, size, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        // An unchanged count means nothing moved, and EMPTY ends the repeated shift-click.
        if (stack.getCount() == result.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return result;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Only the server writes the item's contents.
        if (!player.level().isClientSide()) {
            held.set(DataComponents.CONTAINER,
                    ItemContainerContents.fromItems(container.getItems()));
        }
    }

    @Override
    public boolean stillValid(Player player) {
        return player.getItemInHand(hand) == held && !held.isEmpty();
    }
}
