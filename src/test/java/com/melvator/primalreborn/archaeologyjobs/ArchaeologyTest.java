/*
 * Exercises the dig tools on dig layers placed as worldgen would and given a chosen find, plus the
 * axis compass and a held relic. The use helper drains the player's messages, clicks a tool on the
 * top face of a block and returns only what that click said, so each assertion sees a single use.
 * Tool wear is checked through each stack's damage value once its uses are done.
 */
package com.melvator.primalreborn.archaeologyjobs;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.archaeology.Finds;
import com.melvator.primalreborn.block.*;
import com.melvator.primalreborn.block.blockentity.DigLayerBlockEntity;
import com.melvator.primalreborn.item.ModItems;
import java.util.List;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** H1: dig layers, excavation tools, probe and compass, finds, relic effects. */
class ArchaeologyTest {
    private final ServerLevel level = Boot.level();
    private final BlockPos at = Boot.area();
    /**
     * The player stands one block above the area origin, over the layer the dig tests place at it.
     */
    private final ServerPlayer player = Boot.player(at.above());

    /** A dig layer as worldgen places it, holding the given find. */
    private BlockPos layer(BlockPos pos, int find) {
        DigLayerBlock.place(level, pos, level.getRandom(), 0);
        ((DigLayerBlockEntity) level.getBlockEntity(pos)).setFind(find);
        return pos;
    }

    private List<String> use(ItemStack tool, BlockPos pos) {
        Play.said(player);
        Boot.useOn(player, tool, pos, Direction.UP);
        return Play.said(player);
    }

    @Test
    void brushingALayerThreeTimesUncoversItsFind() {
        layer(at, Finds.GEAR);
        ItemStack brush = new ItemStack(ModItems.ARCH_BRUSH.get());
        // Two brushes leave the layer at DUST 2; the third uncovers the gear, removes the block,
        // drops one bronze gear and brings wear to 3, one per use.
        use(brush, at);
        use(brush, at);
        assertEquals(2, level.getBlockState(at).getValue(DigLayerBlock.DUST));
        assertEquals(List.of("dig_found"), use(brush, at));
        assertTrue(level.getBlockState(at).isAir());
        assertEquals(1, Play.dropped(level, at, ModItems.BRONZE_GEAR.get()));
        assertEquals(3, brush.getDamageValue());
    }

    @Test
    void trowelDigsInTwoHitsAndEmptyLayersGiveNothing() {
        layer(at, Finds.NONE);
        ItemStack trowel = new ItemStack(ModItems.ARCH_TROWEL.get());
        // One trowel use already reaches DUST 2, so the second empties the layer; with Finds.NONE
        // it says dig_empty and drops no shards.
        use(trowel, at);
        assertEquals(2, level.getBlockState(at).getValue(DigLayerBlock.DUST));
        assertEquals(List.of("dig_empty"), use(trowel, at));
        assertEquals(0, Play.dropped(level, at, ModItems.CERAMIC_SHARDS.get()));
    }

    @Test
    void probeFindsTheShallowestLayerReportsTrapsFirstAndDisarmsThem() {
        ItemStack probe = new ItemStack(ModItems.ARCH_PROBE.get());
        level.setBlock(at, Blocks.DIRT.defaultBlockState(), 3);
        // A probe with no layer or trap nearby reports empty.
        assertEquals(List.of("probe_empty"), use(probe, at));
        layer(at.offset(1, -4, 0), Finds.SHARDS);
        layer(at.offset(0, -6, 1), Finds.SHARDS);
        // Layers 4 and 6 below the clicked block: the shallower depth, 4, is reported.
        assertEquals(List.of("probe_layer[4]"), use(probe, at));
        BlockPos trap = at.offset(2, 0, 1);
        level.setBlock(trap, ModBlocks.ANCIENT_TRAP.get().defaultBlockState(), 3);
        // A trap at the clicked block's height is reported instead of the layer still below.
        assertEquals(List.of("probe_trap[3]"), use(probe, at));
        assertEquals(List.of("probe_disarmed"), use(probe, trap));
        assertFalse(level.getBlockState(trap).getValue(AncientTrapBlock.ARMED));
        // Four probe uses, so wear is 4.
        assertEquals(4, probe.getDamageValue());
    }

    @Test
    void axisCompassPointsToTheNearestLayer() {
        player.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.AXIS_COMPASS.get()));
        Play.said(player);
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        assertEquals(List.of("compass_none"), Play.said(player));
        // Layers lie 30 blocks south and 12 north; north is negative z, so the nearer one gives
        // dir.north and 12.
        layer(at.offset(0, -3, 30), Finds.SHARDS);
        layer(at.offset(0, -2, -12), Finds.SHARDS);
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        assertEquals(List.of("compass_found[dir.north, 12]"), Play.said(player));
    }

    @Test
    void aRelicInHandGivesItsEffect() {
        player.removeEffect(MobEffects.HASTE);
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.MINERS_IDOL.get()));
        // Forty ticks with the idol in the off hand must leave Haste at amplifier 1.
        Boot.tick(40);
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        assertEquals(1, player.getEffect(MobEffects.HASTE).getAmplifier());
        // Removed again since the player is shared with later tests.
        player.removeEffect(MobEffects.HASTE);
    }
}
