/*
 * Runs timed melt jobs for clay pots sitting in campfire slots and turns each finished pot's raw
 * ore into a melt record. start registers a job keyed by level, position and slot. Every server
 * tick walks the shared job list, drops jobs whose campfire, slot or unmelted pot is gone, counts
 * down only while the campfire is lit, and calls finishMelt at zero. finishMelt drains copper, tin
 * and zinc from the pot, picks copper, bronze or brass by the ratio constants, puts unused ore
 * back, stamps a ClayPotMeltData and ejects the pot.
 */
package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.item.ClayPotMeltData;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.items.ClayPotItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Smelts clay pots placed on a lit vanilla campfire.
 */
@EventBusSubscriber(modid = "primalreborn")
public class ClaySmeltingHandler {

    /** Ticks of lit-campfire contact required to finish a melt. */
    public static final int MELT_TIME_TICKS = 600; // 30 seconds at 20 tps

    // Alloy ratio rules.
    public static final int RATIO_COPPER = 3;
    public static final int RATIO_TIN    = 1;
    /**
     * Brass uses 2 copper per zinc, while bronze above uses 3 copper per tin.
     */
    public static final int RATIO_BRASS_COPPER = 2;
    public static final int RATIO_BRASS_ZINC   = 1;

    /** Active melt jobs, one per (level, pos, slot). */
    private static final List<Job> ACTIVE = new ArrayList<>();

    /** Starts (or restarts) a melt job for the given campfire slot. */
    public static void start(ServerLevel level, BlockPos pos, int slot) {
        // Any existing job for the same level, position and slot is removed first. Calling start
        // again therefore resets the countdown to MELT_TIME_TICKS instead of adding a duplicate.
        ACTIVE.removeIf(j -> j.level == level && j.pos.equals(pos) && j.slot == slot);
        ACTIVE.add(new Job(level, pos.immutable(), slot, MELT_TIME_TICKS));
    }

    /** Lower the remaining melt time of the first job at the given campfire. */
    public static boolean boost(ServerLevel level, BlockPos pos, int tickReduction) {
        // Only the first matching job in list order is reduced, whatever its slot. The result
        // clamps at 0, and true reports that a job was found.
        for (Job j : ACTIVE) {
            if (j.level == level && j.pos.equals(pos)) {
                j.ticksLeft = Math.max(0, j.ticksLeft - tickReduction);
                return true;
            }
        }
        return false;
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // Jobs hold a ServerLevel reference, so jobs for an unloading level are discarded rather
        // than ticked against it.
        ACTIVE.removeIf(j -> j.level == event.getLevel());
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (ACTIVE.isEmpty()) return;

        Iterator<Job> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Job job = it.next();
            BlockState state = job.level.getBlockState(job.pos);
            if (!(state.getBlock() instanceof CampfireBlock)) {
                it.remove();
                continue;
            }
            BlockEntity be = job.level.getBlockEntity(job.pos);
            if (!(be instanceof CampfireBlockEntity campfire)) {
                it.remove();
                continue;
            }

            NonNullList<ItemStack> items = campfire.getItems();
            if (job.slot >= items.size()) {
                it.remove();
                continue;
            }
            ItemStack potStack = items.get(job.slot);
            // A pot that already carries CLAY_POT_MELT has been melted, so its job ends without
            // melting it again.
            if (potStack.isEmpty() || !(potStack.getItem() instanceof ClayPotItem)
                    || potStack.has(ModDataComponents.CLAY_POT_MELT.get())) {
                it.remove();
                continue;
            }

            // Only progress while the campfire is lit.
            if (!state.getValue(CampfireBlock.LIT)) continue;

            // The decrement comes before the test. A fresh job therefore finishes after 600 lit
            // ticks, and one boosted to 0 finishes on its next lit tick.
            job.ticksLeft--;
            if (job.ticksLeft > 0) continue;

            finishMelt(job.level, job.pos, campfire, job.slot, potStack);
            it.remove();
        }
    }

    private static void finishMelt(ServerLevel level, BlockPos pos, CampfireBlockEntity campfire,
                                   int slot, ItemStack potStack) {
        ItemContainerContents contents =
                potStack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        // The pot's contents are copied into four slots. countAndDrain then empties every ore
        // slot, and returnOre refills leftovers into the freed space.
        int slotCount = 4;
        NonNullList<ItemStack> slots = NonNullList.withSize(slotCount, ItemStack.EMPTY);
        contents.copyInto(slots);

        int copper = countAndDrain(slots, Items.RAW_COPPER, Integer.MAX_VALUE);
        int tin    = countAndDrain(slots, ModItems.RAW_TIN.get(), Integer.MAX_VALUE);
        int zinc   = countAndDrain(slots, ModItems.RAW_ZINC.get(), Integer.MAX_VALUE);

        // Nothing meltable: hand the pot back unchanged.
        if (copper <= 0 && tin <= 0 && zinc <= 0) {
            popPot(level, pos, campfire, slot, potStack);
            return;
        }

        // Metal ids: 1 = copper, 2 = bronze, 3 = brass.
        int metalId;
        int units;

        // Brass is chosen when zinc is present and tin is not. For example, 5 copper and 3 zinc
        // give min(5/2, 3/1) = 2 sets, using 4 copper and 2 zinc and returning 1 of each, for 6
        // units.
        if (tin <= 0 && zinc > 0) {
            // Brass: 2 Cu + 1 Zn per set.
            int ingots = Math.min(copper / RATIO_BRASS_COPPER, zinc / RATIO_BRASS_ZINC);
            // If there is not enough copper for one brass set, the zinc goes back and the pot
            // melts as plain copper. With no copper at all, the pot is ejected unchanged.
            if (ingots <= 0) {
                returnOre(slots, ModItems.RAW_ZINC.get(), zinc);
                if (copper <= 0) {
                    popPot(level, pos, campfire, slot, potStack);
                    return;
                }
                metalId = 1;
                units = copper;
            } else {
                int usedCu = ingots * RATIO_BRASS_COPPER;
                int usedZn = ingots * RATIO_BRASS_ZINC;
                returnOre(slots, Items.RAW_COPPER, copper - usedCu);
                returnOre(slots, ModItems.RAW_ZINC.get(), zinc - usedZn);
                metalId = 3;
                units = usedCu + usedZn;
            }
        } else if (tin <= 0) {
            // Copper only.
            metalId = 1;
            units = copper;
        } else {
            // Bronze: 3 Cu + 1 Sn per set; any zinc goes back into the pot.
            returnOre(slots, ModItems.RAW_ZINC.get(), zinc);
            // With tin present, zinc takes no part in the alloy. For example, 7 copper and 2 tin
            // give min(7/3, 2/1) = 2 sets, using 6 copper and 2 tin and returning 1 copper, for 8
            // units of bronze.
            int ingots = Math.min(copper / RATIO_COPPER, tin / RATIO_TIN);
            if (ingots <= 0) {
                returnOre(slots, ModItems.RAW_TIN.get(), tin);
                if (copper <= 0) {
                    popPot(level, pos, campfire, slot, potStack);
                    return;
                }
                metalId = 1;
                units = copper;
            } else {
                int usedCu = ingots * RATIO_COPPER;
                int usedSn = ingots * RATIO_TIN;
                returnOre(slots, Items.RAW_COPPER, copper - usedCu);
                returnOre(slots, ModItems.RAW_TIN.get(), tin - usedSn);
                metalId = 2;
                units = usedCu + usedSn;
            }
        }

        // Stamp the melt-state component onto a copy of the pot.
        ItemStack newPot = potStack.copyWithCount(1);
        // The rebuilt slots replace the copy's container contents. They hold any returned ore plus
        // untouched non-ore items.
        newPot.set(DataComponents.CONTAINER,
                ItemContainerContents.fromItems(slots));
        // Units count ore consumed, not ingots made. This is the same component that the tick loop
        // treats as already melted.
        newPot.set(ModDataComponents.CLAY_POT_MELT.get(), new ClayPotMeltData(metalId, units));

        level.playSound(null, pos, SoundEvents.FIRE_AMBIENT, SoundSource.BLOCKS, 0.6f, 0.8f);

        maybeDropSlag(level, pos);
        popPot(level, pos, campfire, slot, newPot);
    }

    private static void maybeDropSlag(ServerLevel level, BlockPos pos) {
        // 20% chance of a slag chip per finished melt.
        if (level.getRandom().nextFloat() < 0.2f) {
            Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.2, pos.getZ() + 0.5,
                    new ItemStack(ModItems.SLAG.get(), 1));
        }
    }

    private static void popPot(ServerLevel level, BlockPos pos, CampfireBlockEntity campfire,
                               int slot, ItemStack newPot) {
        // The slot is cleared before the drop so one pot is never both in the campfire and on the
        // ground. setChanged and sendBlockUpdated then push the emptied slot to saving and to
        // clients.
        campfire.getItems().set(slot, ItemStack.EMPTY);
        campfire.setChanged();
        BlockState state = level.getBlockState(pos);
        level.sendBlockUpdated(pos, state, state, 3);
        Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.2, pos.getZ() + 0.5, newPot);
    }

    /**
     * Empties every slot holding the item and returns the summed count capped at max, or 0 if no
     * slot matches.
     */
    private static int countAndDrain(NonNullList<ItemStack> slots, Item item, int max) {
        int total = 0;
        for (int i = 0; i < slots.size(); i++) {
            if (slots.get(i).is(item)) {
                total += slots.get(i).getCount();
                slots.set(i, ItemStack.EMPTY);
            }
        }
        return Math.min(total, max);
    }

    /** Add {@code amount} of {@code item} back into empty slots, split into stacks of at most the maximum size. */
    private static void returnOre(NonNullList<ItemStack> slots, Item item, int amount) {
        if (amount <= 0) return;
        // Stacks are split at the item's max stack size. For example, 70 ore with a max of 64
        // fills one empty slot with 64 and the next with 6.
        int max = new ItemStack(item).getMaxStackSize();
        for (int i = 0; i < slots.size() && amount > 0; i++) {
            if (slots.get(i).isEmpty()) {
                int n = Math.min(amount, max);
                slots.set(i, new ItemStack(item, n));
                amount -= n;
            }
        }
    }

    /**
     * Holds the countdown for one campfire slot. level, pos and slot identify the job, and only
     * ticksLeft changes, as ticks pass or boost is called.
     */
    private static final class Job {
        final ServerLevel level;
        final BlockPos pos;
        final int slot;
        int ticksLeft;
        Job(ServerLevel level, BlockPos pos, int slot, int ticksLeft) {
            this.level = level;
            this.pos = pos;
            this.slot = slot;
            this.ticksLeft = ticksLeft;
        }
    }
}
