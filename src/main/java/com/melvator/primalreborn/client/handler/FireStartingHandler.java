package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.UseItemOnBlockEvent;

/**
 * Using {@link ModItems#DRY_GRASS} on a block while holding a stick in the
 * other hand tries to start a fire: an unlit {@link CampfireBlock} is lit,
 * otherwise fire is placed on the clicked face if that spot is replaceable.
 * Each attempt succeeds with a fixed chance; failures play a feedback sound.
 *
 * <p>Every attempt puts the dry grass on a short cooldown.
 */
@EventBusSubscriber(modid = "primalreborn")
public class FireStartingHandler {

    /** Probability a single attempt starts the fire. */
    private static final float SUCCESS_CHANCE = 0.25f;

    /** Cooldown ticks per attempt (10 = ~0.5s). */
    private static final int COOLDOWN_TICKS = 10;

    @SubscribeEvent
    public static void onUseItemOnBlock(UseItemOnBlockEvent event) {
        // Only the BLOCK phase is handled, so one click makes one attempt.
        if (event.getUsePhase() != UseItemOnBlockEvent.UsePhase.BLOCK) return;

        ItemStack stack = event.getItemStack();
        if (!stack.is(ModItems.DRY_GRASS.get())) return;

        Player player = event.getPlayer();
        // There is no player for non-player uses, so there is no other hand to check.
        if (player == null) return;

        // Require a stick in the other hand, whichever hand holds the grass.
        InteractionHand otherHand =
                event.getHand() == InteractionHand.MAIN_HAND
                        ? InteractionHand.OFF_HAND
                        : InteractionHand.MAIN_HAND;
        if (!player.getItemInHand(otherHand).is(Items.STICK)) return;

        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);

        // A lit campfire does not count here. Clicking it falls through to placing fire on the
        // clicked face.
        boolean isCampfire = state.getBlock() instanceof CampfireBlock
                && !state.getValue(CampfireBlock.LIT);

        BlockPos firePos = null;
        if (!isCampfire) {
            // No unlit campfire targeted: place fire on the clicked face.
            Direction face = event.getFace();
            BlockPos airPos = pos.relative(face);
            BlockState airState = level.getBlockState(airPos);
            // If the spot on the face is not air or replaceable, or holds a fluid, nothing happens
            // and the event is not cancelled.
            if ((!airState.canBeReplaced() && !airState.isAir())
                    || !airState.getFluidState().isEmpty()) return;
            firePos = airPos;
        }

        // The client only confirms the swing. The cooldown check, the roll and all block changes
        // happen on the server.
        if (level.isClientSide()) {
            // State changes happen on the server only.
            event.cancelWithResult(InteractionResult.SUCCESS);
            return;
        }

        // Cooldown gate, applied to every attempt.
        if (player.getCooldowns().isOnCooldown(stack)) {
            event.cancelWithResult(InteractionResult.CONSUME);
            return;
        }
        // The cooldown is set before the roll, so failed attempts also wait 10 ticks.
        player.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);

        RandomSource rng = level.getRandom();
        // A 25% chance per attempt, which averages four attempts per fire.
        boolean success = rng.nextFloat() < SUCCESS_CHANCE;
        if (success) {
            if (isCampfire) {
                level.setBlockAndUpdate(pos, state.setValue(
                        CampfireBlock.LIT, true));
            } else {
                level.setBlockAndUpdate(firePos, Blocks.FIRE.defaultBlockState());
            }
            // The sound plays at the clicked block, even when fire is placed beside it.
            level.playSound(null, pos,
                    SoundEvents.FLINTANDSTEEL_USE,
                    SoundSource.PLAYERS,
                    1.0f, 1.2f + rng.nextFloat() * 0.2f);
            // A successful attempt consumes one dry grass.
            stack.shrink(1);
        } else {
            level.playSound(null, pos,
                    SoundEvents.WOOD_HIT,
                    SoundSource.PLAYERS,
                    0.6f, 1.6f + rng.nextFloat() * 0.3f);
        }

        // Cancelling keeps the dry grass's normal item use from also running.
        event.cancelWithResult(InteractionResult.SUCCESS);
    }
}
