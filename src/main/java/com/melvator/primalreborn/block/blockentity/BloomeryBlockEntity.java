/*
 * Runs a four-slot bloomery that smelts raw or crushed iron with charcoal into iron blooms,
 * sometimes adding slag. The static tick does all the work on the server: it resets when the
 * structure is not assembled, burns one charcoal when the lit time runs out and work is possible,
 * advances progress, and calls craft once progress reaches PROCESS_TIME. The bellows deadline
 * speeds progress, and the ForClient setters write the same fields the getters read. Saving and
 * loading cover only the items, both lit times and progress.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.BloomeryBlock;
import com.melvator.primalreborn.block.BloomeryStructure;
import com.melvator.primalreborn.client.menu.BloomeryMenu;
import com.melvator.primalreborn.fx.MachineFx;
import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

public class BloomeryBlockEntity extends BlockEntity implements Container, MenuProvider {

    /**
     * Slot indices into items. canProcess, craft and addSlag read these fixed positions, and
     * SLOT_COUNT sizes the list.
     */
    public static final int SLOT_ORE = 0;
    public static final int SLOT_FUEL = 1;
    public static final int SLOT_OUTPUT = 2;
    public static final int SLOT_SLAG = 3;
    public static final int SLOT_COUNT = 4;

    /** Smelt time at normal draft (600t = 30 s). */
    public static final int PROCESS_TIME = 600;

    /** Slag chance: higher when smelting raw iron. */
    private static final float SLAG_CHANCE_CRUSHED = 0.25f;
    /**
     * Compared against nextFloat in [0,1), so a raw iron smelt yields slag 55% of the time,
     * against 25% for crushed iron.
     */
    private static final float SLAG_CHANCE_RAW = 0.55f;

    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);

    /**
     * Counts down by one each lit tick. litTotalTime keeps the full burn length of the last
     * charcoal consumed.
     */
    private int litTimeRemaining;
    private int litTotalTime;
    private int progress;
    /**
     * Last game tick, inclusive, on which the bellows count. Game time is never negative, so -1
     * means not blown. It is not saved, so a reload drops any boost.
     */
    private long bellowsUntil = -1;
    /**
     * Returned by getBlownFlag whenever this is not a server-side level.
     */
    private int blownClient;

    public BloomeryBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BLOOMERY_BE.get(), pos, state);
    }

    // -----------------------------------------------------------------------
    // Server tick
    // -----------------------------------------------------------------------

    public static void tick(Level level, BlockPos pos, BlockState state, BloomeryBlockEntity be) {
        if (level.isClientSide()) return;

        // An unassembled bloomery loses both its progress and any fuel still burning. setChanged
        // runs only if something was nonzero.
        if (!state.getValue(BloomeryBlock.ASSEMBLED)) {
            if (be.progress != 0 || be.litTimeRemaining != 0) {
                be.progress = 0;
                be.litTimeRemaining = 0;
                be.setChanged();
            }
            return;
        }

        // Read from the block state before this tick changes anything, so the check at the end can
        // detect an on/off transition.
        boolean wasLit = state.getValue(BloomeryBlock.LIT);
        boolean canWork = be.canProcess();
        boolean blown = be.isBlown(level);

        // Decrementing before the refuel check keeps one charcoal lit for exactly 1200 ticks. Set
        // to 1200, it reaches 0 on the 1200th later tick, and that same tick refuels.
        if (be.litTimeRemaining > 0) be.litTimeRemaining--;

        // Refuels only when canWork, so charcoal is not burned without ore and output room. A fuel
        // already burning still runs out even if work stops.
        if (be.litTimeRemaining <= 0 && canWork) {
            ItemStack fuel = be.items.get(SLOT_FUEL);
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
            // Blown draft adds 3 per tick, so a bloom takes 200 ticks instead of 600. Any
            // overshoot past PROCESS_TIME is dropped when progress resets to 0.
            be.progress += blown ? 3 : 1;
            if (be.progress >= PROCESS_TIME) {
                MachineFx.done(level, pos);
                be.progress = 0;
                be.craft(level);
            }
            be.setChanged();
        } else if (be.progress > 0) {
            // When unlit or blocked, progress falls by 2 per tick. For example, 300 progress is
            // gone after 150 ticks.
            be.progress = Math.max(0, be.progress - 2);
            be.setChanged();
        }

        // The structure's lit state is pushed only when it changes, not every tick.
        if (lit != wasLit) {
            BloomeryStructure.setLit(level, pos, lit);
            be.setChanged();
        }
    }

    // -----------------------------------------------------------------------
    // Bellows blow
    // -----------------------------------------------------------------------

    public void applyBellows(long untilTick) {
        this.bellowsUntil = untilTick;
    }

    /**
     * The check is inclusive, so the bellows still count on the tick equal to bellowsUntil.
     */
    public boolean isBlown(Level level) {
        return level.getGameTime() <= bellowsUntil;
    }

    // -----------------------------------------------------------------------
    // Recipe logic
    // -----------------------------------------------------------------------

    private boolean canProcess() {
        // Work needs ore in the ore slot. The output slot must be empty or hold iron blooms below
        // their max. The slag slot must be empty or hold slag below its max.
        if (!isOre(items.get(SLOT_ORE))) return false;
        ItemStack out = items.get(SLOT_OUTPUT);
        if (!out.isEmpty() &&
            (!out.is(ModItems.IRON_BLOOM.get()) || out.getCount() >= out.getMaxStackSize())) return false;
        ItemStack slag = items.get(SLOT_SLAG);
        return slag.isEmpty() || slag.is(ModItems.SLAG.get()) && slag.getCount() < slag.getMaxStackSize();
    }

    private void craft(Level level) {
        ItemStack ore = items.get(SLOT_ORE);
        // Checked before shrink, because a stack shrunk to zero is empty and would no longer match
        // raw iron.
        boolean raw = ore.is(Items.RAW_IRON);
        ore.shrink(1);

        ItemStack out = items.get(SLOT_OUTPUT);
        if (out.isEmpty()) {
            // An empty output slot gets a fresh single bloom. Otherwise the existing bloom stack
            // grows by one.
            items.set(SLOT_OUTPUT, new ItemStack(ModItems.IRON_BLOOM.get()));
        } else {
            out.grow(1);
        }

        // Slag roll
        float slagChance = raw ? SLAG_CHANCE_RAW : SLAG_CHANCE_CRUSHED;
        if (level.getRandom().nextFloat() < slagChance) {
            addSlag(level);
        }
        setChanged();
    }

    /**
     * Stores the slag in the slag slot when it is empty or has room. Otherwise it spawns the slag
     * as an item entity one block above the block's centre.
     */
    private void addSlag(Level level) {
        ItemStack slag = items.get(SLOT_SLAG);
        if (slag.isEmpty()) {
            items.set(SLOT_SLAG, new ItemStack(ModItems.SLAG.get()));
        } else if (slag.is(ModItems.SLAG.get()) && slag.getCount() < slag.getMaxStackSize()) {
            slag.grow(1);
        } else {
            level.addFreshEntity(new ItemEntity(level,
                worldPosition.getX() + 0.5, worldPosition.getY() + 1.0, worldPosition.getZ() + 0.5,
                new ItemStack(ModItems.SLAG.get())));
        }
    }

    public static boolean isOre(ItemStack stack) {
        return stack.is(Items.RAW_IRON) || stack.is(ModItems.CRUSHED_IRON.get());
    }

    public static boolean isFuel(ItemStack stack) {
        return fuelTicks(stack) > 0;
    }

    /**
     * Charcoal is the only fuel. Its 1200 ticks give 1200 progress at normal draft, which is two
     * blooms, or six while blown.
     */
    public static int fuelTicks(ItemStack stack) {
        if (stack.isEmpty()) return 0;
        if (stack.is(Items.CHARCOAL)) return 1200;
        return 0;
    }

    // -----------------------------------------------------------------------
    // Accessors
    // -----------------------------------------------------------------------

    public int getLitTimeRemaining() { return litTimeRemaining; }
    public int getLitTotalTime() { return litTotalTime; }
    public int getProgress() { return progress; }
    /**
     * On the server this is computed live from the bellows deadline as 1 or 0. Elsewhere it
     * returns the value stored by setBlownForClient.
     */
    public int getBlownFlag() { return level != null && !level.isClientSide() ? (isBlown(level) ? 1 : 0) : blownClient; }

    public void setLitTimeRemainingForClient(int v) { litTimeRemaining = v; }
    public void setLitTotalTimeForClient(int v) { litTotalTime = v; }
    public void setProgressForClient(int v) { progress = v; }
    public void setBlownForClient(int v) { blownClient = v; }

    // -----------------------------------------------------------------------
    // Container
    // -----------------------------------------------------------------------

    @Override public int getContainerSize() { return SLOT_COUNT; }

    @Override public boolean isEmpty() {
        for (ItemStack stack : items) if (!stack.isEmpty()) return false;
        return true;
    }

    @Override public ItemStack getItem(int slot) { return items.get(slot); }

    @Override public ItemStack removeItem(int slot, int amount) {
        // setChanged runs only when something was actually removed.
        ItemStack result = ContainerHelper.removeItem(items, slot, amount);
        if (!result.isEmpty()) setChanged();
        return result;
    }

    /**
     * Takes the whole stack without calling setChanged.
     */
    @Override public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(items, slot); }

    @Override public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        // The clamp runs after storing, but on the same stack object, so the stored stack is
        // clamped too.
        if (stack.getCount() > stack.getMaxStackSize()) stack.setCount(stack.getMaxStackSize());
        setChanged();
    }

    @Override public boolean stillValid(Player player) {
        // Valid only while this entity is still the one at its position and the player is within 8
        // blocks of the block centre (64 = 8 squared).
        if (level == null || level.getBlockEntity(worldPosition) != this) return false;
        return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5,
                worldPosition.getZ() + 0.5) <= 64.0;
    }

    @Override public void clearContent() { items.clear(); }

    // -----------------------------------------------------------------------
    // MenuProvider
    // -----------------------------------------------------------------------

    @Override public Component getDisplayName() {
        return Component.translatable("block.primalreborn.bloomery");
    }

    @Nullable
    @Override public AbstractContainerMenu createMenu(int windowId, Inventory playerInventory, Player player) {
        return new BloomeryMenu(windowId, playerInventory, this);
    }

    // -----------------------------------------------------------------------
    // Lifecycle
    // -----------------------------------------------------------------------

    @Override public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // Drops the items into the world, then clears them so the removed entity no longer holds
        // copies.
        if (level != null) { Containers.dropContents(level, pos, this); clearContent(); }
        super.preRemoveSideEffects(pos, state);
    }

    @Override protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        ContainerHelper.loadAllItems(input, items);
        // Missing keys default to 0, and the keys match those written in saveAdditional.
        litTimeRemaining = input.getIntOr("lit_time", 0);
        litTotalTime = input.getIntOr("lit_total_time", 0);
        progress = input.getIntOr("progress", 0);
    }

    @Override protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("lit_time", litTimeRemaining);
        output.putInt("lit_total_time", litTotalTime);
        output.putInt("progress", progress);
    }
}
