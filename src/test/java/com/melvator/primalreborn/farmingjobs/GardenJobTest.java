package com.melvator.primalreborn.farmingjobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.FruitLeavesBlock;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.farming.Season;
import com.melvator.primalreborn.garden.FruitCycle;
import com.melvator.primalreborn.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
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

    /** The plant's mature state at a fruit stage, standing on dirt (leaves kept from decay). */
    private static BlockState set(BlockPos at, Block plant, int stage) {
        ServerLevel level = Boot.level();
        level.setBlock(at.below(), Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        BlockState s = plant.defaultBlockState().setValue(FruitCycle.STAGE, stage).setValue(mature(plant), true);
        if (s.hasProperty(LeavesBlock.PERSISTENT)) s = s.setValue(LeavesBlock.PERSISTENT, true);
        level.setBlock(at, s, Block.UPDATE_ALL);
        return s;
    }

    private static BooleanProperty mature(Block plant) {
        return (BooleanProperty) plant.defaultBlockState().getProperties().stream().filter(p -> p.getName().equals("mature")).findFirst().orElseThrow();
    }

    /** Picks by hand; returns how much of the fruit the player got. */
    private static int pick(ServerPlayer player, BlockPos at, Item fruit) {
        player.getInventory().clearContent();
        Boot.useOn(player, ItemStack.EMPTY, at, Direction.UP);
        return player.getInventory().countItem(fruit);
    }

    private static int stage(BlockPos at) { return Boot.level().getBlockState(at).getValue(FruitCycle.STAGE); }

    @Test
    void ripeFruitIsPickedFromTreesShrubsAndPerennials() {
        BlockPos at = Boot.area();
        ServerPlayer player = Boot.player(at);
        set(at, ModBlocks.APPLE_LEAVES.get(), FruitCycle.UNRIPE);
        assertEquals(InteractionResult.PASS, Boot.useOn(player, ItemStack.EMPTY, at, Direction.UP));
        set(at, ModBlocks.APPLE_LEAVES.get(), FruitCycle.RIPE);
        int apples = pick(player, at, Items.APPLE);
        assertTrue(apples >= 2 && apples <= 5, "apples: " + apples);
        assertEquals(FruitCycle.SPENT, stage(at));

        set(at, ModBlocks.RASPBERRY_BUSH.get(), FruitCycle.RIPE);
        int raspberries = pick(player, at, ModItems.RASPBERRIES.get());
        assertTrue(raspberries >= 2 && raspberries <= 4, "raspberries: " + raspberries);
        assertEquals(FruitCycle.SPENT, stage(at));

        set(at, ModBlocks.STRAWBERRY_PLANT.get(), FruitCycle.RIPE);
        int strawberries = pick(player, at, ModItems.STRAWBERRIES.get());
        assertTrue(strawberries >= 1 && strawberries <= 4, "strawberries: " + strawberries);
        assertEquals(FruitCycle.BLOSSOM, stage(at)); // a perennial springs back to flower
    }

    @Test
    void theGardenKeepsTheSeasons() {
        ServerLevel level = Boot.level();
        BlockPos area = Boot.area();
        BlockPos leaves = area;
        while (!FruitCycle.bearsFruit(leaves)) leaves = leaves.east();
        BlockPos tree = leaves, young = area.north(3), bush = area.north(6), cherry = area.north(9);
        long day = Season.DAY, season = Season.daysPerSeason() * day;
        // A new world starts in summer: young trees wait for winter to come of age.
        level.setBlock(young, ModBlocks.APPLE_LEAVES.get().defaultBlockState().setValue(LeavesBlock.PERSISTENT, true), Block.UPDATE_ALL);
        level.getBlockState(young).randomTick(level, young, level.getRandom());
        assertFalse(level.getBlockState(young).getValue(FruitLeavesBlock.MATURE));
        Farm.at(season, () -> { // autumn
            // A late blossom sets fruit; a summer fruit left unpicked falls.
            set(tree, ModBlocks.APPLE_LEAVES.get(), FruitCycle.BLOSSOM).randomTick(level, tree, level.getRandom());
            assertEquals(FruitCycle.UNRIPE, stage(tree));
            set(bush, ModBlocks.RASPBERRY_BUSH.get(), FruitCycle.RIPE).randomTick(level, bush, level.getRandom());
            assertEquals(FruitCycle.BARE, stage(bush));
            // A perennial recovers from frost damage outside winter.
            set(cherry, ModBlocks.STRAWBERRY_PLANT.get(), FruitCycle.FROSTED).randomTick(level, cherry, level.getRandom());
            assertEquals(FruitCycle.BARE, stage(cherry));
        });
        Farm.at(2 * season, () -> { // winter
            level.getBlockState(young).randomTick(level, young, level.getRandom());
            assertTrue(level.getBlockState(young).getValue(FruitLeavesBlock.MATURE));
            set(tree, ModBlocks.APPLE_LEAVES.get(), FruitCycle.RIPE).randomTick(level, tree, level.getRandom());
            assertEquals(FruitCycle.BARE, stage(tree));
        });
    }
}
