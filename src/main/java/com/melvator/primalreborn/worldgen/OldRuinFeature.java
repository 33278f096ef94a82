/*
 * Places a small buried ruin. It first checks that the anchor sits on dry ground and that the
 * site's corners are close to level. It then lays a patchy stone floor disc with broken walls,
 * sets one to three ruined machine blocks and a loot chest at fixed offsets around the center, and
 * hands the site to DigGen.bury. Every choice draws from one RandomSource in a fixed order, so
 * moving or adding a draw changes which ruin a given seed produces.
 */
package com.melvator.primalreborn.worldgen;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.RuinKind;
import com.melvator.primalreborn.block.RuinedMachineBlock;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.storage.loot.LootTable;

public record OldRuinFeature() implements Feature {
    public static final MapCodec<OldRuinFeature> CODEC = MapCodec.unit(OldRuinFeature::new);

    private static final ResourceKey<LootTable> LOOT_TABLE = ResourceKey.create(Registries.LOOT_TABLE,
            Identifier.fromNamespaceAndPath("primalreborn", "chests/old_ruins"));

    private static final int RADIUS = 3;
    /**
     * This is the chance of an extra VAULT machine at (-2, 0, -2), rolled independently of the
     * secondary machine.
     */
    private static final float VAULT_CHANCE = 0.35f;
    private static final float SECOND_MACHINE_CHANCE = 0.55f;

    @Override
    public MapCodec<OldRuinFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator chunkGenerator, RandomSource random, BlockPos pos) {
        BlockPos ground = pos.below();
        BlockState belowState = level.getBlockState(ground);
        // All rejections happen before anything is written, so a false return leaves the world
        // untouched.
        if (belowState.isAir() || !level.getFluidState(ground).isEmpty() || !level.getFluidState(pos).isEmpty()) {
            return false;
        }
        // flat-ground check at the four corners
        for (int dx = -RADIUS; dx <= RADIUS; dx += RADIUS * 2) {
            for (int dz = -RADIUS; dz <= RADIUS; dz += RADIUS * 2) {
                // dx and dz each take only -3 and 3. If any corner's WORLD_SURFACE_WG height
                // differs from pos.getY() by more than 1, the whole ruin is aborted.
                int h = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, pos.getX() + dx, pos.getZ() + dz);
                if (Math.abs(h - pos.getY()) > 1) return false;
            }
        }

        int floorY = pos.getY();
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                // Keeps cells with dx² + dz² ≤ 12: (3,1) gives 10 and stays, while (3,2) gives 13
                // and (3,3) gives 18, so both are dropped.
                if (dx * dx + dz * dz > RADIUS * RADIUS + 3) continue;
                BlockPos floorPos = new BlockPos(pos.getX() + dx, floorY - 1, pos.getZ() + dz);
                BlockState support = level.getBlockState(floorPos);
                // The floor only replaces existing solid support one below pos, so air and water
                // cells stay as gaps.
                if (support.isAir() || !level.getFluidState(floorPos).isEmpty()) continue;
                // A further 30% of cells are skipped, and a skipped cell also gets no wall.
                if (random.nextFloat() < 0.3f) continue;
                level.setBlock(floorPos, floorBlock(random), 3);

                // short walls along the perimeter with some random gaps
                boolean edge = Math.abs(dx) == RADIUS || Math.abs(dz) == RADIUS;
                // Inside the disc this admits only (±3,±1) and (±1,±3), eight cells. Each gets a
                // 60% chance of a wall one or two blocks tall, starting at pos.getY().
                if (edge && dx != 0 && dz != 0 && random.nextFloat() < 0.6f) {
                    int wallHeight = 1 + random.nextInt(2);
                    for (int h = 0; h < wallHeight; h++) {
                        BlockPos wallPos = floorPos.above(1 + h);
                        level.setBlock(wallPos, wallBlock(random), 3);
                    }
                }
            }
        }

        // center machine — pick a single primary kind
        RuinKind[] kinds = RuinKind.values();
        int primaryIdx = random.nextInt(kinds.length);
        placeMachine(level, pos, kinds[primaryIdx], random);

        if (random.nextFloat() < SECOND_MACHINE_CHANCE) {
            // Adding 1 + nextInt(n - 1) modulo n never lands back on primaryIdx. For example, with
            // 4 kinds and a primary of 2, the result is 3, 0 or 1.
            RuinKind secondary = kinds[(primaryIdx + 1 + random.nextInt(kinds.length - 1)) % kinds.length];
            placeMachine(level, pos.offset(2, 0, -2), secondary, random);
        }
        if (random.nextFloat() < VAULT_CHANCE) {
            placeMachine(level, pos.offset(-2, 0, -2), RuinKind.VAULT, random);
        }

        // The chest and the three machine slots use distinct offsets on pos's level and overwrite
        // whatever floor or air is there.
        BlockPos chestPos = pos.offset(-2, 0, 2);
        level.setBlock(chestPos, ModBlocks.SHIMMERING_CHEST.get().defaultBlockState(), 3);
        // The loot table is set only when the placed block yields a
        // RandomizableContainerBlockEntity. Its seed comes from the same random, so the loot
        // follows the generation seed.
        if (level.getBlockEntity(chestPos) instanceof RandomizableContainerBlockEntity be) {
            be.setLootTable(LOOT_TABLE, random.nextLong());
        }
        // partly bury the site
        DigGen.bury(level, random, pos, 6, 2 + random.nextInt(3), 1);
        return true;
    }

    private static void placeMachine(WorldGenLevel level, BlockPos at, RuinKind kind, RandomSource random) {
        // ~70% chance of stage 0, otherwise stage 1
        int stage = random.nextFloat() < 0.7f ? 0 : 1;
        BlockState state = ModBlocks.OLD_MACHINE.get().defaultBlockState()
                .setValue(RuinedMachineBlock.KIND, kind)
                .setValue(RuinedMachineBlock.STAGE, stage);
        level.setBlock(at, state, 3);
    }

    private static BlockState floorBlock(RandomSource random) {
        // Each of the five cases has a 1/5 chance, and the default case is andesite.
        return switch (random.nextInt(5)) {
            case 0 -> Blocks.COBBLESTONE.defaultBlockState();
            case 1 -> Blocks.MOSSY_COBBLESTONE.defaultBlockState();
            case 2 -> Blocks.STONE_BRICKS.defaultBlockState();
            case 3 -> Blocks.CRACKED_STONE_BRICKS.defaultBlockState();
            default -> Blocks.ANDESITE.defaultBlockState();
        };
    }

    private static BlockState wallBlock(RandomSource random) {
        Block block = switch (random.nextInt(3)) {
            case 0 -> Blocks.MOSSY_STONE_BRICKS;
            case 1 -> Blocks.CRACKED_STONE_BRICKS;
            default -> Blocks.MOSSY_COBBLESTONE;
        };
        return block.defaultBlockState();
    }
}
