/*
 * Builds a small camp: a primitive campfire at the origin and a shimmering chest on one random
 * horizontal side. It then records the camp and may spawn traders nearby. place runs every terrain
 * check before its first setBlock, so a rejected spot leaves the world unchanged. The chest gets a
 * loot table with a fresh seed. Only after both blocks are placed does it call
 * CampRegistry.register and then CampTraders.maybeSpawn.
 */
package com.melvator.primalreborn.worldgen;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.camp.CampRegistry;
import com.melvator.primalreborn.camp.CampTraders;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Первобытная стоянка: маленький костёр, рядом ларь с лутом; стоянка
 * регистрируется, и возле неё могут появиться торговцы.
 */
public record PrimitiveCampFeature() implements Feature {

    public static final MapCodec<PrimitiveCampFeature> CODEC = MapCodec.unit(PrimitiveCampFeature::new);
    /**
     * The chest stores only this key and a seed; the container code rolls the table itself later,
     * not during this feature.
     */
    private static final ResourceKey<LootTable> LOOT_TABLE =
            ResourceKey.create(Registries.LOOT_TABLE, Identifier.fromNamespaceAndPath("primalreborn", "chests/primitive_camp"));

    public MapCodec<PrimitiveCampFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator gen, RandomSource random, BlockPos origin) {
        BlockPos ground = origin.below();
        BlockState groundState = level.getBlockState(ground);
        // The ground must be a dry, non-air block with a sturdy top. The origin must be pure air
        // without fluid, so replaceable plants at the origin reject the spot, unlike in the pebble
        // feature.
        if (groundState.isAir() || !level.getFluidState(ground).isEmpty()) return false;
        if (!groundState.isFaceSturdy(level, ground, Direction.UP)) return false;
        if (!level.getBlockState(origin).isAir() || !level.getFluidState(origin).isEmpty()) return false;

        // The chest side is one of the four horizontal directions, drawn from the feature's
        // random.
        Direction direction = Direction.Plane.HORIZONTAL.getRandomDirection(random);
        BlockPos chestPos = origin.relative(direction);
        BlockPos chestGround = chestPos.below();
        // If the chest side fails either check, the whole camp is rejected; no other direction is
        // tried.
        if (!level.getBlockState(chestPos).isAir() || !level.getFluidState(chestPos).isEmpty()) return false;
        if (!level.getBlockState(chestGround).isFaceSturdy(level, chestGround, Direction.UP)) return false;

        // Flag 3 also notifies neighbors, unlike the flag 2 used by the pebble and stick features.
        level.setBlock(origin, ModBlocks.PRIMITIVE_CAMPFIRE.get().defaultBlockState(), 3);
        level.setBlock(chestPos, ModBlocks.SHIMMERING_CHEST.get().defaultBlockState(), 3);
        // The block entity exists only after setBlock. The instanceof guard skips the loot when
        // the placed block provides no randomizable container.
        if (level.getBlockEntity(chestPos) instanceof RandomizableContainerBlockEntity be) {
            be.setLootTable(LOOT_TABLE, random.nextLong());
        }

        // Reached only after both blocks are placed, so rejected spots never enter the registry or
        // spawn traders.
        CampRegistry.register(origin);
        CampTraders.maybeSpawn(level, origin, random);
        return true;
    }
}
