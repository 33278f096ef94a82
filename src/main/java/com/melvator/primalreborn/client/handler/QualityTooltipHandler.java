/*
 * Appends one coloured line naming the quality stored in the stack's QUALITY data component. A
 * stack without that component gets no line.
 */
package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.items.ToolQuality;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/** Adds a colored quality label to tool tooltips. */
@EventBusSubscriber(modid = "primalreborn")
public class QualityTooltipHandler {

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ToolQuality quality = event.getItemStack().get(ModDataComponents.QUALITY.get());
        if (quality == null) return;
        // The switch expression has no default, so every ToolQuality constant needs a case; a new
        // constant has to get a colour here.
        var color = switch (quality) {
            case POOR -> ChatFormatting.RED;
            case NORMAL -> ChatFormatting.GRAY;
            case GOOD -> ChatFormatting.GREEN;
            case EXCELLENT -> ChatFormatting.GOLD;
        };
        // The translation key is the fixed prefix followed by the quality's serialized name.
        event.getToolTip().add(Component.translatable(
                "item.primalreborn.quality." + quality.getSerializedName()).withStyle(color));
    }
}
