package com.melvator.primalreborn.block;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

// общие теги блоков PrimalReborn
public class ModBlockTags {

    // камень, пригодный для раскалывания
    public static final TagKey<Block> KNAPPABLE_STONE = TagKey.create(Registries.BLOCK,
            Identifier.fromNamespaceAndPath("primalreborn", "knappable_stone"));

    // блоки, которыми можно накрыть угольную яму
    public static final TagKey<Block> CHARCOAL_PIT_COVER = TagKey.create(Registries.BLOCK,
            Identifier.fromNamespaceAndPath("primalreborn", "charcoal_pit_cover"));
    // ванильный тег горючих брёвен
    public static final TagKey<Block> LOGS_THAT_BURN = TagKey.create(Registries.BLOCK,
            Identifier.fromNamespaceAndPath("minecraft", "logs_that_burn"));
}
