// Stand-in for the host interface net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider: an int drawn per roll.
package net.minecraft.world.level.storage.loot.providers.number.ints;

import net.minecraft.world.level.storage.loot.LootContext;

@FunctionalInterface
public interface ContextIntProvider {
    int sample(LootContext context);
}
