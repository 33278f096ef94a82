// Stand-in for the host class net.neoforged.neoforge.data.event.GatherDataRegistryEntriesEvent: only the members the mod calls.
package net.neoforged.neoforge.data.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Mods name, per mod id, the loot sub-providers and recipe providers whose entries datagen builds. */
public class GatherDataRegistryEntriesEvent extends Event implements IModBusEvent {
    @FunctionalInterface
    public interface RecipeFactory {
        RecipeProvider create(BootstrapContext<Recipe<?>> recipes, BootstrapContext<Advancement> advancements);
    }

    public static class Entries {
        private final List<LootTableProvider.SubProviderEntry> lootTables = new ArrayList<>();
        private final List<RecipeFactory> recipes = new ArrayList<>();

        public Entries lootTable(LootTableProvider.SubProviderEntry... entries) {
            lootTables.addAll(List.of(entries));
            return this;
        }

        public Entries recipe(RecipeFactory factory) {
            recipes.add(factory);
            return this;
        }

        public List<LootTableProvider.SubProviderEntry> lootTables() {
            return lootTables;
        }

        public List<RecipeFactory> recipes() {
            return recipes;
        }

        /** Builds every loot table of these entries. */
        public Map<ResourceKey<LootTable>, LootTable.Builder> buildLootTables(HolderLookup.Provider registries) {
            return new LootTableProvider(lootTables).run(registries);
        }

        /** Builds every recipe of these entries; advancements registered on the way go to {@code advancements}. */
        public Map<ResourceKey<Recipe<?>>, RecipeOutput.Entry> buildRecipes(HolderLookup.Provider registries,
                Map<ResourceKey<Advancement>, Advancement> advancements) {
            Map<ResourceKey<Recipe<?>>, RecipeOutput.Entry> out = new LinkedHashMap<>();
            Map<ResourceKey<Recipe<?>>, Recipe<?>> registered = new LinkedHashMap<>();
            for (RecipeFactory f : recipes) {
                RecipeProvider p = f.create(BootstrapContext.collecting(registries, registered),
                        BootstrapContext.collecting(registries, advancements));
                p.run().forEach((k, v) -> {
                    if (out.putIfAbsent(k, v) != null) throw new IllegalStateException("Duplicate recipe " + k);
                });
            }
            return out;
        }
    }

    private final Map<String, Entries> byMod = new LinkedHashMap<>();

    public Entries gatherFor(String modId) {
        return byMod.computeIfAbsent(modId, k -> new Entries());
    }

    public Map<String, Entries> getEntries() {
        return byMod;
    }
}
