/*
 * Collects everything a tribe needs to know about its surroundings in a single block walk around
 * its center. scan covers a square reaching Tribes.radius(tier) blocks on each side and a band
 * from 6 below to 10 above the center. It visits only loaded chunks and hands each non-air block
 * to classify, which files it under the first matching TribeScan category. Beds are gathered raw
 * during the walk, then graded by Dwellings.evaluate, and only those above NONE are kept. The
 * industry block set is looked up in the block registry on first use and reused after that.
 */
package com.melvator.primalreborn.tribe;

import com.melvator.primalreborn.block.DryingRackBlock;
import com.melvator.primalreborn.block.MillstoneBlock;
import com.melvator.primalreborn.block.StoneAnvilBlock;
import com.melvator.primalreborn.block.TradingPostBlock;
import com.melvator.primalreborn.config.PrimalConfig;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;

/**
 * Scans the blocks around a tribe's center. Only loaded chunks are walked; unloaded chunks
 * count as empty. One pass over the radius collects every category.
 */
public final class TribeScanner {

    /** Vertical reach of the scan below and above the center. */
    private static final int DOWN = 6;
    /**
     * The band holds 17 layers (6 + 1 + 10), so each scanned column costs 17 block-state reads.
     */
    private static final int UP = 10;
    /** Lazily resolved industry blocks of this mod. */
    private static Set<Block> industry;

    private TribeScanner() {}

    public static TribeScan scan(ServerLevel level, Tribe tribe) {
        TribeScan result = new TribeScan();
        result.at = level.getGameTime();
        BlockPos c = tribe.centerPos();
        int radius = Tribes.radius(tribe.tier);
        // The square is computed in long arithmetic so a large configured radius cannot overflow
        // int, and it is compared with squared distances. Storage uses this separate radius; every
        // other category counts anywhere in the scan box.
        long storageR2 = (long) PrimalConfig.tribeStorageRadius() * PrimalConfig.tribeStorageRadius();

        int minX = c.getX() - radius, maxX = c.getX() + radius;
        int minZ = c.getZ() - radius, maxZ = c.getZ() + radius;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();

        // >> 4 is a floor division by 16, so negative coordinates land in the right chunk: x = -5
        // gives chunk -1, which covers -16..-1.
        for (int cx = minX >> 4; cx <= (maxX >> 4); cx++) {
            for (int cz = minZ >> 4; cz <= (maxZ >> 4); cz++) {
                // Loading is checked once per chunk, at its minimum corner and the center's
                // height. A skipped chunk adds nothing, so counts near unloaded terrain come out
                // low.
                if (!level.isLoaded(new BlockPos(cx << 4, c.getY(), cz << 4))) {
                    continue;
                }
                // Clips the chunk's 16 columns to the scan square. With minX = -5, chunk -1 walks
                // x only from -5 to -1.
                int x0 = Math.max(minX, cx << 4);
                int x1 = Math.min(maxX, (cx << 4) + 15);
                int z0 = Math.max(minZ, cz << 4);
                int z1 = Math.min(maxZ, (cz << 4) + 15);
                for (int x = x0; x <= x1; x++) {
                    for (int z = z0; z <= z1; z++) {
                        for (int y = c.getY() - DOWN; y <= c.getY() + UP; y++) {
                            p.set(x, y, z);
                            BlockState state = level.getBlockState(p);
                            // Air matches no category, so it is skipped before the instanceof
                            // chain.
                            if (state.isAir()) {
                                continue;
                            }
                            classify(level, state, p, c, storageR2, result);
                        }
                    }
                }
            }
        }

        // Each collected bed head is graded with Dwellings.evaluate; a bed graded NONE does not
        // become a dwelling.
        for (BlockPos bed : result.beds) {
            Dwellings.Grade grade = Dwellings.evaluate(level, bed);
            if (grade != Dwellings.Grade.NONE) {
                result.dwellings.add(new Dwellings.Dwelling(bed, grade));
            }
        }
        // The raw list is cleared, so the returned scan exposes beds only through dwellings.
        result.beds.clear();
        return result;
    }

    private static void classify(ServerLevel level, BlockState state, BlockPos.MutableBlockPos p,
                                 BlockPos center, long storageR2, TribeScan out) {
        Block block = state.getBlock();
        if (block instanceof BedBlock) {
            // Only the HEAD half is recorded, so a two-block bed counts once.
            if (state.getValue(BedBlock.PART) == BedPart.HEAD) {
                out.beds.add(p.immutable());
            }
        } else if (block instanceof StoneAnvilBlock) {
            out.anvils.add(p.immutable());
        } else if (block instanceof MillstoneBlock) {
            out.millstones.add(p.immutable());
        } else if (block instanceof DryingRackBlock) {
            out.racks.add(p.immutable());
        } else if (block instanceof TradingPostBlock) {
            out.posts++;
        } else if (industryBlocks().contains(block)) {
            out.industry++;
        } else if (block instanceof ChestBlock || block instanceof BarrelBlock) {
            // Chests and barrels outside the storage radius are ignored entirely, not counted
            // anywhere else.
            if (center.distSqr(p) <= storageR2) {
                out.storage.add(p.immutable());
            }
        } else if (state.is(BlockTags.FENCES) || state.is(BlockTags.WALLS)) {
            out.palisade++;
        } else if (state.getLightEmission() >= 12 && state.getFluidState().isEmpty()) {
            out.lights++; // bright non-fluid light sources such as torches
        }
    }

    private static Set<Block> industryBlocks() {
        // The set is filled on the first call. Names missing from the registry are skipped, so the
        // set may hold fewer than the eight listed blocks.
        if (industry == null) {
            Set<Block> set = new HashSet<>();
            for (String name : new String[] {
                    "steam_engine", "boiler_tank", "dynamo", "accumulator", "crusher",
                    "sawmill", "forge_hammer", "water_turbine"
            }) {
                BuiltInRegistries.BLOCK
                        .getOptional(Identifier.fromNamespaceAndPath("primalreborn", name))
                        .ifPresent(set::add);
            }
            // The field is assigned only after the set is complete.
            industry = set;
        }
        return industry;
    }
}
