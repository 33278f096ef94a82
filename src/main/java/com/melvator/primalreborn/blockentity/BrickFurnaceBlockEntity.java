/*
 * Runs a three-slot furnace on the server tick: each tick burns down the current fuel, lights new
 * fuel only when the input can be smelted, and advances cook progress until one result is made.
 * resultFor picks the result by checking raw tin, then the fixed copper mapping, then the level's
 * smelting recipes. isDisallowedMetal keeps other ores, raw materials and ingots out. The fuel
 * that was lit sets both the burn length and a speed multiplier kept for that burn. The first
 * finished item sets a persistent completed flag that is mirrored into the block's COMPLETE
 * property.
 */
package com.melvator.primalreborn.blockentity;

import com.melvator.primalreborn.block.BrickFurnaceBlock;
import com.melvator.primalreborn.item.BrickFurnaceMenu;
import com.melvator.primalreborn.item.ModItems;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.common.Tags;

import org.jetbrains.annotations.Nullable;

public class BrickFurnaceBlockEntity extends BlockEntity implements Container, MenuProvider {

    /**
     * Slot indices into items; SLOT_COUNT sizes the list and is also returned as the container
     * size, so it must match the number of slots.
     */
    public static final int SLOT_INPUT  = 0;
    public static final int SLOT_FUEL   = 1;
    public static final int SLOT_OUTPUT = 2;
    public static final int SLOT_COUNT  = 3;

    /**
     * Progress points needed per item; a burning tick adds at least one point, so an item never
     * takes more than 140 ticks.
     */
    public static final int COOK_TIME_TOTAL = 140;

    /**
     * Extra raw-to-result pairs checked before recipe lookup; raw copper is also exempted by item
     * in isDisallowedMetal and counted as ore in craftItem, so a new entry tagged as a raw
     * material is refused unless it is exempted there too.
     */
    private static final Map<Item, Item> CUSTOM_SMELTING_RESULTS = new LinkedHashMap<>();
    static {
        CUSTOM_SMELTING_RESULTS.put(Items.RAW_COPPER, Items.COPPER_INGOT);
    }

    private static Item tinResult() { return ModItems.TIN_INGOT.get(); }

    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);

    /**
     * Ticks left in the current burn; isLit and the LIT block state both come from this being
     * above zero.
     */
    private int litTimeRemaining;
    /**
     * Length of the latest burn; in this class it is only set, saved and read back through the
     * getter.
     */
    private int litTotalTime;
    private int cookProgress;
    /**
     * Set on the first finished item and never cleared in this class; it is saved and drives the
     * COMPLETE block state.
     */
    private boolean completed;
    /**
     * Speed of the fuel that started the current burn; it keeps its last value after the burn ends
     * until new fuel is lit.
     */
    private float cookSpeedMultiplier = 1.0f;

    public BrickFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BRICK_FURNACE_BE.get(), pos, state);
    }

    /**
     * The state argument is not used: the block state is re-read before each change, so the
     * COMPLETE and LIT updates made in one tick do not overwrite each other.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, BrickFurnaceBlockEntity be) {
        if (level.isClientSide()) return;

        // Captured before the countdown, so a burn that ends this tick, or one started this tick,
        // counts as a change below.
        boolean wasLit   = be.isLit();
        // Evaluated once before fuel is taken, so fuel is only spent when the input has a result
        // and the output has room for it.
        boolean canSmelt = be.canSmelt(level);

        if (be.litTimeRemaining > 0) {
            be.litTimeRemaining--;
        }

        // Refuels on the same tick the burn reaches zero, before the lit check, so progress
        // carries over without a reset when more fuel is waiting.
        if (be.litTimeRemaining <= 0 && canSmelt) {
            ItemStack fuelStack = be.items.get(SLOT_FUEL);
            int fuelTicks = getFuelTicks(fuelStack);
            if (fuelTicks > 0) {
                be.litTimeRemaining     = fuelTicks;
                be.litTotalTime         = fuelTicks;
                be.cookSpeedMultiplier  = getFuelSpeedMultiplier(fuelStack);
                // A lava bucket is swapped for an empty bucket instead of being shrunk, which
                // leaves the bucket in the fuel slot.
                if (fuelStack.is(Items.LAVA_BUCKET)) {
                    be.items.set(SLOT_FUEL, new ItemStack(Items.BUCKET));
                } else {
                    fuelStack.shrink(1);
                }
                be.setChanged();
            }
        }

        boolean isLit = be.litTimeRemaining > 0;

        if (isLit && canSmelt) {
            // The multiplier is rounded to whole points. Lava's 1.5 gives 2 per tick, so 70 ticks
            // per item. Coal's 1.2, blaze's 1.3 and coal block's 1.4 round to 1. Wood's 0.6 and
            // sticks' 0.5 also round to 1. Every fuel other than lava therefore takes 140 ticks.
            be.cookProgress += Math.max(1, Math.round(be.cookSpeedMultiplier));
            if (be.cookProgress >= COOK_TIME_TOTAL) {
                be.cookProgress = 0;
                be.craftItem(level);
                be.markCompleted(level, pos, level.getBlockState(pos));
            }
        } else {
            // Any tick without fire or a smeltable input discards partial progress; for example,
            // an output slot that fills mid-item makes the next item start again from zero.
            be.cookProgress = 0;
        }

        // The block state is only written when the lit status flips; otherwise the entity is
        // marked dirty while it burns or cooks, so saves keep the counters current.
        if (isLit != wasLit) {
            level.setBlockAndUpdate(pos, level.getBlockState(pos).setValue(BrickFurnaceBlock.LIT, isLit));
            be.setChanged();
        } else if (be.cookProgress > 0 || isLit) {
            be.setChanged();
        }
    }

    private boolean isLit() { return litTimeRemaining > 0; }

    public boolean isCompleted() { return completed; }

    /**
     * Sets the flag without writing the block state or marking the entity changed.
     */
    public void markCompletedSilently() { completed = true; }

    private void markCompleted(Level level, BlockPos pos, BlockState state) {
        // Returns early, so the COMPLETE property is written only on the first completion.
        if (completed) return;
        completed = true;
        level.setBlockAndUpdate(pos, state.setValue(BrickFurnaceBlock.COMPLETE, true));
        setChanged();
    }

    @Override
    public void setLevel(Level level) {
        super.setLevel(level);
        // When a completed furnace gets a server level, COMPLETE is restored on the block state if
        // it is false. Blocks without the property are skipped because setValue rejects unknown
        // properties.
        if (!level.isClientSide() && completed) {
            var state = level.getBlockState(worldPosition);
            if (state.hasProperty(BrickFurnaceBlock.COMPLETE)
                    && !state.getValue(BrickFurnaceBlock.COMPLETE)) {
                level.setBlockAndUpdate(worldPosition, state.setValue(BrickFurnaceBlock.COMPLETE, true));
            }
        }
    }

    /**
     * Returns the result item for one input, or null. Raw tin and the custom map come before
     * recipes, and the recipe lookup needs a ServerLevel, so any other level finds only the two
     * fixed results. Only the recipe's item is kept; its count is ignored and one item is made per
     * cook.
     */
    @Nullable
    private static Item resultFor(Level level, ItemStack input) {
        if (input.getItem() == ModItems.RAW_TIN.get()) {
            return tinResult();
        }
        Item custom = CUSTOM_SMELTING_RESULTS.get(input.getItem());
        if (custom != null) {
            return custom;
        }

        if (level instanceof ServerLevel serverLevel) {
            SingleRecipeInput recipeInput = new SingleRecipeInput(input);
            return serverLevel.recipeAccess()
                    .getRecipeFor(RecipeType.SMELTING, recipeInput, serverLevel)
                    .map(h -> h.value().assemble(recipeInput).getItem())
                    .orElse(null);
        }
        return null;
    }

    /**
     * Raw copper and raw tin are exempt. Any other item in the ore, raw-material or ingot tags is
     * refused even when a smelting recipe exists for it, such as raw iron.
     */
    private static boolean isDisallowedMetal(ItemStack stack) {
        boolean explicitlyAllowed = stack.is(Items.RAW_COPPER)
                || stack.getItem() == ModItems.RAW_TIN.get();
        if (explicitlyAllowed) return false;

        return stack.is(Tags.Items.ORES)
                || stack.is(Tags.Items.RAW_MATERIALS)
                || stack.is(Tags.Items.INGOTS)
                || stack.is(Tags.Items.RAW_MATERIALS_IRON)
                || stack.is(Tags.Items.RAW_MATERIALS_GOLD);
    }

    /**
     * With no level the recipe check is skipped, so any non-empty stack that passes the metal
     * filter is accepted.
     */
    public static boolean canAcceptInput(@Nullable Level level, ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (isDisallowedMetal(stack)) return false;
        if (level == null) return true;
        return resultFor(level, stack) != null;
    }

    private boolean canSmelt(Level level) {
        ItemStack input = items.get(SLOT_INPUT);
        if (input.isEmpty()) return false;

        if (isDisallowedMetal(input)) return false;

        Item result = resultFor(level, input);
        if (result == null) return false;

        ItemStack output = items.get(SLOT_OUTPUT);
        if (output.isEmpty()) return true;
        // The output must already hold the same item and have room for one more, since craftItem
        // adds exactly one.
        return output.is(result) && output.getCount() < output.getMaxStackSize();
    }

    private void craftItem(Level level) {
        ItemStack input = items.get(SLOT_INPUT);
        Item result = resultFor(level, input);
        if (result == null) return;

        // Read before the input shrinks, because a stack emptied by its last item no longer
        // reports that item.
        boolean isOreSmelt = input.getItem() == Items.RAW_COPPER
                || input.getItem() == ModItems.RAW_TIN.get();

        ItemStack output = items.get(SLOT_OUTPUT);
        if (output.isEmpty()) {
            items.set(SLOT_OUTPUT, new ItemStack(result, 1));
        } else {
            output.grow(1);
        }
        input.shrink(1);

        // Smelting raw ore sometimes leaves slag on top of the furnace
        if (isOreSmelt && level != null && level.getRandom().nextFloat() < 0.2F) {
            // Slag spawns as an item entity at the centre of the block's top face, a 20% chance
            // per copper or tin item; it never goes into a slot.
            ItemEntity slagEntity = new ItemEntity(level,
                    worldPosition.getX() + 0.5, worldPosition.getY() + 1.0, worldPosition.getZ() + 0.5,
                    new ItemStack(ModItems.SLAG.get(), 1));
            level.addFreshEntity(slagEntity);
        }

        setChanged();
    }

    /**
     * Burn length in ticks, where zero means the stack is not fuel and the slot is left alone. At
     * one point per tick, coal's 1600 ticks cook about 11 items; lava's 20000 ticks at two points
     * per tick cook about 285.
     */
    private static int getFuelTicks(ItemStack stack) {
        if (stack.isEmpty()) return 0;
        if (stack.is(Items.LAVA_BUCKET)) return 20000;
        if (stack.is(Items.COAL_BLOCK)) return 16000;
        if (stack.is(Items.COAL) || stack.is(Items.CHARCOAL)) return 1600;
        if (stack.is(Items.BLAZE_ROD)) return 2400;
        if (stack.is(ItemTags.LOGS) || stack.is(ItemTags.PLANKS)) return 300;
        if (stack.is(Items.STICK)) return 100;
        return 0;
    }

    /**
     * Only read when a new burn starts, right after getFuelTicks returned a positive value for the
     * same stack.
     */
    private static float getFuelSpeedMultiplier(ItemStack stack) {
        if (stack.is(Items.LAVA_BUCKET)) return 1.5f;
        if (stack.is(Items.COAL_BLOCK)) return 1.4f;
        if (stack.is(Items.COAL) || stack.is(Items.CHARCOAL)) return 1.2f;
        if (stack.is(Items.BLAZE_ROD)) return 1.3f;
        if (stack.is(ItemTags.LOGS) || stack.is(ItemTags.PLANKS)) return 0.6f;
        if (stack.is(Items.STICK)) return 0.5f;
        return 1.0f;
    }

    public int getLitTimeRemaining() { return litTimeRemaining; }
    public int getLitTotalTime()     { return litTotalTime; }
    public int getCookProgress()     { return cookProgress; }

    /**
     * These overwrite the counters without marking the entity changed.
     */
    public void setLitTimeRemainingForClient(int v) { this.litTimeRemaining = v; }
    public void setLitTotalTimeForClient(int v)     { this.litTotalTime = v; }
    public void setCookProgressForClient(int v)     { this.cookProgress = v; }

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

    /**
     * Marks the entity changed only when something was actually taken.
     */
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
        // The slot holds this same stack object, so clamping after the set also trims what the
        // slot holds.
        if (stack.getCount() > stack.getMaxStackSize()) stack.setCount(stack.getMaxStackSize());
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        // Valid only while this entity is still the one at its position and the player is within 8
        // blocks of its centre, since 64 is 8 squared.
        if (this.level == null || this.level.getBlockEntity(worldPosition) != this) return false;
        return player.distanceToSqr(
                worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 64.0;
    }

    @Override public void clearContent() { items.clear(); }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.primalreborn.brick_furnace");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowId, Inventory playerInventory, Player player) {
        return new BrickFurnaceMenu(windowId, playerInventory, this);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        ContainerHelper.loadAllItems(input, items);
        // Missing keys fall back to an unlit, idle, not-completed furnace at normal speed; these
        // keys must match the ones written in saveAdditional.
        litTimeRemaining = input.getIntOr("lit_time", 0);
        litTotalTime     = input.getIntOr("lit_total_time", 0);
        cookProgress     = input.getIntOr("cook_progress", 0);
        completed        = input.getBooleanOr("completed", false);
        cookSpeedMultiplier = input.getFloatOr("cook_speed", 1.0f);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("lit_time", litTimeRemaining);
        output.putInt("lit_total_time", litTotalTime);
        output.putInt("cook_progress", cookProgress);
        output.putBoolean("completed", completed);
        output.putFloat("cook_speed", cookSpeedMultiplier);
    }
}
