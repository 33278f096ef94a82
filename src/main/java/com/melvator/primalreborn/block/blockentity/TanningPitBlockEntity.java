/*
 * Holds a four-slot tanning pit inventory and turns one raw hide, one wood ash and one tree bark
 * into one tanned leather after 2400 ticks in a row during which tanning is possible. The static
 * tick, run on the server, advances tanProgress while canTan holds, calls craftItem when the count
 * is reached and resets progress as soon as an input or output room is missing. The same items
 * list backs the Container methods, the drop on removal and the saved data, which stores progress
 * under "tan_progress".
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.client.menu.TanningPitMenu;
import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

public class TanningPitBlockEntity extends BlockEntity implements Container, MenuProvider {
    public static final int SLOT_HIDE = 0;
    public static final int SLOT_ASH = 1;
    public static final int SLOT_BARK = 2;
    public static final int SLOT_OUTPUT = 3;
    public static final int SLOT_COUNT = 4;

    public static final int TAN_TIME_TOTAL = 2400; // 120s
    /**
     * Fixed at SLOT_COUNT entries indexed by the SLOT_ constants; empty slots hold
     * ItemStack.EMPTY, never null.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    private int tanProgress;

    public TanningPitBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TANNING_PIT_BE.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, TanningPitBlockEntity be) {
        // Only the server counts progress; a client-side copy changes only through
        // setTanProgressForClient.
        if (level.isClientSide()) {
            return;
        }
        if (be.canTan()) {
            be.tanProgress++;
            // Progress reaches TAN_TIME_TOTAL on the 2400th eligible tick in a row. It is reset
            // before crafting so the next item starts again from zero.
            if (be.tanProgress >= TAN_TIME_TOTAL) {
                be.tanProgress = 0;
                be.craftItem();
            }
            be.setChanged();
        } else if (be.tanProgress != 0) {
            be.tanProgress = 0;
            be.setChanged();
        }
    }

    private boolean canTan() {
        ItemStack hide = items.get(SLOT_HIDE);
        ItemStack ash = items.get(SLOT_ASH);
        ItemStack bark = items.get(SLOT_BARK);
        if (hide.isEmpty() || ash.isEmpty() || bark.isEmpty()) {
            return false;
        }
        // Compares Item identity, so any other item in an input slot blocks tanning even when the
        // slot is full.
        if (hide.getItem() != ModItems.RAW_HIDE.get()
                || ash.getItem() != ModItems.WOOD_ASH.get()
                || bark.getItem() != ModItems.TREE_BARK.get()) {
            return false;
        }
        ItemStack output = items.get(SLOT_OUTPUT);
        if (output.isEmpty()) {
            return true;
        }
        // The output slot must already hold tanned leather below its max stack size; a full output
        // stack stops tanning and, through tick, wipes progress.
        return output.getItem() == ModItems.TANNED_LEATHER.get()
                && output.getCount() < output.getMaxStackSize();
    }

    private void craftItem() {
        // Rechecks the conditions so that a call with a missing input or a full output shrinks
        // nothing.
        if (!canTan()) {
            return;
        }
        items.get(SLOT_HIDE).shrink(1);
        items.get(SLOT_ASH).shrink(1);
        items.get(SLOT_BARK).shrink(1);

        ItemStack output = items.get(SLOT_OUTPUT);
        if (output.isEmpty()) {
            // An empty slot holds ItemStack.EMPTY, which cannot be grown, so a new one-item stack
            // replaces it.
            items.set(SLOT_OUTPUT, new ItemStack(ModItems.TANNED_LEATHER.get(), 1));
        } else {
            output.grow(1);
        }
        setChanged();
    }

    public int getTanProgress() {
        return tanProgress;
    }

    /**
     * Writes the value directly without setChanged, so it is not treated as a change to be saved.
     */
    public void setTanProgressForClient(int value) {
        this.tanProgress = value;
    }

    public void dropContents(Level level, BlockPos pos) {
        // Spawns the stacks in the world but leaves the items list itself untouched.
        Containers.dropContents(level, pos, items);
    }

    @Override
    public int getContainerSize() {
        return SLOT_COUNT;
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack result = ContainerHelper.removeItem(items, slot, amount);
        if (!result.isEmpty()) {
            setChanged();
        }
        return result;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Unlike removeItem, this takes the whole slot without calling setChanged.
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // The stack is stored before clamping, so the clamp below changes the very instance held
        // in the slot.
        items.set(slot, stack);
        if (stack.getCount() > stack.getMaxStackSize()) {
            stack.setCount(stack.getMaxStackSize());
        }
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        // Valid only while this same block entity is still at its position and the player is
        // within 8 blocks (64 is 8 squared) of the block centre.
        if (this.level == null || this.level.getBlockEntity(worldPosition) != this) {
            return false;
        }
        return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 64.0;
    }

    @Override
    public void clearContent() {
        items.clear();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.primalreborn.tanning_pit");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowId, Inventory playerInventory, Player player) {
        return new TanningPitMenu(windowId, playerInventory, this);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clearing first means slots missing from the saved data end up empty instead of keeping
        // their old stacks.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        // Data without the key loads with zero progress.
        tanProgress = input.getIntOr("tan_progress", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("tan_progress", tanProgress);
    }
}
