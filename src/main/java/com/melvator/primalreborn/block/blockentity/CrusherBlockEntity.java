package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.CrusherBlock;
import com.melvator.primalreborn.item.recipe.CrushingRecipes;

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
 * Crusher block entity — a kinetic machine with one input and one output
 * slot. Each input item is worked over the timed grind of its
 * {@link CrushingRecipes} entry.
 *
 * <ul>
 *   <li>Work waits while the output is full or holds a different item;
 *       progress is kept.</li>
 *   <li>While there is work, the crusher draws a constant torque.</li>
 * </ul>
 */
public class CrusherBlockEntity extends KineticBlockEntity {

    public static final int SLOT_INPUT = 0;
    public static final int SLOT_OUTPUT = 1;

    public static final int MIN_TORQUE = 32;

    private final NonNullList<ItemStack> items = NonNullList.withSize(2, ItemStack.EMPTY);

    /** Work accrued on the current input item. */
    private int progress = 0;

    /** Periodic stop-check while spinning. */
    private int idleCounter = 0;

    /** Torque drawn while there is work; none while idle. */
    public static final int LOAD = MIN_TORQUE;

    public CrusherBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CRUSHER_BE.get(), pos, state);
    }

    @Override
    public boolean connectsTo(Direction side) {
        // Only faces along the block's axis take part in the kinetic network.
        return side.getAxis() == getBlockState().getValue(CrusherBlock.AXIS);
    }

    // ════════════════════════ input / output API ════════════════════════

    /** Queue work. Returns items consumed (0: non-crushable, or the
     *  input slot holds a different item or is full). */
    public int insert(ItemStack stack) {
        if (CrushingRecipes.find(stack) == null) return 0;
        ItemStack input = items.get(SLOT_INPUT);
        if (!input.isEmpty() && !ItemStack.isSameItemSameComponents(input, stack)) return 0;
        // Example: 50 in the slot, max stack 64, 20 offered → 14 moved. The offered stack itself
        // is never shrunk; the caller must remove the returned count.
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

    /** Give the whole output stack to the player, dropping it if the inventory is full. */
    public boolean takeOutput(Player player) {
        ItemStack output = items.get(SLOT_OUTPUT);
        if (output.isEmpty()) return false;
        ItemStack give = output.copy();
        // The slot is emptied before giving, so the output cannot be handed out twice.
        items.set(SLOT_OUTPUT, ItemStack.EMPTY);
        if (!player.getInventory().add(give)) {
            // Whatever the inventory cannot take is dropped at the player instead of staying in
            // the crusher.
            player.drop(give, false, Prediction.SERVER_ONLY);
        }
        setChanged();
        return true;
    }

    /** Status message: input, count, progress percent and torque. */
    public void sendStatus(Player player) {
        ItemStack input = items.get(SLOT_INPUT);
        if (input.isEmpty()) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.crusher_empty"));
            return;
        }
        var recipe = CrushingRecipes.find(input);
        // A null recipe shows 0 instead of dividing. Example: progress 30 of 80 ticks → 37 %,
        // capped at 100.
        int percent = recipe == null ? 0
                : Math.min(100, progress * 100 / recipe.ticks());
        player.sendSystemMessage(Component.translatable(
                "message.primalreborn.crusher_status",
                input.getHoverName(), input.getCount(), percent, getTorque()));
    }

    // ════════════════════════ server tick ════════════════════════

    public static void tick(Level level, BlockPos pos, BlockState state, CrusherBlockEntity be) {
        if (level.isClientSide()) return;

        // While spinning, re-check every 20 ticks whether the rotation is stale.
        if (state.getValue(SPINNING)) {
            // The counter only advances while spinning, so the stale-rotation check runs every 20
            // spinning ticks.
            if (++be.idleCounter >= 20) {
                be.idleCounter = 0;
                be.stopIfStale(level);
            }
        }

        be.work(level, pos);
    }

    private void work(Level level, BlockPos pos) {
        ItemStack input = items.get(SLOT_INPUT);
        var recipe = input.isEmpty() ? null : CrushingRecipes.find(input);
        if (recipe == null) {
            // Input with no recipe, or none at all, discards any partial progress.
            if (progress != 0) { progress = 0; setChanged(); }
            return;
        }
        var resultItem = recipe.result().get();
        ItemStack output = items.get(SLOT_OUTPUT);
        // Output gate: a full or different output stalls the work
        // in place (progress kept).
        if (!output.isEmpty() && (!output.is(resultItem)
                || output.getCount() + recipe.count() > output.getMaxStackSize())) {
            return;
        }
        // A blocked output or zero efficiency returns before progress changes, so the partial
        // grind is kept.
        if (getEfficiency() <= 0.0F) return;

        int steps = workSteps();
        progress += steps;
        overloadEffects(level, pos);

        if (level.getGameTime() % 10L == 0L && level instanceof ServerLevel sl) {
            // Grinding sound and a small dust puff every 10 ticks.
            level.playSound(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    SoundEvents.GRINDSTONE_USE, SoundSource.BLOCKS, 0.4f, 0.7f);
            sl.sendParticles(ParticleTypes.POOF,
                    pos.getX() + 0.5, pos.getY() + 0.85, pos.getZ() + 0.5,
                    2, 0.2, 0.05, 0.2, 0.01);
        }

        // Overshoot is discarded. With 3 steps a tick and 80 ticks, progress reaches 81 and the
        // extra 1 does not carry to the next item.
        if (progress >= recipe.ticks()) {
            input.shrink(1);
            // Replaced with EMPTY so the slot holds the shared empty stack, not a zero-count one.
            if (input.isEmpty()) items.set(SLOT_INPUT, ItemStack.EMPTY);
            if (output.isEmpty()) {
                items.set(SLOT_OUTPUT, new ItemStack(resultItem, recipe.count()));
            } else {
                output.grow(recipe.count());
            }
            progress = 0;
        }
        setChanged();
    }

    // ════════════════════════ kinetic hooks ════════════════════════

    @Override
    protected int consumedTorque(Level level) {
        // A stalled crusher (blocked output or no recipe) draws no torque, because hasWork applies
        // the same output gate as work. Efficiency is not checked here.
        return hasWork() ? LOAD : 0;
    }

    /** True while the input has a recipe whose result fits into the output. */
    private boolean hasWork() {
        ItemStack input = items.get(SLOT_INPUT);
        if (input.isEmpty()) return false;
        var recipe = CrushingRecipes.find(input);
        if (recipe == null) return false;
        ItemStack output = items.get(SLOT_OUTPUT);
        return output.isEmpty() || (output.is(recipe.result().get())
                && output.getCount() + recipe.count() <= output.getMaxStackSize());
    }

    // ════════════════════════ drops + serialization ════════════════════════

    /** Drops input and output. */
    public void dropContents(Level level, BlockPos pos) {
        Containers.dropContents(level, pos, items);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level != null) dropContents(level, pos);
        super.preRemoveSideEffects(pos, state);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clearing first keeps slots absent from the saved data empty, instead of holding stacks
        // from before the load.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        progress = input.getIntOr("progress", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("progress", progress);
    }
}
