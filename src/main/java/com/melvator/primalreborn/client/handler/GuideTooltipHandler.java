package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.guide.GuideExtras;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Adds two lines to the tooltip of every Primal Reborn item that has its own
 * guide chapter: the item's flavor description and a "guide: <chapter>" link.
 */
@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public class GuideTooltipHandler {

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Only items in this mod's namespace get the lines.
        if (!"primalreborn".equals(id.getNamespace())) return;

        String chapter = GuideExtras.chapterOf(id.getPath());
        // An item without its own guide chapter gets no extra lines.
        if (chapter == null) return;

        List<Component> tooltip = event.getToolTip();
        // Index 1 is directly under the item name. With an empty tooltip, min makes the insert go
        // at 0.
        int at = Math.min(1, tooltip.size()); // directly under the item name
        tooltip.add(at, Component.translatable("tooltip.primalreborn.desc." + id.getPath())
                .withStyle(ChatFormatting.GRAY));
        // at + 1 keeps the chapter link directly after the description.
        tooltip.add(at + 1, Component.translatable("tooltip.primalreborn.guide_chapter",
                        Component.translatable("guide.primalreborn." + chapter))
                .withStyle(ChatFormatting.DARK_AQUA));
    }
}
