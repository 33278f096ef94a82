/*
 * Appends heat lines to client tooltips for stacks that carry the heat data component. The
 * temperature comes from the stack and the client world's game time through Heat. It is turned
 * into a state index and a colour and shown rounded. Heatable stacks get a further line comparing
 * that temperature with their working temperature.
 */
package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.heat.Heat;
import com.melvator.primalreborn.item.ModDataComponents;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Shows the temperature and thermal state of an item carrying heat and, for
 * heatable items, whether it is hot enough to be worked.
 */
@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public final class HeatTooltipHandler {
    private HeatTooltipHandler() {}

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (!stack.has(ModDataComponents.HEAT.get())) return;
        // Heat is computed against the world's game time.
        if (Minecraft.getInstance().level == null) return;

        long now = Minecraft.getInstance().level.getGameTime();
        float t = Heat.current(stack, now);
        int state = Heat.stateIndex(t);
        if (state < 0) return; // cold: nothing to read

        // The mask drops the top byte and keeps only the 24-bit RGB value that the text colour
        // uses.
        int rgb = Heat.color(t) & 0xFFFFFF;
        event.getToolTip().add(Component.translatable("tooltip.primalreborn.heat",
                        Math.round(t), Component.translatable("tooltip.primalreborn.heat.state." + state))
                .withStyle(s -> s.withColor(rgb)));

        if (Heat.heatable(stack)) {
            // The stack is ready at or above the working temperature, but both numbers are shown
            // rounded. With a working temperature of 800, a reading of 799.6 displays as 800 yet
            // still reports too cold.
            boolean ready = t >= Heat.workTemp(stack);
            event.getToolTip().add(Component.translatable(
                    ready ? "tooltip.primalreborn.heat.workable" : "tooltip.primalreborn.heat.too_cold",
                    Math.round(Heat.workTemp(stack))).withStyle(ready ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY));
        }
    }
}
