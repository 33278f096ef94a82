package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.BatchKilnBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu for the batch kiln: four work slots in a 2x2 grid (each holds one batch), the fuel slot
 * under the flame and the take-only shards slot, with the player inventory below. The vent
 * buttons go through {@link #clickMenuButton}: 0 closes the vent a step, 1 opens it.
 */
public class BatchKilnMenu extends AbstractContainerMenu {

    /** Work slot positions, paired by index; the screen draws each slot's bars under them. */
    public static final int[] XS = {44, 80, 44, 80};
    public static final int[] YS = {18, 18, 48, 48};
    public static final int FUEL_X = 15, FUEL_Y = 56;
    public static final int SHARDS_X = 140, SHARDS_Y = 56;

    /** Slots 0-3 work, 4 fuel, 5 shards; inventory 6-32, hotbar 33-41. */
    private static final int MACHINE = BatchKilnBlockEntity.SLOT_COUNT;
    private static final int INV_START = MACHINE;
    private static final int INV_END = INV_START + 27;
    private static final int HOT_END = INV_END + 9;

    /** burnTime, burnTotal, temp, windowMin, windowMax, vent, progress 0-3, stress 0-3. */
    private static final int DATA_COUNT = 14;
    private final ContainerData data;
    private final ContainerLevelAccess access;
    /** Server-side target of the vent buttons; null on the client mirror. */
    private final BatchKilnBlockEntity be;

    /** Server constructor: backed by the real block entity and live data. */
    public BatchKilnMenu(int id, Inventory inv, BatchKilnBlockEntity be) {
        this(id, inv, be, new ContainerData() {
            @Override public int get(int index) {
                return switch (index) {
                    case 0 -> be.getBurnTime();
                    case 1 -> be.getBurnTotal();
                    case 2 -> be.getTemp();
                    case 3 -> be.getWindowMin();
                    case 4 -> be.getWindowMax();
                    case 5 -> be.getVent();
                    case 6, 7, 8, 9 -> be.getProgressPercent(index - 6);
                    case 10, 11, 12, 13 -> be.getStressPercent(index - 10);
                    default -> 0;
                };
            }
            @Override public void set(int index, int value) { }
            @Override public int getCount() { return DATA_COUNT; }
        }, be.getLevel() == null ? ContainerLevelAccess.NULL : ContainerLevelAccess.create(be.getLevel(), be.getBlockPos()), be);
    }

    /** Client constructor: a dummy machine container mirrored via data slots. */
    public BatchKilnMenu(int id, Inventory inv, BlockPos pos) {
        this(id, inv, new SimpleContainer(MACHINE), new SimpleContainerData(DATA_COUNT), ContainerLevelAccess.NULL, null);
    }

    private BatchKilnMenu(int id, Inventory inv, Container container, ContainerData data,
                          ContainerLevelAccess access, BatchKilnBlockEntity be) {
        super(ModMenuTypes.BATCH_KILN.get(), id);
        this.data = data;
        this.access = access;
        this.be = be;

        for (int i = 0; i < BatchKilnBlockEntity.WORK_SLOTS; i++) {
            this.addSlot(new Slot(container, i, XS[i], YS[i]) {
                @Override public boolean mayPlace(ItemStack stack) { return BatchKilnBlockEntity.accepts(stack); }
                @Override public int getMaxStackSize() { return BatchKilnBlockEntity.BATCH_SIZE; }
            });
        }
        this.addSlot(new Slot(container, BatchKilnBlockEntity.SLOT_FUEL, FUEL_X, FUEL_Y) {
            @Override public boolean mayPlace(ItemStack stack) { return BatchKilnBlockEntity.fuelTicks(stack) > 0; }
        });
        this.addSlot(new Slot(container, BatchKilnBlockEntity.SLOT_SHARDS, SHARDS_X, SHARDS_Y) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }
        });

        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                this.addSlot(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++)
            this.addSlot(new Slot(inv, col, 8 + col * 18, 142));

        this.addDataSlots(data);
    }

    public int getTemp()          { return data.get(2); }
    public int getWindowMin()     { return data.get(3); }
    public int getWindowMax()     { return data.get(4); }
    public int getVent()          { return data.get(5); }
    /** Firing progress of work slot {@code i}, 0-100. */
    public int getProgress(int i) { return data.get(6 + i); }
    /** Crack stress of work slot {@code i}, 0-100. */
    public int getStress(int i)   { return data.get(10 + i); }

    /** Fuel gauge fill, 0..14. */
    public int getFlameScaled() {
        int total = data.get(1);
        int time = data.get(0);
        return total == 0 ? 0 : Math.min((time * 14) / total + (time > 0 ? 1 : 0), 14);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (be != null && (id == 0 || id == 1)) {
            be.changeVent(id == 0 ? -1 : 1);
            return true;
        }
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack returned = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return returned;
        ItemStack stack = slot.getItem();
        returned = stack.copy();

        if (index < MACHINE) {
            if (!this.moveItemStackTo(stack, INV_START, HOT_END, true)) return ItemStack.EMPTY;
        } else {
            boolean moved = false;
            // Feedstock goes to the work slots, fuel to the fuel slot; shards are never a target.
            if (BatchKilnBlockEntity.accepts(stack)) {
                moved = this.moveItemStackTo(stack, 0, BatchKilnBlockEntity.WORK_SLOTS, false);
            } else if (BatchKilnBlockEntity.fuelTicks(stack) > 0) {
                moved = this.moveItemStackTo(stack, BatchKilnBlockEntity.SLOT_FUEL, BatchKilnBlockEntity.SLOT_FUEL + 1, false);
            }
            if (!moved) {
                if (index < INV_END) {
                    if (!this.moveItemStackTo(stack, INV_END, HOT_END, false)) return ItemStack.EMPTY;
                } else if (!this.moveItemStackTo(stack, INV_START, INV_END, false)) {
                    return ItemStack.EMPTY;
                }
            }
        }
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
        if (stack.getCount() == returned.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return returned;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(this.access, player, ModBlocks.BATCH_KILN.get());
    }
}
