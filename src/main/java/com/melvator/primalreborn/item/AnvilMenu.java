package com.melvator.primalreborn.item;

import com.melvator.primalreborn.item.items.ToolQuality;
import com.melvator.primalreborn.item.recipe.AnvilWorkRecipe;
import com.melvator.primalreborn.item.recipe.AnvilWorkRecipes;

import java.util.Set;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

// Anvil Menu — Forging minigame
//
// Slot Layout (menu coordinates):
//   Slot 0 (x=10,  y=114) : Input   — accepts bronze ingots only
//   Slot 1 (x=151, y=114) : Output  — take-only after recipe match
//
// Workflow:
//   1. Place a bronze ingot in the input slot.
//   2. Click a target recipe.
//   3. Apply forging actions — each adds its delta to the work value (0–150).
//   4. When the work value matches the recipe, the ingot becomes the result;
//      its quality depends on precision and action variety. After 12 actions
//      without a match the ingot is lost.
//
// DataSlots (sync'd to client):
//   workValue      : current work value (0–150)
//   stepsUsed      : action count — a hard cap prevents infinite tinkering
//   selectedRecipe : index into AnvilWorkRecipes.ALL (-1 = none)
//   usedActionsMask: bitmask of AnvilAction ordinals used this round (for variety)
public class AnvilMenu extends AbstractContainerMenu {

    public static final int SLOT_INPUT  = 0;
    public static final int SLOT_OUTPUT = 1;

    // Button IDs >= RECIPE_SELECT_ID_BASE are recipe selections (base + recipe index).
    // Button IDs < RECIPE_SELECT_ID_BASE are forging AnvilAction ids.
    public static final int RECIPE_SELECT_ID_BASE = 10;

    private static final Set<Item> ALLOWED_INGOTS = Set.of(ModItems.BRONZE_INGOT.get());

    private final SimpleContainer container;
    private int workValue       = 75;
    private int stepsUsed       = 0;
    private int selectedRecipe  = -1;
    private int usedActionsMask = 0;

    public AnvilMenu(int windowId, Inventory playerInventory) {
        super(ModMenuTypes.ANVIL.get(), windowId);
        this.container = new SimpleContainer(2);

        addSlot(new Slot(container, SLOT_INPUT, 10, 114) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return ALLOWED_INGOTS.contains(stack.getItem());
            }
        });

        addSlot(new Slot(container, SLOT_OUTPUT, 151, 114) {
            @Override
            public boolean mayPlace(ItemStack stack) { return false; }
        });

        addDataSlot(new DataSlot() {
            @Override public int  get() { return workValue; }
            @Override public void set(int v) { workValue = v; }
        });
        addDataSlot(new DataSlot() {
            @Override public int  get() { return stepsUsed; }
            @Override public void set(int v) { stepsUsed = v; }
        });
        addDataSlot(new DataSlot() {
            @Override public int  get() { return selectedRecipe; }
            @Override public void set(int v) { selectedRecipe = v; }
        });
        addDataSlot(new DataSlot() {
            @Override public int  get() { return usedActionsMask; }
            @Override public void set(int v) { usedActionsMask = v; }
        });

        // Player inventory
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 11 + col * 18, 140 + row * 18));
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(playerInventory, col, 11 + col * 18, 197));
    }

    // -------------------------------------------------------------------------
    // State accessors (client renderer reads these)
    // -------------------------------------------------------------------------

    public int     getWorkValue()       { return workValue; }
    public int     getStepsUsed()       { return stepsUsed; }
    public int     getSelectedRecipe()  { return selectedRecipe; }
    public int     getUsedActionsMask() { return usedActionsMask; }
    public boolean hasIngot()           { return !container.getItem(SLOT_INPUT).isEmpty(); }

    private void resetWork() {
        workValue       = 75;
        stepsUsed       = 0;
        selectedRecipe  = -1;
        usedActionsMask = 0;
    }

    // -------------------------------------------------------------------------
    // Button dispatcher (forge actions + recipe selection)
    // -------------------------------------------------------------------------

    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
        // Recipe selection
        if (buttonId >= RECIPE_SELECT_ID_BASE) {
            return selectRecipe(buttonId - RECIPE_SELECT_ID_BASE);
        }

        AnvilAction action = AnvilAction.byId(buttonId);
        if (action == null) return false;
        if (!hasIngot() || !container.getItem(SLOT_OUTPUT).isEmpty()) return false;
        if (selectedRecipe < 0) return false; // must pick a recipe before forging

        workValue = Math.clamp(workValue + action.delta(), 0, 150);
        stepsUsed++;
        usedActionsMask |= (1 << action.ordinal());

        // Attempt recipe match with precision + variety bonus
        AnvilWorkRecipe match = AnvilWorkRecipes.findMatch(workValue, selectedRecipe);
        if (match != null) {
            container.getItem(SLOT_INPUT).shrink(1);
            float variety = Integer.bitCount(usedActionsMask) / (float) AnvilAction.values().length;
            ItemStack stack = new ItemStack((ItemLike) match.result().get());
            stack.set(ModDataComponents.QUALITY.get(),
                      rollAnvilQuality(match.precision(workValue), variety, player.level().getRandom()));
            container.setItem(SLOT_OUTPUT, stack);
            resetWork();
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 0.6f, 1.4f);
        } else if (stepsUsed >= 12) {
            container.getItem(SLOT_INPUT).shrink(1);
            resetWork();
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.FIRE_EXTINGUISH, SoundSource.PLAYERS, 0.5f, 0.8f);
        } else {
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 0.3f, 1.8f);
        }
        return true;
    }

    private boolean selectRecipe(int idx) {
        if (idx < 0 || idx >= AnvilWorkRecipes.ALL.size()) return false;
        if (!hasIngot() || !container.getItem(SLOT_OUTPUT).isEmpty()) return false;
        if (idx == selectedRecipe) return true; // already selected: keep progress
        selectedRecipe  = idx;
        workValue       = 75;   // reset
        stepsUsed       = 0;
        usedActionsMask = 0;
        return true;
    }

    /**
     * Quality roll after recipe match.
     * Skill = 65% precision + 35% action variety.
     */
    private static ToolQuality rollAnvilQuality(float precision, float variety, RandomSource rng) {
        float skill  = precision * 0.65f + variety * 0.35f;
        float jitter = rng.nextFloat() - skill * 0.6f;
        if (jitter < 0.10f) return ToolQuality.EXCELLENT;
        if (jitter < 0.35f) return ToolQuality.GOOD;
        if (jitter < 0.80f) return ToolQuality.NORMAL;
        return ToolQuality.POOR;
    }

    // -------------------------------------------------------------------------
    // Container lifecycle
    // -------------------------------------------------------------------------

    @Override
    public void removed(Player player) {
        super.removed(player);
        if (!player.level().isClientSide()) clearContainer(player, container);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (slot == null || !slot.hasItem()) return result;
        ItemStack stack = slot.getItem();
        result = stack.copy();

        if (index == SLOT_OUTPUT) {
            if (!moveItemStackTo(stack, 2, 38, true)) return ItemStack.EMPTY;
            slot.onQuickCraft(stack, result);
        } else if (index == SLOT_INPUT) {
            if (!moveItemStackTo(stack, 2, 38, false)) return ItemStack.EMPTY;
        } else {
            if (!ALLOWED_INGOTS.contains(stack.getItem())) return ItemStack.EMPTY;
            if (!moveItemStackTo(stack, SLOT_INPUT, SLOT_INPUT + 1, false)) return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        if (stack.getCount() == result.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return result;
    }

    @Override
    public boolean stillValid(Player player) { return true; }
}
