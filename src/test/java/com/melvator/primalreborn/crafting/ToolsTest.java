/*
 * Tests tool rules: splitting on the chopping block, wear and sharpening of craft tools, and which
 * blocks need a tool to break at all. Hits go through ServerPlayerGameMode.startDestroyBlock,
 * destroyBlock and getDestroySpeed with the tool in the main hand. Boot.tick spaces the hits apart
 * and lets timed effects run. Results are read from block-state properties, ToolWear, overlay keys
 * and tooltips.
 */
package com.melvator.primalreborn.crafting;

import static org.junit.jupiter.api.Assertions.*;
import static com.melvator.primalreborn.item.ModItems.*;
import static net.minecraft.server.level.ServerPlayerGameMode.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.*;
import com.melvator.primalreborn.item.*;
import com.melvator.primalreborn.wear.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import org.junit.jupiter.api.Test;

class ToolsTest {

    /**
     * chop waits 8 ticks before each hit, because a hit that comes too soon is not counted, then
     * strikes the top face.
     */
    static void chop(ServerPlayer player, BlockPos at, int hits) {
        for (int i = 0; i < hits; i++) {
            Boot.tick(8);
            startDestroyBlock(player, at, Direction.UP);
        }
    }

    @Test
    void aLogOnTheChoppingBlockSplitsIntoPlanksAndPlanksIntoSticks() {
        var level = Boot.level();
        var at = Boot.area();
        var player = Boot.player(at.east(2));
        level.setBlock(at, ModBlocks.CHOPPING_BLOCK.get().defaultBlockState(), 3);
        var logs = new ItemStack(Items.OAK_LOG, 2);
        // Loading one log from a stack of two leaves one in the stack.
        Craft.on(player, logs, at);
        assertEquals(1, logs.getCount());

        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // With an empty hand the hit is refused and the loaded block stays, with an overlay asking
        // for an axe.
        assertFalse(startDestroyBlock(player, at, Direction.UP), "a loaded block is not broken");
        assertEquals("message.primalreborn.chopping_need_axe", Craft.overlay(player));
        var axe = FLINT_AXE.toStack();
        player.setItemInHand(InteractionHand.MAIN_HAND, axe);
        chop(player, at, 1);
        startDestroyBlock(player, at, Direction.UP);
        // The hit made right after chop adds nothing, so STAGE stays at 1.
        assertEquals(1, level.getBlockState(at).getValue(ChoppingBlock.STAGE), "a second hit too soon does not count");
        chop(player, at, 2);
        // Two more spaced hits finish the log: three counted hits give 4 oak planks and leave the
        // block unloaded.
        assertEquals(List.of("4 oak_planks"), Craft.pickUp(at).stream().map(Craft::name).toList());
        assertFalse(ChoppingBlock.isLoaded(level.getBlockState(at)));

        Craft.on(player, new ItemStack(Items.OAK_PLANKS), at);
        player.setItemInHand(InteractionHand.MAIN_HAND, axe);
        chop(player, at, 2);
        assertEquals(List.of("2 stick"), Craft.pickUp(at).stream().map(Craft::name).toList());
        // Five spaced hits in all, three on the log and two on the planks, match damage 5, so the
        // early hit cost nothing.
        assertEquals(5, axe.getDamageValue());
    }

    @Test
    void aCraftToolWearsDullSlowsDownAndIsGroundSharpOnAWhetstone() {
        var level = Boot.level();
        var at = Boot.area();
        var player = Boot.player(at.east(2));
        var pick = FLINT_PICKAXE.toStack();
        player.setItemInHand(InteractionHand.MAIN_HAND, pick);
        Boot.tick(10);
        // Ten ticks in the hand let the mod stamp the PROVENANCE component onto the pick.
        assertTrue(pick.has(ModDataComponents.PROVENANCE.get()), "the tool is adopted into the heritage");
        var stone = Blocks.STONE.defaultBlockState();
        // sharp is the speed at full sharpness, the baseline for the slowdown check below.
        var sharp = getDestroySpeed(player, stone, at);
        for (int i = 0; i < 36; i++) {
            level.setBlock(at, stone, 3);
            destroyBlock(player, at);
            Boot.tick(1);
        }
        // 36 stones broken at two sharpness per wear point take off 72, so 100 falls to 28.
        assertEquals(28, ToolWear.of(pick).sharpness(), "each point of wear takes two of sharpness");
        assertEquals("message.primalreborn.tool_dull[item.primalreborn.flint_pickaxe]", Craft.overlay(player));
        // At sharpness 28 the factor is 0.55 + 0.45 * 28 / 60 = 0.76, compared within 0.001.
        assertEquals(sharp * (0.55F + 0.45F * 28 / 60), getDestroySpeed(player, stone, at), 1e-3);
        var tip = Craft.tooltip(player, pick);
        // Craft.tooltip also posts ItemTooltipEvent, so lines added by handlers appear; seasoning
        // shows 36 of 150.
        assertTrue(tip.contains("sharpness |||||||||| 28%") && tip.contains("maker_unknown") && tip.contains("seasoning \u25a1\u25a1\u25a1 36/150"), tip);

        var whetstone = WHETSTONE.toStack();
        player.setItemInHand(InteractionHand.OFF_HAND, pick);
        Craft.use(player, whetstone);
        Boot.tick(60);
        // With the pick in the off hand, one whetstone use run for 60 ticks raises sharpness from
        // 28 to 73 and costs the whetstone one damage.
        assertEquals(73, ToolWear.of(pick).sharpness());
        assertEquals(1, whetstone.getDamageValue());
        Craft.use(player, whetstone);
        Boot.tick(60);
        Craft.use(player, whetstone);
        // After a second grind the edge is at 100, so the third use does not start.
        assertFalse(player.isUsingItem(), "a sharp edge needs no grinding");
        assertEquals(100, ToolWear.of(pick).sharpness());
        assertTrue(Craft.tooltip(player, pick).contains("grinds"));
    }

    @Test
    void stoneAndWoodNeedTheirToolButSandOnlyWhenConfigured() {
        var at = Boot.area();
        var player = Boot.player(at.east(2));
        for (Block block : new Block[] {Blocks.STONE, Blocks.OAK_LOG}) {
            Boot.level().setBlock(at, block.defaultBlockState(), 3);
            // With an empty hand, stone and an oak log break at speed 0, and trying to break them
            // shows need_tool_pickaxe or need_tool_axe.
            assertEquals(0F, getDestroySpeed(player, block.defaultBlockState(), at), block.toString());
            startDestroyBlock(player, at, Direction.UP);
            assertEquals("message.primalreborn.need_tool_" + (block == Blocks.STONE ? "pickaxe" : "axe"), Craft.overlay(player));
        }
        // Under the configuration of this run, sand breaks by hand at the normal speed of 1.
        assertEquals(1F, getDestroySpeed(player, Blocks.SAND.defaultBlockState(), at));
        player.setItemInHand(InteractionHand.MAIN_HAND, FLINT_PICKAXE.toStack());
        assertTrue(getDestroySpeed(player, Blocks.STONE.defaultBlockState(), at) > 1F);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Setting instabuild makes the player count as creative for this check; finally clears it
        // so the flag does not outlive the test.
        player.getAbilities().instabuild = true;
        try {
            assertEquals(1F, getDestroySpeed(player, Blocks.STONE.defaultBlockState(), at), "creative is exempt");
        } finally {
            player.getAbilities().instabuild = false;
        }
    }
}
