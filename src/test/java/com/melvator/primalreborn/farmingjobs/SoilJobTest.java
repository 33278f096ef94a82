package com.melvator.primalreborn.farmingjobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.farming.CropProfile;
import com.melvator.primalreborn.farming.Humidity;
import com.melvator.primalreborn.item.ModItems;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import org.junit.jupiter.api.Test;

/** E1: soil fertility, crop rotation, fertilising and inspecting farmland, harvest scaling. */
class SoilJobTest {
    private static final String INFO = "message.primalreborn.soil_info_last";

    /** Sows the seed on the farmland below and lets the crop ripen; returns the crop's position. */
    private static BlockPos sowAndRipen(ServerPlayer player, BlockPos soil, ItemStack seed) {
        Boot.useOn(player, seed, soil, Direction.UP);
        BlockPos crop = soil.above();
        CropBlock block = (CropBlock) Boot.level().getBlockState(crop).getBlock();
        Boot.level().setBlock(crop, block.getStateForAge(block.getMaxAge()), Block.UPDATE_ALL);
        return crop;
    }

    private static Object[] inspect(ServerPlayer player, BlockPos soil) {
        player.setShiftKeyDown(true);
        Boot.useOn(player, ItemStack.EMPTY, soil, Direction.UP);
        player.setShiftKeyDown(false);
        return Farm.args(player.getOverlayMessages(), INFO);
    }

    /** The drops the game hands out for a ripe crop whose loot was a stack of the given size; returns what is left. */
    private static int drops(ServerPlayer player, BlockPos crop, BlockState ripe, ItemStack loot) {
        List<ItemEntity> drops = new ArrayList<>(List.of(new ItemEntity(Boot.level(), crop.getX(), crop.getY(), crop.getZ(), loot)));
        NeoForge.EVENT_BUS.post(new BlockDropsEvent(Boot.level(), crop, ripe, null, drops, player, ItemStack.EMPTY));
        return drops.stream().mapToInt(e -> e.getItem().getCount()).sum();
    }

    /** The game's break of a ripe crop: the break event, the removal, then the drops. */
    private static int harvest(ServerPlayer player, BlockPos crop, ItemStack loot) {
        BlockState ripe = Boot.level().getBlockState(crop);
        NeoForge.EVENT_BUS.post(new BreakBlockEvent(Boot.level(), crop, ripe, player));
        Boot.level().setBlock(crop, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        return drops(player, crop, ripe, loot);
    }

    @Test
    void harvestDrainsTheSoilThatTheFarmerInspectsAndFertilises() {
        ServerLevel level = Boot.level();
        BlockPos soil = Boot.area();
        ServerPlayer player = Boot.player(soil.above());
        player.getOverlayMessages().clear();
        level.setBlock(soil, Blocks.FARMLAND.defaultBlockState(), Block.UPDATE_ALL);
        BlockPos crop = sowAndRipen(player, soil, new ItemStack(ModItems.TOMATO_SEEDS.get()));
        assertTrue(level.getBlockState(crop).is(ModBlocks.TOMATO_CROP.get()));
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertTrue(ServerPlayerGameMode.destroyBlock(player, crop));

        Object[] info = inspect(player, soil);
        assertEquals(70, info[0]); // the tomato drained 30 of 100
        assertEquals("crop_family.primalreborn.nightshade", Farm.key(info[2]));

        ItemStack manure = new ItemStack(ModItems.MANURE.get(), 2);
        Boot.useOn(player, manure, soil, Direction.UP);
        assertEquals(82, Farm.args(player.getOverlayMessages(), "message.primalreborn.soil_fertilized")[0]);
        assertEquals(1, manure.getCount());
        ItemStack fertilizer = new ItemStack(ModItems.FERTILIZER.get(), 2);
        Boot.useOn(player, fertilizer, soil, Direction.UP);
        Boot.useOn(player, fertilizer, soil, Direction.UP); // the full patch takes no more
        assertEquals(1, fertilizer.getCount());
        assertNotNull(Farm.args(player.getOverlayMessages(), "message.primalreborn.soil_full"));
    }

    @Test
    void aGoodRotationRaisesTheNextHarvestOnceAndARepeatCutsAndDrainsMore() {
        ServerLevel level = Boot.level();
        BlockPos soil = Boot.area();
        ServerPlayer player = Boot.player(soil.above());
        player.getOverlayMessages().clear();
        level.setBlock(soil, Blocks.FARMLAND.defaultBlockState(), Block.UPDATE_ALL);
        // Garlic restores the soil; potatoes, heavy feeders, then rotate well after it.
        BlockPos crop = sowAndRipen(player, soil, new ItemStack(ModItems.GARLIC_SEEDS.get()));
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        ServerPlayerGameMode.destroyBlock(player, crop);
        sowAndRipen(player, soil, new ItemStack(Items.POTATO));
        float humidity = CropProfile.POTATO.humidityYield(Humidity.forCrop(level, crop));
        assertEquals(20 * 1.15f * humidity, harvest(player, crop, new ItemStack(Items.POTATO, 20)), 1f);
        // The multiplier belongs to that harvest only.
        BlockState ripe = ((CropBlock) Blocks.POTATOES).getStateForAge(7);
        assertEquals(20 * humidity, drops(player, crop, ripe, new ItemStack(Items.POTATO, 20)), 1f);
        Object[] info = inspect(player, soil);
        assertEquals(87, info[0]); // 24 drained at the good-rotation rate 0.55
        assertEquals(1, Farm.args(player.getOverlayMessages().getLast().getSiblings(), "message.primalreborn.rotation_streak")[0]);

        sowAndRipen(player, soil, new ItemStack(Items.POTATO));
        assertEquals(20 * 0.85f * humidity, harvest(player, crop, new ItemStack(Items.POTATO, 20)), 1f);
        assertEquals(51, inspect(player, soil)[0]); // a repeat drains half as much again: 36
        assertNull(Farm.args(player.getOverlayMessages().getLast().getSiblings(), "message.primalreborn.rotation_streak"));
    }

    @Test
    void frozenSoilRefusesVanillaCropsWhileTemperateSoilLetsThemGrow() {
        ServerLevel level = Boot.level();
        BlockPos area = Boot.area();
        CropBlock wheat = (CropBlock) Blocks.WHEAT;
        int[] ages = new int[2];
        double[] latitudes = {0.0, 0.6};
        for (int i = 0; i < 2; i++) {
            BlockPos soil = Farm.atLatitude(area, latitudes[i]);
            level.setBlock(soil, Blocks.FARMLAND.defaultBlockState(), Block.UPDATE_ALL);
            BlockPos crop = soil.above();
            level.setBlock(crop, wheat.defaultBlockState(), Block.UPDATE_ALL);
            for (int n = 0; n < 200 && level.getBlockState(crop).is(wheat); n++)
                level.getBlockState(crop).randomTick(level, crop, level.getRandom());
            BlockState after = level.getBlockState(crop);
            ages[i] = after.is(wheat) ? wheat.getAge(after) : -1; // -1: killed by frost
        }
        assertTrue(ages[0] <= 0, "a crop at the pole never grows");
        assertTrue(ages[1] > 0, "a crop in a temperate summer grows");
    }
}
