package com.melvator.primalreborn.crafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.attachment.ThirstData;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.WaterQuality;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FarmlandBlock;
import org.junit.jupiter.api.Test;

class WaterTest {

    /** A water source over the given floor, with the player standing above it looking down. */
    static BlockPos pond(ServerPlayer player, net.minecraft.world.level.block.Block floor) {
        BlockPos at = Boot.area();
        Boot.level().setBlock(at.below(), floor.defaultBlockState(), 3);
        Boot.level().setBlock(at, Blocks.WATER.defaultBlockState(), 3);
        player.setPos(at.getX() + 0.5, at.getY() + 1, at.getZ() + 0.5);
        player.setXRot(90);
        return at;
    }

    static ItemStack sip(ServerPlayer player, ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        return held;
    }

    @Test
    void aWaterskinFillsAtAPondQuenchesThirstAndIsCleanedOnTheFireOrByAFilter() {
        ServerPlayer player = Boot.player(Boot.area());
        pond(player, Blocks.DIRT);
        ItemStack skin = sip(player, new ItemStack(ModItems.WATERSKIN.get()));
        assertEquals(WaterQuality.DIRTY, skin.get(ModDataComponents.WATER_QUALITY.get()));
        assertEquals(5, skin.get(ModDataComponents.WATER_CHARGES.get()));
        player.setXRot(0);
        player.setData(ModAttachments.THIRST, new ThirstData(10, 0));
        sip(player, skin);
        assertEquals(16, player.getData(ModAttachments.THIRST).thirst());
        assertEquals(4, skin.get(ModDataComponents.WATER_CHARGES.get()));

        BlockPos fire = CampfireTest.litCampfire(player);
        Boot.useOn(player, skin, fire, Direction.UP);
        assertTrue(player.getMainHandItem().isEmpty());
        Boot.tick(60);
        ItemStack boiled = CampfireTest.pickUp(fire).get(0);
        assertEquals(WaterQuality.CLEAN, boiled.get(ModDataComponents.WATER_QUALITY.get()));
        assertEquals(4, boiled.get(ModDataComponents.WATER_CHARGES.get()));

        boiled.set(ModDataComponents.WATER_QUALITY.get(), WaterQuality.DIRTY);
        player.setItemInHand(InteractionHand.OFF_HAND, boiled);
        ItemStack filter = sip(player, new ItemStack(ModItems.WATER_FILTER.get()));
        assertEquals(WaterQuality.CLEAN, boiled.get(ModDataComponents.WATER_QUALITY.get()));
        assertEquals(1, filter.getDamageValue());
        player.setXRot(0);
    }

    @Test
    void saltWaterResistsTheFilterJugsHoldOneSipAndSkinsWaterFarmland() {
        ServerPlayer player = Boot.player(Boot.area());
        pond(player, ModBlocks.SALT_CRUST.get());
        ItemStack jug = sip(player, new ItemStack(ModItems.CLAY_JUG.get()));
        assertEquals(WaterQuality.SALTY, jug.get(ModDataComponents.WATER_QUALITY.get()));
        assertEquals(1, jug.get(ModDataComponents.WATER_CHARGES.get()));
        ItemStack skin = sip(player, new ItemStack(ModItems.WATERSKIN.get()));
        player.setXRot(0);
        player.setItemInHand(InteractionHand.OFF_HAND, skin);
        ItemStack filter = sip(player, new ItemStack(ModItems.WATER_FILTER.get()));
        assertEquals(WaterQuality.SALTY, skin.get(ModDataComponents.WATER_QUALITY.get()));
        assertEquals(0, filter.getDamageValue());
        assertEquals("message.primalreborn.filter_salty", player.getOverlayMessages().get(player.getOverlayMessages().size() - 1).getString());
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        sip(player, jug);
        assertNull(jug.get(ModDataComponents.WATER_QUALITY.get()), "the jug is empty after one sip");

        ServerLevel level = Boot.level();
        BlockPos field = Boot.area();
        level.setBlock(field, Blocks.FARMLAND.defaultBlockState(), 3);
        Boot.useOn(player, skin, field, Direction.UP);
        assertEquals(7, level.getBlockState(field).getValue(FarmlandBlock.MOISTURE));
        assertEquals(4, skin.get(ModDataComponents.WATER_CHARGES.get()));
        Boot.useOn(player, skin, field, Direction.UP);
        assertEquals(4, skin.get(ModDataComponents.WATER_CHARGES.get()), "wet farmland takes no charge");
    }
}
