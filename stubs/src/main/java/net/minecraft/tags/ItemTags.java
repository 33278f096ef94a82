// Stand-in for the host class net.minecraft.tags.ItemTags: the vanilla item tags the mod reads, with their entries.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> LOGS = tag("logs", "oak_log", "spruce_log", "birch_log", "jungle_log", "acacia_log", "dark_oak_log", "mangrove_log", "cherry_log");
    public static final TagKey<Item> LEAVES = tag("leaves", "oak_leaves", "spruce_leaves", "birch_leaves", "jungle_leaves", "acacia_leaves", "dark_oak_leaves", "mangrove_leaves", "cherry_leaves");
    /**
     * PLANKS lists six woods, while the game's tag also holds mangrove, cherry, bamboo, crimson
     * and warped planks.
     */
    public static final TagKey<Item> PLANKS = tag("planks", "oak_planks", "spruce_planks", "birch_planks", "jungle_planks", "acacia_planks", "dark_oak_planks");
    public static final TagKey<Item> SAPLINGS = tag("saplings", "oak_sapling", "spruce_sapling", "birch_sapling", "jungle_sapling", "acacia_sapling", "dark_oak_sapling");
    public static final TagKey<Item> AXES = tag("axes", "wooden_axe", "stone_axe", "iron_axe", "golden_axe", "diamond_axe", "netherite_axe");

    private ItemTags() {}

    public static TagKey<Item> create(Identifier id) { return TagKey.create(Registries.ITEM, id); }

    private static TagKey<Item> tag(String path, String... entries) { return TagKey.vanilla(Registries.ITEM, path, entries); }
}
