/*
 * Declares the block, item and entity-type tag keys the tribe code checks against, all under the
 * primalreborn namespace and a tribe/ path. The wall tags set a dwelling's grade, the item tags
 * list each profession's tools, and HUNTABLE lists the animals the tribe may hunt. The keys only
 * name the tags; their contents come from data files at runtime.
 */
package com.melvator.primalreborn.tribe;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Block, item and entity tags used by the tribe. */
public final class TribeTags {

    /**
     * Constants-only holder; never instantiated.
     */
    private TribeTags() {
    }

    // Wall blocks that grade a dwelling.
    public static final TagKey<Block> SHELTER_WALLS = tag("tribe/shelter_walls");
    public static final TagKey<Block> TIMBER_WALLS = tag("tribe/timber_walls");
    public static final TagKey<Block> STONE_WALLS = tag("tribe/stone_walls");

    // Tools each profession uses in its work.
    public static final TagKey<Item> FARMER_TOOLS = itemTag("tribe/farmer_tools");
    public static final TagKey<Item> HUNTER_TOOLS = itemTag("tribe/hunter_tools");
    public static final TagKey<Item> SMITH_TOOLS = itemTag("tribe/smith_tools");
    public static final TagKey<Item> BUILDER_TOOLS = itemTag("tribe/builder_tools");
    public static final TagKey<Item> SCOUT_TOOLS = itemTag("tribe/scout_tools");
    public static final TagKey<Item> HEALER_TOOLS = itemTag("tribe/healer_tools");
    public static final TagKey<Item> GUARD_TOOLS = itemTag("tribe/guard_tools");
    public static final TagKey<Item> MINER_TOOLS = itemTag("tribe/miner_tools");
    public static final TagKey<Item> CARRIER_TOOLS = itemTag("tribe/carrier_tools");
    public static final TagKey<Item> SCHOLAR_TOOLS = itemTag("tribe/scholar_tools");

    /** Animals the tribe may hunt. */
    public static final TagKey<EntityType<?>> HUNTABLE = TagKey.create(Registries.ENTITY_TYPE,
            Identifier.fromNamespaceAndPath("primalreborn", "tribe/huntable"));

    /**
     * Block tags go in the block registry, so the same path under a different registry is a
     * different tag.
     */
    private static TagKey<Block> tag(String path) {
        return TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("primalreborn", path));
    }

    /**
     * Same scheme as tag, but the key targets the item registry.
     */
    private static TagKey<Item> itemTag(String path) {
        return TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("primalreborn", path));
    }
}
