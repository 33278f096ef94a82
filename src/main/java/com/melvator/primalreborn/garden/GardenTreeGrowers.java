/*
 * Builds one TreeGrower per garden fruit tree. Each grower looks up its tree shape by a feature
 * key in the "primalreborn" namespace, named after the tree.
 */
package com.melvator.primalreborn.garden;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * Growers for the garden fruit trees, each placing its own "&lt;name&gt;_tree" feature.
 */
public final class GardenTreeGrowers {

    public static final TreeGrower APPLE = grower("apple");
    public static final TreeGrower PEAR = grower("pear");
    public static final TreeGrower CHERRY = grower("cherry");
    public static final TreeGrower PLUM = grower("plum");

    private GardenTreeGrowers() {
    }

    private static TreeGrower grower(String name) {
        ResourceKey<Feature> key = ResourceKey.create(Registries.FEATURE,
                Identifier.fromNamespaceAndPath("primalreborn", name + "_tree"));
        // For example, grower("plum") is named "orchard_plum" and uses the key
        // primalreborn:plum_tree. The same key fills both the first list and the last argument,
        // and the two middle lists stay empty.
        return new TreeGrower("orchard_" + name, WeightedList.of(key), WeightedList.of(),
                WeightedList.of(), key);
    }
}
