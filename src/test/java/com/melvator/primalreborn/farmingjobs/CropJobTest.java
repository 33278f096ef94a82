package com.melvator.primalreborn.farmingjobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.WildBerryBushBlock;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.SeedLine;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** E2: seed lineage and the vegetable, rice and wild crops. */
class CropJobTest {

    /** Random ticks on the crop until it is ripe or the ticks run out; returns its age. */
    private static int grow(BlockPos crop, int ticks) {
        ServerLevel level = Boot.level();
        CropBlock block = (CropBlock) level.getBlockState(crop).getBlock();
        for (int i = 0; i < ticks && !block.isMaxAge(level.getBlockState(crop)); i++)
            level.getBlockState(crop).randomTick(level, crop, level.getRandom());
        return block.getAge(level.getBlockState(crop));
    }

    @Test
    void aSownSeedLineRipensAndItsSeedsCarryTheNextGeneration() {
        ServerLevel level = Boot.level();
        BlockPos soil = Boot.area();
        ServerPlayer player = Boot.player(soil.above());
        level.setBlock(soil, Blocks.FARMLAND.defaultBlockState(), Block.UPDATE_ALL);
        ItemStack seeds = new ItemStack(ModItems.TOMATO_SEEDS.get(), 3);
        seeds.set(ModDataComponents.SEED_LINE.get(), new SeedLine(2, 12, 10, 0L));
        Boot.useOn(player, seeds, soil, Direction.UP);
        BlockPos crop = soil.above();
        assertTrue(level.getBlockState(crop).is(ModBlocks.TOMATO_CROP.get()));
        assertEquals(2, seeds.getCount());
        assertEquals(7, grow(crop, 5000));

        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        ServerPlayerGameMode.destroyBlock(player, crop);
        var dropped = level.getEntitiesOfClass(ItemEntity.class, new AABB(crop).inflate(1)).stream().map(ItemEntity::getItem)
                .filter(s -> s.is(ModItems.TOMATO_SEEDS.get())).toList();
        assertTrue(!dropped.isEmpty());
        dropped.forEach(s -> assertEquals(3, s.get(ModDataComponents.SEED_LINE.get()).generation()));
    }

    @Test
    void aSeedPastItsViabilityIsLostAndPlantsNothing() {
        ServerLevel level = Boot.level();
        BlockPos soil = Boot.area();
        ServerPlayer player = Boot.player(soil.above());
        level.setBlock(soil, Blocks.FARMLAND.defaultBlockState(), Block.UPDATE_ALL);
        ItemStack seeds = new ItemStack(ModItems.ONION_SEEDS.get(), 2);
        seeds.set(ModDataComponents.SEED_LINE.get(), new SeedLine(1, 8, 8, 1L));
        // A whole shelf life past its expiry the seed no longer germinates.
        Farm.at(1L + 2 * SeedLine.shelfLife(ModItems.ONION_SEEDS.get()), () -> Boot.useOn(player, seeds, soil, Direction.UP));
        assertTrue(level.getBlockState(soil.above()).isAir());
        assertEquals(1, seeds.getCount());
        assertEquals("message.primalreborn.seed_failed", Farm.key(player.getOverlayMessages().getLast()));
    }

    @Test
    void riceGrowsOnlyWhereTheGroundIsWet() {
        ServerLevel level = Boot.level();
        BlockPos area = Boot.area();
        BlockPos dry = area, wet = area.offset(0, 0, 20);
        Holder<Biome> desert = Biomes.holder(level.registryAccess(), Biomes.DESERT);
        Holder<Biome> swamp = Biomes.holder(level.registryAccess(), Biomes.SWAMP);
        Holder<Biome> plains = Biomes.holder(level.registryAccess(), Biomes.PLAINS);
        level.setBiomeProvider(p -> p.getX() != area.getX() ? plains : p.getZ() == dry.getZ() ? desert : p.getZ() == wet.getZ() ? swamp : plains);
        try {
            for (BlockPos soil : new BlockPos[] {dry, wet}) {
                level.setBlock(soil, Blocks.FARMLAND.defaultBlockState().setValue(FarmlandBlock.MOISTURE, soil == wet ? 7 : 0), Block.UPDATE_ALL);
                level.setBlock(soil.above(), ModBlocks.RICE_CROP.get().defaultBlockState(), Block.UPDATE_ALL);
            }
            for (int d = -4; d <= 4; d += 2) for (int e = -4; e <= 4; e += 2)
                if (d != 0 || e != 0) level.setBlock(wet.offset(d, 0, e), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
            assertEquals(0, grow(dry.above(), 300));
            assertTrue(grow(wet.above(), 300) > 0);
        } finally {
            Farm.plains();
        }
    }

    @Test
    void wildPlantsArePickedByHand() {
        ServerLevel level = Boot.level();
        BlockPos at = Boot.area();
        ServerPlayer player = Boot.player(at);
        level.setBlock(at.below(), Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(at, ModBlocks.WILD_TOMATO.get().defaultBlockState(), Block.UPDATE_ALL);
        Boot.useOn(player, ItemStack.EMPTY, at, Direction.UP);
        assertTrue(level.getBlockState(at).isAir());
        int tomatoes = player.getInventory().countItem(ModItems.TOMATO.get());
        assertTrue(tomatoes >= 1 && tomatoes <= 2, "1..2 tomatoes, got " + tomatoes);

        BlockState unripe = ModBlocks.WILD_BERRY_BUSH.get().defaultBlockState().setValue(WildBerryBushBlock.AGE, 1);
        level.setBlock(at, unripe, Block.UPDATE_ALL);
        assertEquals(InteractionResult.PASS, Boot.useOn(player, ItemStack.EMPTY, at, Direction.UP));
        level.setBlock(at, unripe.setValue(WildBerryBushBlock.AGE, 3), Block.UPDATE_ALL);
        Boot.useOn(player, ItemStack.EMPTY, at, Direction.UP);
        int berries = player.getInventory().countItem(ModItems.WILD_BERRIES.get());
        assertTrue(berries >= 2 && berries <= 3, "2..3 berries from a full bush, got " + berries);
        assertEquals(1, level.getBlockState(at).getValue(WildBerryBushBlock.AGE));
    }
}
