package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.BlastFurnaceBlockEntity;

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
 * Container for a {@link BlastFurnaceBlockEntity}. Five slots: ore, flux, fuel, output and slag,
 * laid out like the enriching furnace, with the standard player inventory below.
 */
public class BlastFurnaceMenu extends AbstractContainerMenu {

    public static final int ORE_X = 26, ORE_Y = 17;
    public static final int FLUX_X = 26, FLUX_Y = 39;
    public static final int FUEL_X = 26, FUEL_Y = 61;
    public static final int OUTPUT_X = 125, OUTPUT_Y = 31;
    public static final int SLAG_X = 128, SLAG_Y = 61;

    /** Slots 0 ore, 1 flux, 2 fuel, 3 output, 4 slag; inventory 5-31, hotbar 32-40. */
    private static final int MACHINE_SLOTS = 5;
    private static final int INV_START = MACHINE_SLOTS;
    private static final int INV_END = INV_START + 27;
    private static final int HOTBAR_END = INV_END + 9;

    private final ContainerData data;
    private final ContainerLevelAccess access;

    /** Server-side constructor — reads the block entity's state. */
    public BlastFurnaceMenu(int id, Inventory inv, BlastFurnaceBlockEntity be) {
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
    public BlastFurnaceMenu(int id, Inventory inv, BlockPos pos) {
        this(id, inv, new SimpleContainer(MACHINE_SLOTS), new SimpleContainerData(4), ContainerLevelAccess.NULL);
    }

    private BlastFurnaceMenu(int id, Inventory playerInventory, Container container,
                             ContainerData data, ContainerLevelAccess access) {
        super(ModMenuTypes.BLAST_FURNACE.get(), id);
        this.data = data;
        this.access = access;

        addSlot(new Slot(container, 0, ORE_X, ORE_Y) {
            @Override public boolean mayPlace(ItemStack stack) { return BlastFurnaceBlockEntity.isOre(stack); }
        });
        addSlot(new Slot(container, 1, FLUX_X, FLUX_Y) {
            @Override public boolean mayPlace(ItemStack stack) { return BlastFurnaceBlockEntity.isFlux(stack); }
        });
        addSlot(new Slot(container, 2, FUEL_X, FUEL_Y) {
            @Override public boolean mayPlace(ItemStack stack) { return BlastFurnaceBlockEntity.isFuel(stack); }
        });
        addSlot(new Slot(container, 3, OUTPUT_X, OUTPUT_Y) { @Override public boolean mayPlace(ItemStack stack) { return false; } });
        addSlot(new Slot(container, 4, SLAG_X, SLAG_Y) { @Override public boolean mayPlace(ItemStack stack) { return false; } });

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

    /** Progress column fill, 0..48 px. */
    public int getProgressScaled() {
        return Math.min(data.get(2) * 48 / BlastFurnaceBlockEntity.PROCESS_TIME, 48);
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
            if (index == 3 || index == 4) slot.onQuickCraft(stack, result);
        } else {
            boolean moved = false;
            // Ore first, then flux, then fuel: each item is offered to one machine slot only.
            if (BlastFurnaceBlockEntity.isOre(stack)) {
                moved = this.moveItemStackTo(stack, 0, 1, false);
            } else if (BlastFurnaceBlockEntity.isFlux(stack)) {
                moved = this.moveItemStackTo(stack, 1, 2, false);
            } else if (BlastFurnaceBlockEntity.isFuel(stack)) {
                moved = this.moveItemStackTo(stack, 2, 3, false);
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
        return stillValid(this.access, player, ModBlocks.BLAST_FURNACE.get());
    }
}
