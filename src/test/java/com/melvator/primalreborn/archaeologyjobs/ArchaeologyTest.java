package com.melvator.primalreborn.archaeologyjobs;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.archaeology.Finds;
import com.melvator.primalreborn.block.AncientTrapBlock;
import com.melvator.primalreborn.block.DigLayerBlock;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.DigLayerBlockEntity;
import com.melvator.primalreborn.item.ModItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** H1: dig layers, excavation tools, probe and compass, finds, relic effects. */
class ArchaeologyTest {

    private static BlockPos layer(ServerLevel level, BlockPos at, int find) {
        DigLayerBlock.place(level, at, level.getRandom(), 0);
        ((DigLayerBlockEntity) level.getBlockEntity(at)).setFind(find);
        return at;
    }

    @Test
    void brushingALayerThreeTimesUncoversItsFind() {
        ServerLevel level = Boot.level();
        BlockPos pos = layer(level, Boot.area(), Finds.GEAR);
        ServerPlayer player = Boot.player(pos.above());
        Play.said(player);
        ItemStack brush = new ItemStack(ModItems.ARCH_BRUSH.get());
        Boot.useOn(player, brush, pos, Direction.UP);
        Boot.useOn(player, brush, pos, Direction.UP);
        assertEquals(2, level.getBlockState(pos).getValue(DigLayerBlock.DUST));
        Boot.useOn(player, brush, pos, Direction.UP);
        assertTrue(level.getBlockState(pos).isAir());
        assertEquals(1, Play.dropped(level, pos, ModItems.BRONZE_GEAR.get()));
        assertEquals(List.of("message.primalreborn.dig_found"), Play.said(player));
        assertEquals(3, brush.getDamageValue());
    }

    @Test
    void trowelDigsInTwoHitsAndEmptyLayersGiveNothing() {
        ServerLevel level = Boot.level();
        BlockPos pos = layer(level, Boot.area(), Finds.NONE);
        ServerPlayer player = Boot.player(pos.above());
        Play.said(player);
        ItemStack trowel = new ItemStack(ModItems.ARCH_TROWEL.get());
        Boot.useOn(player, trowel, pos, Direction.UP);
        assertEquals(2, level.getBlockState(pos).getValue(DigLayerBlock.DUST));
        Boot.useOn(player, trowel, pos, Direction.UP);
        assertTrue(level.getBlockState(pos).isAir());
        assertEquals(List.of("message.primalreborn.dig_empty"), Play.said(player));
        assertEquals(0, Play.dropped(level, pos, ModItems.CERAMIC_SHARDS.get()));
        // Brushing plain ground does nothing.
        level.setBlock(pos, Blocks.DIRT.defaultBlockState(), 3);
        Boot.useOn(player, trowel, pos, Direction.UP);
        assertEquals(2, trowel.getDamageValue());
        assertTrue(level.getBlockState(pos).is(Blocks.DIRT));
    }

    @Test
    void probeFindsLayersBelowReportsTrapsFirstAndDisarmsThem() {
        ServerLevel level = Boot.level();
        BlockPos ground = Boot.area();
        ServerPlayer player = Boot.player(ground.above());
        Play.said(player);
        ItemStack probe = new ItemStack(ModItems.ARCH_PROBE.get());
        level.setBlock(ground, Blocks.DIRT.defaultBlockState(), 3);
        Boot.useOn(player, probe, ground, Direction.UP);
        assertEquals(List.of("message.primalreborn.probe_empty"), Play.said(player));
        layer(level, ground.offset(1, -4, 0), Finds.SHARDS);
        layer(level, ground.offset(0, -6, 1), Finds.SHARDS);
        Boot.useOn(player, probe, ground, Direction.UP);
        assertEquals(List.of("message.primalreborn.probe_layer[4]"), Play.said(player));
        BlockPos trap = ground.offset(2, 0, 1);
        level.setBlock(trap, ModBlocks.ANCIENT_TRAP.get().defaultBlockState(), 3);
        Boot.useOn(player, probe, ground, Direction.UP);
        assertEquals(List.of("message.primalreborn.probe_trap[3]"), Play.said(player));
        Boot.useOn(player, probe, trap, Direction.UP);
        assertFalse(level.getBlockState(trap).getValue(AncientTrapBlock.ARMED));
        assertEquals(List.of("message.primalreborn.probe_disarmed"), Play.said(player));
        assertEquals(4, probe.getDamageValue());
    }

    @Test
    void axisCompassPointsToTheNearestLayer() {
        ServerLevel level = Boot.level();
        BlockPos at = Boot.area();
        ServerPlayer player = Boot.player(at);
        Play.said(player);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.AXIS_COMPASS.get()));
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        assertEquals(List.of("message.primalreborn.compass_none"), Play.said(player));
        layer(level, at.offset(0, -3, 30), Finds.SHARDS);
        layer(level, at.offset(0, -2, -12), Finds.SHARDS);
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        assertEquals(List.of("message.primalreborn.compass_found[message.primalreborn.dir.north, 12]"), Play.said(player));
    }

    @Test
    void aRelicInHandGivesItsEffect() {
        ServerPlayer player = Boot.player(Boot.area());
        player.removeEffect(MobEffects.HASTE);
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.MINERS_IDOL.get()));
        Boot.tick(40);
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        assertEquals(1, player.getEffect(MobEffects.HASTE).getAmplifier());
        player.removeEffect(MobEffects.HASTE);
    }
}
