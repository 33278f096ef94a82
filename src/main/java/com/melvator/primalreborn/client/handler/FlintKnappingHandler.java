package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.block.ModBlockTags;
import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Prediction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.UseItemOnBlockEvent;

/**
 * Centralized event handler for flint interactions: knapping flint on stone
 * and chopping logs with a flint axe. The results are applied on the server
 * and the vanilla interaction is cancelled on both sides.
 */
@EventBusSubscriber(modid = "primalreborn")
public class FlintKnappingHandler {

    /**
     * Chance that a knapping strike yields nothing. A strike succeeds when nextFloat() >= 0.35, so
     * about 65% of strikes succeed.
     */
    private static final float MISS_CHANCE = 0.35f;

    @SubscribeEvent
    public static void onUseItemOnBlock(UseItemOnBlockEvent event) {
        // Only the BLOCK phase is handled. Other phases of the same use return without being
        // touched or cancelled.
        if (event.getUsePhase() != UseItemOnBlockEvent.UsePhase.BLOCK) return;

        Level level = event.getLevel();
        Player player = event.getPlayer();
        ItemStack stack = event.getItemStack();
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);

        // Flint + Knappable Stone
        if (stack.is(Items.FLINT) && state.is(ModBlockTags.KNAPPABLE_STONE)) {
            handleFlintKnapping(level, player, stack, pos, event);
            return;
        }

        // Flint Axe + Log
        if (stack.is(ModItems.FLINT_AXE.get())) {
            // Flint Axe + Any Log (Vanilla Tag)
            if (state.is(BlockTags.LOGS)) {
                // The log is left in place. Each use gives sticks and costs the axe one point of
                // durability.
                handleLogChopping(level, player, stack, event);
            }
        }
    }

    /**
     * On the server there is one roll per strike. A success removes one flint and gives 1 to 3
     * shards. The stone sound plays on a hit or a miss. Both sides cancel the event.
     */
    private static void handleFlintKnapping(Level level, Player player, ItemStack stack, BlockPos pos, UseItemOnBlockEvent event) {
        // ALL logic server-side authoritative
        if (!level.isClientSide()) {
            RandomSource random = level.getRandom();
            boolean success = random.nextFloat() >= MISS_CHANCE;

            // 1. Consume one flint from the hand on success (server authority)
            if (success && player != null) {
                InteractionHand hand = event.getHand();
                // The stack is read again from the event's hand and must still be flint before one
                // is removed.
                ItemStack handStack = player.getItemInHand(hand);
                if (!handStack.isEmpty() && handStack.is(Items.FLINT)) {
                    handStack.shrink(1);
                    player.getInventory().setChanged();
                    // Broadcast inventory changes to client
                    if (player instanceof ServerPlayer serverPlayer) {
                        // Pushes the smaller stack to the client right away.
                        serverPlayer.containerMenu.broadcastChanges();
                    }
                }
            }

            // 2. Spawn Flint Shards on success
            if (success) {
                // nextInt(3) returns 0 to 2, so the player gets 1 to 3 shards.
                int shardCount = 1 + random.nextInt(3); // 1-3 shards
                ItemStack shards = new ItemStack(ModItems.FLINT_SHARD.get(), shardCount);
                
                if (player != null) {
                    // add returns false when the stack did not fit completely. Whatever is left in
                    // the stack is dropped at the player.
                    if (!player.getInventory().add(shards)) {
                        player.drop(shards, false, Prediction.SERVER_ONLY);
                    }
                }
            }

            // 3. Play sound for all players
            level.playSound(null, pos, SoundEvents.STONE_HIT, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
        
        // Always cancel so the vanilla interaction does not run
        event.cancelWithResult(InteractionResult.SUCCESS);
    }

    /**
     * Chopping gives 2 to 4 sticks and costs one durability point. It runs only on the server and
     * needs a player.
     */
    private static void handleLogChopping(Level level, Player player, ItemStack stack, UseItemOnBlockEvent event) {
        // ALL logic server-side authoritative
        if (!level.isClientSide()) {
            RandomSource random = level.getRandom();
            // nextInt(3) returns 0 to 2, so the player gets 2 to 4 sticks.
            int count = 2 + random.nextInt(3); // 2-4 sticks
            ItemStack result = new ItemStack(net.minecraft.world.item.Items.STICK, count);
            
            // With no player there are no sticks, no durability cost and no sound. The event is
            // still cancelled.
            if (player != null) {
                // 1. Add items to player inventory (Server Authoritative)
                if (!player.getInventory().add(result)) {
                    player.drop(result, false, Prediction.SERVER_ONLY);
                }

                // 2. Hurt Axe
                stack.hurtAndBreak(1, player, event.getHand());
                
                // 3. Play sound
                level.playSound(null, event.getPos(), SoundEvents.WOOD_HIT, SoundSource.PLAYERS, 1.0f, 1.0f);
            }
        }
        
        // Always cancel so the vanilla interaction does not run
        event.cancelWithResult(InteractionResult.SUCCESS);
    }
}
