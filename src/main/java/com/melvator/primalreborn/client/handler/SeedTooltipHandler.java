/*
 * Shows seed-line data in the tooltips of stacks that SeedLine.isLineSeed accepts. A line seed
 * without SEED_LINE data gets a single grey line. Otherwise the tooltip shows the generation and
 * two ten-block gene bars built by bar. It also shows the germination chance, followed by the days
 * left or an expired notice. That last line appears only while viableUntil is above zero and a
 * client level is loaded, because its clock is that level's game time.
 */
package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.SeedLine;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Line seeds can carry a {@link SeedLine} payload. This handler surfaces that
 * payload in the item tooltip — generation, vigor and hardiness as text bars,
 * and the germination chance with the days of viability left.
 */
@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public class SeedTooltipHandler {

    /** Number of blocks in a gene bar (10 = step of 10% per block). */
    private static final int BAR_LENGTH = 10;

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (!SeedLine.isLineSeed(stack)) return;
        SeedLine line = stack.get(ModDataComponents.SEED_LINE.get());
        if (line == null) {
            // A line seed that carries no SeedLine data yet.
            event.getToolTip().add(Component.translatable(
                    "tooltip.primalreborn.seed.plain").withStyle(ChatFormatting.GRAY));
            return;
        }

        // Generation
        List<Component> tip = event.getToolTip();
        tip.add(Component.translatable(
                "tooltip.primalreborn.seed.generation", line.generation())
            .withStyle(ChatFormatting.GOLD));

        // Gene bars
        tip.add(bar("tooltip.primalreborn.seed.vigor", line.vigorValue()));
        tip.add(bar("tooltip.primalreborn.seed.hardiness", line.hardinessValue()));

        // Viability + germination
        if (line.viableUntil() > 0L && Minecraft.getInstance().level != null) {
            // The game time is both the moment passed to germination and the value subtracted from
            // viableUntil below.
            long now = Minecraft.getInstance().level.getGameTime();
            float germ = line.germination(stack.getItem(), now);
            // The colour bands are checked from the top. For example, 0.65 fails the 0.9 check,
            // passes the 0.6 check, and is shown as a yellow 65%.
            ChatFormatting color = germ >= 0.9F ? ChatFormatting.GREEN
                : germ >= 0.6F ? ChatFormatting.YELLOW
                : germ >= 0.3F ? ChatFormatting.GOLD
                : ChatFormatting.RED;
            MutableComponent germText = Component.translatable(
                    "tooltip.primalreborn.seed.germination",
                    Math.round(germ * 100))
                .withStyle(color);

            // The time left is counted in ticks and shown in days of 24000 ticks; for example,
            // 36000 ticks left shows as 1.5. Zero or a negative value means the deadline has
            // passed, so the red expired notice is shown instead.
            long left = line.viableUntil() - now;
            if (left > 0L) {
                germText.append(Component.literal("  ").withStyle(ChatFormatting.GRAY))
                    .append(Component.translatable(
                        "tooltip.primalreborn.seed.days_left",
                        String.format("%.1f", left / 24000.0)
                    ).withStyle(ChatFormatting.GRAY));
            } else {
                germText.append(Component.literal("  ").withStyle(ChatFormatting.GRAY))
                    .append(Component.translatable("tooltip.primalreborn.seed.expired")
                        .withStyle(ChatFormatting.RED));
            }
            tip.add(germText);
        }
    }

    private static MutableComponent bar(String key, float value) {
        // The value is read as a fraction of a full bar. For example, 0.46 rounds 4.6 up to 5
        // green blocks, leaving 5 dark-grey blocks, and the bar ends with 46%.
        int filled = Math.round(value * BAR_LENGTH);
        MutableComponent bar = Component.translatable(key).withStyle(ChatFormatting.GRAY)
                .append(Component.literal(" "));
        bar.append(Component.literal("█".repeat(filled)).withStyle(ChatFormatting.GREEN));
        bar.append(Component.literal("█".repeat(BAR_LENGTH - filled)).withStyle(ChatFormatting.DARK_GRAY));
        bar.append(Component.literal(" " + Math.round(value * 100) + "%")
                .withStyle(ChatFormatting.WHITE));
        return bar;
    }
}
