/*
 * Turns compostable waste into fertiliser over time, as a two-slot container with a menu. The
 * server tick counts progress only while canCompost allows it, meaning the waste slot holds
 * compostable waste and the output slot can take the whole yield. After COMPOST_TIME_TOTAL ticks,
 * craftItem turns one waste item into one or two fertiliser. Progress goes back to zero whenever
 * composting is blocked. Both slots and the progress counter are saved and loaded with the block
 * entity, and the menu reads progress through the getter and the client setter.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.client.menu.CompostPitMenu;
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
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * A compost pit turning waste into fertiliser over time. Two slots: waste
 * input (plant fibre, dry grass, leaves, berries, spoiled food) and fertiliser
 * output.
 */
public class CompostPitBlockEntity extends BlockEntity implements Container, MenuProvider {

    public static final int SLOT_WASTE = 0;
    public static final int SLOT_OUTPUT = 1;
    public static final int SLOT_COUNT = 2;

    /** Ticks to convert one waste item to fertiliser. */
    public static final int COMPOST_TIME_TOTAL = 3600; // 3 min (20t = 1s)

    /**
     * Set.of rejects duplicate elements, so adding an item that is already listed makes class
     * initialisation throw.
     */
    private static final Set<Item> WASTE_ITEMS = Set.of(
            ModItems.PLANT_FIBER.get(),
            ModItems.DRY_GRASS.get(),
            ModItems.WILD_GRAIN.get(),
            ModItems.WILD_BERRIES.get(),
            Items.APPLE,
            ModItems.PEAR.get(),
            ModItems.CHERRIES.get(),
            ModItems.PLUMS.get(),
            ModItems.RASPBERRIES.get(),
            ModItems.BLUEBERRIES.get(),
            ModItems.CURRANTS.get(),
            ModItems.GOOSEBERRIES.get(),
            ModItems.STRAWBERRIES.get(),
            ModItems.ASPARAGUS.get(),
            ModItems.RHUBARB.get(),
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
            ModItems.SPOILED_FOOD.get(),
            ModItems.MANURE.get(),
            Items.BONE_MEAL);

    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    /**
     * Ticks spent on the current waste item; between ticks it stays below COMPOST_TIME_TOTAL
     * because reaching that value resets it.
     */
    private int compostProgress;

    public CompostPitBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.COMPOST_PIT_BE.get(), pos, state);
    }

    /**
     * Progress is counted only on the server. For example, with steady valid input, the 3600th
     * tick brings progress to 3600, which resets it to 0 and crafts one item. setChanged runs on
     * every active tick so that progress is saved.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, CompostPitBlockEntity be) {
        if (level.isClientSide())
            return;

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

    /** Whether {@code stack} counts as compostable waste. */
    public static boolean isCompostable(ItemStack stack) {
        if (stack.isEmpty())
            return false;
        Item item = stack.getItem();
        // Leaves and saplings count through their item tags, on top of the fixed item set.
        return WASTE_ITEMS.contains(item)
                || stack.is(ItemTags.LEAVES) || stack.is(ItemTags.SAPLINGS);
    }

    private boolean canCompost() {
        ItemStack input = items.get(SLOT_WASTE);
        if (input.isEmpty() || !isCompostable(input))
            return false;
        ItemStack out = items.get(SLOT_OUTPUT);
        if (out.isEmpty())
            return true;
        // The output must already be fertiliser and must have room for the whole yield. For
        // example, with 63 fertiliser, a max stack of 64 and manure as input (yield 2), 63 + 2 =
        // 65 is over the limit. Composting is then blocked and progress stays at 0.
        return out.getItem() == ModItems.FERTILIZER.get()
                && out.getCount() + yieldOf(items.get(SLOT_WASTE)) <= out.getMaxStackSize();
    }

    /** Fertiliser yielded per waste item: manure is richer. */
    public static int yieldOf(ItemStack waste) {
        return waste.is(ModItems.MANURE.get()) ? 2 : 1;
    }

    private void craftItem() {
        // Checked again because the slots may have changed since the tick's own check.
        if (!canCompost())
            return;
        // The yield is read before shrinking. Shrinking the last manure empties the stack, and
        // yieldOf would then return 1 instead of 2.
        int yield = yieldOf(items.get(SLOT_WASTE));
        items.get(SLOT_WASTE).shrink(1);
        ItemStack out = items.get(SLOT_OUTPUT);
        if (out.isEmpty()) {
            // An empty output gets a new stack, since growing the empty stack would not add
            // fertiliser.
            items.set(SLOT_OUTPUT, new ItemStack(ModItems.FERTILIZER.get(), yield));
        } else {
            out.grow(yield);
        }
        setChanged();
    }

    public int getCompostProgress() {
        return compostProgress;
    }

    /** Client-side only: syncs compost progress for the screen. */
    public void setCompostProgressForClient(int value) {
        this.compostProgress = value;
    }

    public void dropContents(Level level, BlockPos pos) {
        Containers.dropContents(level, pos, items);
    }

    @Override
    public int getContainerSize() {
        return SLOT_COUNT;
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack s : items)
            if (!s.isEmpty())
                return false;
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        // Marked changed only when something was actually taken out.
        ItemStack result = net.minecraft.world.ContainerHelper.removeItem(items, slot, count);
        if (!result.isEmpty())
            setChanged();
        return result;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Unlike removeItem, this does not call setChanged.
        return net.minecraft.world.ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // The stack is stored first and then clamped in place, so the stored reference ends up
        // with the capped count.
        items.set(slot, stack);
        if (stack.getCount() > stack.getMaxStackSize()) {
            stack.setCount(stack.getMaxStackSize());
        }
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        // The block entity must still be the one at its position. The player must be within 8
        // blocks of the block centre, since 64 is 8 squared.
        if (this.level == null || this.level.getBlockEntity(this.worldPosition) != this)
            return false;
        return player.distanceToSqr(this.worldPosition.getX() + 0.5,
                this.worldPosition.getY() + 0.5, this.worldPosition.getZ() + 0.5) <= 64;
    }

    @Override
    public void clearContent() {
        // Progress is left as it is here. The next server tick finds the waste slot empty and
        // resets it.
        items.clear();
    }

    // ---- MenuProvider ----

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.primalreborn.compost_pit");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int windowId, Inventory playerInventory, Player player) {
        return new CompostPitMenu(windowId, playerInventory, this);
    }

    // ---- Persistence ----

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Slots are emptied first, so a slot missing from the saved data ends up empty instead of
        // keeping its old stack.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        // Data saved without this key loads with progress 0.
        compostProgress = input.getIntOr("compost_progress", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("compost_progress", compostProgress);
    }
}
