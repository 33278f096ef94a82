// Stand-in for the host class net.neoforged.neoforge.common.loot.LootTableIdCondition: holds when the rolled table has this id.
package net.neoforged.neoforge.common.loot;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public record LootTableIdCondition(Identifier targetLootTableId) implements LootItemCondition {
    @Override
    public boolean test(LootContext ctx) { return targetLootTableId.equals(ctx.getQueriedLootTableId()); }
}
