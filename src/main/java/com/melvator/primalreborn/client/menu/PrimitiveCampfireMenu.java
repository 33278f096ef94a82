package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.PrimitiveCampfireBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Container menu for the {@link PrimitiveCampfireBlockEntity} cooking UI. Four input slots, one
 * output slot, and a single int of cook-progress data so the screen can draw the
 * animated progress arrow.
 */
public class PrimitiveCampfireMenu extends AbstractContainerMenu {

    private final PrimitiveCampfireBlockEntity blockEntity;
    private final ContainerLevelAccess access;

    /** Server-side constructor — slots are wired directly to the BE's container. */
    public PrimitiveCampfireMenu(int windowId, Inventory playerInventory, PrimitiveCampfireBlockEntity blockEntity) {
        super(ModMenuTypes.PRIMITIVE_CAMPFIRE.get(), windowId);
        this.blockEntity = blockEntity;
        this.access = blockEntity.getLevel() == null
                ? ContainerLevelAccess.NULL
                : ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos());

        // 4 input slots stacked in a 2×2 grid.
        int[] xs = { 27, 45, 27, 45 };
        int[] ys = { 18, 18, 36, 36 };
        for (int i = 0; i < 4; i++) {
            final int slotIndex = i;
            // Menu slots 0..3 map to container slots 0..3, and only valid ingredients may be
            // placed in them.
            this.addSlot(new Slot(blockEntity, slotIndex, xs[i], ys[i]) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return PrimitiveCampfireBlockEntity.isValidIngredient(stack);
                }
            });
        }

        // Output slot — nothing can be placed into it.
        this.addSlot(new Slot(blockEntity, 4, 117, 27) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });

        // Player inventory (3 rows + hotbar).
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9..35 (main rows) become menu slots 5..31. Hotbar indices 0..8
                // become menu slots 32..40.
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }

        this.addDataSlots(new ContainerData() {
            @Override
            public int get(int index) {
                // Only index 0 exists. The server reads the block entity's progress and the client
                // writes the synced value back into its own copy.
                return index == 0 ? blockEntity.getCookProgress() : 0;
            }

            @Override
            public void set(int index, int value) {
                if (index == 0) blockEntity.setCookProgressForClient(value);
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
    }

    /** Client-side factory shim — invoked via the menu type, looks up the BE on the client. */
    public PrimitiveCampfireMenu(int windowId, Inventory playerInventory, BlockPos pos) {
        this(windowId, playerInventory, (PrimitiveCampfireBlockEntity) playerInventory.player.level().getBlockEntity(pos));
    }

    /** Cook progress in [0, 24] — used by the screen for the progress arrow. */
    public int getCookProgress() {
        // The divisor is fixed at 1200. For example, progress 600 gives 600 × 24 / 1200 = 12, and
        // anything past 1200 is capped at 24.
        int total = 1200;
        int progress = blockEntity.getCookProgress();
        if (total == 0) return 0;
        return Math.min(progress * 24 / total, 24);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        final int inputStart = 0;
        final int inputEnd = 4;       // exclusive — 4 input slots
        final int invStart = 5;
        // The inputs, the output, 27 main slots and 9 hotbar slots make 41 slots in all.
        final int invEnd = 41;        // 5 + 9 + 27
        if (slot != null && slot.hasItem()) {
            ItemStack slotStack = slot.getItem();
            result = slotStack.copy();
            // This branch covers the output slot (4) as well as the inputs. With reverse set, the
            // stack fills from the end of the range, so the hotbar comes first.
            if (index < 5) {
                // BE → player inventory.
                if (!this.moveItemStackTo(slotStack, invStart, invEnd, true)) return ItemStack.EMPTY;
            } else {
                // Player inventory → BE inputs, else between inventory and hotbar.
                if (PrimitiveCampfireBlockEntity.isValidIngredient(slotStack)) {
                    // Valid ingredients only try the inputs. If those are full, the click does
                    // nothing rather than falling back to a hotbar swap.
                    if (!this.moveItemStackTo(slotStack, inputStart, inputEnd, false)) return ItemStack.EMPTY;
                } else if (index < invStart + 27) {
                    // Main-inventory slots 5..31 move to the hotbar, 32..40.
                    if (!this.moveItemStackTo(slotStack, invStart + 27, invEnd, false)) return ItemStack.EMPTY;
                } else if (index < invEnd) {
                    // Hotbar slots move to the main inventory.
                    if (!this.moveItemStackTo(slotStack, invStart, invStart + 27, false)) return ItemStack.EMPTY;
                } else return ItemStack.EMPTY;
            }

            if (slotStack.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }

            // An unchanged count means nothing moved. Returning EMPTY stops the repeated
            // shift-click.
            if (slotStack.getCount() == result.getCount()) return ItemStack.EMPTY;
            // This runs after the move so the slot's take handling sees the stack that was
            // actually moved.
            slot.onTake(player, slotStack);
        }
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, ModBlocks.PRIMITIVE_CAMPFIRE.get());
    }
}
