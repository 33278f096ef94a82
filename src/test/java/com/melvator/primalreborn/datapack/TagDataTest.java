/*
 * Checks that block tags steer three jobs: flint knapping on stone, sealing a burning log pile
 * into a charcoal pit, and tool requirements for breaking. Each test places blocks in a fresh Boot
 * area, acts through a Boot player with useOn or ServerPlayerGameMode, and reads the outcome from
 * the inventory, the block states or the player's overlay messages.
 */
package com.melvator.primalreborn.datapack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.geology.ModRocks;
import com.melvator.primalreborn.geology.Rock;
import com.melvator.primalreborn.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** The mod's block tags, read by the jobs that test blocks against them. */
class TagDataTest {

    @Test
    void flintKnapsOnlyOnKnappableStone() {
        ServerLevel level = Boot.level();
        BlockPos rock = Boot.area(), planks = rock.east(2);
        level.setBlock(rock, ModRocks.block(Rock.GRANITE).defaultBlockState(), 3);
        level.setBlock(planks, Blocks.OAK_PLANKS.defaultBlockState(), 3);
        ServerPlayer p = Boot.player(rock.above());
        ItemStack flint = new ItemStack(Items.FLINT, 16);
        // Ten uses of flint on oak planks must yield no shard, since planks are not knappable
        // stone.
        for (int i = 0; i < 10; i++) Boot.useOn(p, flint, planks, Direction.UP);
        assertEquals(0, p.getInventory().countItem(ModItems.FLINT_SHARD.get()));
        // Up to 20 uses on granite, stopping at the first shard, so a per-use chance only fails
        // the test if all 20 miss.
        for (int i = 0; i < 20 && p.getInventory().countItem(ModItems.FLINT_SHARD.get()) == 0; i++)
            Boot.useOn(p, flint, rock, Direction.UP);
        assertTrue(p.getInventory().countItem(ModItems.FLINT_SHARD.get()) > 0);
        // The same flint stack is passed on every use, so a count below 16 shows flint was
        // consumed.
        assertTrue(flint.getCount() < 16);
    }

    @Test
    void coverOverFireSealsALogPileIntoACharcoalPit() {
        ServerLevel level = Boot.level();
        BlockPos o = Boot.area();
        // a 2x2 pile of logs in a stone pit; dirt over three logs, fire over the fourth
        for (int x = -1; x <= 2; x++) for (int z = -1; z <= 2; z++) for (int y = -1; y <= 0; y++)
            level.setBlock(o.offset(x, y, z), Blocks.STONE.defaultBlockState(), 3);
        for (int x = 0; x <= 1; x++) for (int z = 0; z <= 1; z++) {
            level.setBlock(o.offset(x, 0, z), Blocks.OAK_LOG.defaultBlockState(), 3);
            // x + z is 0 only at the corner (0, 0), so fire sits over that one log and dirt over
            // the other three.
            level.setBlock(o.offset(x, 1, z), x + z == 0 ? Blocks.FIRE.defaultBlockState() : Blocks.DIRT.defaultBlockState(), 3);
        }
        ServerPlayer p = Boot.player(o.offset(3, 1, 0));
        // Fire is replaceable, so dirt used against its position takes the fire's place, as the
        // next line checks; this last cover is what closes the pit.
        Boot.useOn(p, new ItemStack(Items.DIRT), o.above(), Direction.UP);
        assertTrue(level.getBlockState(o.above()).is(Blocks.DIRT));
        // All four logs, not just the one under the fire, must turn into smoldering logs.
        for (int x = 0; x <= 1; x++) for (int z = 0; z <= 1; z++)
            assertTrue(level.getBlockState(o.offset(x, 0, z)).is(ModBlocks.SMOLDERING_LOG.get()));
        assertTrue(p.getOverlayMessages().stream().anyMatch(m -> m.getString().contains("charcoal_pit_started")));
    }

    @Test
    void woodAndStoneNeedTheirToolsButEarthDoesNot() {
        ServerLevel level = Boot.level();
        BlockPos log = Boot.area(), rock = log.east(2), sand = log.east(4);
        level.setBlock(log, Blocks.OAK_LOG.defaultBlockState(), 3);
        level.setBlock(rock, ModRocks.block(Rock.BASALT).defaultBlockState(), 3);
        level.setBlock(sand, Blocks.SAND.defaultBlockState(), 3);
        ServerPlayer p = Boot.player(log.south());
        // Clearing first leaves only the messages from the three break attempts below.
        p.getOverlayMessages().clear();
        ServerPlayerGameMode.startDestroyBlock(p, log, Direction.UP);
        ServerPlayerGameMode.startDestroyBlock(p, rock, Direction.UP);
        ServerPlayerGameMode.startDestroyBlock(p, sand, Direction.UP);
        // Exactly two messages, axe then pickaxe, in the order of the attempts; the sand attempt
        // adds none.
        assertEquals("message.primalreborn.need_tool_axe message.primalreborn.need_tool_pickaxe",
                String.join(" ", p.getOverlayMessages().stream().map(m -> m.getString()).toList()));
        BlockState logState = level.getBlockState(log);
        // Bare-handed, the log's destroy speed is 0, so it can't be broken, while sand keeps a
        // positive speed.
        assertEquals(0F, ServerPlayerGameMode.getDestroySpeed(p, logState, log));
        assertTrue(ServerPlayerGameMode.getDestroySpeed(p, level.getBlockState(sand), sand) > 0F);
        p.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(ModItems.FLINT_AXE.get()));
        // With a flint axe in hand the same log state breaks at a speed above 1.
        assertTrue(ServerPlayerGameMode.getDestroySpeed(p, logState, log) > 1F);
    }
}
