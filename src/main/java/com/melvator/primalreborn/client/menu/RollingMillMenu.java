/*
 * Defines the container menu for a rolling mill that holds a die, a rollable input and an output,
 * above the player's inventory and hotbar. On the server, slots wrap the block entity and five int
 * values are read live from it. On the client, an empty three-slot container and a plain data
 * store mirror that layout, and the menu's sync fills them. Getters read the synced values to
 * drive the screen. quickMoveStack sends shift-clicked items to the slot that accepts them.
 */
package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.RollingMillBlockEntity;
import com.melvator.primalreborn.item.recipe.RollingMillRecipes;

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

public class RollingMillMenu extends AbstractContainerMenu {

    // Slot layout constants.
    public static final int DIE_X = 35, DIE_Y = 35;       // die slot top-left
    public static final int INPUT_X = 35, INPUT_Y = 61;   // rollable input
    public static final int OUTPUT_X = 121, OUTPUT_Y = 61; // output slot

    // Slot index ranges
    private static final int MACHINE_SLOTS = 3;  // die (0), input (1), output (2)
    /**
     * Menu slot indices differ from container indices. Menu 0 is the die (container 2), menu 1 is
     * the input (container 0) and menu 2 is the output (container 1). hasDie, hasInput and
     * quickMoveStack all use menu indices.
     */
    private static final int INV_START = MACHINE_SLOTS;
    private static final int INV_END = INV_START + 27;  // 3..29
    /**
     * The top of each range is exclusive, as moveItemStackTo expects. The main inventory is menu
     * slots 3..29 and the hotbar is 30..38, so HOTBAR_END is 39, one past the last slot.
     */
    private static final int HOTBAR_END = INV_END + 9;  // 30..38

    // Container data indices.
    private static final int D_STROKES = 0;
    private static final int D_POWERED = 1;
    private static final int D_EFFICIENCY = 2;
    private static final int D_TORQUE = 3;
    private static final int D_LOAD = 4;
    private static final int DATA_COUNT = 5;

    /**
     * On the server this reads straight from the block entity. On the client it is a
     * SimpleContainerData that sync fills, so the getters return 0 until the first update arrives.
     */
    private final ContainerData data;
    private final ContainerLevelAccess access;

    /** Server-side constructor — binds slots and live machine data. */
    public RollingMillMenu(int windowId, Inventory playerInventory, RollingMillBlockEntity be) {
        // Each value is computed when it is read for sync. set does nothing because the server
        // side is the source of these values.
        this(windowId, playerInventory, be, new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    case D_STROKES -> be.getStrokes();
                    case D_POWERED -> be.isPowered() ? 1 : 0;
                    // Data slots carry ints, so the float efficiency is scaled and rounded to a
                    // percent. For example, 0.857 becomes 85.7, which rounds to 86.
                    case D_EFFICIENCY -> Math.round(be.getEfficiency() * 100.0f);
                    case D_TORQUE -> be.getTorque();
                    case D_LOAD -> 64;
                    default -> 0;
                };
            }

            @Override
            public void set(int index, int value) {}

            @Override
            public int getCount() { return DATA_COUNT; }
        }, be.getLevel() == null ? ContainerLevelAccess.NULL
                : ContainerLevelAccess.create(be.getLevel(), be.getBlockPos()));
    }

    /** Client-side constructor — buffer is the block's position (no extra data needed). */
    public RollingMillMenu(int windowId, Inventory playerInventory, BlockPos pos) {
        // pos is not used. The empty container and the five-value store have the same sizes as the
        // server side, so slot and data indices line up. NULL access gives no level or position to
        // check against.
        this(windowId, playerInventory, new SimpleContainer(MACHINE_SLOTS),
                new SimpleContainerData(DATA_COUNT), ContainerLevelAccess.NULL);
    }

    private RollingMillMenu(int windowId, Inventory playerInventory, Container container,
                            ContainerData data, ContainerLevelAccess access) {
        super(ModMenuTypes.ROLLING_MILL.get(), windowId);
        this.data = data;
        this.access = access;

        // Die slot (slot 2) — accepts dies only; stack size 1.
        addSlot(new Slot(container, 2, DIE_X, DIE_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return RollingMillRecipes.dieOf(stack) != null;
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });

        // Input slot (slot 0) — accepts any rollable item.
        addSlot(new Slot(container, 0, INPUT_X, INPUT_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return RollingMillRecipes.isRollable(stack);
            }
        });

        // Output slot (slot 1) — read-only from the player's side.
        addSlot(new Slot(container, 1, OUTPUT_X, OUTPUT_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });

        // Player main inventory (3 rows × 9).
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Player inventory indices 9..35 are the main rows. For example, row 1, col 4 maps
                // to index 22, drawn at x 80 and y 123.
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 105 + row * 18));
            }
        }

        // Player hotbar (1 row × 9).
        for (int col = 0; col < 9; ++col) {
            // Hotbar inventory indices are 0..8, drawn in one row at y 163 with an 18 px step.
            addSlot(new Slot(playerInventory, col, 8 + col * 18, 163));
        }

        // Registers all five values so the menu syncs them to the client.
        addDataSlots(this.data);
    }

    /** Roll progress as 0–100. */
    public int getProgressPercent() {
        int strokes = data.get(D_STROKES);
        // Three strokes count as a full roll. With 2 strokes the result is 200/3 = 66. With 4
        // strokes it is 133, which is capped at 100.
        return Math.min(100, strokes * 100 / 3);
    }

    public boolean isPowered() { return data.get(D_POWERED) != 0; }

    /** Efficiency as a 0–100 percent. */
    public int getEfficiencyPercent() { return data.get(D_EFFICIENCY); }

    /** Live torque. */
    public int getTorque() { return data.get(D_TORQUE); }

    /** Load value; the server currently always reports 64. */
    public int getLoad() { return data.get(D_LOAD); }

    public boolean hasDie() { return slots.get(0).hasItem(); }

    public boolean hasInput() { return slots.get(1).hasItem(); }

    /**
     * Combines the synced powered flag with what the die and input slots hold in this menu.
     */
    public boolean isWorking() { return isPowered() && hasDie() && hasInput(); }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();
            // Items from the machine go to player slots 3..38 with reverse set to true, so the
            // hotbar end is filled first.
            if (index < MACHINE_SLOTS) {
                // Machine → player inventory.
                if (!moveItemStackTo(stack, INV_START, HOTBAR_END, true)) {
                    return ItemStack.EMPTY;
                }
                // Menu index 2 is the output. onQuickCraft passes it the original copy and the
                // remaining stack.
                if (index == 2) {
                    slot.onQuickCraft(stack, result);
                }
            } else {
                // Player inventory → appropriate machine slot.
                boolean moved = false;
                // An item that qualifies as a die goes only to the die slot, even if it is also
                // rollable. The stack moves between the main inventory and the hotbar only when
                // neither machine slot took any of it.
                if (RollingMillRecipes.dieOf(stack) != null) {
                    moved = moveItemStackTo(stack, 0, 1, false);
                } else if (RollingMillRecipes.isRollable(stack)) {
                    moved = moveItemStackTo(stack, 1, 2, false);
                }
                if (!moved) {
                    // A stack from the main inventory moves to the hotbar, and a stack from the
                    // hotbar moves to the main inventory.
                    if (index < INV_END) {
                        if (!moveItemStackTo(stack, INV_END, HOTBAR_END, false)) {
                            return ItemStack.EMPTY;
                        }
                    } else if (!moveItemStackTo(stack, INV_START, INV_END, false)) {
                        return ItemStack.EMPTY;
                    }
                }
            }
            if (stack.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
            // If the count did not change, returning EMPTY ends the shift-click loop. Otherwise
            // the copy of the original stack is returned.
            if (stack.getCount() == result.getCount()) {
                return ItemStack.EMPTY;
            }
            slot.onTake(player, stack);
        }
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        // Checks that the block at the stored position is still a rolling mill and that the player
        // is within reach. With NULL access the check falls back to its default of true.
        return AbstractContainerMenu.stillValid(this.access, player, ModBlocks.ROLLING_MILL.get());
    }
}
