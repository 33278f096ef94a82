/*
 * Rewrites plain stone in the whole chunk that contains the origin into mod rocks chosen by
 * RockMap. For each of the 16×16 columns, it asks RockMap.column once for a rock profile. It then
 * walks from the world's minimum y up to the ocean-floor heightmap and swaps each Blocks.STONE
 * block for the rock that profile gives at that height. All other blocks, including ores and air
 * pockets, are left untouched.
 */
package com.melvator.primalreborn.worldgen;

import com.melvator.primalreborn.geology.ModRocks;
import com.melvator.primalreborn.geology.Rock;
import com.melvator.primalreborn.geology.RockMap;
import com.mojang.serialization.MapCodec;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;

/** Замещает ванильный камень в чанке породами по RockMap. Идемпотентен. */
public record RockLayerFeature() implements Feature {

    public static final MapCodec<RockLayerFeature> CODEC = MapCodec.unit(RockLayerFeature::new);

    public MapCodec<RockLayerFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator gen, RandomSource random, BlockPos origin) {
        // Shifting right then left by 4 clears the low four bits and rounds down to the chunk
        // corner. Because the shift floors negative values, x = -5 gives -16.
        int startX = origin.getX() >> 4 << 4;
        int startZ = origin.getZ() >> 4 << 4;
        long seed = level.getSeed();
        int minY = level.getMinY();

        // Default states for every rock are looked up once per call rather than once per replaced
        // block.
        Map<Rock, BlockState> cache = new EnumMap<>(Rock.class);
        for (Rock r : Rock.values()) {
            cache.put(r, ModRocks.block(r).defaultBlockState());
        }

        // Becomes true on the first replacement, so the method returns false when the chunk had no
        // stone below the surface.
        boolean any = false;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int x = startX + dx;
                int z = startZ + dz;
                // Колонку обходим только до верха твёрдой толщи (OCEAN_FLOOR_WG).
                int surface = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
                RockMap.Column column = RockMap.column(seed, x, z);

                // The heightmap value is the first y above the top solid block, so y < surface
                // stops at that top block.
                for (int y = minY; y < surface; y++) {
                    pos.set(x, y, z);
                    BlockState state = level.getBlockState(pos);
                    if (state.is(Blocks.STONE)) {
                        // Flag 2 triggers no neighbor updates while the chunk is rewritten block
                        // by block.
                        level.setBlock(pos, cache.get(column.rockAt(y)), 2);
                        any = true;
                    }
                }
            }
        }
        return any;
    }
}
