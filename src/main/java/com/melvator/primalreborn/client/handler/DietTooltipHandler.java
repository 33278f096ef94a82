/*
 * On the client, adds one tooltip line for any item in at least one diet group. The line is a gray
 * translated label followed by each group's translated name in that group's color, separated by
 * gray commas. Items with no groups get no line.
 */
package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.diet.DietGroup;

import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Appends a line listing the item's diet groups, each in its own color, to the tooltip.
 */
@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public final class DietTooltipHandler {
    private DietTooltipHandler() {}

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        Set<DietGroup> groups = DietGroup.of(stack);
        if (groups.isEmpty()) return;

        MutableComponent line = Component.translatable("tooltip.primalreborn.diet")
                .withStyle(ChatFormatting.GRAY)
                .append(Component.literal(" "));
        // The flag puts a comma before every group but the first. Group order follows the set's
        // iteration order.
        boolean first = true;
        for (DietGroup g : groups) {
            if (!first) line.append(Component.literal(", ").withStyle(ChatFormatting.GRAY));
            line.append(Component.translatable(g.langKey())
                    .withStyle(style -> style.withColor(g.color() & 0xFFFFFF)));
            first = false;
        }
        event.getToolTip().add(line);
    }
}
