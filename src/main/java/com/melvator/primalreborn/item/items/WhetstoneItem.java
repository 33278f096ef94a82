/*
 * Sharpens a flint or bronze tool held in the other hand. use() checks that the tool is in a fixed
 * set and that its sharpness is below 90, and only then starts a 60-tick use. While the use runs,
 * the server plays a grinding sound every 8 ticks. When the use completes, finishUsingItem checks
 * the other hand again, calls ToolWearEvents.onGround with 45 and takes one durability from the
 * whetstone. All refusal and success messages are sent only on the server side.
 */
package com.melvator.primalreborn.item.items;

import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.wear.ToolWear;
import com.melvator.primalreborn.wear.ToolWearEvents;

import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * <b>Точильный брус</b>. Брус в одной руке, кремнёвый или бронзовый инструмент в другой; ПКМ и ~3 секунды
 * точения прибавляют инструменту остроту через {@link ToolWearEvents#onGround(ItemStack, int)}.
 *
 * <p>Если инструмент уже достаточно острый, брус возвращает {@link InteractionResult#FAIL}. Каждое
 * завершённое точение отнимает у бруса единицу прочности через {@link ItemStack#hurtAndBreak}.
 */
public class WhetstoneItem extends Item {

    public static final int USES = 20;

    /** ~3 секунды точения. */
    public static final int HOLD_TICKS = 60;

    /** Сколько остроты прибавляет одно точение. */
    public static final int RESTORE = 45;

    /** Порог остроты, начиная с которого точить не нужно. */
    private static final int ALREADY_SHARP = 90;

    /** Инструменты, которые можно точить, — кремнёвые и бронзовые. */
    private static final java.util.Set<Item> SHARPENABLE = java.util.Set.of(
            ModItems.FLINT_PICKAXE.get(), ModItems.FLINT_AXE.get(), ModItems.FLINT_SHOVEL.get(),
            ModItems.FLINT_HOE.get(), ModItems.FLINT_SWORD.get(), ModItems.FLINT_KNIFE.get(),
            ModItems.BRONZE_PICKAXE.get(), ModItems.BRONZE_AXE.get(), ModItems.BRONZE_SHOVEL.get(),
            ModItems.BRONZE_HOE.get(), ModItems.BRONZE_SWORD.get()
    );

    public WhetstoneItem(Item.Properties properties) {
        super(properties);
    }

    /** Предмет в руке, противоположной {@code hand}. */
    private static ItemStack otherHandItem(LivingEntity entity, InteractionHand hand) {
        // Works for both hands, so the whetstone can sit in either one.
        return entity.getItemInHand(hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack tool = otherHandItem(player, hand);
        if (!SHARPENABLE.contains(tool.getItem())) {
            if (!level.isClientSide()) {
                player.sendSystemMessage(Component.translatable(
                        "message.primalreborn.whetstone_need_tool").withStyle(ChatFormatting.GRAY));
            }
            // FAIL is returned on both sides, so no use starts. The message is sent only from the
            // server.
            return InteractionResult.FAIL;
        }
        if (ToolWear.of(tool).sharpness() >= ALREADY_SHARP) {
            if (!level.isClientSide()) {
                player.sendSystemMessage(Component.translatable(
                        "message.primalreborn.whetstone_already_sharp").withStyle(ChatFormatting.GRAY));
            }
            return InteractionResult.FAIL;
        }
        // Starting the use makes getUseDuration's 60 ticks count down toward finishUsingItem.
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return HOLD_TICKS;
    }

    @Override
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
        if (level.isClientSide()) return;
        // Звук точения каждые 8 тиков.
        if (remainingUseDuration % 8 == 0) {
            level.playSound(null, entity.getX(), entity.getY(), entity.getZ(),
                    SoundEvents.GRINDSTONE_USE, SoundSource.PLAYERS, 0.5f, 1.3f);
        }
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        if (level.isClientSide()) return stack;

        InteractionHand hand = entity.getUsedItemHand();
        ItemStack tool = otherHandItem(entity, hand);
        // The other hand is checked again because it may have changed during the three seconds. In
        // that case neither the tool nor the whetstone is affected.
        if (!SHARPENABLE.contains(tool.getItem())) return stack;

        ToolWearEvents.onGround(tool, RESTORE);
        // Passing the hand lets a breaking whetstone be removed from the correct slot.
        stack.hurtAndBreak(1, entity, hand);

        level.playSound(null, entity.getX(), entity.getY(), entity.getZ(),
                SoundEvents.GRINDSTONE_USE, SoundSource.PLAYERS, 0.8f, 1.2f);

        // Non-player users sharpen silently.
        if (entity instanceof Player player) {
            player.sendSystemMessage(Component.translatable(
                    "message.primalreborn.whetstone_sharpened").withStyle(ChatFormatting.YELLOW));
        }
        return stack;
    }
}
