/*
 * Adds freshness lines to the client-side tooltip of any item with a positive shelf life. An
 * unstamped stack, or any stack shown while no client level exists, gets a full bar plus its total
 * shelf life in days. A stamped stack gets a colored ten-cell bar with a percentage, then a state
 * word and the days left. colorFor and stateKey share the thresholds 0.5, 0.25 and 0.1, so the bar
 * color always matches the state word.
 */
package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.Spoilage;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public class SpoilageTooltipHandler {

    private static final int BAR_LENGTH = 10;

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        long shelf = Spoilage.shelfLife(stack);
        if (shelf <= 0)
            return;

        Long spoilAt = stack.get(ModDataComponents.SPOIL_AT.get());
        if (spoilAt == null || Minecraft.getInstance().level == null) {
            event.getToolTip().add(line(1f, ChatFormatting.GRAY, true)
                    .append(Component.translatable("tooltip.primalreborn.shelf_life", days(shelf))
                            .withStyle(ChatFormatting.GRAY)));
            return;
        }

        // left is clamped to zero once the deadline has passed. The fraction is capped at 1
        // because a deadline shifted later can leave more than shelf ticks remaining. Example:
        // shelf 48000 and left 12000 give 0.25, which is gold and stale (not above 0.25), with 3
        // cells, "25%" and "0.5" days.
        long left = Math.max(0, spoilAt - Minecraft.getInstance().level.getGameTime());
        float fraction = Math.min(1f, left / (float) shelf);
        ChatFormatting color = colorFor(fraction);

        event.getToolTip().add(line(fraction, color, false)
                .append(Component.literal(" " + Math.round(fraction * 100) + "%").withStyle(ChatFormatting.WHITE)));

        event.getToolTip().add(Component.translatable(stateKey(fraction)).withStyle(color)
                .append(Component.literal("  ").withStyle(ChatFormatting.GRAY))
                .append(Component.translatable("tooltip.primalreborn.days_left", days(left))
                        .withStyle(ChatFormatting.GRAY)));
    }

    private static MutableComponent line(float fraction, ChatFormatting color, boolean unstarted) {
        // An unstarted bar fills every cell. Otherwise a fraction of 0 gives an empty bar, and any
        // positive fraction shows at least one cell.
        int filled = unstarted ? BAR_LENGTH : Math.max(left(fraction), fraction > 0 ? 1 : 0);
        MutableComponent bar = Component.translatable("tooltip.primalreborn.freshness")
                .withStyle(ChatFormatting.GRAY).append(Component.literal(" "));
        bar.append(Component.literal("█".repeat(filled)).withStyle(color));
        bar.append(Component.literal("█".repeat(BAR_LENGTH - filled)).withStyle(ChatFormatting.DARK_GRAY));
        return bar;
    }

    private static int left(float fraction) {
        // Partial cells round up: 0.21 × 10 = 2.1 becomes 3 cells. The min keeps the count at or
        // below BAR_LENGTH.
        return Math.min(BAR_LENGTH, (int) Math.ceil(fraction * BAR_LENGTH));
    }

    private static ChatFormatting colorFor(float fraction) {
        if (fraction > 0.5f)
            return ChatFormatting.GREEN;
        if (fraction > 0.25f)
            return ChatFormatting.YELLOW;
        if (fraction > 0.1f)
            return ChatFormatting.GOLD;
        return ChatFormatting.RED;
    }

    private static String stateKey(float fraction) {
        if (fraction > 0.5f)
            return "tooltip.primalreborn.state.fresh";
        if (fraction > 0.25f)
            return "tooltip.primalreborn.state.aging";
        if (fraction > 0.1f)
            return "tooltip.primalreborn.state.stale";
        return "tooltip.primalreborn.state.rotting";
    }

    private static String days(long ticks) {
        // Uses 24000 ticks per day with one decimal, so 36000 ticks becomes "1.5".
        return String.format("%.1f", ticks / 24000.0);
    }
}
