// Stand-in for the host class net.minecraft.core.RegistryAccess: the built-in registries plus the data-driven ones.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess INSTANCE = new RegistryAccess();
    private final Map<ResourceKey<?>, Registry<?>> data = new HashMap<>();

    /** The registry for the key: a built-in one, else a data-driven one created on demand. */
    @SuppressWarnings("unchecked")
    public <T> Registry<T> registry(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> builtIn = BuiltInRegistries.byKey(key);
        if (builtIn != null) return (Registry<T>) builtIn;
        return (Registry<T>) data.computeIfAbsent(key, k -> new Registry<>((ResourceKey<Registry<T>>) k));
    }

    @Override
    public <T> Optional<? extends HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return Optional.of(registry(key));
    }
}
