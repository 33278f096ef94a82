// Stand-in for the host interface net.minecraft.data.worldgen.BootstrapContext: only the members the mod calls.
package net.minecraft.data.worldgen;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public interface BootstrapContext<T> {
    Holder.Reference<T> register(ResourceKey<T> key, T value);

    <S> HolderLookup.RegistryLookup<S> lookup(ResourceKey<? extends Registry<? extends S>> registry);

    /** A context that puts registered values into {@code sink} and looks registries up in {@code lookups}. */
    static <T> BootstrapContext<T> collecting(HolderLookup.Provider lookups, Map<ResourceKey<T>, T> sink) {
        return new BootstrapContext<>() {
            @Override
            public Holder.Reference<T> register(ResourceKey<T> key, T value) {
                if (sink.putIfAbsent(key, value) != null) throw new IllegalStateException("Duplicate key " + key);
                return new Holder.Reference<>(key, value);
            }

            @Override
            public <S> HolderLookup.RegistryLookup<S> lookup(ResourceKey<? extends Registry<? extends S>> registry) {
                return lookups.lookupOrThrow(registry);
            }
        };
    }
}
