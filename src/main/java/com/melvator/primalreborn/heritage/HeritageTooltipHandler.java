/*
 * Adds provenance lines to an item's tooltip whenever the tooltip is built, reading the PROVENANCE
 * data component from the stack. The maker line depends on the item's state: signed items name
 * their maker in gold, items with a known maker name it in aqua, and all others get a gray
 * "unknown" line. The day the item was made always follows. Only items that Heritage counts as
 * craft tools then get a seasoning bar. Items without the component are left untouched.
 */
package com.melvator.primalreborn.heritage;

import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.Provenance;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "primalreborn")
public final class HeritageTooltipHandler {
    /**
     * Total boxes in the seasoning bar: the seasoning level sets the filled count and the rest are
     * hollow, so level 1 draws "■□□". Seasoning must stay between 0 and BAR, since String.repeat
     * rejects a negative count.
     */
    private static final int BAR = 3;

    private HeritageTooltipHandler() {}

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        Provenance prov = stack.get(ModDataComponents.PROVENANCE.get());
        if (prov == null) return;
        List<Component> tip = event.getToolTip();

        // Maker line: signed, known maker, or unknown.
        if (prov.signed()) {
            // Signed is checked first, so a signed item never shows the plain maker line even
            // though it also has a maker.
            tip.add(Component.translatable("tooltip.primalreborn.signed", prov.maker())
                    .withStyle(ChatFormatting.GOLD, ChatFormatting.ITALIC));
        } else if (prov.hasMaker()) {
            tip.add(Component.translatable("tooltip.primalreborn.maker", prov.maker())
                    .withStyle(ChatFormatting.AQUA));
        } else {
            tip.add(Component.translatable("tooltip.primalreborn.maker_unknown")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
        tip.add(Component.translatable("tooltip.primalreborn.made_day", prov.madeDay())
                .withStyle(ChatFormatting.GRAY));

        // Seasoning bar, craft tools only.
        if (!Heritage.isCraftTool(stack)) return;
        int level = prov.seasoning();
        MutableComponent bar = Component.translatable("tooltip.primalreborn.seasoning")
                .withStyle(ChatFormatting.GRAY).append(Component.literal(" "));
        bar.append(Component.literal("■".repeat(level)).withStyle(ChatFormatting.GREEN));
        bar.append(Component.literal("□".repeat(BAR - level)).withStyle(ChatFormatting.DARK_GRAY));
        // Each level above zero has its own label key; level 2, for example, looks up
        // "tooltip.primalreborn.seasoning.2".
        if (level > 0) {
            bar.append(Component.literal(" ")).append(
                    Component.translatable("tooltip.primalreborn.seasoning." + level)
                            .withStyle(ChatFormatting.GREEN));
        } else { // unseasoned: plain numeric "uses/first step".
            // Progress toward the first seasoning step: with 5 uses and a first step of 10, the
            // bar ends in " 5/10".
            bar.append(Component.literal(" " + prov.uses() + "/" + Provenance.SEASONING_STEPS[0])
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
        tip.add(bar);
    }
}
