/*
 * Holds the level, random and origin of one vault build so builder code can place blocks relative
 * to (ox, oz). at, set and fill shift x and z by the origin, while y values are absolute. wingPos
 * and wing map per-wing local coordinates. chest and lootContainer attach the shared ancient-vault
 * loot table with seeds drawn from the same random.
 */
package com.melvator.primalreborn.worldgen;

import com.melvator.primalreborn.block.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Помощник постройки тайника: координаты от начала (ox, oz), заливка
 * объёмов, блоки крыльев и ларцы с лутом.
 */
final class VaultGen {

    static final ResourceKey<LootTable> LOOT_TABLE = ResourceKey.create(Registries.LOOT_TABLE,
            Identifier.fromNamespaceAndPath("primalreborn", "chests/ancient_vault"));

    final WorldGenLevel level;
    final RandomSource random;
    /**
     * ox and oz are added to every local x and z; y arguments are passed through unchanged.
     */
    final int ox, oz, fy;

    VaultGen(WorldGenLevel level, RandomSource random, int ox, int oz, int fy) {
        this.level = level;
        this.random = random;
        this.ox = ox;
        this.oz = oz;
        this.fy = fy;
    }

    BlockPos at(int x, int y, int z) {
        return new BlockPos(ox + x, y, oz + z);
    }

    void set(int x, int y, int z, BlockState state) {
        level.setBlock(at(x, y, z), state, 3);
    }

    /**
     * Corners may be given in any order, and the bounds are inclusive, so fill(0,0,0,2,0,1) sets 3
     * × 1 × 2 = 6 blocks.
     */
    void fill(int x1, int y1, int z1, int x2, int y2, int z2, BlockState state) {
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++) {
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
                    set(x, y, z, state);
                }
            }
        }
    }

    /** Точка крыла: локальные (u, v) поворачиваются или отражаются по номеру крыла. */
    BlockPos wingPos(int wing, int u, int v, int y) {
        // Example with ox = 100 and oz = 200, u = 3, v = 1: wing 0 gives x 97, z 201; wing 1 gives
        // x 103, z 199; any other wing number gives x 99, z 203.
        return switch (wing) {
            case 0 -> new BlockPos(ox - u, y, oz + v);
            case 1 -> new BlockPos(ox + u, y, oz - v);
            default -> new BlockPos(ox - v, y, oz + u);
        };
    }

    void wing(int wing, int u, int v, int y, BlockState state) {
        level.setBlock(wingPos(wing, u, v, y), state, 3);
    }

    /** Ларец: переданные предметы кладутся начиная со слота 10, плюс таблица лута. */
    void chest(int x, int y, int z, List<ItemStack> items) {
        BlockPos pos = at(x, y, z);
        // The block entity exists only after setBlock; if the block is not a randomizable
        // container, it gets neither items nor loot.
        level.setBlock(pos, ModBlocks.SHIMMERING_CHEST.get().defaultBlockState(), 3);
        if (level.getBlockEntity(pos) instanceof RandomizableContainerBlockEntity c) {
            for (int i = 0; i < items.size(); i++) {
                // List item i goes to slot 10 + i, so the caller must keep 10 + size within the
                // container's slot count.
                c.setItem(10 + i, items.get(i));
            }
            // Each chest draws its own seed from the shared random, so chests in one vault get
            // different seeds.
            c.setLootTable(LOOT_TABLE, random.nextLong());
        }
    }

    /** Назначает таблицу лута уже стоящему контейнеру. */
    void lootContainer(int x, int y, int z) {
        // Unlike chest, this places no block: a container must already stand at the position, or
        // nothing happens.
        if (level.getBlockEntity(at(x, y, z)) instanceof RandomizableContainerBlockEntity c) {
            c.setLootTable(LOOT_TABLE, random.nextLong());
        }
    }
}
