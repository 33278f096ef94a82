/*
 * Checks fruit trees, shrubs and perennials in the shared Farm level. set places a mature plant at
 * a chosen fruit stage on dirt and can give it one random tick, and pick clears the player's
 * inventory, uses an empty hand on the plant and counts the fruit gained. The first test checks
 * that an unripe tree gives nothing and that each ripe plant yields within a range and is left at
 * a given stage. The second uses Farm.at to hold the game time in summer, autumn and winter, so
 * each seasonal rule shows on a single random tick.
 */
package com.melvator.primalreborn.farmingjobs;

import static com.melvator.primalreborn.farmingjobs.Farm.LEVEL;
import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.FruitLeavesBlock;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.garden.FruitCycle;
import com.melvator.primalreborn.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import org.junit.jupiter.api.Test;

/** E3: the garden - fruit tree leaves, fruit shrubs and perennials. */
class GardenJobTest {

    /** Puts the grown plant at a fruit stage on dirt (leaves kept from decaying) and random-ticks it if asked. */
    private static int set(BlockPos at, Block plant, int stage, boolean tick) {
        // The plant stands on dirt, so the block below is part of every set-up.
        Farm.put(at.below(), Blocks.DIRT);
        // The "mature" property is looked up by name, so one helper serves leaves, bushes and
        // plants alike.
        BlockState s = plant.defaultBlockState().setValue(FruitCycle.STAGE, stage)
                .setValue((BooleanProperty) plant.getStateDefinition().getProperty("mature"), true);
        // Only states with the leaves' PERSISTENT property get it set; for shrubs and perennials
        // the state is placed as built.
        Farm.put(at, s.hasProperty(LeavesBlock.PERSISTENT) ? s.setValue(LeavesBlock.PERSISTENT, true) : s);
        // A single random tick is enough for the seasonal step each caller asserts.
        if (tick) LEVEL.getBlockState(at).randomTick(LEVEL, at, LEVEL.getRandom());
        // The stage is read back from the level, so the caller sees any change the tick made.
        return LEVEL.getBlockState(at).getValue(FruitCycle.STAGE);
    }

    /** Picks by hand; returns how much of the fruit the player got. */
    private static int pick(ServerPlayer player, BlockPos at, Item fruit) {
        // Emptying the inventory first makes the count below only what this one pick added.
        player.getInventory().clearContent();
        // An empty stack means the bare hand is used.
        Boot.useOn(player, ItemStack.EMPTY, at, Direction.UP);
        return player.getInventory().countItem(fruit);
    }

    @Test
    void ripeFruitIsPickedFromTreesShrubsAndPerennials() {
        BlockPos at = Boot.area();
        ServerPlayer player = Boot.player(at);
        set(at, ModBlocks.APPLE_LEAVES.get(), FruitCycle.UNRIPE, false);
        // An unripe tree has nothing to pick, so the use falls through with PASS.
        assertEquals(InteractionResult.PASS, Boot.useOn(player, ItemStack.EMPTY, at, Direction.UP));
        // plant, fruit, least and most picked, the stage left (a perennial flowers again)
        Object[][] garden = {{ModBlocks.APPLE_LEAVES.get(), Items.APPLE, 2, 5, FruitCycle.SPENT},
                {ModBlocks.RASPBERRY_BUSH.get(), ModItems.RASPBERRIES.get(), 2, 4, FruitCycle.SPENT},
                {ModBlocks.STRAWBERRY_PLANT.get(), ModItems.STRAWBERRIES.get(), 1, 4, FruitCycle.BLOSSOM}};
        // Every plant is set at the same position, each one replacing the last.
        for (Object[] g : garden) {
            set(at, (Block) g[0], FruitCycle.RIPE, false);
            int picked = pick(player, at, (Item) g[1]);
            // The failure message names the fruit and the count picked.
            assertTrue(picked >= (int) g[2] && picked <= (int) g[3], g[1] + ": " + picked);
            // The tree and the bush are left spent, while the strawberry goes back to blossom.
            assertEquals(g[4], LEVEL.getBlockState(at).getValue(FruitCycle.STAGE));
        }
    }

    @Test
    void theGardenKeepsTheSeasons() {
        // The young tree stands three blocks north, away from the fruiting positions used later.
        BlockPos area = Boot.area(), young = area.north(3);
        BlockPos tree = area;
        while (!FruitCycle.bearsFruit(tree)) tree = tree.east();
        BlockPos fruiting = tree;
        long season = Farm.SEASON;
        // The young tree keeps its default state apart from PERSISTENT, and the midsummer check
        // expects it not yet mature.
        Farm.put(young, ModBlocks.APPLE_LEAVES.get().defaultBlockState().setValue(LeavesBlock.PERSISTENT, true));
        // MIDSUMMER is half a season in, so still summer, since the clock starts on the first day
        // of summer.
        Farm.at(Farm.MIDSUMMER, () -> { // young trees come of age in winter only
            LEVEL.getBlockState(young).randomTick(LEVEL, young, LEVEL.getRandom());
            assertFalse(LEVEL.getBlockState(young).getValue(FruitLeavesBlock.MATURE));
        });
        // One season after the start is the first day of autumn.
        Farm.at(season, () -> { // autumn: a late blossom sets fruit, unpicked summer fruit falls, frost damage heals
            assertEquals(FruitCycle.UNRIPE, set(fruiting, ModBlocks.APPLE_LEAVES.get(), FruitCycle.BLOSSOM, true));
            assertEquals(FruitCycle.BARE, set(area.north(6), ModBlocks.RASPBERRY_BUSH.get(), FruitCycle.RIPE, true));
            assertEquals(FruitCycle.BARE, set(area.north(9), ModBlocks.STRAWBERRY_PLANT.get(), FruitCycle.FROSTED, true));
        });
        // Two seasons after the start is the first day of winter.
        Farm.at(2 * season, () -> { // winter
            LEVEL.getBlockState(young).randomTick(LEVEL, young, LEVEL.getRandom());
            assertTrue(LEVEL.getBlockState(young).getValue(FruitLeavesBlock.MATURE));
            // In winter a ripe apple tree drops to BARE on its tick.
            assertEquals(FruitCycle.BARE, set(fruiting, ModBlocks.APPLE_LEAVES.get(), FruitCycle.RIPE, true));
        });
    }
}
