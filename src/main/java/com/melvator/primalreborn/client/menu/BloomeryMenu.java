package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.BloomeryBlockEntity;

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
 * Container for a {@link BloomeryBlockEntity}. Four slots: ore above the flame, charcoal below it,
 * the bloom output and slag to the right of the warmth arrow; the player inventory below.
 */
public class BloomeryMenu extends AbstractContainerMenu {

    public static final int ORE_X = 45, ORE_Y = 17;
    public static final int FUEL_X = 45, FUEL_Y = 53;
    public static final int OUTPUT_X = 124, OUTPUT_Y = 26;
    public static final int SLAG_X = 124, SLAG_Y = 53;

    /** Slots 0 ore, 1 fuel, 2 output, 3 slag; inventory 4-30, hotbar 31-39. */
    private static final int MACHINE_SLOTS = 4;
    private static final int INV_START = MACHINE_SLOTS;
    private static final int INV_END = INV_START + 27;
    private static final int HOTBAR_END = INV_END + 9;

    private final ContainerData data;
    private final ContainerLevelAccess access;

    /** Server-side constructor — reads the block entity's state. */
    public BloomeryMenu(int id, Inventory inv, BloomeryBlockEntity be) {
        this(id, inv, be, new ContainerData() {
            @Override public int get(int i) {
                return switch (i) {
                    case 0 -> be.getLitTimeRemaining();
                    case 1 -> be.getLitTotalTime();
                    case 2 -> be.getProgress();
                    case 3 -> be.getBlownFlag();
                    default -> 0;
                };
            }
            @Override public void set(int i, int v) {
                switch (i) {
                    case 0 -> be.setLitTimeRemainingForClient(v);
                    case 1 -> be.setLitTotalTimeForClient(v);
                    case 2 -> be.setProgressForClient(v);
                    case 3 -> be.setBlownForClient(v);
                    default -> {}
                }
            }
            @Override public int getCount() { return 4; }
        }, be.getLevel() == null ? ContainerLevelAccess.NULL
                : ContainerLevelAccess.create(be.getLevel(), be.getBlockPos()));
    }

    /** Client-side constructor for decoding from the network packet. */
    public BloomeryMenu(int id, Inventory inv, BlockPos pos) {
        this(id, inv, new SimpleContainer(MACHINE_SLOTS), new SimpleContainerData(4), ContainerLevelAccess.NULL);
    }

    private BloomeryMenu(int id, Inventory playerInventory, Container container,
                         ContainerData data, ContainerLevelAccess access) {
        super(ModMenuTypes.BLOOMERY.get(), id);
        this.data = data;
        this.access = access;

        addSlot(new Slot(container, 0, ORE_X, ORE_Y) {
            @Override public boolean mayPlace(ItemStack stack) { return BloomeryBlockEntity.isOre(stack); }
        });
        addSlot(new Slot(container, 1, FUEL_X, FUEL_Y) {
            @Override public boolean mayPlace(ItemStack stack) { return BloomeryBlockEntity.isFuel(stack); }
        });
        addSlot(new Slot(container, 2, OUTPUT_X, OUTPUT_Y) { @Override public boolean mayPlace(ItemStack stack) { return false; } });
        addSlot(new Slot(container, 3, SLAG_X, SLAG_Y) { @Override public boolean mayPlace(ItemStack stack) { return false; } });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }

        addDataSlots(this.data);
    }

    public boolean isBlown() { return data.get(3) != 0; }

    /** Warmth arrow fill, 0..40 px. */
    public int getProgressScaled() {
        return Math.min(data.get(2) * 40 / BloomeryBlockEntity.PROCESS_TIME, 40);
    }

    /** Flame height, 0..14 px. */
    public int getFlameScaled() {
        int total = data.get(1);
        int lit = data.get(0);
        return total == 0 ? 0 : Math.min(lit * 14 / total + (lit > 0 ? 1 : 0), 14);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return result;

        ItemStack stack = slot.getItem();
        result = stack.copy();

        if (index < INV_START) {
            if (!this.moveItemStackTo(stack, INV_START, HOTBAR_END, true)) return ItemStack.EMPTY;
            if (index == 2 || index == 3) slot.onQuickCraft(stack, result);
        } else {
            boolean moved = false;
            if (BloomeryBlockEntity.isOre(stack)) {
                moved = this.moveItemStackTo(stack, 0, 1, false);
            } else if (BloomeryBlockEntity.isFuel(stack)) {
                moved = this.moveItemStackTo(stack, 1, 2, false);
            }
            if (!moved) {
                if (index < INV_END) {
                    if (!this.moveItemStackTo(stack, INV_END, HOTBAR_END, false)) return ItemStack.EMPTY;
                } else if (!this.moveItemStackTo(stack, INV_START, INV_END, false)) {
                    return ItemStack.EMPTY;
                }
            }
        }

        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        if (stack.getCount() == result.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(this.access, player, ModBlocks.BLOOMERY.get());
    }
}
