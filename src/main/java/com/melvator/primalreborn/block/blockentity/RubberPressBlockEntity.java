/*
 * Presses raw rubber into rubber with a fixed recipe, using the same tick pipeline as the rolling
 * mill but with no assembly check, press animation or die slot. The tick path runs the stale
 * check, hasWork, stroke timing and then stroke, which advances strokes and converts one raw
 * rubber every STROKES_PER_ITEM strokes. Players reach the slots through insert and takeOutput;
 * the class does not implement Container. Items and strokes are saved, and items drop when the
 * block is removed.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.RubberPressBlock;
import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The Rubber Press: presses raw rubber into rubber. Two slots
 * (input / output) and a static kinetic cost while working.
 *
 * <p>Follows the same tick / stroke / persistence pattern as
 * {@code RollingMillBlockEntity} without the die machinery: every
 * {@link #STROKE_INTERVAL} ticks, with power, it strikes once, and
 * {@link #STROKES_PER_ITEM} strokes turn one raw rubber into one rubber.</p>
 */
public class RubberPressBlockEntity extends KineticBlockEntity {

    // ── Slots ───────────────────────────────────────────────────────
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_OUTPUT = 1;

    /** Strokes needed to press one raw rubber. */
    public static final int STROKES_PER_ITEM = 4;

    /** Ticks between strokes at full power. */
    public static final int STROKE_INTERVAL = 20;

    /** Static kinetic cost while working. */
    public static final int LOAD = 64;

    /**
     * Two slots, indexed by SLOT_INPUT and SLOT_OUTPUT; empty slots hold ItemStack.EMPTY.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(2, ItemStack.EMPTY);

    /** Progress toward the next item, 0..STROKES_PER_ITEM. */
    private int strokes = 0;
    /**
     * Counts ticks while SPINNING; every STROKE_INTERVAL ticks it resets and stopIfStale is
     * called.
     */
    private int idleCounter = 0;

    public RubberPressBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RUBBER_PRESS_BE.get(), pos, state);
    }

    @Override
    public boolean connectsTo(Direction side) {
        // Both faces along the block's AXIS connect, e.g. east and west for the X axis.
        return side.getAxis() == getBlockState().getValue(RubberPressBlock.AXIS);
    }

    // ── Manual loading ─────────────────────────────────────────────
    /** Accepts raw rubber into the input slot; returns consumed count. */
    public int insert(ItemStack stack) {
        // Only raw rubber is accepted; the stack's components are not compared with the slot's.
        if (!stack.is(ModItems.RAW_RUBBER.get())) return 0;
        ItemStack input = items.get(SLOT_INPUT);
        // E.g. max 64, slot holds 50, hand holds 20: capacity 14, moved 14, returns 14. The given
        // stack is not shrunk; the caller removes the returned count.
        int capacity = stack.getMaxStackSize() - input.getCount();
        int moved = Math.min(capacity, stack.getCount());
        if (moved <= 0) return 0;
        if (input.isEmpty()) {
            items.set(SLOT_INPUT, stack.copyWithCount(moved));
        } else {
            input.grow(moved);
        }
        setChanged();
        return moved;
    }

    public boolean takeOutput(Player player) {
        ItemStack output = items.get(SLOT_OUTPUT);
        if (output.isEmpty()) return false;
        // Copying before clearing hands the player a separate stack from the one that was in the
        // slot.
        ItemStack give = output.copy();
        items.set(SLOT_OUTPUT, ItemStack.EMPTY);
        // Whatever Inventory.add cannot place is dropped at the player.
        if (!player.getInventory().add(give)) {
            player.drop(give, false, Prediction.SERVER_ONLY);
        }
        setChanged();
        return true;
    }

    public void sendStatus(Player player) {
        ItemStack input = items.get(SLOT_INPUT);
        if (input.isEmpty()) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.press_empty"));
            return;
        }
        // strokes runs 0 to 3 between items, giving 0, 25, 50 or 75 percent.
        int percent = Math.min(100, (strokes * 100) / STROKES_PER_ITEM);
        player.sendSystemMessage(Component.translatable("message.primalreborn.press_status",
            input.getHoverName(), input.getCount(), percent, getTorque(), LOAD));
    }

    // ── Kinetic logic ──────────────────────────────────────────────
    public boolean isPowered() {
        return getBlockState().getValue(SPINNING) && getEfficiency() > 0.0f;
    }

    /** True on the multiples of {@link #STROKE_INTERVAL} where the press
     *  fires, thinned out proportionally when efficiency is below 1. */
    public boolean isStrokeTick(long gameTime) {
        // Same thinning as the rolling mill; e.g. efficiency 0.25 fires where index × 0.25 crosses
        // an integer, at index 3, 7, 11 and so on, one interval in four.
        if (gameTime % STROKE_INTERVAL != 0 || !isPowered()) return false;
        double efficiency = Math.min(1.0, getEfficiency());
        long index = gameTime / STROKE_INTERVAL;
        return (long) ((index + 1) * efficiency) > (long) (index * efficiency);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, RubberPressBlockEntity be) {
        // Game logic runs only on the server side of the level.
        if (level.isClientSide()) return;

        if (state.getValue(SPINNING) && ++be.idleCounter >= STROKE_INTERVAL) {
            be.idleCounter = 0;
            be.stopIfStale(level);
        }

        // With no assembly check, work starts as soon as raw rubber is present and the output has
        // room; progress resets to 0 whenever work stops.
        if (!be.hasWork()) {
            if (be.strokes != 0) {
                be.strokes = 0;
                be.setChanged();
            }
            return;
        }
        // Effects and progress happen only on stroke ticks.
        if (!be.isStrokeTick(level.getGameTime())) return;
        be.overloadEffects(level, pos);
        be.stroke(level, pos);
    }

    private void stroke(Level level, BlockPos pos) {
        double x = pos.getX() + 0.5;
        double z = pos.getZ() + 0.5;
        level.playSound(null, x, pos.getY() + 0.5, z, SoundEvents.SLIME_BLOCK_PLACE, SoundSource.BLOCKS, 0.7f, 0.6f);
        level.playSound(null, x, pos.getY() + 0.5, z, SoundEvents.WOOD_HIT, SoundSource.BLOCKS, 0.6f, 0.5f);
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.POOF, x, pos.getY() + 0.9, z, 2, 0.2, 0.02, 0.2, 0.01);
        }

        // The fourth stroke converts one raw rubber; strokes reset to 0 first.
        strokes++;
        if (strokes >= STROKES_PER_ITEM) {
            strokes = 0;
            ItemStack input = items.get(SLOT_INPUT);
            // tick checked hasWork before calling stroke, so raw rubber is present and shrink
            // removes one item.
            input.shrink(1);
            if (input.isEmpty()) items.set(SLOT_INPUT, ItemStack.EMPTY);
            ItemStack output = items.get(SLOT_OUTPUT);
            if (output.isEmpty()) {
                // One rubber per raw rubber; an empty output gets a new single stack.
                items.set(SLOT_OUTPUT, new ItemStack(ModItems.RUBBER.get()));
            } else {
                // Room is assured because hasWork requires the output count to be below its max.
                output.grow(1);
            }
        }
        setChanged();
    }

    @Override
    protected int consumedTorque(Level level) {
        // Torque is drawn only while hasWork holds, so an empty or blocked press returns 0.
        return hasWork() ? LOAD : 0;
    }

    private boolean hasWork() {
        ItemStack input = items.get(SLOT_INPUT);
        if (input.isEmpty() || !input.is(ModItems.RAW_RUBBER.get())) return false;
        ItemStack output = items.get(SLOT_OUTPUT);
        // The output must be rubber with at least one free space, since each pressed item adds
        // exactly one.
        return output.isEmpty()
            || (output.is(ModItems.RUBBER.get()) && output.getCount() < output.getMaxStackSize());
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // Both slots drop at the block's position before the base removal logic runs.
        if (level != null) Containers.dropContents(level, pos, items);
        super.preRemoveSideEffects(pos, state);
    }

    // ── Persistence ────────────────────────────────────────────────
    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clearing first leaves slots missing from the saved data empty.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        // A missing key defaults to 0 strokes.
        strokes = input.getIntOr("strokes", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        // Partial progress toward the next rubber survives a reload.
        output.putInt("strokes", strokes);
    }
}
