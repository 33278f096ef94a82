// Stand-in for the host interface net.minecraft.data.loot.LootTableSubProvider: only the members the mod calls.
package net.minecraft.data.loot;

import java.util.function.BiConsumer;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public interface LootTableSubProvider {
    void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output);

    /** What a sub-provider is built with: the registries it may look up. */
    class Context {
        private final HolderLookup.Provider registries;

        public Context(HolderLookup.Provider registries) {
            this.registries = registries;
        }

        public <T> HolderLookup.RegistryLookup<T> lookup(ResourceKey<? extends Registry<? extends T>> key) {
            return registries.lookupOrThrow(key);
        }

        public HolderLookup.Provider registries() {
            return registries;
        }
    }
}
