/*
 * Keeps a loom's two-slot inventory and a tap-driven weave counter. addThread fills the feed from
 * a held stack up to LoomRecipes.maxThread() and refuses while a run or finished cloth is pending.
 * work first hands over finished cloth, then lets a shift-click reclaim the feed before a run
 * starts, and otherwise taps. The first tap picks a recipe from the feed count and stores its
 * index in target, and later taps reuse that index until progress reaches the recipe's steps.
 * progress and target are saved and loaded, so a run in progress survives a reload.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.item.recipe.LoomRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * State of one loom. Slot 0 is the feed (a stack of threads), slot 1 the
 * woven output. Working it is a run of hand taps.
 */
public class LoomBlockEntity extends BlockEntity {

    private static final int IN = 0;
    private static final int OUT = 1;

    private final NonNullList<ItemStack> items = NonNullList.withSize(2, ItemStack.EMPTY);
    private int progress;
    /**
     * -1 means no run is chosen; otherwise it is an index into LoomRecipes.all(), set on the first
     * tap and meaningful only while progress is above zero.
     */
    private int target = -1;

    public LoomBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LOOM_BE.get(), pos, state);
    }

    private static void say(Player player, Component message) {
        if (player instanceof ServerPlayer serverPlayer) {
            // The true flag shows the text as an action-bar overlay; non-server players receive
            // nothing.
            serverPlayer.sendSystemMessage(message, true);
        }
    }

    /**
     * Loads thread from {@code held} into the feed. Only between weaves - a
     * run in progress keeps its materials until it finishes.
     */
    public void addThread(Player player, ItemStack held) {
        // The recipe was chosen from the feed count at the first tap, so loading is refused
        // mid-run; it is also refused while cloth waits to be collected.
        if (progress > 0 || !items.get(OUT).isEmpty()) {
            say(player, Component.translatable("message.primalreborn.loom_busy"));
            return;
        }
        ItemStack feed = items.get(IN);
        // Example: with maxThread() at 16 and 10 threads fed, room is 6, so a held stack of 20
        // moves only 6.
        int room = LoomRecipes.maxThread() - feed.getCount();
        if (room <= 0) {
            say(player, Component.translatable("message.primalreborn.loom_full"));
            return;
        }
        int moved = Math.min(room, held.getCount());
        // A new stack is created only for an empty feed; otherwise the existing feed stack just
        // grows.
        if (feed.isEmpty()) {
            items.set(IN, held.copyWithCount(moved));
        } else {
            feed.grow(moved);
        }
        // Creative-mode players keep their held stack.
        if (!player.getAbilities().instabuild) {
            held.shrink(moved);
        }
        setChanged();
        say(player, Component.translatable("message.primalreborn.loom_loaded", items.get(IN).getCount()));
        if (level != null) {
            level.playSound(null, worldPosition, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.8F, 1.0F);
        }
    }

    /**
     * One hand operation: collect the finished cloth, shift-take the feed
     * back if no run has started, or tap - each tap advances the weave by
     * one step until it is done.
     */
    public void work(Player player) {
        if (level == null) {
            return;
        }
        ItemStack out = items.get(OUT);
        if (!out.isEmpty()) {
            give(player, out);
            items.set(OUT, ItemStack.EMPTY);
            setChanged();
            level.playSound(null, worldPosition, SoundEvents.ITEM_FRAME_REMOVE_ITEM, SoundSource.BLOCKS, 0.8F, 1.0F);
            return;
        }
        ItemStack feed = items.get(IN);
        // Reclaiming is allowed only at progress 0, so a started run keeps its thread.
        if (progress == 0 && player.isShiftKeyDown() && !feed.isEmpty()) {
            give(player, feed);
            items.set(IN, ItemStack.EMPTY);
            setChanged();
            return;
        }
        if (feed.isEmpty()) {
            say(player, Component.translatable("message.primalreborn.loom_hint"));
            return;
        }
        if (progress == 0) {
            LoomRecipes.Weave weave = LoomRecipes.find(feed.getCount());
            if (weave == null) {
                say(player, Component.translatable("message.primalreborn.loom_not_enough", feed.getCount(),
                        LoomRecipes.all().get(0).threadCount()));
                return;
            }
            // The index is kept so later taps skip the search; the feed cannot change mid-run
            // because loading and reclaiming are both blocked.
            target = LoomRecipes.all().indexOf(weave);
        }
        LoomRecipes.Weave weave = LoomRecipes.all().get(target);
        progress++;
        level.playSound(null, worldPosition, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.7F,
                0.8F + 0.4F * progress / weave.steps());
        if (progress >= weave.steps()) {
            // Thread is consumed only at completion, and any thread beyond threadCount stays in
            // the feed.
            feed.shrink(weave.threadCount());
            items.set(OUT, new ItemStack(weave.result().get(), weave.resultCount()));
            // Resetting both fields makes the next tap pick a recipe again.
            progress = 0;
            target = -1;
            say(player, Component.translatable("message.primalreborn.loom_done"));
            level.playSound(null, worldPosition, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.9F, 1.4F);
        } else {
            say(player, Component.translatable("message.primalreborn.loom_progress", progress, weave.steps()));
        }
        setChanged();
    }

    private void give(Player player, ItemStack stack) {
        // The caller clears the slot after this, so a copy is handed out; whatever the inventory
        // rejects is dropped above the loom's centre.
        ItemStack copy = stack.copy();
        if (!player.getInventory().add(copy) && level != null) {
            Containers.dropItemStack(level, worldPosition.getX() + 0.5,
                    worldPosition.getY() + 1.0, worldPosition.getZ() + 0.5, copy);
        }
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level != null) {
            // Both slots spill before removal, including a partly used feed.
            Containers.dropContents(level, pos, items);
        }
        super.preRemoveSideEffects(pos, state);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        progress = input.getIntOr("progress", 0);
        // The defaults match a fresh loom: no progress and no chosen recipe.
        target = input.getIntOr("target", -1);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("progress", progress);
        output.putInt("target", target);
    }
}
