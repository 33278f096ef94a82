/*
 * Cleans the water in a waterskin held in the other hand. The use passes when that hand holds no
 * waterskin, or when its water quality is missing or already CLEAN. For SALTY water it fails with
 * a message. Otherwise the server sets the quality to CLEAN, takes one durability from the filter,
 * plays a splash and sends a confirmation message.
 */
package com.melvator.primalreborn.item.items;

import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.WaterQuality;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Water filter used with a Waterskin in the other hand: one use makes the skin's water clean
 * and costs one point of the filter's durability. Salty water cannot be filtered.
 */
public class WaterFilterItem extends Item {

    public WaterFilterItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The skin is looked up in whichever hand is not holding the filter, so the filter works
        // from either hand.
        InteractionHand other = hand == InteractionHand.MAIN_HAND
                ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack skin = player.getItemInHand(other);
        if (!skin.is(ModItems.WATERSKIN.get())) return InteractionResult.PASS;
        WaterQuality quality = skin.get(ModDataComponents.WATER_QUALITY.get());
        // A skin with no quality component is left alone, like clean water.
        if (quality == null || quality == WaterQuality.CLEAN) return InteractionResult.PASS;
        if (quality == WaterQuality.SALTY) {
            if (!level.isClientSide() && player instanceof ServerPlayer sp) {
                sp.sendSystemMessage(
                        Component.translatable("message.primalreborn.filter_salty"), true);
            }
            return InteractionResult.FAIL;
        }
        // The client returns after the checks, so the change, durability cost and message happen
        // once, on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        skin.set(ModDataComponents.WATER_QUALITY.get(), WaterQuality.CLEAN);
        // Damages the filter in the using hand, not the skin; the filter may break on this use.
        player.getItemInHand(hand).hurtAndBreak(1, player, hand);
        level.playSound(null, player.blockPosition(), SoundEvents.GENERIC_SPLASH,
                SoundSource.PLAYERS, 0.6F, 1.4F);
        if (player instanceof ServerPlayer sp) {
            sp.sendSystemMessage(Component.translatable("message.primalreborn.filter_used"), true);
        }
        return InteractionResult.SUCCESS;
    }
}
