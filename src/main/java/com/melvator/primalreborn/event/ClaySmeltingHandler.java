/*
 * Runs timed melts of clay pots sitting in campfire slots. start registers a job for a level,
 * position and slot, and each server tick counts lit jobs down. When a job reaches zero, the ores
 * inside the pot become melt data on the pot, and the pot is popped out of the campfire as an
 * item. Jobs share one static list across all levels, drop out silently when the campfire, slot or
 * pot no longer matches, and are cleared when the server stops. The list is a plain ArrayList, so
 * start and boost must run on the thread that runs the server tick.
 */
package com.melvator.primalreborn.event;

import com.melvator.primalreborn.item.ClayPotItem;
import com.melvator.primalreborn.item.ClayPotMeltData;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;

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
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "primalreborn")
public class ClaySmeltingHandler {

    /**
     * 600 ticks is 30 seconds of lit campfire time at the standard 20 ticks per second.
     */
    public static final int MELT_TIME_TICKS = 600;
    public static final int RATIO_COPPER = 3;
    public static final int RATIO_TIN = 1;

    private static final List<Job> ACTIVE = new ArrayList<>();

    public static void start(ServerLevel level, BlockPos pos, int slot) {
        // Starting a slot again replaces its old job, so each level, position and slot has at most
        // one job and the timer restarts at full length. Levels are compared by identity, and
        // pos.immutable keeps a caller's mutable position from moving the stored one.
        ACTIVE.removeIf(j -> j.level == level && j.pos.equals(pos) && j.slot == slot);
        ACTIVE.add(new Job(level, pos.immutable(), slot, MELT_TIME_TICKS));
    }

    /**
     * Shortens only the first job found at the position, whatever its slot, clamps it at zero, and
     * reports whether a job was found; 600 boosted by 100 leaves 500. A job at zero finishes on
     * its next lit tick, because the decrement takes it to -1.
     */
    public static boolean boost(ServerLevel level, BlockPos pos, int amount) {
        for (Job j : ACTIVE) {
            if (j.level == level && j.pos.equals(pos)) {
                j.ticksLeft = Math.max(0, j.ticksLeft - amount);
                return true;
            }
        }
        return false;
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        ACTIVE.clear();
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (ACTIVE.isEmpty()) return;
        Iterator<Job> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Job job = it.next();
            BlockState state = job.level.getBlockState(job.pos);
            if (!(state.getBlock() instanceof CampfireBlock)
                    || !(job.level.getBlockEntity(job.pos) instanceof CampfireBlockEntity campfire)) {
                it.remove();
                continue;
            }
            NonNullList<ItemStack> items = campfire.getItems();
            if (job.slot >= items.size()) {
                it.remove();
                continue;
            }
            ItemStack potStack = items.get(job.slot);
            // A pot that already carries melt data has been processed, so its job is dropped
            // instead of melting the pot again.
            if (potStack.isEmpty() || !(potStack.getItem() instanceof ClayPotItem) || potStack.has(ModDataComponents.CLAY_POT_MELT.get())) {
                it.remove();
                continue;
            }
            // Unlit campfires pause the melt without cancelling it
            if (!state.getValue(CampfireBlock.LIT)) {
                continue;
            }
            job.ticksLeft--;
            if (job.ticksLeft > 0) {
                continue;
            }
            finishMelt(job.level, job.pos, campfire, job.slot, potStack);
            it.remove();
        }
    }

    private static void finishMelt(ServerLevel level, BlockPos pos,
                                   CampfireBlockEntity campfire, int slot, ItemStack potStack) {
        // Works on a 4-slot copy of the pot's contents, so the original stack stays intact until
        // the result pot replaces it.
        ItemContainerContents contents = potStack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        NonNullList<ItemStack> slots = NonNullList.withSize(4, ItemStack.EMPTY);
        contents.copyInto(slots);

        // Each drain empties every slot holding that ore and sums the counts, which leaves only
        // the pot's other items in the copy.
        int copperUnits = countAndDrain(slots, Items.RAW_COPPER, Integer.MAX_VALUE);
        int tinUnits = countAndDrain(slots, ModItems.RAW_TIN.get(), Integer.MAX_VALUE);

        // With no ore at all, the original pot is popped unchanged, because draining touched only
        // the copy.
        if (copperUnits <= 0 && tinUnits <= 0) {
            popPot(level, pos, campfire, slot, potStack);
            return;
        }

        // Metal 1 is plain copper, metal 2 is bronze from whole copper:tin sets
        int metalId;
        int totalUnits;
        if (tinUnits <= 0) {
            metalId = 1;
            totalUnits = copperUnits;
        } else {
            // Example: 7 copper and 4 tin give min(7/3, 4/1) = 2 sets, using 6 copper and 2 tin.
            // The leftover 1 copper and 2 tin go back into the pot, and the melt holds 8 units of
            // metal 2.
            int sets = Math.min(copperUnits / RATIO_COPPER, tinUnits / RATIO_TIN);
            // With too little copper for one set, such as 2 copper and 3 tin, all the tin goes
            // back and the copper melts alone as metal 1.
            if (sets <= 0) {
                returnOre(slots, ModItems.RAW_TIN.get(), tinUnits);
                if (copperUnits <= 0) {
                    popPot(level, pos, campfire, slot, potStack);
                    return;
                }
                metalId = 1;
                totalUnits = copperUnits;
            } else {
                int usedCopper = sets * RATIO_COPPER;
                int usedTin = sets * RATIO_TIN;
                returnOre(slots, Items.RAW_COPPER, copperUnits - usedCopper);
                returnOre(slots, ModItems.RAW_TIN.get(), tinUnits - usedTin);
                metalId = 2;
                totalUnits = usedCopper + usedTin;
            }
        }

        // The result is a single pot that keeps the leftover items and carries the melt's metal id
        // and unit count.
        ItemStack resultPot = potStack.copyWithCount(1);
        resultPot.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(slots));
        resultPot.set(ModDataComponents.CLAY_POT_MELT.get(), new ClayPotMeltData(metalId, totalUnits));

        level.playSound(null, pos, SoundEvents.FIRE_AMBIENT, SoundSource.BLOCKS, 0.6f, 0.8f);
        maybeDropSlag(level, pos);
        popPot(level, pos, campfire, slot, resultPot);
    }

    private static void maybeDropSlag(ServerLevel level, BlockPos pos) {
        if (level.getRandom().nextFloat() < 0.2f) {
            Containers.dropItemStack(level,
                    pos.getX() + 0.5, pos.getY() + 0.2, pos.getZ() + 0.5,
                    new ItemStack(ModItems.SLAG.get(), 1));
        }
    }

    /**
     * Clears the campfire slot, marks the block entity changed and sends a block update with flag
     * 3 so clients see the slot empty. It then drops the stack just above the block centre.
     */
    private static void popPot(ServerLevel level, BlockPos pos, CampfireBlockEntity campfire, int slot, ItemStack stack) {
        campfire.getItems().set(slot, ItemStack.EMPTY);
        campfire.setChanged();
        BlockState state = level.getBlockState(pos);
        level.sendBlockUpdated(pos, state, state, 3);
        Containers.dropItemStack(level,
                pos.getX() + 0.5, pos.getY() + 0.2, pos.getZ() + 0.5, stack);
    }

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

    /**
     * Puts the whole amount back as one stack in the first empty slot, and does nothing if no slot
     * is empty.
     */
    private static void returnOre(NonNullList<ItemStack> slots, Item item, int amount) {
        if (amount <= 0) return;
        for (int i = 0; i < slots.size(); i++) {
            if (slots.get(i).isEmpty()) {
                slots.set(i, new ItemStack(item, amount));
                return;
            }
        }
    }

    /**
     * One pending melt: level, pos and slot identify it, and ticksLeft is its only mutable field.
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
