// Stand-in for the host class net.minecraft.tags.BlockTags: the vanilla block tags the mod reads, with their entries.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /**
     * Each tag holds only the entries listed plus any tag JSON on the class path, a few of what
     * the game's own data lists; FENCES, for example, has only oak_fence.
     */
    public static final TagKey<Block> LOGS = tag("logs", "oak_log", "spruce_log", "birch_log", "jungle_log", "acacia_log", "dark_oak_log", "mangrove_log", "cherry_log");
    public static final TagKey<Block> LEAVES = tag("leaves", "oak_leaves", "spruce_leaves", "birch_leaves", "jungle_leaves", "acacia_leaves", "dark_oak_leaves", "mangrove_leaves", "cherry_leaves");
    public static final TagKey<Block> DIRT = tag("dirt", "dirt", "grass_block", "podzol", "coarse_dirt", "mycelium", "rooted_dirt", "mud");
    public static final TagKey<Block> SAND = tag("sand", "sand", "red_sand");
    public static final TagKey<Block> CROPS = tag("crops", "wheat", "carrots", "potatoes", "beetroots");
    public static final TagKey<Block> FIRE = tag("fire", "fire");
    public static final TagKey<Block> CLIMBABLE = tag("climbable", "ladder", "vine");
    public static final TagKey<Block> FENCES = tag("fences", "oak_fence");
    public static final TagKey<Block> FENCE_GATES = tag("fence_gates", "oak_fence_gate");
    public static final TagKey<Block> WALLS = tag("walls", "cobblestone_wall");
    public static final TagKey<Block> BASE_STONE_OVERWORLD = tag("base_stone_overworld", "stone", "granite", "diorite", "andesite", "deepslate", "tuff");
    public static final TagKey<Block> STONE_ORE_REPLACEABLES = tag("stone_ore_replaceables", "stone", "granite", "diorite", "andesite");
    public static final TagKey<Block> DEEPSLATE_ORE_REPLACEABLES = tag("deepslate_ore_replaceables", "deepslate", "tuff");
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = tag("mineable/pickaxe", "#base_stone_overworld", "stone", "cobblestone", "mossy_cobblestone", "stone_bricks", "mossy_stone_bricks", "cracked_stone_bricks", "stone_brick_wall", "ice", "iron_bars", "lantern", "magma_block", "bone_block", "redstone_ore", "deepslate_redstone_ore", "coal_block", "copper_ore", "iron_ore", "gold_ore", "deepslate_iron_ore", "deepslate_copper_ore", "deepslate_gold_ore", "calcite", "furnace");
    public static final TagKey<Block> MINEABLE_WITH_AXE = tag("mineable/axe", "#logs", "oak_planks", "spruce_planks", "birch_planks", "bookshelf", "barrel", "chest", "oak_fence", "ladder", "campfire", "pumpkin", "melon");
    public static final TagKey<Block> MINEABLE_WITH_SHOVEL = tag("mineable/shovel", "#dirt", "farmland", "dirt_path", "clay", "gravel", "#sand", "snow", "soul_sand");
    public static final TagKey<Block> MINEABLE_WITH_HOE = tag("mineable/hoe", "#leaves", "moss_block");
    public static final TagKey<Block> SWORD_EFFICIENT = tag("sword_efficient", "#leaves", "cobweb", "pumpkin", "melon");
    public static final TagKey<Block> INCORRECT_FOR_IRON_TOOL = tag("incorrect_for_iron_tool");
    public static final TagKey<Block> LOGS_THAT_BURN = tag("logs_that_burn", "#logs");
    public static final TagKey<Block> PLANKS = tag("planks", "oak_planks", "spruce_planks", "birch_planks");

    private BlockTags() {}

    public static TagKey<Block> create(Identifier id) { return TagKey.create(Registries.BLOCK, id); }

    private static TagKey<Block> tag(String path, String... entries) { return TagKey.vanilla(Registries.BLOCK, path, entries); }
}
