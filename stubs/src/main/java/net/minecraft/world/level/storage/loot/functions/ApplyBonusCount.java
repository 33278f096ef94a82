// Stand-in for the host class net.minecraft.world.level.storage.loot.functions.ApplyBonusCount: only the members the mod calls.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/** More drops with the enchantment's level on the tool that broke the block. */
public final class ApplyBonusCount {
    private ApplyBonusCount() {}

    /** Adds 0..level to the count. */
    public static LootItemFunction.Builder addUniformBonusCount(Holder<Enchantment> enchantment) {
        return () -> (stack, ctx) -> {
            int level = level(ctx, enchantment);
            if (level > 0) stack.setCount(stack.getCount() + ctx.getRandom().nextInt(level + 1));
            return stack;
        };
    }

    /** Multiplies the count by 1..level+1, where 1 is the likeliest. */
    public static LootItemFunction.Builder addOreBonusCount(Holder<Enchantment> enchantment) {
        return () -> (stack, ctx) -> {
            int level = level(ctx, enchantment);
            if (level > 0) stack.setCount(stack.getCount() * (Math.max(0, ctx.getRandom().nextInt(level + 2) - 1) + 1));
            return stack;
        };
    }

    private static int level(LootContext ctx, Holder<Enchantment> enchantment) {
        ItemStack tool = ctx.getOptional(LootContextParams.TOOL);
        return tool == null ? 0 : tool.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(enchantment);
    }
}
