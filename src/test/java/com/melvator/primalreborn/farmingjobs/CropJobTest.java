/*
 * Tests crop jobs through player actions: sowing and harvesting seeds that carry a SEED_LINE
 * component, sowing after expiry, rice under forced biomes and moisture, and picking wild plants.
 * Growth runs through Farm.grow inside Farm.at with a set season time. The test that overrides the
 * biome provider restores plains in a finally block.
 */
package com.melvator.primalreborn.farmingjobs;

import static com.melvator.primalreborn.farmingjobs.Farm.LEVEL;
import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.WildBerryBushBlock;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.SeedLine;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** E2: seed lineage and the vegetable, rice and wild crops. */
class CropJobTest {

    @Test
    void aSownSeedLineRipensAndItsSeedsCarryTheNextGeneration() {
        BlockPos soil = Boot.area(), crop = soil.above();
        ServerPlayer player = Boot.player(crop);
        Farm.put(soil, Blocks.FARMLAND);
        ItemStack seeds = new ItemStack(ModItems.TOMATO_SEEDS.get(), 3);
        // The seeds carry generation 2, and the harvested seeds must come out one generation on.
        seeds.set(ModDataComponents.SEED_LINE.get(), new SeedLine(2, 12, 10, 0L));
        Boot.useOn(player, seeds, soil, Direction.UP);
        assertTrue(LEVEL.getBlockState(crop).is(ModBlocks.TOMATO_CROP.get()));
        // Planting takes one seed from the stack of 3.
        assertEquals(2, seeds.getCount());
        // At midsummer, Farm.grow with a budget of 5000 must bring the crop to age 7.
        Farm.at(Farm.MIDSUMMER, () -> assertEquals(7, Farm.grow(crop, 5000)));
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        ServerPlayerGameMode.destroyBlock(player, crop);
        // Only tomato seed stacks within one block of the crop are kept, and each must carry a
        // line of generation 3.
        var dropped = LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(crop).inflate(1)).stream().map(ItemEntity::getItem)
                .filter(s -> s.is(ModItems.TOMATO_SEEDS.get())).toList();
        assertFalse(dropped.isEmpty());
        dropped.forEach(s -> assertEquals(3, s.get(ModDataComponents.SEED_LINE.get()).generation()));
    }

    @Test
    void aSeedPastItsViabilityIsLostAndPlantsNothing() {
        BlockPos soil = Boot.area();
        ServerPlayer player = Boot.player(soil.above());
        Farm.put(soil, Blocks.FARMLAND);
        ItemStack seeds = new ItemStack(ModItems.ONION_SEEDS.get(), 2);
        seeds.set(ModDataComponents.SEED_LINE.get(), new SeedLine(1, 8, 8, 1L));
        // A whole shelf life past its expiry a seed no longer germinates.
        Farm.at(1L + 2 * SeedLine.shelfLife(ModItems.ONION_SEEDS.get()), () -> Boot.useOn(player, seeds, soil, Direction.UP));
        assertTrue(LEVEL.getBlockState(soil.above()).isAir());
        // The failed sowing still spends a seed, 2 down to 1, while nothing is planted.
        assertEquals(1, seeds.getCount());
        // The last overlay message must carry the seed_failed key.
        assertEquals("message.primalreborn.seed_failed", Farm.key(player.getOverlayMessages().getLast()));
    }

    @Test
    void riceGrowsOnlyWhereTheGroundIsWet() {
        BlockPos dry = Boot.area(), wet = dry.offset(0, 0, 20);
        var desert = Biomes.holder(LEVEL.registryAccess(), Biomes.DESERT);
        var swamp = Biomes.holder(LEVEL.registryAccess(), Biomes.SWAMP);
        var plains = Biomes.holder(LEVEL.registryAccess(), Biomes.PLAINS);
        // Only the column at dry's x is overridden: desert at dry's z, swamp at wet's z, plains
        // everywhere else.
        LEVEL.setBiomeProvider(p -> p.getX() != dry.getX() ? plains : p.getZ() == dry.getZ() ? desert : p.getZ() == wet.getZ() ? swamp : plains);
        try {
            for (BlockPos soil : new BlockPos[] {dry, wet}) {
                // Moisture 7 for the wet plot and 0 for the dry one, with 7 the farmland maximum.
                Farm.put(soil, Blocks.FARMLAND.defaultBlockState().setValue(FarmlandBlock.MOISTURE, soil == wet ? 7 : 0));
                Farm.put(soil.above(), ModBlocks.RICE_CROP.get());
            }
            // Water every second block from -4 to 4 on both axes around the wet plot, skipping its
            // centre: 24 blocks.
            for (int d = -4; d <= 4; d += 2) for (int e = -4; e <= 4; e += 2)
                if (d != 0 || e != 0) Farm.put(wet.offset(d, 0, e), Blocks.WATER);
            Farm.at(Farm.MIDSUMMER, () -> {
                assertEquals(0, Farm.grow(dry.above(), 300));
                assertTrue(Farm.grow(wet.above(), 300) > 0);
            });
        } finally {
            // Restores the plains provider even when an assertion fails, so the biome override
            // doesn't reach other tests.
            Farm.plains();
        }
    }

    @Test
    void wildPlantsArePickedByHand() {
        BlockPos at = Boot.area();
        ServerPlayer player = Boot.player(at);
        Farm.put(at.below(), Blocks.GRASS_BLOCK);
        Farm.put(at, ModBlocks.WILD_TOMATO.get());
        // An empty-hand use picks the wild tomato whole: the block becomes air and 1 or 2 tomatoes
        // go to the inventory.
        Boot.useOn(player, ItemStack.EMPTY, at, Direction.UP);
        assertTrue(LEVEL.getBlockState(at).isAir());
        int tomatoes = player.getInventory().countItem(ModItems.TOMATO.get());
        assertTrue(tomatoes >= 1 && tomatoes <= 2, "tomatoes: " + tomatoes);

        BlockState bush = ModBlocks.WILD_BERRY_BUSH.get().defaultBlockState().setValue(WildBerryBushBlock.AGE, 1);
        Farm.put(at, bush);
        // At age 1 the bush isn't ripe, and the use passes without picking anything.
        assertEquals(InteractionResult.PASS, Boot.useOn(player, ItemStack.EMPTY, at, Direction.UP)); // not ripe yet
        Farm.put(at, bush.setValue(WildBerryBushBlock.AGE, 3));
        Boot.useOn(player, ItemStack.EMPTY, at, Direction.UP);
        int berries = player.getInventory().countItem(ModItems.WILD_BERRIES.get());
        assertTrue(berries >= 2 && berries <= 3, "berries from a full bush: " + berries);
        // Picking the ripe bush gives 2 or 3 berries and sets its age back to 1.
        assertEquals(1, LEVEL.getBlockState(at).getValue(WildBerryBushBlock.AGE));
    }
}
