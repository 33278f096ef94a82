package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.GlassFurnaceBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * Menu for the glass furnace: three batch slots, one fuel slot and three extract-only output slots,
 * with the player inventory below. The three mode buttons go through {@link #clickMenuButton} to the
 * block entity's {@code setMode}; the data slots expose fuel, heat, tank, mode, melt and blow progress
 * and the blown flag for the screen.
 */
public class GlassFurnaceMenu extends AbstractContainerMenu {
    // Pixel positions: batch column on the left, fuel slot below, output column on the right;
    // three rows at y 20/42/64.
    public static final int BATCH_X = 14;   // batch slots
    public static final int[] BATCH_Y = { 20, 42, 64 };
    public static final int FUEL_X = 50, FUEL_Y = 86;
    public static final int OUT_X = 146;    // output slots (extract-only)
    public static final int[] OUT_Y = { 20, 42, 64 };
    public static final int INV_Y = 108;

    // Slot indexes: 0..2 batch, 3 fuel, 4..6 output, 7..33 player inventory, 34..42 hotbar.
    private static final int MACHINE = 7;
    private static final int INV_START = MACHINE;
    private static final int INV_END = INV_START + 27;
    private static final int HOT_END = INV_END + 9;

    /** litTime, litTotal, heat, tank, mode, meltPercent, blowPercent, blownFlag — in sync order. */
    private static final int DATA_COUNT = 8;
    private final ContainerData data;
    private final ContainerLevelAccess access;
    /** Server-side holder for the mode-button write; null on the client mirror. */
    private final GlassFurnaceBlockEntity be;

    /** Server constructor: backed by the real block entity and live data. */
    public GlassFurnaceMenu(int id, Inventory inv, GlassFurnaceBlockEntity be) {
        this(id, inv, be, new ContainerData() {
            @Override public int get(int index) {
                return switch (index) {
                    case 0 -> be.getLitTimeRemaining();
                    case 1 -> be.getLitTotalTime();
                    case 2 -> be.getHeat();
                    case 3 -> be.getTank();
                    case 4 -> be.getMode();
                    case 5 -> be.getMeltPercent();
                    case 6 -> be.getBlowPercent();
                    case 7 -> be.getBlownFlag();
                    default -> 0;
                };
            }
            @Override public void set(int index, int value) { }
            @Override public int getCount() { return DATA_COUNT; }
        }, be.getLevel() == null ? ContainerLevelAccess.NULL : ContainerLevelAccess.create(be.getLevel(), be.getBlockPos()), be);
    }

    /** Client constructor: a dummy machine container mirrored via dataSlots. */
    public GlassFurnaceMenu(int id, Inventory inv, BlockPos pos) {
        // The client mirror has an empty container of MACHINE slots, so slot indexes match the
        // server. Data reads 0 until the first sync.
        this(id, inv, new SimpleContainer(MACHINE), new SimpleContainerData(DATA_COUNT), ContainerLevelAccess.NULL, null);
    }

    private GlassFurnaceMenu(int id, Inventory inv, Container container, ContainerData data, ContainerLevelAccess access, GlassFurnaceBlockEntity be) {
        super(ModMenuTypes.GLASS_FURNACE.get(), id);
        this.data = data;
        this.access = access;
        this.be = be;

        // Batch slots 0..2.
        for (int i = 0; i < 3; i++) {
            // Batch slots keep the item's normal stack limit.
            this.addSlot(new Slot(container, 0 + i, BATCH_X, BATCH_Y[i]) {
                @Override public boolean mayPlace(ItemStack stack) { return GlassFurnaceBlockEntity.isBatch(stack); }
            });
        }
        // Fuel slot 3.
        this.addSlot(new Slot(container, 3, FUEL_X, FUEL_Y) {
            @Override public boolean mayPlace(ItemStack stack) { return GlassFurnaceBlockEntity.isFuel(stack); }
        });
        // Output slots 4..6 — extract-only, right edge.
        for (int i = 0; i < 3; i++) {
            this.addSlot(new Slot(container, 4 + i, OUT_X, OUT_Y[i]) {
                // Placement is refused everywhere, including moveItemStackTo, so players can only
                // take from these slots.
                @Override public boolean mayPlace(ItemStack stack) { return false; }
            });
        }
        // Player inventory.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                this.addSlot(new Slot(inv, col + row * 9 + 9, 8 + col * 18, INV_Y + row * 18));
        // Hotbar.
        for (int col = 0; col < 9; col++)
            this.addSlot(new Slot(inv, col, 8 + col * 18, INV_Y + 58));

        this.addDataSlots(data);
    }

    /**
     * Index 1 (lit total) has no getter and is read only by getFlameScaled.
     */
    public int getLitTime()       { return data.get(0); }
    public int getHeat()          { return data.get(2); }
    public int getTank()          { return data.get(3); }
    public int getMode()          { return data.get(4); }
    public int getMeltPercent()   { return data.get(5); }
    public int getBlowPercent()   { return data.get(6); }
    public boolean isBlown()      { return data.get(7) != 0; }

    /** Fuel gauge fill, 0..14. */
    public int getFlameScaled() {
        int total = data.get(1);
        int time = data.get(0);
        // Example: total 300 and time 150 gives 2100 / 300 + 1 = 8. A full burn clamps to 14.
        return total == 0 ? 0 : Math.min((time * 14) / total + (time > 0 ? 1 : 0), 14);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Only ids 0..2 are modes, and anything else is refused. Returning true lets the server
        // push the changed data back to the client.
        if (be != null && id >= 0 && id < 3) {
            be.setMode(id);
            return true;
        }
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack returned = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        // An empty or missing slot moves nothing.
        if (slot == null || !slot.hasItem()) return returned;
        ItemStack stack = slot.getItem();
        returned = stack.copy();

        if (index < MACHINE) {
            // Machine slots -> player inventory.
            if (!this.moveItemStackTo(stack, INV_START, HOT_END, true)) return ItemStack.EMPTY;
        } else {
            boolean moved = false;
            // Batch is checked before fuel, so an item that is both never goes to the fuel slot.
            // Output slots 4..6 are never targets.
            if (GlassFurnaceBlockEntity.isBatch(stack)) moved = this.moveItemStackTo(stack, 0, 3, false);
            else if (GlassFurnaceBlockEntity.isFuel(stack)) moved = this.moveItemStackTo(stack, 3, 4, false);
            if (!moved) {
                if (index < INV_END) {
                    if (!this.moveItemStackTo(stack, INV_END, HOT_END, false)) return ItemStack.EMPTY;
                } else if (!this.moveItemStackTo(stack, INV_START, INV_END, false)) {
                    return ItemStack.EMPTY;
                }
            }
        }
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
        // An unchanged count means nothing moved. Returning EMPTY ends the repeated shift-click.
        if (stack.getCount() == returned.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return returned;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(this.access, player, ModBlocks.GLASS_FURNACE.get());
    }
}
