/*
 * Declares three tool materials, each combining a tag of blocks it cannot harvest, durability,
 * mining speed, attack damage bonus, enchantment value and a repair item tag.
 */
package com.melvator.primalreborn.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.level.block.Block;

/**
 * Primal-age tool materials: flint, bronze and steel.
 */
public class ModToolMaterials {
    /**
     * Blocks in this tag give no drops when broken with a flint tool.
     */
    public static final TagKey<Block> INCORRECT_FOR_FLINT_TOOL = TagKey.create(Registries.BLOCK,
            Identifier.fromNamespaceAndPath("primalreborn", "incorrect_for_flint_tool"));
    /**
     * 90 uses, speed 3.5, damage bonus 1.5, enchantment value 8; repaired with flint shards.
     */
    public static final ToolMaterial FLINT = new ToolMaterial(
            INCORRECT_FOR_FLINT_TOOL, 90, 3.5f, 1.5f, 8, ItemTagsCompat.FLINT_SHARDS);

    public static final TagKey<Block> INCORRECT_FOR_BRONZE_TOOL = TagKey.create(Registries.BLOCK,
            Identifier.fromNamespaceAndPath("primalreborn", "incorrect_for_bronze_tool"));
    /**
     * 280 uses, speed 7.0, damage bonus 2.5; enchantment value 12 is higher than steel's 10.
     */
    public static final ToolMaterial BRONZE = new ToolMaterial(
            INCORRECT_FOR_BRONZE_TOOL, 280, 7.0f, 2.5f, 12, ItemTagsCompat.BRONZE_INGOTS);

    // Steel shares iron's incorrect-for tag.
    public static final ToolMaterial STEEL = new ToolMaterial(
            BlockTags.INCORRECT_FOR_IRON_TOOL, 750, 8.0f, 3.0f, 10, ItemTagsCompat.STEEL_INGOTS);
}
