package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.SawmillBlock;
import com.melvator.primalreborn.item.recipe.SawingRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The sawmill's kinetic plug — it only draws torque while it actually has work in hand. A log
 * sits in the input slot; once enough progress has been made and there is room for the planks,
 * one log is turned into {@link SawingRecipes.SawingRecipe#count()} planks in the output slot.
 */
public class SawmillBlockEntity extends KineticBlockEntity {

    public static final int SLOT_INPUT = 0;
    public static final int SLOT_OUTPUT_TYPE = 1;
    private static final int SLOTS = 2;

    // Same draw for every saw recipe.
    public static final int MIN_TORQUE = 32;

    // The ceiling the output slot may grow to.
    public static final int MAX_OUTPUT = 64 * 3;

    /**
     * Only the output slot's item kind is kept in its stack. The real plank count lives in
     * outputCount, so the output can grow past one stack, up to MAX_OUTPUT (192).
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
    private int outputCount = 0;   // planks waiting in the output slot
    private int progress = 0;      // work done on the current log, in the recipe's work-steps
    private int idleCounter = 0;   // ticks since the last stale-spin check

    public static final int LOAD = 32;

    public SawmillBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SAWMILL_BE.get(), pos, state);
    }

    @Override
    public boolean connectsTo(Direction side) {
        return side.getAxis() == getBlockState().getValue(SawmillBlock.AXIS);
    }

    // -------- item IO --------

    /** Puts logs on the block. Returns how many were accepted (into an empty or matching input slot). */
    public int insert(ItemStack stack) {
        // Anything without a sawing recipe is refused outright.
        if (SawingRecipes.find(stack) == null) return 0;
        ItemStack input = items.get(SLOT_INPUT);
        if (!input.isEmpty() && !ItemStack.isSameItemSameComponents(input, stack)) return 0;
        // Room is the stack's max size minus what is already loaded. For example, 64 - 40 = 24
        // more logs can be accepted.
        int room = stack.getMaxStackSize() - input.getCount();
        int add = Math.min(room, stack.getCount());
        // Zero or negative room means the input is full. Nothing is taken and nothing is marked
        // changed.
        if (add <= 0) return 0;
        if (input.isEmpty()) items.set(SLOT_INPUT, stack.copyWithCount(add));
        else input.grow(add);
        setChanged();
        return add;
    }

    /** Moves the finished output into the player's inventory. Returns true if anything moved. */
    public boolean takeOutput(Player player) {
        ItemStack type = items.get(SLOT_OUTPUT_TYPE);
        if (type.isEmpty() || outputCount <= 0) return false;
        int remaining = outputCount;
        while (remaining > 0) {
            // The output is handed out in stacks no larger than the item's max size. For example,
            // 150 planks go as 64, 64 and 22. Whatever the inventory refuses is dropped at the
            // player.
            ItemStack give = type.copyWithCount(Math.min(type.getMaxStackSize(), remaining));
            remaining -= give.getCount();
            if (!player.getInventory().add(give)) player.drop(give, false, Prediction.SERVER_ONLY);
        }
        // Both the kind marker and the count are cleared together, so the output slot never keeps
        // a kind with a zero count.
        items.set(SLOT_OUTPUT_TYPE, ItemStack.EMPTY);
        outputCount = 0;
        setChanged();
        return true;
    }

    /** Sends the sawmill's status line to the player. */
    public void sendStatus(Player player) {
        ItemStack input = items.get(SLOT_INPUT);
        if (input.isEmpty()) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.sawmill_empty"));
            return;
        }
        SawingRecipes.SawingRecipe recipe = SawingRecipes.find(input);
        // For example, progress 30 of a 120-tick recipe shows 25%. It is capped at 100 because
        // workSteps() can push progress past recipe.ticks().
        int percent = recipe == null ? 0 : Math.min(100, progress * 100 / recipe.ticks());
        player.sendSystemMessage(Component.translatable("message.primalreborn.sawmill_status",
                input.getHoverName(), input.getCount(), percent, getTorque(), outputCount));
    }

    // -------- work --------

    public static void tick(Level level, BlockPos pos, BlockState state, SawmillBlockEntity be) {
        if (level.isClientSide()) return;
        // Every 20 ticks while spinning, drop a SPINNING state that has gone stale.
        if (state.getValue(SPINNING) && ++be.idleCounter >= 20) {
            be.idleCounter = 0;
            be.stopIfStale(level);
        }
        be.work(level, pos);
    }

    private void work(Level level, BlockPos pos) {
        ItemStack input = items.get(SLOT_INPUT);
        SawingRecipes.SawingRecipe recipe = input.isEmpty() ? null : SawingRecipes.find(input);
        // With no input or no recipe, progress is reset so the next log starts from zero.
        if (recipe == null) {
            if (progress != 0) { progress = 0; setChanged(); }
            return;
        }
        Item resultItem = recipe.result().get();
        ItemStack type = items.get(SLOT_OUTPUT_TYPE);
        // While blocked, progress is kept as it is and no torque is drawn, because hasWork()
        // returns false for the same cases.
        if (!type.isEmpty() && (!type.is(resultItem) || outputCount + recipe.count() > MAX_OUTPUT)) {
            return;   // the output slot holds another kind of wood, or would overflow
        }
        // No progress while the network gives no efficiency.
        if (getEfficiency() <= 0) return;

        // Progress grows by workSteps() per tick and is compared against recipe.ticks().
        progress += workSteps();
        overloadEffects(level, pos);
        // Sound and particles play only on game times divisible by 8, so they do not fire every
        // tick.
        if (level.getGameTime() % 8 == 0 && level instanceof ServerLevel sl) {
            level.playSound(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    SoundEvents.AXE_STRIP, SoundSource.BLOCKS, 0.45F, 0.85F + level.getRandom().nextFloat() * 0.2F);
            sl.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.OAK_PLANKS.defaultBlockState()),
                    pos.getX() + 0.5, pos.getY() + 0.8, pos.getZ() + 0.5, 5, 0.25, 0.05, 0.25, 0.05);
        }
        // One log is finished per completion. Any progress beyond recipe.ticks() is discarded
        // rather than carried over.
        if (progress >= recipe.ticks()) {
            input.shrink(1);
            if (input.isEmpty()) items.set(SLOT_INPUT, ItemStack.EMPTY);
            // The output slot holds a single-item marker of the kind; the count is added to
            // outputCount.
            if (type.isEmpty()) items.set(SLOT_OUTPUT_TYPE, new ItemStack(resultItem));
            outputCount += recipe.count();
            progress = 0;
        }
        setChanged();
    }

    @Override
    protected int consumedTorque(Level level) {
        // The sawmill draws torque only while it can actually advance a log.
        return hasWork() ? MIN_TORQUE : 0;
    }

    private boolean hasWork() {
        ItemStack input = items.get(SLOT_INPUT);
        if (input.isEmpty()) return false;
        SawingRecipes.SawingRecipe recipe = SawingRecipes.find(input);
        if (recipe == null) return false;
        ItemStack type = items.get(SLOT_OUTPUT_TYPE);
        // This must mirror the blocking check in work(). If they disagree, torque would be drawn
        // while nothing is sawn, or sawing would happen with no draw.
        return type.isEmpty() || (type.is(recipe.result().get()) && outputCount + recipe.count() <= MAX_OUTPUT);
    }

    // -------- drops / persistence --------

    public void dropContents(Level level, BlockPos pos) {
        ItemStack type = items.get(SLOT_OUTPUT_TYPE);
        if (!type.isEmpty()) {
            // The output is dropped in full stacks split from outputCount, like in takeOutput. The
            // input stack is dropped whole.
            int remaining = outputCount;
            while (remaining > 0) {
                ItemStack drop = type.copyWithCount(Math.min(type.getMaxStackSize(), remaining));
                remaining -= drop.getCount();
                Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, drop);
            }
        }
        Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                items.get(SLOT_INPUT));
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // The contents only drop while the entity still has a level.
        if (level != null) dropContents(level, pos);
        super.preRemoveSideEffects(pos, state);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Slots are cleared first, so a slot missing from the saved data ends up empty instead of
        // keeping stale items.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        outputCount = input.getIntOr("output_count", 0);
        progress = input.getIntOr("progress", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("output_count", outputCount);
        output.putInt("progress", progress);
    }
}
