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
        public static final TagKey<Item> INGOTS = c(Registries.ITEM, "ingots", "minecraft:iron_ingot", "minecraft:gold_ingot", "minecraft:copper_ingot");
        public static final TagKey<Item> ORES = c(Registries.ITEM, "ores", "minecraft:iron_ore", "minecraft:gold_ore", "minecraft:copper_ore", "minecraft:deepslate_iron_ore", "minecraft:deepslate_gold_ore", "minecraft:deepslate_copper_ore", "minecraft:nether_gold_ore");
        public static final TagKey<Item> RAW_MATERIALS = c(Registries.ITEM, "raw_materials", "minecraft:raw_iron", "minecraft:raw_gold", "minecraft:raw_copper");
        public static final TagKey<Item> RAW_MATERIALS_IRON = c(Registries.ITEM, "raw_materials/iron", "minecraft:raw_iron");
        public static final TagKey<Item> RAW_MATERIALS_GOLD = c(Registries.ITEM, "raw_materials/gold", "minecraft:raw_gold");

        private Items() {}
    }

    public static final class Biomes {
        public static final TagKey<Biome> IS_HOT_OVERWORLD = c(Registries.BIOME, "is_hot/overworld", "minecraft:desert", "minecraft:jungle");
        public static final TagKey<Biome> IS_COLD_OVERWORLD = c(Registries.BIOME, "is_cold/overworld", "minecraft:taiga", "minecraft:snowy_plains");
        public static final TagKey<Biome> IS_WET_OVERWORLD = c(Registries.BIOME, "is_wet/overworld", "minecraft:swamp", "minecraft:jungle");
        public static final TagKey<Biome> IS_DRY_OVERWORLD = c(Registries.BIOME, "is_dry/overworld", "minecraft:desert");
        public static final TagKey<Biome> IS_SWAMP = c(Registries.BIOME, "is_swamp", "minecraft:swamp");

        private Biomes() {}
    }

    /**
     * Unlike NeoForge, where these keys are bare names whose members come only from data, each key
     * here is handed its own entry list, and those lists are shorter than the public c: tags
     * (c:ores there also holds coal and diamond ores, c:ingots the netherite ingot).
     */
    private static <T> TagKey<T> c(ResourceKey<? extends Registry<T>> registry, String path, String... entries) {
        return TagKey.builtIn(registry, Identifier.fromNamespaceAndPath("c", path), entries);
    }
}
