package com.melvator.primalreborn.client.menu;

import java.util.function.Supplier;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * Shared base of the machine menus. The first {@code machineSlots} slots are the machine's, added
 * by the subclass before the player's inventory; the synced {@link #data} is registered by the
 * subclass too, once this constructor has stored it.
 */
public abstract class MachineMenu extends AbstractContainerMenu {

    protected final ContainerData data;
    private final ContainerLevelAccess access;
    private final Supplier<? extends Block> block;
    private final int machineSlots;

    protected MachineMenu(MenuType<?> type, int id, ContainerData data, ContainerLevelAccess access,
                          Supplier<? extends Block> block, int machineSlots) {
        super(type, id);
        this.data = data;
        this.access = access;
        this.block = block;
        this.machineSlots = machineSlots;
    }

    /** Synced value {@code i}, as the screens read it. */
    public int data(int i) {
        return data.get(i);
    }

    /** The player's 3 x 9 inventory from {@code y}, then the hotbar 4 pixels below it. */
    protected void addPlayerInventory(Inventory inventory, int y) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, y + 58));
        }
    }

    /** Shift-click from the player's side: true when any of the stack went into the machine. */
    protected boolean insertIntoMachine(ItemStack stack) {
        return moveItemStackTo(stack, 0, machineSlots, false);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack result = stack.copy();
        int inventoryEnd = machineSlots + 27;
        int hotbarEnd = inventoryEnd + 9;

        if (index < machineSlots) {
            if (!moveItemStackTo(stack, machineSlots, hotbarEnd, true)) return ItemStack.EMPTY;
        } else if (!insertIntoMachine(stack)) {
            // What the machine refuses moves between the inventory and the hotbar.
            boolean moved = index < inventoryEnd
                    ? moveItemStackTo(stack, inventoryEnd, hotbarEnd, false)
                    : moveItemStackTo(stack, machineSlots, inventoryEnd, false);
            if (!moved) return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        // An unchanged count means nothing moved, and EMPTY ends the repeated shift-click.
        if (stack.getCount() == result.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        // With ContainerLevelAccess.NULL, as on the client, this check always passes.
        return stillValid(access, player, block.get());
    }
}
