// Stand-in for the host class net.minecraft.world.level.storage.loot.LootContext: one loot roll - parameters, random and table id.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.context.ContextKey;

public class LootContext {
    private final LootParams params;
    private final RandomSource random;
    private final Identifier queriedLootTableId;

    public LootContext(LootParams params, RandomSource random, Identifier queriedLootTableId) {
        this.params = params;
        this.random = random;
        this.queriedLootTableId = queriedLootTableId;
    }

    public boolean hasParameter(ContextKey<?> key) { return params.hasParameter(key); }
    public <T> T getOptional(ContextKey<T> key) { return params.getOptionalParameter(key); }
    /**
     * Throws IllegalStateException through LootParams when absent, not the host's
     * NoSuchElementException.
     */
    public <T> T getParameter(ContextKey<T> key) { return params.getParameter(key); }
    public RandomSource getRandom() { return random; }
    public ServerLevel getLevel() { return params.getLevel(); }
    public Identifier getQueriedLootTableId() { return queriedLootTableId; }
}
