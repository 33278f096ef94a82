/*
 * Adds a sharpness gauge to the tooltips of heritage craft tools: ten bars with the filled part
 * coloured by work state, then the percentage. A second line gives the grind count once the tool
 * has been ground.
 */
package com.melvator.primalreborn.wear;

import com.melvator.primalreborn.heritage.Heritage;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/** Tooltip for heritage craft tools: the sharpness gauge. */
@EventBusSubscriber(modid = "primalreborn")
public final class ToolWearTooltipHandler {

	private static final int BAR = 10;

	private ToolWearTooltipHandler() {}

	@SubscribeEvent
	public static void onTooltip(ItemTooltipEvent event) {
		ItemStack s = event.getItemStack();
		if (!Heritage.isCraftTool(s)) return;
		ToolWear w = ToolWear.of(s);
		// Rounds to the nearest bar: sharpness 45 gives 4.5, which rounds to 5 filled; sharpness 0
		// gives none.
		int filled = Math.round(w.sharpness() / (float) ToolWear.MAX_SHARPNESS * BAR);
		// Gauge color = work state, not a quality judgment.
		ChatFormatting state = w.isDull() ? ChatFormatting.RED
				: w.sharpness() < ToolWear.FULL_POWER_FROM ? ChatFormatting.YELLOW : ChatFormatting.GREEN;
		// Red below 30, yellow from 30 to 59, green from 60; the unfilled remainder is dark gray,
		// so filled plus empty make BAR characters.
		MutableComponent line = Component.translatable("tooltip.primalreborn.sharpness")
				.withStyle(ChatFormatting.GRAY)
				.append(Component.literal(" "))
				.append(Component.literal("|".repeat(filled)).withStyle(state))
				.append(Component.literal("|".repeat(BAR - filled)).withStyle(ChatFormatting.DARK_GRAY))
				.append(Component.literal(" " + w.sharpness() + "%").withStyle(state));
		event.getToolTip().add(line);
		// A tool that has never been ground shows only the gauge.
		if (w.grinds() > 0) {
			event.getToolTip().add(Component.translatable("tooltip.primalreborn.grinds", w.grinds())
					.withStyle(ChatFormatting.DARK_GRAY));
		}
	}
}
