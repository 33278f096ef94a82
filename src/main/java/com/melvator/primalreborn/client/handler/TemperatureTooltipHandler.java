/*
 * Appends a warmth line to item tooltips on the client: each tooltip event asks ClothingWarmth for
 * the stack's value and, only when it is above zero, adds one translated aqua line with that value
 * as its argument.
 */
package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.item.recipe.ClothingWarmth;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Приписывает к подсказке предмета строку с теплоизоляцией, если она больше нуля.
 */
@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public class TemperatureTooltipHandler {

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        float w = ClothingWarmth.of(event.getItemStack());
        if (w <= 0f) return;
        // Locale.ROOT keeps a dot as the decimal sign whatever the system locale, and %.1f keeps
        // one decimal, so a warmth of 1.5 shows as 1.5.
        event.getToolTip().add(Component.translatable("tooltip.primalreborn.warmth",
                String.format(Locale.ROOT, "%.1f", w)).withStyle(ChatFormatting.AQUA));
    }
}
