/*
 * Builds one ToolMaterial per Rock in a static block, keeps them in an EnumMap and hands them out
 * through of. Each material's block tag of wrong-to-mine blocks is picked by the hard flag passed
 * to put, and every material repairs with the rock shards item tag. isHard lists the same three
 * rocks that the static block marks hard, so the two must be changed together to stay in
 * agreement.
 */
package com.melvator.primalreborn.geology;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.level.block.Block;

/**
 * The tool material of each rock, repaired with rock shards.
 */
public final class RockToolMaterials {

    /**
     * ToolMaterial takes this as the tag of blocks a tool is incorrect for; soft rocks get this
     * one and hard rocks get the next one.
     */
    public static final TagKey<Block> INCORRECT_FOR_SOFT_ROCK_TOOL = TagKey.create(Registries.BLOCK,
            Identifier.fromNamespaceAndPath("primalreborn", "incorrect_for_soft_rock_tool"));
    public static final TagKey<Block> INCORRECT_FOR_HARD_ROCK_TOOL = TagKey.create(Registries.BLOCK,
            Identifier.fromNamespaceAndPath("primalreborn", "incorrect_for_hard_rock_tool"));
    /** The repair material of rock tools. */
    public static final TagKey<Item> ROCK_SHARDS = TagKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("primalreborn", "rock_shards"));

    /**
     * All six Rock constants are put by the static block, so of currently finds a material for
     * every rock; a rock left out would make of return null.
     */
    private static final Map<Rock, ToolMaterial> MATERIALS = new EnumMap<>(Rock.class);

    static {
        // rock, hard, durability, speed, attack damage bonus, enchantability
        put(Rock.SANDSTONE, false, 35, 2.0f, 0.3f, 4);
        put(Rock.LIMESTONE, false, 40, 2.2f, 0.4f, 4);
        put(Rock.SHALE, false, 48, 2.5f, 0.6f, 5);
        put(Rock.ANDESITE, true, 55, 2.8f, 0.9f, 5);
        put(Rock.GRANITE, true, 65, 3.0f, 1.0f, 6);
        put(Rock.BASALT, true, 75, 3.2f, 1.2f, 6);
    }

    private RockToolMaterials() {}

    /**
     * The three tag fields are declared above the static block, so they are set before it calls
     * put; moving them below it would hand null tags to every ToolMaterial.
     */
    private static void put(
            Rock rock, boolean hard, int durability, float speed, float damage, int enchantability) {
        MATERIALS.put(rock, new ToolMaterial(
                hard ? INCORRECT_FOR_HARD_ROCK_TOOL : INCORRECT_FOR_SOFT_ROCK_TOOL,
                durability,
                speed,
                damage,
                enchantability,
                ROCK_SHARDS));
    }

    public static ToolMaterial of(Rock rock) {
        return MATERIALS.get(rock);
    }

    /**
     * Andesite, granite and basalt count as hard rock.
     */
    public static boolean isHard(Rock rock) {
        return rock == Rock.ANDESITE || rock == Rock.GRANITE || rock == Rock.BASALT;
    }
}
