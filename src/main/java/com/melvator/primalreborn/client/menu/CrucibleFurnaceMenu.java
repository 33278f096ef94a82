/*
 * Builds the crucible furnace's container: eight machine slots (three charge inputs, fuel, mold,
 * three take-only mold outputs), then the player's 27 main-inventory and 9 hotbar slots, plus
 * eight synced integers. The server constructor wraps the live block entity so each data read
 * pulls its current state, while the client constructor supplies an empty container and zeroed
 * data that the sync fills in. Both end in the private constructor, whose slot order fixes the
 * index ranges that quickMoveStack relies on. The client accessors turn the synced integers into
 * values for the screen.
 */
package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.CrucibleFurnaceBlockEntity;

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
 * Crucible furnace menu. Machine slots:
 * <br>0-2 charge inputs, 3 fuel, 4 mold, 5-7 mold outputs (taken, never placed).
 *
 * <p>Synced data also exposes the blown flag ({@link #isBlown()}) and a
 * per-metal reservoir read.
 */
public class CrucibleFurnaceMenu extends AbstractContainerMenu {

    // ---- Slot pixel coordinates (vanilla GUI space). The screen and menu
    //  must agree; keeping them as shared constants is simplest.
    public static final int[] CHARGE_X = {14, 14, 14};
    public static final int[] CHARGE_Y = {20, 42, 64};
    public static final int FUEL_X = 81, FUEL_Y = 82;
    public static final int MOLD_X = 134, MOLD_Y = 22;
    public static final int[] OUT_X = {116, 134, 152};
    public static final int OUT_Y = 58;
    /**
     * Top of the 3x9 main-inventory grid; the hotbar sits 58 pixels lower, which is three 18-pixel
     * rows plus a 4-pixel gap.
     */
    public static final int INV_Y = 108;

    /**
     * Menu slot indices are 0-7 machine, 8-34 main inventory and 35-43 hotbar; these ranges hold
     * only because the private constructor adds slots in exactly that order.
     */
    private static final int MACHINE_SLOTS = 8;
    private static final int INV_START = MACHINE_SLOTS;            // player inventory
    private static final int INV_END = INV_START + 27;             // exclusive
    private static final int HOTBAR_END = INV_END + 9;              // exclusive

    // lit time, lit total, three reservoirs, tank metal, tank units, blown flag
    private static final int DATA_COUNT = 8;

    private final ContainerData data;
    /**
     * Only stillValid uses this, to tie the menu to the furnace's position.
     */
    private final ContainerLevelAccess access;

    /** Server-side constructor. */
    public CrucibleFurnaceMenu(int id, Inventory inventory, CrucibleFurnaceBlockEntity be) {
        // Each get reads the block entity at call time, so every sync sends current values; the
        // index order must match the accessors below, for example index 7 feeds isBlown.
        this(id, inventory, be, new ContainerData() {
            @Override public int get(int index) {
                return switch (index) {
                    case 0 -> be.getLitTimeRemaining();
                    case 1 -> be.getLitTotalTime();
                    case 2 -> be.getReservoir(0);
                    case 3 -> be.getReservoir(1);
                    case 4 -> be.getReservoir(2);
                    case 5 -> be.getTankMetal();
                    case 6 -> be.getTankUnits();
                    case 7 -> be.getBlownFlag();
                    default -> 0;
                };
            }
            // Mirrors get index for index, writing through the block entity's client-side setters.
            @Override public void set(int index, int value) {
                switch (index) {
                    case 0 -> be.setLitTimeRemainingForClient(value);
                    case 1 -> be.setLitTotalTimeForClient(value);
                    case 2 -> be.setReservoirForClient(0, value);
                    case 3 -> be.setReservoirForClient(1, value);
                    case 4 -> be.setReservoirForClient(2, value);
                    case 5 -> be.setTankMetalForClient(value);
                    case 6 -> be.setTankUnitsForClient(value);
                    case 7 -> be.setBlownForClient(value);
                    default -> {}
                }
            }
            @Override public int getCount() { return DATA_COUNT; }
        }, be.getLevel() == null ? ContainerLevelAccess.NULL
                : ContainerLevelAccess.create(be.getLevel(), be.getBlockPos()));
    }

    /** Client-side light constructor (no BE available at decode time). */
    public CrucibleFurnaceMenu(int id, Inventory inventory, BlockPos pos) {
        // The pos argument is unused; the client gets an empty 8-slot container and 8 zeroed data
        // values that the server sync overwrites.
        this(id, inventory, new SimpleContainer(MACHINE_SLOTS),
                new SimpleContainerData(DATA_COUNT),
                ContainerLevelAccess.NULL);
    }

    private CrucibleFurnaceMenu(int id, Inventory playerInventory, Container container,
                                ContainerData data, ContainerLevelAccess access) {
        super(ModMenuTypes.CRUCIBLE_FURNACE.get(), id);
        this.data = data;
        this.access = access;

        // Three charge slots (column on the left).
        for (int i = 0; i < 3; i++) {
            // mayPlace also gates moveItemStackTo when it fills an empty slot, so shift-clicks
            // honour the same charge filter.
            addSlot(new Slot(container, 0 + i, CHARGE_X[i], CHARGE_Y[i]) {
                @Override public boolean mayPlace(ItemStack stack) {
                    return CrucibleFurnaceBlockEntity.isCharge(stack);
                }
            });
        }
        // Fuel slot.
        addSlot(new Slot(container, 3, FUEL_X, FUEL_Y) {
            @Override public boolean mayPlace(ItemStack stack) {
                return CrucibleFurnaceBlockEntity.isFuel(stack);
            }
        });
        // Mold slot (input side of the mold row).
        addSlot(new Slot(container, 4, MOLD_X, MOLD_Y) {
            @Override public boolean mayPlace(ItemStack stack) {
                return CrucibleFurnaceBlockEntity.isMold(stack);
            }
        });
        // Mold output slots (taken, never placed).
        for (int i = 0; i < 3; i++) {
            addSlot(new Slot(container, 5 + i, OUT_X[i], OUT_Y) {
                // Blocks placing by hand or by shift-click, while taking items out still works.
                @Override public boolean mayPlace(ItemStack stack) { return false; }
            });
        }
        // Player inventory (3 rows x 9), then hotbar.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9-35 are the main grid, filled row by row at 18-pixel spacing;
                // hotbar indices 0-8 are added afterwards so they land at menu slots 35-43.
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, INV_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, 8 + col * 18, INV_Y + 58));
        }

        // Registers all eight data values so they are sent to the client.
        addDataSlots(this.data);
    }

    // -------------------------------------------------- client accessors

    public boolean isLit()             { return data.get(0) > 0; }
    /** Pixel height (0..14) of the flame inside its arrow for the furnace widget. */
    public int getFlameScaled() {
        int total = data.get(1);
        int lit = data.get(0);
        // The flame is 0 when nothing is lit, otherwise lit*14/total plus 1, capped at 14: with
        // total 200 and lit 100 the result is 7+1 = 8, and lit 200 gives 15, capped to 14.
        return total == 0 ? 0 : Math.min(lit * 14 / total + (lit > 0 ? 1 : 0), 14);
    }
    /**
     * i is expected in 0-2 and maps onto data indices 2-4.
     */
    public int getReservoir(int i)     { return data.get(2 + i); }
    public int getTankMetal()          { return data.get(5); }
    public int getTankUnits()          { return data.get(6); }
    public boolean isBlown()           { return data.get(7) != 0; }

    // --------------------------------------------------------- shift-click

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return result;

        ItemStack stack = slot.getItem();
        // The copy keeps the original count so the end can tell whether anything moved.
        result = stack.copy();

        if (index < INV_START) {
            // machine -> player
            if (!this.moveItemStackTo(stack, INV_START, HOTBAR_END, true)) return ItemStack.EMPTY;
            // Slots 5-7 are the mold outputs; the quick-craft hook receives the difference between
            // result and what remains.
            if (index >= 5) {
                slot.onQuickCraft(stack, result);
            }
        } else {
            // player -> appropriate machine slot
            boolean moved = false;
            // Checked in the order charge, mold, fuel, so an item matching several tests only ever
            // tries the first matching slot range.
            if (CrucibleFurnaceBlockEntity.isCharge(stack)) {
                moved = this.moveItemStackTo(stack, 0, 3, false);
            } else if (CrucibleFurnaceBlockEntity.isMold(stack)) {
                moved = this.moveItemStackTo(stack, 4, 5, false);
            } else if (CrucibleFurnaceBlockEntity.isFuel(stack)) {
                moved = this.moveItemStackTo(stack, 3, 4, false);
            }
            // If no machine slot took anything, the stack moves between the main grid and the
            // hotbar instead.
            if (!moved) {
                // main inventory <-> hotbar swap
                if (index < INV_END) {
                    if (!this.moveItemStackTo(stack, INV_END, HOTBAR_END, false)) return ItemStack.EMPTY;
                } else if (!this.moveItemStackTo(stack, INV_START, INV_END, false)) {
                    return ItemStack.EMPTY;
                }
            }
        }

        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // An unchanged count means nothing moved, so EMPTY is returned and onTake is skipped.
        if (stack.getCount() == result.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        // With ContainerLevelAccess.NULL (the client side) the vanilla check passes by default; on
        // the server it needs the furnace block still at that position and the player within
        // range.
        return stillValid(this.access, player, ModBlocks.CRUCIBLE_FURNACE.get());
    }
}
