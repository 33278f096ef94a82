/*
 * Passively collects fishing loot into three slots on the server tick. Every 200 ticks, if any
 * slot is empty, there is a 25% chance to roll one stack from FishingNetItem.rollLoot and put it
 * in the first empty slot, which averages one catch per 800 ticks. While any loot is stored,
 * fishing particles mark the net every 20 ticks. collectLoot gives every stored stack to a player
 * and empties the slots. Only the loot is saved, so both tick counters restart from zero after a
 * reload.
 */
package com.melvator.primalreborn.blockentity;

import com.melvator.primalreborn.item.FishingNetItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class FishingNetBlockEntity extends BlockEntity {

    private static final int INTERVAL_TICKS = 200;

    private static final float PASSIVE_CATCH_CHANCE = 0.25f;

    private static final int MAX_SLOTS = 3;

    private static final int PARTICLE_INTERVAL_TICKS = 20;

    /**
     * Each catch fills a whole slot and stacks are never merged, so the net holds at most three
     * catches.
     */
    private final NonNullList<ItemStack> storedLoot = NonNullList.withSize(MAX_SLOTS, ItemStack.EMPTY);

    private int ticksElapsed = 0;

    private int particleTicksElapsed = 0;

    public FishingNetBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FISHING_NET_BE.get(), pos, state);
    }

    /**
     * The catch timer keeps running while the net is full, but a full net skips the roll, so a
     * freed slot waits for the next 200-tick mark.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, FishingNetBlockEntity be) {
        if (level.isClientSide()) return;

        boolean hasLoot = be.hasStoredLoot();

        if (hasLoot) {
            // The particle timer only advances while loot is stored, and it keeps its count when
            // the net is emptied.
            be.particleTicksElapsed++;
            if (be.particleTicksElapsed >= PARTICLE_INTERVAL_TICKS) {
                be.particleTicksElapsed = 0;
                if (level instanceof ServerLevel sl) {
                    sl.sendParticles(ParticleTypes.FISHING,
                            pos.getX() + 0.5, pos.getY() + 0.3, pos.getZ() + 0.5,
                            3, 0.2, 0.1, 0.2, 0.01);
                }
            }
        }

        be.ticksElapsed++;
        if (be.ticksElapsed < INTERVAL_TICKS) return;
        be.ticksElapsed = 0;

        if (be.isFull()) return;

        RandomSource random = level.getRandom();
        // Passes only when the float is below 0.25, so one interval in four produces a catch on
        // average.
        if (random.nextFloat() >= PASSIVE_CATCH_CHANCE) return;

        ItemStack loot = FishingNetItem.rollLoot(random);
        // isFull was checked above, so addLoot always finds an empty slot here.
        be.addLoot(loot);
        be.setChanged();

        // A null player sends the sound to every nearby player.
        level.playSound(null, pos,
                SoundEvents.FISH_SWIM, SoundSource.BLOCKS, 0.5f, 1.0f);
    }

    private boolean hasStoredLoot() {
        for (ItemStack s : storedLoot) if (!s.isEmpty()) return true;
        return false;
    }

    private boolean isFull() {
        for (ItemStack s : storedLoot) if (s.isEmpty()) return false;
        return true;
    }

    /**
     * Puts the stack in the first empty slot; if no slot is empty the stack is not stored, which
     * tick avoids by checking isFull first.
     */
    private void addLoot(ItemStack loot) {
        for (int i = 0; i < storedLoot.size(); i++) {
            if (storedLoot.get(i).isEmpty()) {
                storedLoot.set(i, loot);
                return;
            }
        }
    }

    /**
     * Runs on the server only. Inventory.add shrinks the stack by the amount that fit, so after a
     * false result only the remainder is dropped at the player; the slot is emptied either way.
     */
    public void collectLoot(Player player) {
        if (level == null || level.isClientSide()) return;
        boolean gotAnything = false;
        for (int i = 0; i < storedLoot.size(); i++) {
            ItemStack s = storedLoot.get(i);
            if (!s.isEmpty()) {
                gotAnything = true;
                if (!player.getInventory().add(s)) {
                    player.drop(s, false);
                }
                storedLoot.set(i, ItemStack.EMPTY);
            }
        }
        if (gotAnything) {
            setChanged();
            level.playSound(null, getBlockPos(),
                    SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.6f, 1.2f);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Cleared first, so slots that are missing from the save come back empty.
        storedLoot.clear();
        ContainerHelper.loadAllItems(input, storedLoot);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, storedLoot);
    }
}
