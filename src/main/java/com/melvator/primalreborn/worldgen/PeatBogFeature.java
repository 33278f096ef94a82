/*
 * Turns soil around a dry soil anchor into a ragged disc of peat one or two blocks deep. Only
 * columns whose ground lies within one block of the anchor's floor are used. If at least eight
 * columns were converted, it carves a peat basin at the center and, half the time, a smaller one
 * nearby.
 */
package com.melvator.primalreborn.worldgen;

import com.melvator.primalreborn.block.ModBlocks;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;

public record PeatBogFeature() implements Feature {
    public static final MapCodec<PeatBogFeature> CODEC = MapCodec.unit(PeatBogFeature::new);

    @Override
    public MapCodec<PeatBogFeature> codec() {
        return CODEC;
    }

    private static boolean isSoil(BlockState state) {
        return state.is(BlockTags.DIRT) || state.is(Blocks.MUD) || state.is(Blocks.CLAY);
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator chunkGenerator, RandomSource random, BlockPos pos) {
        BlockState anchor = level.getBlockState(pos.below());
        if (!isSoil(anchor) || !level.getFluidState(pos).isEmpty()) {
            return false;
        }
        // The radius ranges from 4 to 7 inclusive.
        int radius = 4 + random.nextInt(4);
        int floorY = pos.getY() - 1;
        int placed = 0;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                // Cells within radius - 1.5 always pass, and farther ones pass only sometimes. For
                // example, at radius 5 a distance of 4.5 passes only when the draw is at least
                // 1/3.
                if (dist > radius - random.nextFloat() * 1.5) continue;
                int wx = pos.getX() + dx;
                int wz = pos.getZ() + dz;
                // ignore foliage/snow above so off-center columns still find their true ground
                int y = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, wx, wz) - 1;
                if (Math.abs(y - floorY) > 1) continue;  // skip columns too far above or below the bog floor
                BlockPos surface = new BlockPos(wx, y, wz);
                if (!isSoil(level.getBlockState(surface))) continue;
                if (!level.getFluidState(surface.above()).isEmpty()) continue;
                level.setBlock(surface, ModBlocks.PEAT.get().defaultBlockState(), Block.UPDATE_CLIENTS);
                // A second peat block goes underneath only if that cell is soil too, giving a
                // depth of 1 or 2.
                if (isSoil(level.getBlockState(surface.below()))) {
                    level.setBlock(surface.below(), ModBlocks.PEAT.get().defaultBlockState(), Block.UPDATE_CLIENTS);
                }
                placed++;
            }
        }
        // Fewer than eight conversions still returns true if any were made, but no basin is
        // carved.
        if (placed < 8) return placed > 0;          // too few columns converted: no basin
        // The basin radius scales with the disc; for example, radius 6 gives 2.7 here and 1.8 for
        // the side basin.
        BasinHelper.carve(level, random, pos, radius * 0.45,
                ModBlocks.PEAT.get(), ModBlocks.PEAT.get());
        if (random.nextBoolean()) {
            // Each offset ranges from -2 to 2. The side basin's y is the raw OCEAN_FLOOR_WG height
            // at that column, without the -1 used above, while the center basin uses pos as given.
            BlockPos side = pos.offset(random.nextInt(5) - 2, 0, random.nextInt(5) - 2);
            int sy = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, side.getX(), side.getZ());
            BasinHelper.carve(level, random, new BlockPos(side.getX(), sy, side.getZ()), radius * 0.30,
                    ModBlocks.PEAT.get(), ModBlocks.PEAT.get());
        }
        return true;
    }
}
