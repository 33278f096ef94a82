/*
 * Turns a held stack into one generated result. When the stack holds at least need items, or the
 * player is in creative, the server removes need items. It then calls the result function with the
 * level's random source. With too few items, the server sends an action-bar message built from
 * needKey with need as its argument, and both sides return FAIL.
 */
package com.melvator.primalreborn.item.items;

import java.util.function.Function;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Trades a fixed stack of inputs for a result from a seeded generator. Consumes the inputs
 * unless the player is in creative mode; the result goes to the inventory or drops at the player.
 */
public class JoinItem extends Item {

    private final int need;
    private final Function<RandomSource, ItemStack> result;
    private final String needKey;

    public JoinItem(
            Properties properties,
            int need,
            String needKey,
            Function<RandomSource, ItemStack> result) {
        super(properties);
        this.need = need;
        this.needKey = needKey;
        this.result = result;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Creative players skip the count check. For example, with need 4, holding 3 fails only
        // outside creative.
        if (stack.getCount() < need && !player.getAbilities().instabuild) {
            if (!level.isClientSide() && player instanceof ServerPlayer sp) {
                sp.sendSystemMessage(Component.translatable(needKey, need), true);
            }
            return InteractionResult.FAIL;
        }
        // The client stops here, so inputs are taken and the result is rolled only on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (!player.getAbilities().instabuild) stack.shrink(need);
        ItemStack out = result.apply(level.getRandom());
        // If add cannot store all of out, whatever is left in out is dropped at the player's block
        // position instead.
        if (!player.getInventory().add(out)) {
            net.minecraft.world.level.block.Block.popResource(
                    level, player.blockPosition(), out);
        }
        level.playSound(
                null, player.blockPosition(),
                net.minecraft.sounds.SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
                net.minecraft.sounds.SoundSource.PLAYERS, 0.7F, 1.2F);
        return InteractionResult.CONSUME;
    }
}
