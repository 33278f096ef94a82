/*
 * Stores one item being worked on a chopping block together with the item it will become, as two
 * single-item slots saved with the block.
 */
package com.melvator.primalreborn.block.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Holds the item placed on a chopping block and its result.
 */
public class ChoppingBlockEntity extends BlockEntity {
    private static final int SLOT_HELD = 0;
    private static final int SLOT_RESULT = 1;

    private final NonNullList<ItemStack> items = NonNullList.withSize(2, ItemStack.EMPTY);

    public ChoppingBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CHOPPING_BLOCK_BE.get(), pos, state);
    }

    public ItemStack held() {
        return this.items.get(SLOT_HELD);
    }

    public ItemStack result() {
        return this.items.get(SLOT_RESULT);
    }

    /**
     * Stores one-item copies, so the caller's stacks keep their counts and each slot holds at most
     * one item.
     */
    public void load(ItemStack held, ItemStack result) {
        this.items.set(SLOT_HELD, held.copyWithCount(1));
        this.items.set(SLOT_RESULT, result.copyWithCount(1));
        this.setChanged();
    }

    /**
     * Empties both slots and marks the entity changed so the empty state is saved.
     */
    public void clearAll() {
        this.items.set(SLOT_HELD, ItemStack.EMPTY);
        this.items.set(SLOT_RESULT, ItemStack.EMPTY);
        this.setChanged();
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clearing first means a slot absent from the saved data ends up empty instead of keeping
        // its old item.
        this.items.clear();
        ContainerHelper.loadAllItems(input, this.items);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, this.items);
    }
}
