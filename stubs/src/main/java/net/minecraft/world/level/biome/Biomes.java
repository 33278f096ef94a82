// Stand-in for the host class net.minecraft.world.level.biome.Biomes: a few overworld biomes with plain climate
// values, registered in the biome registry when a server starts.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Biomes {
    public static final ResourceKey<Biome> PLAINS = key("plains");
    public static final ResourceKey<Biome> FOREST = key("forest");
    public static final ResourceKey<Biome> TAIGA = key("taiga");
    public static final ResourceKey<Biome> SNOWY_PLAINS = key("snowy_plains");
    public static final ResourceKey<Biome> DESERT = key("desert");
    public static final ResourceKey<Biome> SWAMP = key("swamp");
    public static final ResourceKey<Biome> JUNGLE = key("jungle");
    public static final ResourceKey<Biome> RIVER = key("river");
    public static final ResourceKey<Biome> OCEAN = key("ocean");

    private Biomes() {}

    private static ResourceKey<Biome> key(String name) { return ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace(name)); }

    /** Fills the biome registry once. */
    public static void bootstrap(RegistryAccess access) {
        // The game loads biomes from data packs with full climate and effects; here a fixed set
        // with only temperature and precipitation is added, and only when plains is missing.
        Registry<Biome> registry = access.registry(Registries.BIOME);
        if (registry.containsKey(PLAINS.location())) return;
        add(registry, PLAINS, 0.8F, true);
        add(registry, FOREST, 0.7F, true);
        add(registry, TAIGA, 0.25F, true);
        add(registry, SNOWY_PLAINS, 0.0F, true);
        add(registry, DESERT, 2.0F, false);
        add(registry, SWAMP, 0.8F, true);
        add(registry, JUNGLE, 0.95F, true);
        add(registry, RIVER, 0.5F, true);
        add(registry, OCEAN, 0.5F, true);
    }

    private static void add(Registry<Biome> registry, ResourceKey<Biome> key, float temperature, boolean precipitation) {
        Registry.register(registry, key.location(), new Biome(temperature, precipitation));
    }

    public static Holder<Biome> holder(RegistryAccess access, ResourceKey<Biome> key) {
        return access.registry(Registries.BIOME).getOrThrow(key);
    }
}
