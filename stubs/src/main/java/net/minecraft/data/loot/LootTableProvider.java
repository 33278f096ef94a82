// Stand-in for the host class net.minecraft.data.loot.LootTableProvider: only the members the mod calls.
package net.minecraft.data.loot;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.context.ContextKeySet;
import net.minecraft.world.level.storage.loot.LootTable;

/** Runs loot sub-providers and keeps the tables they produce by key (a key may be produced once). */
public class LootTableProvider {
    public record SubProviderEntry(Function<LootTableSubProvider.Context, LootTableSubProvider> provider,
                                   ContextKeySet paramSet) {
    }

    private final List<SubProviderEntry> subProviders;

    public LootTableProvider(List<SubProviderEntry> subProviders) {
        this.subProviders = List.copyOf(subProviders);
    }

    public Map<ResourceKey<LootTable>, LootTable.Builder> run(HolderLookup.Provider registries) {
        Map<ResourceKey<LootTable>, LootTable.Builder> tables = new LinkedHashMap<>();
        LootTableSubProvider.Context context = new LootTableSubProvider.Context(registries);
        for (SubProviderEntry entry : subProviders) {
            entry.provider().apply(context).generate((key, builder) -> {
                if (tables.putIfAbsent(key, builder) != null) throw new IllegalStateException("Duplicate loot table " + key);
            });
        }
        return tables;
    }
}
