/*
 * Runs the assembled enriching furnace on the server. Each tick, while an iron ingot, a carbon
 * item and room in the output and slag slots are present, it burns fuel and advances progress. At
 * completion it rolls for burnout to yield blister iron or slag. tick, craft and addSlag share the
 * item list, the fuel timers and progress, and the menu reads them through getters and client
 * setters. applyBellows takes an absolute game time that isBlown compares against the current one.
 * Items, fuel timers and progress are saved; the bellows window is not.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.EnrichingFurnaceBlock;
import com.melvator.primalreborn.block.EnrichingFurnaceStructure;
import com.melvator.primalreborn.client.menu.EnrichingFurnaceMenu;
import com.melvator.primalreborn.fx.MachineFx;
import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * Logic + inventory + GUI provider for the assembled enriching furnace.
 *
 * <p>An iron ingot, a piece of carbon and fuel become one blister iron after
 * {@link #PROCESS_TIME} ticks of progress. Coal raises the burnout odds, charcoal
 * is the baseline and graphite lowers them; a burnt-out craft yields slag instead.
 * Bellows (a game-time window set by {@link #applyBellows}) double progress and
 * lower burnout.
 *
 * <p>Five slots: input, carbon, fuel, output (blister iron) and slag.
 */
public class EnrichingFurnaceBlockEntity extends BlockEntity implements Container, MenuProvider {
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_CARBON = 1;
    public static final int SLOT_FUEL = 2;
    public static final int SLOT_OUTPUT = 3;
    public static final int SLOT_SLAG = 4;
    public static final int SLOT_COUNT = 5;

    /**
     * At one point per tick a craft takes 300 ticks; under bellows, at two per tick, it takes 150.
     */
    public static final int PROCESS_TIME = 300;
    /** Per-craft burnout odds: baseline, blown furnace, non-graphite carbon. */
    private static final float BURNOUT_BASE = 0.20F;
    private static final float BURNOUT_BLOWN = 0.05F;
    /**
     * Worked odds: coal unblown gives 0.20 + 0.15 = 0.35, coal blown gives 0.05 + 0.15 = 0.20,
     * charcoal gives 0.20 or 0.05, and graphite replaces these with 0.08 or 0.02.
     */
    private static final float BURNOUT_COAL_PENALTY = 0.15F;
    /** Extra chance of a bonus slag scoop on a successful craft. */
    private static final float BONUS_SLAG_CHANCE = 0.30F;

    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    private int litTimeRemaining;
    /**
     * Full duration of the fuel item last lit, kept beside the remaining time for getLitTotalTime.
     */
    private int litTotalTime;
    private int progress;
    /** The game time up to which the bellows keep blowing (inclusive). */
    private long bellowsUntil = -1L;

    /** Client mirror of {@link #isBlown(Level)}. */
    private int blownClient;

    public EnrichingFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ENRICHING_FURNACE_BE.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, EnrichingFurnaceBlockEntity be) {
        if (level.isClientSide()) {
            return;
        }
        // A disassembled furnace drops its progress and its current burn but keeps its items. It
        // marks itself changed only when something was reset.
        if (!state.getValue(EnrichingFurnaceBlock.ASSEMBLED)) {
            if (be.progress != 0 || be.litTimeRemaining != 0) {
                be.progress = 0;
                be.litTimeRemaining = 0;
                be.setChanged();
            }
            return;
        }
        // The previous lit state comes from the block state, so the structure is updated only on a
        // real transition.
        boolean wasLit = state.getValue(EnrichingFurnaceBlock.LIT);
        boolean canWork = be.canProcess();
        boolean blown = be.isBlown(level);

        // Burning fuel counts down even when nothing can be made, but a new item is lit only when
        // canProcess holds. Relighting in the same tick the timer reaches 0 leaves no unlit gap.
        if (be.litTimeRemaining > 0) {
            be.litTimeRemaining--;
        }
        if (be.litTimeRemaining <= 0 && canWork) {
            ItemStack fuel = be.items.get(SLOT_FUEL);
            // Non-fuel yields 0 ticks, so nothing is consumed and the furnace stays unlit.
            int ticks = fuelTicks(fuel);
            if (ticks > 0) {
                be.litTimeRemaining = ticks;
                be.litTotalTime = ticks;
                fuel.shrink(1);
                be.setChanged();
            }
        }

        boolean lit = be.litTimeRemaining > 0;
        MachineFx.furnace(level, pos, lit && canWork, blown, MachineFx.Furnace.FORGE);

        if (lit && canWork) {
            be.progress += blown ? 2 : 1; // bellows double the pace
            // Progress resets before craft runs, so craft sees a fresh cycle whatever its outcome.
            if (be.progress >= PROCESS_TIME) {
                MachineFx.done(level, pos);
                be.progress = 0;
                be.craft(level, blown);
            }
            be.setChanged();
        } else if (be.progress > 0) {
            // Without heat or valid inputs, progress decays two per tick: 100 points are gone
            // after 50 ticks.
            be.progress = Math.max(0, be.progress - 2);
            be.setChanged();
        }

        if (lit != wasLit) {
            EnrichingFurnaceStructure.setLit(level, pos, lit);
            be.setChanged();
        }
    }

    /** Bellows blow until this absolute game time. */
    public void applyBellows(long untilTick) {
        this.bellowsUntil = untilTick;
    }

    public boolean isBlown(Level level) {
        // Inclusive: a window set to tick T still blows on tick T itself.
        return level.getGameTime() <= bellowsUntil;
    }

    /**
     * Both output slots must accept one more item, since a craft can add a blister iron and a
     * slag.
     */
    private boolean canProcess() {
        if (!items.get(SLOT_INPUT).is(Items.IRON_INGOT)) {
            return false;
        }
        if (!isCarbon(items.get(SLOT_CARBON))) {
            return false;
        }
        ItemStack out = items.get(SLOT_OUTPUT);
        if (!out.isEmpty() && (!out.is(ModItems.BLISTER_IRON.get())
                || out.getCount() >= out.getMaxStackSize())) {
            return false;
        }
        ItemStack slag = items.get(SLOT_SLAG);
        return slag.isEmpty()
                || (slag.is(ModItems.SLAG.get()) && slag.getCount() < slag.getMaxStackSize());
    }

    /**
     * The ingot and one carbon are used up before the roll, so a burnout still costs both.
     */
    private void craft(Level level, boolean blown) {
        ItemStack carbon = items.get(SLOT_CARBON);
        boolean charcoal = carbon.is(Items.CHARCOAL);
        boolean graphite = carbon.is(ModItems.GRAPHITE.get());
        carbon.shrink(1);
        items.get(SLOT_INPUT).shrink(1);

        float burnout = blown ? BURNOUT_BLOWN : BURNOUT_BASE;
        // Graphite sets its own odds rather than adjusting the base; any other carbon except
        // charcoal, which here means coal, adds the penalty.
        if (graphite) {
            burnout = blown ? 0.02F : 0.08F;
        } else if (!charcoal) {
            burnout += BURNOUT_COAL_PENALTY;
        }

        // A burnout gives exactly one slag and no blister iron; the bonus slag roll is skipped.
        if (level.getRandom().nextFloat() < burnout) {
            addSlag(level);
            setChanged();
            return;
        }
        ItemStack out = items.get(SLOT_OUTPUT);
        if (out.isEmpty()) {
            items.set(SLOT_OUTPUT, new ItemStack(ModItems.BLISTER_IRON.get(), 1));
        } else {
            out.grow(1);
        }
        // Independent 30% roll, made only after a successful craft.
        if (level.getRandom().nextFloat() < BONUS_SLAG_CHANCE) {
            addSlag(level);
        }
        setChanged();
    }

    /**
     * Slag stacks into the slag slot when it is empty or holds slag with room. Otherwise it spawns
     * as a loose item centred one block above the furnace.
     */
    private void addSlag(Level level) {
        ItemStack slag = items.get(SLOT_SLAG);
        if (slag.isEmpty()) {
            items.set(SLOT_SLAG, new ItemStack(ModItems.SLAG.get(), 1));
        } else if (slag.is(ModItems.SLAG.get()) && slag.getCount() < slag.getMaxStackSize()) {
            slag.grow(1);
        } else {
            level.addFreshEntity(new ItemEntity(level,
                    worldPosition.getX() + 0.5, worldPosition.getY() + 1.0, worldPosition.getZ() + 0.5,
                    new ItemStack(ModItems.SLAG.get(), 1)));
        }
    }

    public static boolean isIron(ItemStack stack) {
        return stack.is(Items.IRON_INGOT);
    }

    public static boolean isCarbon(ItemStack stack) {
        return stack.is(Items.CHARCOAL)
                || stack.is(Items.COAL)
                || stack.is(ModItems.GRAPHITE.get());
    }

    public static boolean isFuel(ItemStack stack) {
        return fuelTicks(stack) > 0;
    }

    /**
     * Checks run in order and the first match wins; a coal block burns 16000 ticks, ten times coal
     * or charcoal.
     */
    public static int fuelTicks(ItemStack stack) {
        if (stack.isEmpty()) {
            return 0;
        }
        if (stack.is(Items.COAL_BLOCK)) {
            return 16000;
        }
        if (stack.is(Items.COAL) || stack.is(Items.CHARCOAL)) {
            return 1600;
        }
        if (stack.is(Items.BLAZE_ROD)) {
            return 2400;
        }
        if (stack.is(ModItems.PEAT_ITEM.get())) {
            return 1000;
        }
        if (stack.is(ItemTags.LOGS) || stack.is(ItemTags.PLANKS)) {
            return 300;
        }
        if (stack.is(Items.STICK)) {
            return 100;
        }
        return 0;
    }

    public int getLitTimeRemaining() { return litTimeRemaining; }
    public int getLitTotalTime() { return litTotalTime; }
    public int getProgress() { return progress; }

    /**
     * The server derives the flag from game time; the client returns the value last pushed through
     * setBlownForClient, since bellowsUntil is kept only on the server side here.
     */
    public int getBlownFlag() {
        if (level == null || level.isClientSide()) {
            return blownClient;
        }
        return isBlown(level) ? 1 : 0;
    }

    /** Client-side menu synchronisation. */
    public void setLitTimeRemainingForClient(int value) { this.litTimeRemaining = value; }
    public void setLitTotalTimeForClient(int value) { this.litTotalTime = value; }
    public void setProgressForClient(int value) { this.progress = value; }
    public void setBlownForClient(int value) { this.blownClient = value; }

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
        // The change is marked only when something was actually removed.
        if (!result.isEmpty()) {
            setChanged();
        }
        return result;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Takes the whole stack without marking the block entity changed.
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // The stack is stored first and then clamped in place, so the slot holds the clamped
        // count.
        items.set(slot, stack);
        if (stack.getCount() > stack.getMaxStackSize()) {
            stack.setCount(stack.getMaxStackSize());
        }
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        // Invalid once this block entity is no longer at its position, or the player is over 8
        // blocks (64 squared) from the block's centre.
        if (level == null || level.getBlockEntity(worldPosition) != this) {
            return false;
        }
        return player.distanceToSqr(
                worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 64.0;
    }

    @Override
    public void clearContent() {
        items.clear();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.primalreborn.enriching_furnace");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int windowId, Inventory playerInventory, Player player) {
        return new EnrichingFurnaceMenu(windowId, playerInventory, this);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level != null) {
            // Contents are dropped into the world and then cleared, so the container is empty once
            // the block goes.
            Containers.dropContents(level, pos, this);
            clearContent();
        }
        super.preRemoveSideEffects(pos, state);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        ContainerHelper.loadAllItems(input, items);
        // Missing keys default to 0, so older or partial saves load as an unlit, idle furnace.
        litTimeRemaining = input.getIntOr("lit_time", 0);
        litTotalTime = input.getIntOr("lit_total_time", 0);
        progress = input.getIntOr("progress", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("lit_time", litTimeRemaining);
        output.putInt("lit_total_time", litTotalTime);
        output.putInt("progress", progress);
    }
}
