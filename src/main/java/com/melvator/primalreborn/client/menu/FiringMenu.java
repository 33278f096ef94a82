package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.block.blockentity.FiringBlockEntity;

import java.util.function.Predicate;

import net.minecraft.world.Container;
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
 * Shared menu base for the firing block entities. Work slots hold one item each, fuel sits in the
 * last machine slot, and a {@link ContainerData} carries burnTime, burnTotal and one progress value
 * per work slot:
 *
 *   slots [0, workSlots)   work slots (subclass supplies the input predicate)
 *   slot   workSlots        fuel
 *   slots [workSlots+1, +36)  player inventory + hotbar
 *
 * Subclasses supply the {@link ContainerData}/{@link ContainerLevelAccess}, the slot layout, the
 * work-slot predicate, and which {@link Block} keeps the GUI open.
 */
public abstract class FiringMenu extends AbstractContainerMenu {
    /** Number of work slots; their progress values follow burnTime and burnTotal in the data. */
    private final int workSlots;
    private final ContainerData data;
    private final ContainerLevelAccess access;
    private final Block block;

    /**
     * workX and workY must have the same length, since workX.length alone sets the work-slot
     * count. The data must hold 2 + workSlots values, matching serverData's getCount.
     */
    protected FiringMenu(MenuType<?> type, int windowId, Inventory inv, Container be, ContainerData data,
                         ContainerLevelAccess access, Block block, int[] workX, int[] workY,
                         int fuelX, int fuelY, Predicate<ItemStack> workPredicate) {
        super(type, windowId);
        this.workSlots = workX.length;
        this.data = data;
        this.access = access;
        this.block = block;

        for (int i = 0; i < workSlots; i++) {
            addSlot(new Slot(be, i, workX[i], workY[i]) {
                @Override public boolean mayPlace(ItemStack stack) { return workPredicate.test(stack); }
                // Each work slot holds one item at most, whatever the stack's own limit.
                @Override public int getMaxStackSize() { return 1; }
            });
        }
        // The fuel slot sits at container index workSlots, right after the work slots. So the
        // container needs at least workSlots + 1 slots.
        addSlot(new Slot(be, workSlots, fuelX, fuelY) {
            @Override public boolean mayPlace(ItemStack stack) { return FiringBlockEntity.fuelTicks(stack) > 0; }
        });
        // Player inventory + hotbar.
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                // Container indexes 9..35 are the main inventory rows, drawn at y 84, 102 and 120.
                addSlot(new Slot(inv, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
            }
        }
        for (int c = 0; c < 9; c++) {
            // Container indexes 0..8 are the hotbar, drawn below the inventory at y 142.
            addSlot(new Slot(inv, c, 8 + c * 18, 142));
        }

        addDataSlots(data);
    }

    public int getBurnTime()            { return data.get(0); }
    public int getBurnTotal()           { return data.get(1); }
    public int getProgress(int slot)    { return data.get(2 + slot); }

    public boolean isBurning() { return data.get(0) > 0; }

    /** 0..14 fuel-gauge fill. */
    public int getFlameScaled() {
        int total = getBurnTotal();
        int time = getBurnTime();
        // Any positive burn time shows at least one pixel. Example: total 200 and time 100 gives
        // 1400 / 200 + 1 = 8. Time equal to total gives 15, clamped to 14.
        return total == 0 ? 0 : Math.min((time * 14) / total + (time > 0 ? 1 : 0), 14);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack returned = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            returned = stack.copy();
            int playerStart = workSlots + 1;     // first player-inventory slot
            int playerEnd = playerStart + 36;
            if (index < playerStart) {
                // Reverse order fills from the end of the hotbar first.
                if (!this.moveItemStackTo(stack, playerStart, playerEnd, true)) return ItemStack.EMPTY;
            } else {
                boolean moved = false;
                // All work slots share workPredicate, so slot 0's check stands for every work
                // slot. An item that passes it is never tried as fuel. If the work slots are full,
                // it falls through to the inventory/hotbar swap below.
                if (this.slots.get(0).mayPlace(stack)) {
                    moved = this.moveItemStackTo(stack, 0, workSlots, false);
                } else if (FiringBlockEntity.fuelTicks(stack) > 0) {
                    moved = this.moveItemStackTo(stack, workSlots, workSlots + 1, false);
                }
                if (!moved) {
                    // No machine slot took it, so move it between the main inventory and the
                    // hotbar.
                    if (index < playerStart + 27) {
                        if (!this.moveItemStackTo(stack, playerStart + 27, playerEnd, false)) return ItemStack.EMPTY;
                    } else if (!this.moveItemStackTo(stack, playerStart, playerStart + 27, false)) {
                        return ItemStack.EMPTY;
                    }
                }
            }
            if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
            // An unchanged count means nothing moved. Returning EMPTY ends the repeated
            // shift-click.
            if (stack.getCount() == returned.getCount()) return ItemStack.EMPTY;
            slot.onTake(player, stack);
        }
        return returned;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(this.access, player, this.block);
    }

    /** A server-view {@link ContainerData} over a firing block entity's fields. */
    protected static ContainerData serverData(FiringBlockEntity be) {
        return new ContainerData() {
            @Override
            public int get(int i) {
                return switch (i) {
                    case 0 -> be.getBurnTime();
                    case 1 -> be.getBurnTotal();
                    // Indexes from 2 up map to work slot i - 2.
                    default -> be.getProgressPercent(i - 2);
                };
            }
            @Override public void set(int i, int value) { /* values come from the block entity; writes are ignored */ }
            @Override public int getCount() { return 2 + be.workSlots(); }
        };
    }

    /** A {@link ContainerLevelAccess} for a firing block entity (NULL if unlevelled). */
    protected static ContainerLevelAccess accessOf(FiringBlockEntity be) {
        // With NULL access, the vanilla stillValid check returns true without any block or
        // distance test.
        return be.getLevel() == null
                ? ContainerLevelAccess.NULL
                : ContainerLevelAccess.create(be.getLevel(), be.getBlockPos());
    }
}
