// Stand-in for the host class net.neoforged.neoforge.common.Tags: the c: tags the mod names; members come from tag JSON.
package net.neoforged.neoforge.common;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;

public final class Tags {
    private Tags() {}

    public static final class Items {
        public static final TagKey<Item> INGOTS = c(Registries.ITEM, "ingots");
        public static final TagKey<Item> ORES = c(Registries.ITEM, "ores");
        public static final TagKey<Item> RAW_MATERIALS = c(Registries.ITEM, "raw_materials");
        public static final TagKey<Item> RAW_MATERIALS_IRON = c(Registries.ITEM, "raw_materials/iron");
        public static final TagKey<Item> RAW_MATERIALS_GOLD = c(Registries.ITEM, "raw_materials/gold");

        private Items() {}
    }

    public static final class Biomes {
        public static final TagKey<Biome> IS_HOT_OVERWORLD = c(Registries.BIOME, "is_hot/overworld");
        public static final TagKey<Biome> IS_COLD_OVERWORLD = c(Registries.BIOME, "is_cold/overworld");
        public static final TagKey<Biome> IS_WET_OVERWORLD = c(Registries.BIOME, "is_wet/overworld");
        public static final TagKey<Biome> IS_DRY_OVERWORLD = c(Registries.BIOME, "is_dry/overworld");
        public static final TagKey<Biome> IS_SWAMP = c(Registries.BIOME, "is_swamp");

        private Biomes() {}
    }

    private static <T> TagKey<T> c(ResourceKey<? extends Registry<T>> registry, String path) {
        return TagKey.create(registry, Identifier.fromNamespaceAndPath("c", path));
    }
}
