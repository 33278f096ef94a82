// Stand-in for the host class net.minecraft.world.level.block.grower.TreeGrower: only the members the mod calls.
package net.minecraft.world.level.block.grower;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/** Picks a tree feature key and places that feature from the level's feature registry where the sapling stood. */
public final class TreeGrower {
    private final String name;
    private final WeightedList<ResourceKey<Feature>> trees;
    private final ResourceKey<Feature> fallback;

    /** The mega and flower lists are taken but not used: only single-sapling growth is modelled. */
    public TreeGrower(String name, WeightedList<ResourceKey<Feature>> trees, WeightedList<ResourceKey<Feature>> megaTrees,
                      WeightedList<ResourceKey<Feature>> flowerTrees, ResourceKey<Feature> fallback) {
        this.name = name;
        this.trees = trees;
        this.fallback = fallback;
    }

    @Override public String toString() { return "TreeGrower[" + name + "]"; }

    /** The key a growth would use: a random entry of the tree list, else the fallback. */
    private ResourceKey<Feature> pickTree(RandomSource random) {
        return trees.getRandom(random).orElse(fallback);
    }

    /** Removes the sapling and places the tree; puts the sapling back when the key is unknown or the feature fails. */
    public boolean growTree(ServerLevel level, ChunkGenerator generator, BlockPos pos, BlockState state, RandomSource random) {
        ResourceKey<Feature> key = pickTree(random);
        if (key == null) return false;
        Optional<Holder.Reference<Feature>> feature = level.registryAccess().lookupOrThrow(Registries.FEATURE).get(key);
        if (feature.isEmpty()) return false;
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 4);
        if (feature.get().value().place(level, generator, random, pos)) return true;
        if (level.getBlockState(pos).isAir()) level.setBlock(pos, state, 4);
        return false;
    }
}
