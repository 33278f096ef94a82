/*
 * Turns compostable waste into fertilizer, one item at a time, on the server tick. While the waste
 * slot holds a compostable item and the output is empty or holds fertilizer with room, progress
 * rises by one each tick. At 3600 ticks, one waste item is used and one fertilizer is added.
 * Whenever composting cannot continue, progress is reset, so partial work is lost. isCompostable
 * combines a fixed item set with the leaves and saplings tags, and both slots and progress are
 * saved with the block.
 */
package com.melvator.primalreborn.blockentity;

import com.melvator.primalreborn.item.CompostPitMenu;
import com.melvator.primalreborn.item.ModItems;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

public class CompostPitBlockEntity extends BlockEntity implements Container, MenuProvider {

    /**
     * Slot indices; SLOT_COUNT sizes the item list and is returned as the container size.
     */
    public static final int SLOT_WASTE  = 0;
    public static final int SLOT_OUTPUT = 1;
    public static final int SLOT_COUNT  = 2;

    /**
     * Ticks per fertilizer. At 20 ticks per second this is three minutes, so a full stack of 64
     * waste items takes 192 minutes.
     */
    public static final int COMPOST_TIME_TOTAL = 3600;

    /**
     * Built once when this class is initialized, so every ModItems entry is read at that moment;
     * Set.of would throw if two entries were the same item.
     */
    private static final Set<Item> WASTE_ITEMS = Set.of(
        ModItems.PLANT_FIBER.get(),
        ModItems.DRY_GRASS.get(),
        ModItems.WILD_GRAIN.get(),
        ModItems.WILD_BERRIES.get(),
        ModItems.TOMATO.get(),
        ModItems.CABBAGE.get(),
        ModItems.CUCUMBER.get(),
        ModItems.ONION.get(),
        ModItems.GARLIC.get(),
        Items.WHEAT_SEEDS,
        Items.BEETROOT_SEEDS,
        Items.PUMPKIN_SEEDS,
        Items.MELON_SEEDS,
        Items.ROTTEN_FLESH,
        Items.BONE_MEAL
    );

    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);

    /**
     * Ticks spent on the current item; it only goes back to zero at COMPOST_TIME_TOTAL or when
     * composting stops.
     */
    private int compostProgress;

    public CompostPitBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.COMPOST_PIT_BE.get(), pos, state);
    }

    /**
     * Any tick that cannot compost clears the progress, so removing the waste or filling the
     * output restarts the item. setChanged is skipped when progress is already zero.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, CompostPitBlockEntity be) {
        if (level.isClientSide()) return;

        if (be.canCompost()) {
            be.compostProgress++;
            if (be.compostProgress >= COMPOST_TIME_TOTAL) {
                be.compostProgress = 0;
                be.craftItem();
            }
            be.setChanged();
        } else if (be.compostProgress != 0) {
            be.compostProgress = 0;
            be.setChanged();
        }
    }

    public static boolean isCompostable(ItemStack stack) {
        if (stack.isEmpty()) return false;
        Item item = stack.getItem();
        if (WASTE_ITEMS.contains(item)) return true;
        return stack.is(ItemTags.LEAVES) || stack.is(ItemTags.SAPLINGS);
    }

    /**
     * The output must be empty, or fertilizer below its stack limit, since craftItem adds exactly
     * one.
     */
    private boolean canCompost() {
        ItemStack waste = items.get(SLOT_WASTE);
        if (waste.isEmpty() || !isCompostable(waste)) return false;
        ItemStack output = items.get(SLOT_OUTPUT);
        if (output.isEmpty()) return true;
        return output.getItem() == ModItems.FERTILIZER.get()
            && output.getCount() < output.getMaxStackSize();
    }

    private void craftItem() {
        // Checks again so that a call with empty waste or a full output consumes nothing.
        if (!canCompost()) return;
        items.get(SLOT_WASTE).shrink(1);
        ItemStack output = items.get(SLOT_OUTPUT);
        if (output.isEmpty()) {
            // An empty slot gets a fresh stack of one; growing only works on an existing
            // fertilizer stack.
            items.set(SLOT_OUTPUT, new ItemStack(ModItems.FERTILIZER.get(), 1));
        } else {
            output.grow(1);
        }
        setChanged();
    }

    public int getCompostProgress() { return compostProgress; }

    /**
     * Overwrites progress without marking the entity changed.
     */
    public void setCompostProgressForClient(int value) { this.compostProgress = value; }

    public void dropContents(Level level, BlockPos pos) {
        Containers.dropContents(level, pos, items);
    }

    @Override public int getContainerSize() { return SLOT_COUNT; }

    @Override
    public boolean isEmpty() {
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) return false;
        }
        return true;
    }

    @Override public ItemStack getItem(int slot) { return items.get(slot); }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack result = ContainerHelper.removeItem(items, slot, amount);
        if (!result.isEmpty()) setChanged();
        return result;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(items, slot); }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        // The slot holds this same stack object, so clamping after the set trims what is stored.
        if (stack.getCount() > stack.getMaxStackSize()) stack.setCount(stack.getMaxStackSize());
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        // Valid while this entity is still at its position and the player is within 8 blocks of
        // the centre.
        if (this.level == null || this.level.getBlockEntity(worldPosition) != this) return false;
        return player.distanceToSqr(
            worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 64.0;
    }

    @Override public void clearContent() { items.clear(); }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.primalreborn.compost_pit");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowId, Inventory playerInventory, Player player) {
        return new CompostPitMenu(windowId, playerInventory, this);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Cleared first, so slots that are absent from the saved data come back empty instead of
        // keeping old stacks.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        // Missing progress defaults to zero.
        compostProgress = input.getIntOr("compost_progress", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("compost_progress", compostProgress);
    }
}
