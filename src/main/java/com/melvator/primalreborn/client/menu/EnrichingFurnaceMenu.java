/*
 * Builds the enriching furnace's container: five machine slots (iron input, carbon, fuel, and
 * take-only output and slag), then the player's 27 main-inventory and 9 hotbar slots, plus four
 * synced integers for lit time, lit total, progress and the blown flag. The server constructor
 * wraps the live block entity, so reads fetch its current state and writes go to its client
 * setters. The client constructor gives an empty 5-slot container and zeroed data for the sync to
 * fill. Both feed the private constructor, whose slot order fixes the ranges used by
 * quickMoveStack, and the GUI helpers turn the data into bar sizes.
 */
package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.EnrichingFurnaceBlockEntity;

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
 * Container for an {@link EnrichingFurnaceBlockEntity}. Five slots:
 * iron input, carbon, fuel, output, and slag.
 * Player inventory gets the standard 9x3 + 9 hotbar layout.
 */
public class EnrichingFurnaceMenu extends AbstractContainerMenu {

    // ---- Slot pixel coordinates (vanilla GUI canvas space) ----
    public static final int INPUT_X = 26, INPUT_Y = 17;
    public static final int CARBON_X = 26, CARBON_Y = 39;
    public static final int FUEL_X = 26, FUEL_Y = 61;
    public static final int OUTPUT_X = 125, OUTPUT_Y = 31;
    public static final int SLAG_X = 128, SLAG_Y = 61;

    /**
     * Menu indices are 0-4 machine, 5-31 main inventory and 32-40 hotbar, which holds only while
     * slots are added in the constructor's order.
     */
    private static final int MACHINE_SLOTS = 5;
    private static final int INV_START = MACHINE_SLOTS;        // player inventory
    private static final int INV_END = INV_START + 27;          // exclusive
    private static final int HOTBAR_END = INV_END + 9;         // exclusive

    private final Container container;
    private final ContainerData data;
    private final ContainerLevelAccess access;

    /** Server-side constructor — read BE state and build the data slots. */
    public EnrichingFurnaceMenu(int id, Inventory inv, EnrichingFurnaceBlockEntity be) {
        // Index order (0 lit time, 1 lit total, 2 progress, 3 blown) must match the GUI helpers
        // below.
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
            // Must equal the SimpleContainerData size in the client constructor, so that both
            // sides sync the same four values.
            @Override public int getCount() { return 4; }
        }, be.getLevel() == null ? ContainerLevelAccess.NULL
                : ContainerLevelAccess.create(be.getLevel(), be.getBlockPos()));
    }

    /** Client-side constructor for decoding from the network packet. */
    public EnrichingFurnaceMenu(int id, Inventory inv, BlockPos pos) {
        // pos is unused; the container and data sizes match the server side.
        this(id, inv, new SimpleContainer(5), new SimpleContainerData(4),
                ContainerLevelAccess.NULL);
    }

    private EnrichingFurnaceMenu(int id, Inventory playerInventory, Container container,
                                 ContainerData data, ContainerLevelAccess access) {
        super(ModMenuTypes.ENRICHING_FURNACE.get(), id);
        this.container = container;
        this.data = data;
        this.access = access;

        // Machine slots.
        addSlot(new Slot(container, 0, INPUT_X, INPUT_Y) {
            // Each input slot filters through the block entity's static predicates, which also
            // gate shift-clicks into empty slots.
            @Override public boolean mayPlace(ItemStack stack) { return EnrichingFurnaceBlockEntity.isIron(stack); }
        });
        addSlot(new Slot(container, 1, CARBON_X, CARBON_Y) {
            @Override public boolean mayPlace(ItemStack stack) { return EnrichingFurnaceBlockEntity.isCarbon(stack); }
        });
        addSlot(new Slot(container, 2, FUEL_X, FUEL_Y) {
            @Override public boolean mayPlace(ItemStack stack) { return EnrichingFurnaceBlockEntity.isFuel(stack); }
        });
        // Output and slag slots, at container indices 3 and 4, accept nothing and can only be
        // taken from.
        addSlot(new Slot(container, 3, OUTPUT_X, OUTPUT_Y) { @Override public boolean mayPlace(ItemStack stack) { return false; } });
        addSlot(new Slot(container, 4, SLAG_X, SLAG_Y) { @Override public boolean mayPlace(ItemStack stack) { return false; } });

        // Player inventory (3 rows x 9), then hotbar.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // The main grid sits at y 84, 102 and 120, and the hotbar at 142.
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }

        addDataSlots(this.data);
    }

    // -------------------------------------------------- GUI helpers

    public boolean isLit()            { return data.get(0) > 0; }
    public boolean isBlown()          { return data.get(3) != 0; }
    public int getProgressScaled() {
        int p = data.get(2);
        // Maps progress onto 0-24: 150 gives 12, and 300 or more gives 24.
        return Math.min(p * 24 / 300, 24);
    }
    public int getFlameScaled() {
        int total = data.get(1);
        int lit = data.get(0);
        // Same formula as the crucible: with total 1600 and lit 800 the result is 7+1 = 8; lit 0
        // gives 0.
        return total == 0 ? 0 : Math.min(lit * 14 / total + (lit > 0 ? 1 : 0), 14);
    }

    // --------------------------------------------------------- shift-click

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return result;

        ItemStack stack = slot.getItem();
        result = stack.copy();

        if (index < INV_START) {
            // Machine slots empty into the player inventory from the hotbar end; if nothing fits,
            // EMPTY is returned.
            if (!this.moveItemStackTo(stack, INV_START, HOTBAR_END, true)) return ItemStack.EMPTY;
            // Only the output and slag slots pass the moved amount to the slot's quick-craft hook.
            if (index == 3 || index == 4) slot.onQuickCraft(stack, result);
        } else {
            boolean moved = false;
            // Iron is tested first, so an item that is both iron and carbon goes only to slot 0.
            if (EnrichingFurnaceBlockEntity.isIron(stack)) {
                moved = this.moveItemStackTo(stack, 0, 1, false);
            } else if (EnrichingFurnaceBlockEntity.isCarbon(stack)) {
                moved = this.moveItemStackTo(stack, 1, 2, false);
                // Carbon that is also fuel falls back to the fuel slot once the carbon slot is
                // full or holds a different item.
                if (!moved && EnrichingFurnaceBlockEntity.isFuel(stack)) {
                    moved = this.moveItemStackTo(stack, 2, 3, false);
                }
            } else if (EnrichingFurnaceBlockEntity.isFuel(stack)) {
                moved = this.moveItemStackTo(stack, 2, 3, false);
            }
            // If no machine slot took anything, the stack moves between the main grid and the
            // hotbar instead.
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
        // An unchanged count means nothing moved, so EMPTY is returned and onTake is skipped.
        if (stack.getCount() == result.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        // Passes on the client through the NULL access; on the server it needs the enriching
        // furnace block still in place and the player in range.
        return stillValid(this.access, player, ModBlocks.ENRICHING_FURNACE.get());
    }
}
