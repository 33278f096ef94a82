package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.item.items.FishingNetItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Block entity for the fishing net — passively collects fishing loot over time.
 *
 * <h2>Lifecycle</h2>
 *
 * <ul>
 *   <li>Server-side {@link #tick} runs every tick, but the catch roll only happens
 *       once every {@code INTERVAL_TICKS} ticks.</li>
 *   <li>When the net is full, no loot is rolled.</li>
 *   <li>Stored loot is handed to a player via {@link #collectLoot(Player)}.</li>
 * </ul>
 */
public class FishingNetBlockEntity extends BlockEntity {
    /** How often each net rolls for a passive catch (Minecraft ticks). 200 = ~10 s. */
    private static final int INTERVAL_TICKS = 200;

    /** Probability that an interval "fires" and adds a catch. */
    private static final float PASSIVE_CATCH_CHANCE = 0.25f;

    /** Maximum stored items. */
    private static final int MAX_SLOTS = 3;

    /** Bubble particle interval (Minecraft ticks). 20 = ~1 s while loot is present. */
    private static final int PARTICLE_INTERVAL_TICKS = 20;

    /** Saved loot — slot index preserves catch order; empty ItemStacks mark free slots. */
    private final NonNullList<ItemStack> storedLoot = NonNullList.withSize(MAX_SLOTS, ItemStack.EMPTY);

    /** Per-instance counter for the interval gate. Client-side instances stay at 0. */
    private int ticksElapsed = 0;

    /** Per-instance counter for the idle bubble particle effect. */
    private int particleTicksElapsed = 0;

    public FishingNetBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.FISHING_NET_BE.get(), pos, blockState);
    }

    public static void tick(Level level,
                            BlockPos pos,
                            BlockState state,
                            FishingNetBlockEntity be) {
        // Counters and loot only change on the server; client copies never advance their counters.
        if (level.isClientSide()) return;

        // Bubble particles while the net is holding loot; they stop once everything
        // has been collected.
        if (be.hasStoredLoot()) {
            // This counter advances only while loot is held and is not reset when the net empties,
            // so the first burst after a new catch can come early.
            be.particleTicksElapsed++;
            if (be.particleTicksElapsed >= PARTICLE_INTERVAL_TICKS) {
                be.particleTicksElapsed = 0;
                if (level instanceof ServerLevel server) {
                    server.sendParticles(
                            ParticleTypes.FISHING,
                            pos.getX() + 0.5, pos.getY() + 0.3, pos.getZ() + 0.5,
                            3,
                            0.2, 0.1, 0.2,
                            0.01
                    );
                }
            }
        }

        // Counts every tick, even when full. On average a catch lands every 800 ticks (200 ticks ×
        // 1/0.25).
        be.ticksElapsed++;
        if (be.ticksElapsed < INTERVAL_TICKS) {
            // Interval not reached yet — no loot roll.
            return;
        }
        // Reset before the full check and the roll, so a full or unlucky net still waits a whole
        // interval before trying again.
        be.ticksElapsed = 0;

        // A full net doesn't take new items.
        if (be.isFull()) return;

        RandomSource random = level.getRandom();
        // nextFloat is in [0, 1), so values below 0.25 give a 25% chance per interval.
        if (random.nextFloat() >= PASSIVE_CATCH_CHANCE) return; // nothing fired this cycle

        // isFull was checked above, so addLoot always finds a free slot. Catches are never merged,
        // so the net holds at most three catches.
        ItemStack catchStack = FishingNetItem.rollLoot(random);
        be.addLoot(catchStack);
        // Marks the block entity for saving, so the new stack is not lost on unload.
        be.setChanged();

        // Subtle "splash" sound so the player realises something came up without
        // staring at the block.
        level.playSound(null, pos, SoundEvents.FISH_SWIM, SoundSource.BLOCKS, 0.5f, 1.0f);
    }

    // -----------------------------------------------------------------
    // Storage helpers
    // -----------------------------------------------------------------

    private boolean hasStoredLoot() {
        for (ItemStack stack : storedLoot) {
            if (!stack.isEmpty()) return true;
        }
        return false;
    }

    private boolean isFull() {
        for (ItemStack stack : storedLoot) {
            if (stack.isEmpty()) return false;
        }
        return true;
    }

    /**
     * Puts the stack in the first empty slot. Does nothing when there is none, so callers must
     * check isFull first.
     */
    private void addLoot(ItemStack catchStack) {
        for (int i = 0; i < storedLoot.size(); i++) {
            if (storedLoot.get(i).isEmpty()) {
                storedLoot.set(i, catchStack);
                return;
            }
        }
    }

    /**
     * Empties the BE and pushes every stored stack into the player's inventory.
     * Anything that doesn't fit is dropped via
     * {@link Player#drop(ItemStack, boolean, Prediction)}. Marks the BE for save
     * if anything was handed out.
     */
    public void collectLoot(Player player) {
        // level is null until the block entity is placed in a world. Collection only happens on
        // the server.
        if (level == null || level.isClientSide()) return;
        boolean anythingGiven = false;
        for (int i = 0; i < storedLoot.size(); i++) {
            ItemStack stack = storedLoot.get(i);
            if (stack.isEmpty()) continue;
            // Set before the inventory attempt, so the save and the sound also happen when
            // everything ends up dropped.
            anythingGiven = true;
            if (!player.getInventory().add(stack)) {
                player.drop(stack, false, Prediction.SERVER_ONLY);
            }
            // The slot is cleared whether the stack went into the inventory or was dropped, so the
            // same loot is never handed out twice.
            storedLoot.set(i, ItemStack.EMPTY);
        }
        if (anythingGiven) {
            setChanged();
            level.playSound(null, getBlockPos(), SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.6f, 1.2f);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clearing first keeps slots that are missing from the saved data from holding their old
        // stacks.
        storedLoot.clear();
        ContainerHelper.loadAllItems(input, storedLoot);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, storedLoot);
    }
}
