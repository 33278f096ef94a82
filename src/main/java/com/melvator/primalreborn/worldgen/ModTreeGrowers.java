/*
 * Defines the rubber sapling's tree grower and points it at the feature id
 * primalreborn:rubber_tree.
 */
package com.melvator.primalreborn.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.levelgen.feature.Feature;

public final class ModTreeGrowers {
    public static final ResourceKey<Feature> RUBBER_TREE_KEY = ResourceKey.create(Registries.FEATURE,
            Identifier.fromNamespaceAndPath("primalreborn", "rubber_tree"));

    /**
     * The same key fills the first and last slots, and both middle weighted lists are empty, so
     * RUBBER_TREE_KEY is the only feature this grower names.
     */
    public static final TreeGrower RUBBER = new TreeGrower("rubber",
            WeightedList.of(RUBBER_TREE_KEY),
            WeightedList.of(),
            WeightedList.of(),
            RUBBER_TREE_KEY);

    private ModTreeGrowers() {
    }
}
