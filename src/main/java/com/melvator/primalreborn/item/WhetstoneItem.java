package com.melvator.primalreborn.item;

import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Whetstone — grants Strength I and Haste I when used while a flint or bronze tool is held in the other hand.
 */
public class WhetstoneItem extends Item {
    public static final int USES = 5;
    private static final int SHARPEN_DURATION_TICKS = 600; // 30 seconds

    /**
     * Matching is by Item identity, so an empty hand, a second whetstone or any unlisted tool
     * fails the check. get() runs when the class initialises, so these items must already be
     * registered by then. Set.of also throws if two entries are the same item.
     */
    private static final Set<Item> SHARPENABLE = Set.of(
            ModItems.FLINT_PICKAXE.get(), ModItems.FLINT_AXE.get(),
            ModItems.FLINT_SHOVEL.get(),  ModItems.FLINT_HOE.get(),
            ModItems.FLINT_SWORD.get(),   ModItems.FLINT_KNIFE.get(),
            ModItems.BRONZE_PICKAXE.get(), ModItems.BRONZE_AXE.get(),
            ModItems.BRONZE_SHOVEL.get(),  ModItems.BRONZE_HOE.get(),
            ModItems.BRONZE_SWORD.get()
    );

    public WhetstoneItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack whetstone = player.getItemInHand(hand);
        // The tool is always read from whichever hand is not holding the whetstone, so the
        // whetstone works from either hand.
        InteractionHand otherHand = hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack toolStack = player.getItemInHand(otherHand);

        if (!SHARPENABLE.contains(toolStack.getItem())) {
            if (!level.isClientSide()) {
                player.sendSystemMessage(Component.translatable("message.primalreborn.whetstone_need_tool")
                        .withStyle(ChatFormatting.GRAY));
            }
            return InteractionResult.FAIL;
        }

        // The client stops here with SUCCESS, which leaves the effects, the durability loss and
        // the sound to the server alone.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        // Grant Strength I + Haste I for 30 seconds.
        player.addEffect(new MobEffectInstance(MobEffects.STRENGTH, SHARPEN_DURATION_TICKS, 0, false, true, true));
        // An amplifier of 0 is level I. The flags make the effect non-ambient, with visible
        // particles and an icon. Using the whetstone again adds the effect again at the same
        // level.
        player.addEffect(new MobEffectInstance(MobEffects.HASTE, SHARPEN_DURATION_TICKS, 0, false, true, true));

        whetstone.hurtAndBreak(1, player, hand);

        // A null player argument makes the sound reach every nearby listener, including the user.
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.GRINDSTONE_USE, SoundSource.PLAYERS, 0.8f, 1.2f);
        player.sendSystemMessage(Component.translatable("message.primalreborn.whetstone_sharpened")
                .withStyle(ChatFormatting.YELLOW));

        return InteractionResult.CONSUME;
    }
}
