/*
 * Generates an ore lode. A per-material config chance gates the attempt, and a short downward scan
 * finds the stone top under the anchor. An ellipsoid sized by a random nugget count is then filled
 * with ore matched to the rock at each cell, and nuggets are scattered on the surface above the
 * lode's columns. Cells are gathered into a plan first and written only if the plan has at least
 * four entries, so a rejected attempt writes nothing.
 */
package com.melvator.primalreborn.worldgen;

import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.geology.ModRocks;
import com.melvator.primalreborn.geology.OreKind;
import com.melvator.primalreborn.geology.RockMap;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * The codec limits min and max to 1..64 each but accepts them in either order; place sorts them.
 */
public record OreDepositFeature(BlockState nugget, BlockState ore, BlockState deepslateOre,
                                int minNuggets, int maxNuggets) implements Feature {

    public static final MapCodec<OreDepositFeature> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            BlockState.CODEC.fieldOf("nugget").forGetter(OreDepositFeature::nugget),
            BlockState.CODEC.fieldOf("ore").forGetter(OreDepositFeature::ore),
            BlockState.CODEC.fieldOf("deepslate_ore").forGetter(OreDepositFeature::deepslateOre),
            Codec.intRange(1, 64).fieldOf("min_nuggets").forGetter(OreDepositFeature::minNuggets),
            Codec.intRange(1, 64).fieldOf("max_nuggets").forGetter(OreDepositFeature::maxNuggets)
    ).apply(i, OreDepositFeature::new));

    @Override
    public MapCodec<OreDepositFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos pos) {
        // config-driven per-material gate
        String matPath = BuiltInRegistries.BLOCK.getKey(this.ore.getBlock()).getPath();
        // The chance is looked up by the ore block's registry path. A chance of 0 never passes,
        // and 1 or more always passes.
        if (random.nextDouble() >= PrimalConfig.depositChance(matPath)) return false;

        BlockPos below = pos.below();
        if (!level.getFluidState(pos).isEmpty() || !level.getFluidState(below).isEmpty()) return false;
        if (!level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) return false;

        // walk down the column to find the first stone block (the ceiling for the ellipsoid)
        int floorY = Integer.MIN_VALUE;
        // Scans from below.getY() down to 11 blocks beneath it. If none of those 12 cells is
        // stone-replaceable, there is no lode.
        for (int y = below.getY(); y > below.getY() - 12; y--) {
            BlockPos c = new BlockPos(pos.getX(), y, pos.getZ());
            if (level.getBlockState(c).is(BlockTags.STONE_ORE_REPLACEABLES)) { floorY = y; break; }
        }
        if (floorY == Integer.MIN_VALUE) return false;

        OreKind kind = OreKind.of(matPath);
        long worldSeed = level.getSeed();
        // When the path maps to an OreKind, the rock four blocks under the stone top must be one
        // of its hosts. Materials with no OreKind skip this check.
        if (kind != null && !kind.hosts.contains(RockMap.at(worldSeed, pos.getX(), floorY - 4, pos.getZ()))) return false;

        int hi = Math.max(minNuggets, maxNuggets);
        int lo = Math.min(minNuggets, maxNuggets);
        int count = lo + random.nextInt(hi - lo + 1);
        // For example, with min 2, max 8 and count 5, the ratio is 0.625. This gives rx = 3.875,
        // rz between 3.1 and 4.65, ry = 2.9375 and cy = floorY - 3.
        double richRatio = hi == 0 ? 0.0d : (double) count / hi;

        // ellipsoidal lode sized by richness
        double rx = 2.0d + 3.0d * richRatio;              // horizontal semi-axis 2..5
        double rz = rx * (0.80d + 0.40d * random.nextDouble());
        double ry = 2.0d + 1.5d * richRatio;              // vertical semi-axis 2..3.5
        int cy = floorY - 1 - (int) Math.floor(ry);       // lode top sits just under the stone top

        // gather eligible cells against the original terrain before placing anything
        Map<BlockPos, BlockState> plan = new LinkedHashMap<>();
        // The half-sizes round the semi-axes up, so every cell with d ≤ 1 falls inside the loop
        // bounds.
        int bh = (int) Math.ceil(rx), bz = (int) Math.ceil(rz), bv = (int) Math.ceil(ry);
        for (int dx = -bh; dx <= bh; dx++) {
            for (int dz = -bz; dz <= bz; dz++) {
                for (int dy = -bv; dy <= bv; dy++) {
                    double d = (dx * dx) / (rx * rx) + (dz * dz) / (rz * rz) + (dy * dy) / (ry * ry);
                    if (d > 1.0d) continue;
                    // The keep chance falls from 90% at the center (d = 0) to 55% on the
                    // ellipsoid's surface (d = 1).
                    if (random.nextDouble() > 0.90d - 0.35d * d) continue; // sparser toward the edge
                    BlockPos p = new BlockPos(pos.getX() + dx, cy + dy, pos.getZ() + dz);
                    // The random draw for this cell has already happened, so skipping unwritable
                    // cells does not shift later draws.
                    if (!level.ensureCanWrite(p)) continue;
                    BlockState old = level.getBlockState(p);
                    if (old.is(BlockTags.STONE_ORE_REPLACEABLES)) {
                        if (kind == null) {
                            plan.put(p, ore);                  // no rock-specific variant: use the configured ore
                        } else {
                            BlockState st = ModRocks.oreState(kind,
                                    RockMap.at(worldSeed, p.getX(), p.getY(), p.getZ()));
                            if (st != null) plan.put(p, st);   // rock-correct ore; nothing on non-hosting rock
                        }
                    } else if (old.is(BlockTags.DEEPSLATE_ORE_REPLACEABLES)) {
                        // Deepslate cells always get the configured deepslateOre, even when an
                        // OreKind is known.
                        plan.put(p, deepslateOre);
                    }
                    // not stone/deepslate -> leave untouched
                }
            }
        }
        // Returning here consumes random values but writes no block.
        if (plan.size() < 4) return false; // too little host rock here

        // commit ore (no neighbor updates)
        Set<Long> surfaceCols = new HashSet<>();
        List<int[]> cols = new ArrayList<>();
        for (Map.Entry<BlockPos, BlockState> e : plan.entrySet()) {
            level.setBlock(e.getKey(), e.getValue(), 2);
            // Packing with y fixed at 0 keys the set by column, so each x,z enters cols once,
            // however many ore cells it holds.
            if (surfaceCols.add(BlockPos.asLong(e.getKey().getX(), 0, e.getKey().getZ()))) {
                cols.add(new int[]{e.getKey().getX(), e.getKey().getZ()});
            }
        }

        // scatter nuggets on the surface above random deposit columns
        int placed = 0;
        int budget = count * 4;
        // Each attempt removes its column, so the loop stops at count successes, after count * 4
        // attempts, or when the columns run out, whichever comes first.
        while (placed < count && budget-- > 0 && !cols.isEmpty()) {
            int[] c = cols.remove(random.nextInt(cols.size()));
            int nx = c[0], nz = c[1];
            // The WORLD_SURFACE_WG height is the first cell above the column's surface. A nugget
            // goes there only if the cell is air or replaceable, is dry, and rests on a sturdy top
            // face.
            BlockPos top = new BlockPos(nx, level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, nx, nz), nz);
            if (!level.ensureCanWrite(top)) continue;
            BlockState at = level.getBlockState(top);
            BlockPos ftop = top.below();
            if (!(at.isAir() || at.canBeReplaced()) || !level.getFluidState(top).isEmpty()
                    || !level.getFluidState(ftop).isEmpty()
                    || !level.getBlockState(ftop).isFaceSturdy(level, ftop, Direction.UP)) continue;
            level.setBlock(top, nugget, 2);
            placed++;
        }
        // Returns true once ore has been written, even if no nugget found a spot.
        return true;
    }
}
