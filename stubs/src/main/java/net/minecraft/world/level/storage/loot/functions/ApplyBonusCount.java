// Stand-in for the host class net.minecraft.world.level.storage.loot.functions.ApplyBonusCount: only the members the mod calls.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonObject;
import net.minecraft.core.Holder;
import net.minecraft.world.item.enchantment.Enchantment;

/** More drops with the enchantment's level on the tool that broke the block, as a table file writes it. */
public final class ApplyBonusCount {
    private ApplyBonusCount() {}

    /** Adds 0..level to the count. */
    public static LootItemFunction.Builder addUniformBonusCount(Holder<Enchantment> enchantment) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("bonusMultiplier", 1);
        return () -> bonus(enchantment, "minecraft:uniform_bonus_count", parameters);
    }

    /** Multiplies the count by 1..level+1, where 1 is the likeliest. */
    public static LootItemFunction.Builder addOreBonusCount(Holder<Enchantment> enchantment) {
        return () -> bonus(enchantment, "minecraft:ore_drops", null);
    }

    private static JsonObject bonus(Holder<Enchantment> enchantment, String formula, JsonObject parameters) {
        JsonObject o = new JsonObject();
        o.addProperty("function", "minecraft:apply_bonus");
        o.addProperty("enchantment", enchantment.getRegisteredName());
        o.addProperty("formula", formula);
        if (parameters != null) o.add("parameters", parameters);
        return o;
    }
}
