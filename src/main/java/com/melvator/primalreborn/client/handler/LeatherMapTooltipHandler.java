/*
 * Extends the leather map's tooltip. It adds a gold title and a grey description when
 * LeatherMapService reports the stack as upgraded, and a single dark-grey hint line otherwise. Any
 * other item returns at the first check.
 */
package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.map.LeatherMapService;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/** Leather Map tooltip: shows whether it is upgraded, or an upgrade hint if not. */
@EventBusSubscriber(modid = "primalreborn")
public class LeatherMapTooltipHandler {

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        if (!event.getItemStack().is(ModItems.LEATHER_MAP.get())) return;

        if (LeatherMapService.isUpgraded(event.getItemStack())) {
            // Both lines go at the end of the existing tooltip in this order, so the title always
            // sits directly above its description.
            event.getToolTip().add(Component.translatable("item.primalreborn.leather_map.upgraded")
                    .withStyle(ChatFormatting.GOLD));
            event.getToolTip().add(Component.translatable("item.primalreborn.leather_map.upgraded.desc")
                    .withStyle(ChatFormatting.GRAY));
        } else {
            event.getToolTip().add(Component.translatable("item.primalreborn.leather_map.upgrade_hint")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
