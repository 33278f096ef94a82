/*
 * Container menu for a brick furnace block entity. It has three furnace slots (input, fuel and a
 * take-only output) followed by the 36 player inventory slots, so furnace slots are 0–2, the main
 * inventory is 3–29 and the hotbar is 30–38. A three-value ContainerData reads burn and cook state
 * from the block entity on the server and writes it back through client setters, and the screen
 * reads it through isLit and the two progress getters. quickMoveStack routes shift-clicks by those
 * index ranges, and stillValid ties the menu to the furnace block at the entity's position.
 */
package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.BrickFurnaceBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class BrickFurnaceMenu extends AbstractContainerMenu {
    /**
     * Also used by quickMoveStack, which asks canAcceptInput against this entity's level before
     * routing a stack to the input slot.
     */
    private final BrickFurnaceBlockEntity blockEntity;
    private final ContainerLevelAccess   access;
    private final ContainerData          data; // lit time remaining, lit total, cook progress

    public BrickFurnaceMenu(int windowId, Inventory inventory, BrickFurnaceBlockEntity be) {
        super(ModMenuTypes.BRICK_FURNACE.get(), windowId);
        this.blockEntity = be;
        // With no level there is no position to check, so NULL is used and stillValid's distance
        // and block checks fall back to passing.
        this.access      = be.getLevel() != null
            ? ContainerLevelAccess.create(be.getLevel(), be.getBlockPos())
            : ContainerLevelAccess.NULL;

        // Input slot (0)
        addSlot(new Slot(be, 0, 56, 17) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Same test quickMoveStack uses, so manual placement and shift-click accept the
                // same items.
                return BrickFurnaceBlockEntity.canAcceptInput(be.getLevel(), stack);
            }
        });
        // Fuel slot (1)
        addSlot(new Slot(be, 1, 56, 53));
        // Output slot (2) — take only
        addSlot(new Slot(be, 2, 116, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) { return false; }
        });

        // Player inventory
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        // Hotbar goes last, as menu slots 30–38, and these index ranges are what quickMoveStack
        // relies on.
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(inventory, col, 8 + col * 18, 142));

        // Sync the 3 progress values to the client
        this.data = new ContainerData() {
            @Override
            public int get(int index) {
                // The index order must match the set switch below and the reads in isLit and the
                // progress getters; unknown indexes read as 0.
                return switch (index) {
                    case 0 -> be.getLitTimeRemaining();
                    case 1 -> be.getLitTotalTime();
                    case 2 -> be.getCookProgress();
                    default -> 0;
                };
            }
            @Override
            public void set(int index, int value) {
                switch (index) {
                    // On the client, synced values land in the client-side block entity so it
                    // shows the server's burn and cook state.
                    case 0 -> be.setLitTimeRemainingForClient(value);
                    case 1 -> be.setLitTotalTimeForClient(value);
                    case 2 -> be.setCookProgressForClient(value);
                }
            }
            @Override
            public int getCount() { return 3; }
        };
        addDataSlots(this.data);
    }

    // Client constructor (from extraData)
    public BrickFurnaceMenu(int windowId, Inventory inventory, BlockPos pos) {
        // The position comes from the open buffer; the block entity is looked up in the client's
        // own level.
        this(windowId, inventory, (BrickFurnaceBlockEntity) inventory.player.level().getBlockEntity(pos));
    }

    public boolean isLit()           { return data.get(0) > 0; }
    /**
     * Arrow width 0–24 against a fixed 140-tick cook, e.g. progress 70 gives 70*24/140 = 12,
     * capped at 24.
     */
    public int getCookProgress()     { int total = 140; int p = data.get(2); return total == 0 ? 0 : Math.min(p * 24 / total, 24); }
    /**
     * Flame height 0–13 from remaining over total burn, e.g. 50 of 100 gives 650/100 = 6 with
     * integer division; total 0 yields 0.
     */
    public int getLitProgress()      { int total = data.get(1); int rem = data.get(0); return total == 0 ? 0 : Math.min(rem * 13 / total, 13); }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return result;
        ItemStack stack = slot.getItem();
        result = stack.copy();

        // Reverse fill puts output into the hotbar end first, and onQuickCraft reports the taken
        // amount to the slot.
        if (index == 2) {
            // Output → player inventory
            if (!moveItemStackTo(stack, 3, 39, true)) return ItemStack.EMPTY;
            slot.onQuickCraft(stack, result);
        } else if (index == 0 || index == 1) {
            if (!moveItemStackTo(stack, 3, 39, false)) return ItemStack.EMPTY;
        } else {
            // Player inventory
            boolean moved;
            // Smeltable items try the input slot, then fuel; everything else can only go to fuel.
            if (BrickFurnaceBlockEntity.canAcceptInput(blockEntity.getLevel(), stack)) {
                moved = moveItemStackTo(stack, 0, 1, false) || moveItemStackTo(stack, 1, 2, false);
            } else {
                moved = moveItemStackTo(stack, 1, 2, false);
            }
            if (!moved) {
                // If no furnace slot took the stack, it moves between main inventory (3–29) and
                // hotbar (30–38).
                if (index < 30) {
                    if (!moveItemStackTo(stack, 30, 39, false)) return ItemStack.EMPTY;
                } else if (index < 39) {
                    if (!moveItemStackTo(stack, 3, 30, false)) return ItemStack.EMPTY;
                }
            }
        }
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
        // An unchanged count means nothing moved, so EMPTY is returned to report that no transfer
        // happened.
        if (stack.getCount() == result.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        // Fails once the block at the position is no longer a brick furnace or the player is out
        // of range.
        return stillValid(access, player, ModBlocks.BRICK_FURNACE.get());
    }
}
