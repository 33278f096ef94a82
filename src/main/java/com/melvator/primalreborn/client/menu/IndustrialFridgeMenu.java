/*
 * Defines the menu for a 54-slot storage block laid out as six rows of nine, with the player
 * inventory below it. The server constructor wraps the live block entity in a read-only
 * ContainerData whose four values are computed on each read. The client constructor uses a
 * detached 54-slot container and plain data array instead. Both feed the private constructor,
 * which builds the grid slots, the player slots and the data slots in that order.
 */
package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.IndustrialFridgeBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;

/** The big industrial cold-storage: a 54-slot perishables grid. */
public class IndustrialFridgeMenu extends MachineMenu {

    public static final int ROWS = 6;
    public static final int GRID_Y = 30;
    /**
     * The player inventory starts 14 pixels below the grid's last row: 30 + 6 * 18 + 14 = 152.
     */
    public static final int INV_Y = GRID_Y + ROWS * 18 + 14;

    /** ContainerData indices: cooling (0/1), spoil rate %, satisfaction %, tier demand. */
    public static final int D_COOLING = 0;
    /**
     * Spoil rate and satisfaction are fractions sent as whole percentages, because ContainerData
     * carries only ints.
     */
    public static final int D_RATE = 1;
    public static final int D_SATISFACTION = 2;
    public static final int D_DEMAND = 3;
    /**
     * This count sizes the client's SimpleContainerData, so it must match the server getCount for
     * the values to line up.
     */
    public static final int DATA_COUNT = 4;

    /** Server-side constructor, bound to the live block entity. */
    public IndustrialFridgeMenu(int windowId, Inventory inventory, IndustrialFridgeBlockEntity be) {
        this(windowId, inventory, be, new ContainerData() {
            @Override
            public int get(int index) {
                // Before the block entity has a level, every index reads as 0 rather than querying
                // the world.
                if (be.getLevel() == null) return 0;
                return switch (index) {
                    case D_COOLING -> be.isCooling(be.getLevel()) ? 1 : 0;
                    // For example, a spoil rate of 0.25 is sent as 25, and 0.333 rounds to 33.
                    case D_RATE -> Math.round(be.spoilRate(be.getLevel()) * 100);
                    case D_SATISFACTION -> Math.round(be.port().satisfaction(be.getLevel()) * 100);
                    // Demand is a fixed value of 4 and does not depend on the block entity.
                    case D_DEMAND -> 4;
                    default -> 0;
                };
            }

            // Writes are ignored, so the server never takes values from the client.
            @Override
            public void set(int index, int value) {
                // Server-authoritative.
            }

            @Override
            public int getCount() {
                return DATA_COUNT;
            }
        }, be.getLevel() == null ? ContainerLevelAccess.NULL
                : ContainerLevelAccess.create(be.getLevel(), be.getBlockPos()));
    }

    /** Client-side constructor, backed by a detached container and data. */
    public IndustrialFridgeMenu(int windowId, Inventory inventory, BlockPos pos) {
        // The client sees only the copy of the slots and data that the server sends, so a blank
        // 54-slot container and a four-value data array stand in for the block entity.
        this(windowId, inventory, new SimpleContainer(54), new SimpleContainerData(DATA_COUNT),
                ContainerLevelAccess.NULL);
    }

    private IndustrialFridgeMenu(int windowId, Inventory inventory, Container container,
            ContainerData data, ContainerLevelAccess access) {
        // The 54 passed to MachineMenu equals the number of grid slots added below, which come
        // before the player slots.
        super(ModMenuTypes.INDUSTRIAL_FRIDGE.get(), windowId, data, access,
                () -> ModBlocks.INDUSTRIAL_FRIDGE.get(), 54);

        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < 9; col++) {
                // Container index runs row by row. Row 2, column 3 is index 21, drawn at x = 8 +
                // 54 = 62 and y = 30 + 36 = 66.
                addSlot(new Slot(container, col + row * 9, 8 + col * 18, GRID_Y + row * 18));
            }
        }
        addPlayerInventory(inventory, INV_Y);
        // The data slots are registered last, after all item slots.
        addDataSlots(data);
    }
}
