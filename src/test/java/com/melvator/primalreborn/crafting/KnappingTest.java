/*
 * Tests hand crafting with flint and clay: striking flint on stone, splitting a log with a flint
 * axe, and the 5 x 5 knapping and pottery grids that open when the material is held in both hands.
 * Shapes are carved by clicking the open client screen with Craft.clickCell, so the server menu
 * and that screen must agree. The pottery test changes the player's advancements and restores them
 * in a finally block.
 */
package com.melvator.primalreborn.crafting;

import static org.junit.jupiter.api.Assertions.*;
import static com.melvator.primalreborn.item.ModItems.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.client.screen.*;
import com.melvator.primalreborn.epoch.*;
import net.minecraft.advancements.*;
import net.minecraft.client.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import org.junit.jupiter.api.Test;

class KnappingTest {

    @Test
    void flintStruckOnStoneGivesShardsAndAFlintAxeOnALogGivesSticks() {
        var level = Boot.level();
        var at = Boot.area();
        var player = Boot.player(at.above());
        level.setBlock(at, Blocks.STONE.defaultBlockState(), 3);
        var flint = new ItemStack(Items.FLINT, 20);
        // Ten strikes from a stack of 20: the check asks only that some flint was spent and that
        // there are at least as many shards as flint spent.
        for (int i = 0; i < 10; i++) Craft.on(player, flint, at);
        int shards = player.getInventory().countItem(FLINT_SHARD.get());
        assertTrue(flint.getCount() < 20 && shards >= 20 - flint.getCount(), shards + " shards, " + flint.getCount() + " flint");
        // Striking does not change the stone.
        assertEquals(Blocks.STONE, level.getBlockState(at).getBlock());

        level.setBlock(at, Blocks.OAK_LOG.defaultBlockState(), 3);
        var axe = FLINT_AXE.toStack();
        Craft.on(player, axe, at);
        int sticks = player.getInventory().countItem(Items.STICK);
        // The axe on a log gives 2 to 4 sticks, costs one damage and leaves the log in place.
        assertTrue(sticks >= 2 && sticks <= 4, sticks + " sticks");
        assertEquals(1, axe.getDamageValue());
        assertEquals(Blocks.OAK_LOG, level.getBlockState(at).getBlock());
    }

    @Test
    void aShardInEachHandOpensTheGridAndCarvingAShapeGivesItsHead() {
        var player = Boot.player(Boot.area());
        Craft.use(player, FLINT_SHARD.toStack(2));
        // With shards in the main hand only, nothing opens and none are spent.
        assertEquals(2, player.getMainHandItem().getCount(), "one shard alone does nothing");
        assertFalse(player.hasContainerOpen());

        player.setItemInHand(InteractionHand.OFF_HAND, FLINT_SHARD.toStack(2));
        Craft.use(player, player.getMainHandItem());
        // Opening the grid takes one shard from each hand, leaving 1 and 1.
        assertEquals(1, player.getMainHandItem().getCount());
        assertEquals(1, player.getOffhandItem().getCount());
        var screen = assertInstanceOf(KnappingScreen.class, Minecraft.getInstance().screen);
        // The shovel head: every cell outside "..X.. .XXX. .XXX. ..X.. ..X.." chipped away.
        Craft.clickCell(0);
        assertFalse(screen.getMenu().isCellFilled(0), "the chipped cell shows empty");
        // These 15 cells plus cell 0 are the 16 outside the shovel pattern; chipping the last one
        // gives the head and closes the grid.
        for (int cell : new int[] {1, 3, 4, 5, 9, 10, 14, 15, 16, 18, 19, 20, 21, 23, 24}) Craft.clickCell(cell);
        assertEquals(1, player.getInventory().countItem(SHOVEL_HEAD.get()));
        assertFalse(player.hasContainerOpen());
    }

    @Test
    void twoClayBallsOpenThePotteryGridOnceThePotteryEpochIsReached() {
        var player = Boot.player(Boot.area());
        // before records whether the player already had the epoch, so finally revokes it again
        // only when it started unreached.
        var before = EpochUtil.hasReached(player, Epoch.POTTERY);
        var pottery = player.getServer().getAdvancements().get(Epoch.POTTERY.advancementId());
        try {
            player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.CLAY_BALL, 2));
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.CLAY_BALL, 2));
            // Revoking every criterion makes the first use take the locked path.
            pottery.value().criteria().keySet().forEach(c -> player.getAdvancements().revoke(pottery, c));
            Craft.use(player, player.getMainHandItem());
            assertFalse(player.hasContainerOpen());
            assertEquals(2, player.getMainHandItem().getCount());
            // The newest chat line must start with the section-sign formatting code 7, a hint
            // instead of a grid.
            assertTrue(Craft.chat(player, 1).startsWith("\u00a77"), "a hint instead");

            player.getInventory().add(new ItemStack(Items.CLAY_BALL)); // picking up clay reaches the epoch
            Craft.use(player, player.getMainHandItem());
            assertEquals(1, player.getOffhandItem().getCount());
            assertInstanceOf(PotteryScreen.class, Minecraft.getInstance().screen);
            // Cutting the top row except its middle, both ends of the second row and the two
            // bottom corners gives one unfired pot and closes the grid.
            for (int cell : new int[] {0, 1, 3, 4, 5, 9, 20, 24}) Craft.clickCell(cell);
            assertEquals(1, player.getInventory().countItem(CLAY_POT_UNFIRED.get()));
            assertFalse(player.hasContainerOpen());
        } finally {
            if (!before) pottery.value().criteria().keySet().forEach(c -> player.getAdvancements().revoke(pottery, c));
        }
    }
}
