/*
 * Fires up to four ceramic batches at once in one shared kiln. While the block state is ASSEMBLED,
 * the server tick lights one fuel item from SLOT_FUEL whenever a work slot holds a recipe and
 * nothing is burning. It then steers the shared temperature toward a target set by the vent and
 * that fuel's heat percentage. Each work slot advances while the temperature is inside its
 * recipe's window, slips back when too cold, and builds stress when too hot; stress reaching
 * STRESS_MAX cracks part of the batch into shards in SLOT_SHARDS. The container methods reset a
 * slot's counters when its contents are removed or swapped, and every counter is saved per slot.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.BatchKilnBlock;
import com.melvator.primalreborn.block.BatchKilnStructure;
import com.melvator.primalreborn.client.menu.BatchKilnMenu;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.recipe.BatchKilnRecipes;
import com.melvator.primalreborn.item.recipe.BatchKilnRecipes.Batch;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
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

/**
 * The Batch Kiln — a batch firing block. {@value #WORK_SLOTS} work slots share ONE
 * fuel reservoir and ONE temperature, each firing its own kiln-firing recipe
 * (see {@link BatchKilnRecipes}) over a hold window with a crack ceiling. It only runs while its
 * block state reads {@code ASSEMBLED}.
 */
public class BatchKilnBlockEntity extends BlockEntity implements Container, MenuProvider {

    /**
     * Slots 0 to 3 are work slots; the container methods test slot < WORK_SLOTS to decide whether
     * a slot's counters must reset, and the fuel and shard slots follow them.
     */
    public static final int WORK_SLOTS = 4;
    public static final int SLOT_FUEL = 4;
    public static final int SLOT_SHARDS = 5;
    public static final int SLOT_COUNT = 6;
    public static final int BATCH_SIZE = 16;
    /**
     * Floor for temp: heating clamps to it, and cooling never goes below it.
     */
    public static final int AMBIENT = 20;
    public static final int MAX_TEMP = 1300;
    public static final int VENT_MAX = 4;
    /**
     * Stress at which a slot cracks; getStressPercent scales against it.
     */
    public static final int STRESS_MAX = 120;

    /** Target temperature per vent setting. */
    private static final int[] VENT_TEMP = {450, 700, 950, 1150, 1300};

    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    /**
     * In-window ticks per work slot, compared against the recipe's holdTicks.
     */
    private final int[] progress = new int[WORK_SLOTS];
    /**
     * Accumulated overheat per work slot, cleared on finish, on crack and on an item swap.
     */
    private final int[] stress = new int[WORK_SLOTS];
    private int temp = AMBIENT;
    private int vent = 2;      // flue opening
    /**
     * Remaining ticks of the fuel item now burning; burnTotal keeps that item's starting value.
     */
    private int burnTime;
    private int burnTotal;
    /**
     * Overwritten each time a new fuel item lights, and set to at least 1.
     */
    private int fuelHeat = 100; // target-temp percentage for the current fuel

    public BatchKilnBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BATCH_KILN_BE.get(), pos, state);
    }

    // --- fuel ---

    public static int fuelTicks(ItemStack stack) {
        // Burn duration comes from FiringBlockEntity's fuel rule, so both blocks agree on how long
        // an item burns.
        return FiringBlockEntity.fuelTicks(stack);
    }

    /** Target-temperature fraction (0-100) a fuel can reach; 0 = not fuel. */
    public static int fuelHeat(ItemStack stack) {
        // Checks run in order, so coal and charcoal win over the later tags. For example, a log
        // gives 80, so with vent 2 the target is 20 + (950-20)*80/100 = 764.
        if (stack.isEmpty()) return 0;
        if (stack.is(Items.COAL) || stack.is(Items.CHARCOAL)) return 100;
        if (stack.is(ModItems.PEAT_ITEM.get())) return 90;
        if (stack.is(ItemTags.LOGS)) return 80;
        if (stack.is(ItemTags.PLANKS)) return 60;
        if (stack.is(Items.STICK)) return 45;
        return 0;
    }

    /** Whether a stack is any kiln-firing feedstock (has a {@link BatchKilnRecipes} batch). */
    public static boolean accepts(ItemStack stack) {
        return BatchKilnRecipes.forStack(stack) != null;
    }

    // --- state ---

    public int getTemp() { return temp; }
    public int getVent() { return vent; }
    public int getBurnTime() { return burnTime; }
    public int getBurnTotal() { return burnTotal; }
    /** Per-slot firing progress, 0-100. */
    public int getProgressPercent(int slot) {
        // An empty slot reads 0, and a stack with no batch reads 100 as if finished. Otherwise,
        // progress 150 against holdTicks 600 gives 25; the max(1, ...) avoids division by zero for
        // a zero hold.
        Batch b = BatchKilnRecipes.forStack(items.get(slot));
        if (items.get(slot).isEmpty()) return 0;
        if (b == null) return 100;
        return Math.min(100, progress[slot] * 100 / Math.max(1, b.holdTicks()));
    }
    /**
     * Integer percent: stress 60 gives 60*100/120 = 50.
     */
    public int getStressPercent(int slot) { return Math.min(100, stress[slot] * 100 / STRESS_MAX); }

    /** The in-window range of the first firing slot (900-1050 as fallback) — feeds the client gauge. */
    public int getWindowMin() {
        // Only the first slot holding a recipe is reported, so later slots with different windows
        // don't show on the gauge.
        for (int s = 0; s < WORK_SLOTS; s++) {
            Batch b = BatchKilnRecipes.forStack(items.get(s));
            if (b != null) return b.minTemp();
        }
        return 900;
    }
    public int getWindowMax() {
        for (int s = 0; s < WORK_SLOTS; s++) {
            Batch b = BatchKilnRecipes.forStack(items.get(s));
            if (b != null) return b.maxTemp();
        }
        return 1050;
    }

    public void changeVent(int delta) {
        // The result is clamped to 0..VENT_MAX, and the entity is marked dirty only on a real
        // change, so pressing past either end does nothing.
        int v = Math.max(0, Math.min(VENT_MAX, vent + delta));
        if (v != vent) {
            vent = v;
            setChanged();
        }
    }

    private int targetTemp() {
        // Scales the vent's rise above ambient by fuelHeat percent; for example, vent 4 with peat
        // gives 20 + 1280*90/100 = 1172.
        return AMBIENT + (VENT_TEMP[vent] - AMBIENT) * fuelHeat / 100;
    }

    // --- tick ---

    public static void tick(Level level, BlockPos pos, BlockState state, BatchKilnBlockEntity be) {
        // Client copies do nothing; every state change happens on the server.
        if (level.isClientSide()) return;
        if (!state.getValue(BatchKilnBlock.ASSEMBLED)) {
            // Assembly broken: the fire dies and the kiln drops to ambient; recipe slots hold their place.
            if (be.burnTime != 0 || be.temp != AMBIENT) {
                be.burnTime = 0;
                be.temp = AMBIENT;
                be.setChanged();
            }
            return;
        }

        // Fuel is spent only if some work slot holds a recipe, so an idle kiln keeps its fuel.
        boolean work = false;
        for (int s = 0; s < WORK_SLOTS; s++) {
            if (BatchKilnRecipes.forStack(be.items.get(s)) != null) { work = true; break; }
        }
        // A new item lights only after the last burn has run out, and its fuelHeat is read from
        // the same stack before shrink.
        if (work && be.burnTime <= 0) {
            ItemStack fuel = be.items.get(SLOT_FUEL);
            int ticks = fuelTicks(fuel);
            if (ticks > 0) {
                be.burnTime = ticks;
                be.burnTotal = ticks;
                // An item with burn ticks but heat 0 still lights, at 1%, which keeps the target
                // just above ambient.
                be.fuelHeat = Math.max(1, fuelHeat(fuel));
                fuel.shrink(1);
                be.setChanged();
            }
        }
        // burning is captured before the decrement, so the tick that spends the last burn tick
        // still counts as burning.
        boolean burning = be.burnTime > 0;
        if (burning) be.burnTime--;

        long t = level.getGameTime();
        if (burning) {
            // Heating moves a fourteenth of the gap every 4 ticks, at least 1 degree; for example,
            // 20 toward 764 closes 744/14 = 53, giving 73.
            if (t % 4 == 0) {
                int target = be.targetTemp();
                int diff = target - be.temp;
                if (diff > 0) be.temp += Math.max(1, diff / 14);
                else if (diff < 0) be.temp -= Math.max(1, -diff / 28); // cools more slowly than it heats
                be.temp = Math.max(AMBIENT, Math.min(MAX_TEMP, be.temp));
            }
        } else if (be.temp > AMBIENT && t % 8 == 0) {
            // Unfuelled cooling every 8 ticks removes a forty-fifth of the excess over ambient, at
            // least 1 degree; for example, 920 drops by 20 to 900.
            be.temp = Math.max(AMBIENT, be.temp - Math.max(1, (be.temp - AMBIENT) / 45));
        }

        boolean changed = false;
        // Each work slot steps on every tick, even unfuelled, so cold slots lose progress and a
        // cooling kiln can still pass through a window.
        for (int s = 0; s < WORK_SLOTS; s++) changed |= be.fireSlot(level, pos, s, t);
        // Marks dirty on a slot event, once every 20 burn ticks, and every 20 game ticks while
        // hot, rather than on every tick.
        if (changed || (burning && be.burnTime % 20 == 0) || (t % 20 == 0 && be.temp > AMBIENT)) be.setChanged();

        // LIT is written only when it differs from burning, and the structure helper does the
        // write.
        if (state.getValue(BatchKilnBlock.LIT) != burning) {
            BatchKilnStructure.setLit(level, pos, burning);
        }
    }

    /** One slot's firing step; returns true if the slot's result/crack changed the surrounding state. */
    private boolean fireSlot(Level level, BlockPos pos, int slot, long gameTime) {
        ItemStack stack = items.get(slot);
        // A stack with no batch has both counters zeroed. Inside the inclusive window, progress
        // rises by 1 per tick; at holdTicks the stack becomes the result at the same count.
        Batch b = BatchKilnRecipes.forStack(stack);
        if (b == null) { progress[slot] = 0; stress[slot] = 0; return false; }
        if (temp >= b.minTemp() && temp <= b.maxTemp()) {
            progress[slot]++;
            if (stress[slot] > 0 && gameTime % 2 == 0) stress[slot]--; // stress relaxes while in the window
            if (progress[slot] >= b.holdTicks()) {
                items.set(slot, new ItemStack(b.result(), stack.getCount()));
                progress[slot] = 0;
                stress[slot] = 0;
                level.playSound(null, pos, SoundEvents.FIRECHARGE_USE, SoundSource.BLOCKS, 0.6f, 1.2f);
                return true;
            }
        } else if (temp > b.maxTemp()) {
            // Overheat adds 1 plus 1 per full 50 degrees above the max; 130 over adds 3, so the
            // slot cracks after 40 such ticks.
            stress[slot] += 1 + (temp - b.maxTemp()) / 50;
            if (stress[slot] >= STRESS_MAX) {
                stress[slot] = 0;
                crack(level, pos, slot, stack);
                return true;
            }
        } else if (progress[slot] > 0 && gameTime % 2 == 0) {
            progress[slot]--; // held too cold — progress slips back
        }
        return false;
    }

    /** A crack ate part of a cooking batch: half of it (rounded up) becomes shards. */
    private void crack(Level level, BlockPos pos, int slot, ItemStack stack) {
        // For example, 16 cracks 8 and 5 cracks 3, while a single item cracks entirely.
        int cracked = Math.max(1, (stack.getCount() + 1) / 2);
        stack.shrink(cracked);
        // Only a fully cracked batch empties the slot; otherwise the remainder keeps its progress
        // and keeps firing.
        if (stack.isEmpty()) {
            items.set(slot, ItemStack.EMPTY);
            progress[slot] = 0;
        }
        ItemStack shards = items.get(SLOT_SHARDS);
        if (shards.isEmpty()) {
            items.set(SLOT_SHARDS, new ItemStack(ModItems.CERAMIC_SHARDS.get(), cracked));
        } else if (shards.is(ModItems.CERAMIC_SHARDS.get())) {
            // Shards beyond the stack limit, or any shards when SLOT_SHARDS holds another item,
            // are not added.
            shards.grow(Math.min(cracked, shards.getMaxStackSize() - shards.getCount()));
        }
        level.playSound(null, pos, SoundEvents.DECORATED_POT_SHATTER, SoundSource.BLOCKS, 0.9f, 0.9f);
        if (level instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.SMOKE, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                    8, 0.25, 0.1, 0.25, 0.02);
        }
    }

    // --- Container ---

    @Override public int getContainerSize() { return SLOT_COUNT; }
    @Override public boolean isEmpty() { for (ItemStack s : items) if (!s.isEmpty()) return false; return true; }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        // A work slot's progress resets only when something was actually removed; stress is left
        // as it is.
        ItemStack r = ContainerHelper.removeItem(items, slot, amount);
        if (!r.isEmpty()) {
            if (slot < WORK_SLOTS) progress[slot] = 0; // the removed batch was cooking
            setChanged();
        }
        return r;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Progress is reset even when the slot was already empty.
        if (slot < WORK_SLOTS) progress[slot] = 0;
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        ItemStack old = items.get(slot);
        // Counters reset only when the item or its components change, so topping up the same
        // feedstock keeps its progress.
        if (slot < WORK_SLOTS && !ItemStack.isSameItemSameComponents(old, stack)) {
            progress[slot] = 0;
            stress[slot] = 0;
        }
        items.set(slot, stack);
        // The count is clamped after the stack is stored, acting on the same stack object that now
        // sits in the list.
        if (stack.getCount() > getMaxStackSize()) stack.setCount(getMaxStackSize());
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu stays valid only while this entity is still at its position and the player is
        // within 8 blocks (64 squared).
        return level != null && level.getBlockEntity(worldPosition) == this
                && player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 64.0;
    }

    @Override
    public void clearContent() {
        items.clear();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.primalreborn.batch_kiln");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowId, Inventory inv, Player player) {
        return new BatchKilnMenu(windowId, inv, this);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // Contents drop at the block's position before removal, then the list is cleared so the
        // container ends up empty.
        if (level != null) {
            Containers.dropContents(level, pos, this);
            clearContent();
        }
        super.preRemoveSideEffects(pos, state);
    }

    // --- persistence ---

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        // Defaults match the field initialisers, so data lacking these keys loads like a fresh
        // kiln.
        temp = input.getIntOr("temp", AMBIENT);
        vent = input.getIntOr("vent", 2);
        burnTime = input.getIntOr("burn_time", 0);
        burnTotal = input.getIntOr("burn_total", 0);
        fuelHeat = input.getIntOr("fuel_heat", 100);
        for (int i = 0; i < WORK_SLOTS; i++) {
            progress[i] = input.getIntOr("progress_" + i, 0);
            stress[i] = input.getIntOr("stress_" + i, 0);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("temp", temp);
        output.putInt("vent", vent);
        output.putInt("burn_time", burnTime);
        output.putInt("burn_total", burnTotal);
        output.putInt("fuel_heat", fuelHeat);
        // The per-slot counters use the indexed keys progress_0..3 and stress_0..3, the same keys
        // that loadAdditional reads.
        for (int i = 0; i < WORK_SLOTS; i++) {
            output.putInt("progress_" + i, progress[i]);
            output.putInt("stress_" + i, stress[i]);
        }
    }
}
