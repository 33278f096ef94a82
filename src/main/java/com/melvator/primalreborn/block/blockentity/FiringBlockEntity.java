package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.recipe.KilnRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Shared engine for the "fired output" machines. Each work slot cooks its firing
 * recipe in parallel (per-slot progress); the machine burns one fuel item at a time,
 * which lasts a fixed number of ticks and doesn't drain while nothing can be made.
 * The block's LIT state, when present, follows whether the fuel is burning.
 *
 * <p>Inventory: {@code workSlots} work slots + 1 fuel slot. Work slots
 * {@link #accepts accept} any item a firing recipe covers. Server-authoritative.
 */
public abstract class FiringBlockEntity extends BlockEntity implements Container, MenuProvider {
    private final NonNullList<ItemStack> items;
    private final int workSlots;
    private final int[] progress;     // per-work-slot, parallels the work slots
    private int burnTime;             // ticks left in the current fuel item
    private int burnTotal;            // the lit fuel item's full duration

    protected FiringBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state,
                                int workSlots) {
        super(type, pos, state);
        this.workSlots = workSlots;
        // Slots 0 to workSlots-1 are for work. The last index, workSlots, is the fuel slot.
        this.items = NonNullList.withSize(workSlots + 1, ItemStack.EMPTY);
        this.progress = new int[workSlots];
    }

    /** The firing recipe for an input, or {@code null}. */
    protected abstract KilnRecipes.Firing firing(ItemStack input);

    /** Whether a work slot will accept this stack (it has a firing recipe). */
    public final boolean accepts(ItemStack stack) {
        return firing(stack) != null;
    }

    public final int workSlots() { return workSlots; }
    public final int fuelSlot() { return workSlots; }

    /** Burn time of a fuel item; 0 if not a fuel. */
    public static int fuelTicks(ItemStack stack) {
        // The first match wins. This table is separate from the enriching furnace's.
        if (stack.isEmpty()) return 0;
        if (stack.is(Items.COAL) || stack.is(Items.CHARCOAL)) return 1600;
        if (stack.is(ModItems.PEAT_ITEM.get())) return 1000;
        if (stack.is(ItemTags.LOGS)) return 400;
        if (stack.is(ItemTags.PLANKS)) return 150;
        if (stack.is(Items.STICK)) return 60;
        return 0;
    }

    public int getBurnTime()  { return burnTime; }
    public int getBurnTotal() { return burnTotal; }
    /** 0–100 progress of a work slot's recipe; 0 if empty, 100 if the stack has no recipe. */
    public int getProgressPercent(int slot) {
        ItemStack s = items.get(slot);
        if (s.isEmpty()) return 0;
        KilnRecipes.Firing f = firing(s);
        // A stack with no recipe, such as an already fired result, reads as finished.
        if (f == null) return 100;
        // Math.max guards against a recipe of 0 ticks. For example, 50 of 200 ticks gives 25, and
        // min caps overshoot at 100.
        return Math.min(100, progress[slot] * 100 / Math.max(1, f.ticks()));
    }

    public static void tick(Level level, BlockPos pos, BlockState state, FiringBlockEntity be) {
        if (level.isClientSide()) {
            return;
        }
        boolean work = false;
        for (int i = 0; i < be.workSlots; i++) {
            if (be.firing(be.items.get(i)) != null) { work = true; break; }
        }

        // Refuel from the fuel slot only while we have something to fire.
        if (work && be.burnTime <= 0) {
            ItemStack fuel = be.items.get(be.workSlots);
            int ticks = fuelTicks(fuel);
            if (ticks > 0) {
                be.burnTime = ticks;
                be.burnTotal = ticks;
                fuel.shrink(1);
                be.setChanged();
            }
        }

        // Burning requires something to fire. Any leftover burnTime is kept, not spent, while the
        // slots are idle.
        boolean burning = work && be.burnTime > 0;
        if (burning) {
            // The counter drops after refuelling, so a 1600-tick fuel gives exactly 1600 working
            // ticks.
            be.burnTime--;
            boolean changed = false;
            for (int i = 0; i < be.workSlots; i++) {
                KilnRecipes.Firing f = be.firing(be.items.get(i));
                if (f == null) {
                    // An empty slot or one without a recipe keeps no progress.
                    be.progress[i] = 0;
                    continue;
                }
                be.progress[i]++;
                if (be.progress[i] >= f.ticks()) {
                    // The finished slot holds one result item per input item, and its progress restarts.
                    be.items.set(i, new ItemStack(f.result(), be.items.get(i).getCount()));
                    be.progress[i] = 0;
                    changed = true;
                }
            }
            // Outside a completion, saving is marked only every 20 burning ticks, to limit how
            // often the entity is marked changed.
            if (changed || be.burnTime % 20 == 0) {
                be.setChanged();
            }
        } else {
            // Idle: progress decays by one per tick.
            for (int i = 0; i < be.progress.length; i++) {
                if (be.progress[i] > 0) be.progress[i]--;
            }
        }

        // Blocks without LIT are left alone. LIT follows burning, so it turns off when nothing is
        // firing even if fuel time remains.
        if (state.hasProperty(BlockStateProperties.LIT) && state.getValue(BlockStateProperties.LIT) != burning) {
            level.setBlock(pos, state.setValue(BlockStateProperties.LIT, burning), 3);
        }
    }

    // -- Container ---------------------------------------------------------------------

    @Override public int getContainerSize() { return items.size(); }
    @Override public boolean isEmpty() {
        for (ItemStack s : items) if (!s.isEmpty()) return false;
        return true;
    }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack r = ContainerHelper.removeItem(items, slot, amount);
        if (!r.isEmpty()) {
            // Taking from a work slot restarts that slot's progress. The fuel slot has no progress
            // entry.
            if (slot < workSlots) progress[slot] = 0;
            setChanged();
        }
        return r;
    }
    @Override public ItemStack removeItemNoUpdate(int slot) {
        if (slot < workSlots) progress[slot] = 0;
        return ContainerHelper.takeItem(items, slot);
    }
    @Override public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        // The clamp uses this container's maximum stack size, not the item's own.
        if (stack.getCount() > getMaxStackSize()) stack.setCount(getMaxStackSize());
        setChanged();
    }
    @Override public boolean stillValid(Player player) {
        if (level == null || level.getBlockEntity(worldPosition) != this) return false;
        return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5,
                worldPosition.getZ() + 0.5) <= 64.0;
    }
    @Override public void clearContent() { items.clear(); }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level != null) {
            Containers.dropContents(level, pos, this);
            clearContent();
        }
        super.preRemoveSideEffects(pos, state);
    }

    // -- Persistence -------------------------------------------------------------------

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clearing first means slots missing from the saved data end up empty and do not keep old
        // contents.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        burnTime = input.getIntOr("burn_time", 0);
        burnTotal = input.getIntOr("burn_total", 0);
        // Progress is stored per slot index. Only the first workSlots entries are read.
        for (int i = 0; i < progress.length; i++) progress[i] = input.getIntOr("progress_" + i, 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("burn_time", burnTime);
        output.putInt("burn_total", burnTotal);
        for (int i = 0; i < progress.length; i++) output.putInt("progress_" + i, progress[i]);
    }
}
