package com.melvator.primalreborn.block.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Contents of a shimmering chest: three rows of nine, filled from a loot table when first opened.
 * World generation may put fixed items in slots 10 and up before it sets the loot table.
 */
public class ShimmeringChestBlockEntity extends RandomizableContainerBlockEntity {

    private NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);

    public ShimmeringChestBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SHIMMERING_CHEST_BE.get(), pos, state);
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("block.primalreborn.shimmering_chest");
    }

    @Override
    protected AbstractContainerMenu createMenu(int windowId, Inventory inventory) {
        return new ChestMenu(MenuType.GENERIC_9x3, windowId, inventory, this, 3);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        tryLoadLootTable(input);
        ContainerHelper.loadAllItems(input, items);
    }

    // Items are saved even while the loot table is pending, so the fixed items placed beside it
    // survive until the chest is opened.
    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        trySaveLootTable(output);
        ContainerHelper.saveAllItems(output, items);
    }
}
