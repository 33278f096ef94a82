/*
 * Defines the container menu for a tanning pit with hide, ash and bark inputs and one output, laid
 * out above the player's inventory and hotbar. Slots and progress both use the block entity
 * directly. One data value carries tan progress from the server, and on the client it is written
 * back into that side's block entity. getTanProgress scales the value for the progress arrow, and
 * quickMoveStack routes shift-clicks by item type.
 */
package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.TanningPitBlockEntity;
import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class TanningPitMenu extends AbstractContainerMenu {

    /**
     * Used as the slot container and as the progress source on both server and client.
     */
    private final TanningPitBlockEntity blockEntity;
    private final ContainerLevelAccess access;

    public TanningPitMenu(int windowId, Inventory playerInventory, TanningPitBlockEntity blockEntity) {
        super(ModMenuTypes.TANNING_PIT.get(), windowId);
        this.blockEntity = blockEntity;
        // Without a level there is no position to check, so stillValid has nothing to test
        // against.
        this.access = blockEntity.getLevel() != null
                ? ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos())
                : ContainerLevelAccess.NULL;

        // Tanning Pit slots (container slots 0–3)
        // Hide: x=27, y=18; Ash: x=27, y=36; Bark: x=27, y=54; Output: x=117, y=36
        addSlot(new Slot(blockEntity, 0, 27, 18) {
            // Each input slot accepts exactly one item type. The output slot refuses every
            // placement.
            @Override public boolean mayPlace(ItemStack s) { return s.getItem() == ModItems.RAW_HIDE.get(); }
        });
        addSlot(new Slot(blockEntity, 1, 27, 36) {
            @Override public boolean mayPlace(ItemStack s) { return s.getItem() == ModItems.WOOD_ASH.get(); }
        });
        addSlot(new Slot(blockEntity, 2, 27, 54) {
            @Override public boolean mayPlace(ItemStack s) { return s.getItem() == ModItems.TREE_BARK.get(); }
        });
        addSlot(new Slot(blockEntity, 3, 117, 36) {
            @Override public boolean mayPlace(ItemStack s) { return false; }
        });

        // Player main inventory: 3 rows, y=85
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9..35 fill three rows. For example, row 2, col 0 maps to index
                // 27, drawn at x 9 and y 121.
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 9 + col * 18, 85 + row * 18));
            }
        }

        // Player hotbar: y=143
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, 9 + col * 18, 143));
        }

        // Sync tanProgress from server to client menu
        addDataSlots(new ContainerData() {
            // On the server, get reads the block entity's progress. On the client, set stores the
            // synced value in the client's block entity, where getTanProgress reads it.
            @Override public int get(int index) {
                return index == 0 ? blockEntity.getTanProgress() : 0;
            }
            @Override public void set(int index, int value) {
                if (index == 0) blockEntity.setTanProgressForClient(value);
            }
            @Override public int getCount() { return 1; }
        });
    }

    // Network constructor — looks up the block entity at the given position
    public TanningPitMenu(int windowId, Inventory playerInventory, BlockPos pos) {
        // The client level must hold a TanningPitBlockEntity at pos. Otherwise the cast throws, or
        // a null entity fails at its first method call.
        this(windowId, playerInventory, (TanningPitBlockEntity) playerInventory.player.level().getBlockEntity(pos));
    }

    /** Returns tan progress scaled 0–24 for rendering the arrow. Max progress is 2400. */
    public int getTanProgress() {
        int maxProgress = 2400;
        int progress = blockEntity.getTanProgress();
        // Scales progress to an arrow 24 px long. For example, 1200 * 24 / 2400 = 12, and any
        // value from 2400 up is capped at 24.
        return maxProgress == 0 ? 0 : Math.min(progress * 24 / maxProgress, 24);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack sourceStack = ItemStack.EMPTY;
        Slot sourceSlot = slots.get(index);
        if (sourceSlot != null && sourceSlot.hasItem()) {
            ItemStack slotStack = sourceSlot.getItem();
            sourceStack = slotStack.copy();

            // Menu slots 0..3 belong to the pit, 4..30 are the main inventory and 31..39 are the
            // hotbar. invEnd (40) is exclusive.
            int containerSlots = 4;
            int invStart = containerSlots;
            int invEnd = containerSlots + 36;

            if (index < containerSlots) {
                // Reverse order fills the hotbar end first.
                if (!moveItemStackTo(slotStack, invStart, invEnd, true)) return ItemStack.EMPTY;
            } else {
                boolean moved = false;
                // Each input item is routed to its own slot. Anything else, or an item whose slot
                // is full, moves between the main inventory and the hotbar instead.
                if (slotStack.getItem() == ModItems.RAW_HIDE.get()) {
                    moved = moveItemStackTo(slotStack, 0, 1, false);
                } else if (slotStack.getItem() == ModItems.WOOD_ASH.get()) {
                    moved = moveItemStackTo(slotStack, 1, 2, false);
                } else if (slotStack.getItem() == ModItems.TREE_BARK.get()) {
                    moved = moveItemStackTo(slotStack, 2, 3, false);
                }
                if (!moved) {
                    if (index < invStart + 27) {
                        if (!moveItemStackTo(slotStack, invStart + 27, invEnd, false)) return ItemStack.EMPTY;
                    } else if (index < invEnd) {
                        if (!moveItemStackTo(slotStack, invStart, invStart + 27, false)) return ItemStack.EMPTY;
                    } else {
                        // Indices past the player slots move nothing.
                        return ItemStack.EMPTY;
                    }
                }
            }

            if (slotStack.isEmpty()) {
                sourceSlot.set(ItemStack.EMPTY);
            } else {
                sourceSlot.setChanged();
            }
            // An unchanged count returns EMPTY so the shift-click loop stops.
            if (slotStack.getCount() == sourceStack.getCount()) return ItemStack.EMPTY;
            sourceSlot.onTake(player, slotStack);
        }
        return sourceStack;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, ModBlocks.TANNING_PIT.get());
    }
}
