/*
 * Tests farmland fertility through real player actions and posted NeoForge events. sowAndRipen
 * plants a seed by use and forces the crop to its maximum age, inspect shift-uses an empty hand
 * and reads the soil info arguments, and harvest posts a break event, removes the crop and posts a
 * drops event whose list the handlers rewrite. The expected counts follow from each crop's drain,
 * the rotation bonus or penalty, and a humidity factor read from CropProfile, so the assertions
 * hold whatever the local humidity is.
 */
package com.melvator.primalreborn.farmingjobs;

import static com.melvator.primalreborn.farmingjobs.Farm.LEVEL;
import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.farming.CropProfile;
import com.melvator.primalreborn.farming.Humidity;
import com.melvator.primalreborn.item.ModItems;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import org.junit.jupiter.api.Test;

/** E1: soil fertility, crop rotation, fertilising and inspecting farmland, harvest scaling. */
class SoilJobTest {
    /**
     * Translation key of the streak message, found among the siblings of the last overlay message.
     */
    private static final String STREAK = "message.primalreborn.rotation_streak";

    /** Sows the seed on the farmland and lets the crop ripen; returns the crop's position. */
    private static BlockPos sowAndRipen(ServerPlayer player, BlockPos soil, ItemStack seed) {
        // Using the seed on the soil's top face plants it in the block above.
        Boot.useOn(player, seed, soil, Direction.UP);
        CropBlock crop = (CropBlock) LEVEL.getBlockState(soil.above()).getBlock();
        // The crop is forced straight to its maximum age instead of being grown.
        Farm.put(soil.above(), crop.getStateForAge(crop.getMaxAge()));
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        return soil.above();
    }

    private static Object[] inspect(ServerPlayer player, BlockPos soil) {
        // Sneaking turns the use into an inspection; it is switched off again so later uses are
        // ordinary.
        player.setShiftKeyDown(true);
        Boot.useOn(player, ItemStack.EMPTY, soil, Direction.UP);
        player.setShiftKeyDown(false);
        // The first argument is the fertility and the third the crop family component.
        return Farm.args(player.getOverlayMessages(), "message.primalreborn.soil_info_last");
    }

    /** The drops event for a ripe crop with this loot; returns how many items are left. */
    private static int drops(ServerPlayer player, BlockPos crop, BlockState ripe, ItemStack loot) {
        // A mutable list, since the drop handlers may change or remove the entries.
        List<ItemEntity> drops = new ArrayList<>(List.of(new ItemEntity(LEVEL, crop.getX(), crop.getY(), crop.getZ(), loot)));
        // Posted with no block entity and an empty tool, as the player's own drops.
        NeoForge.EVENT_BUS.post(new BlockDropsEvent(LEVEL, crop, ripe, null, drops, player, ItemStack.EMPTY));
        // Sums the counts of whatever stacks the handlers left in the list.
        return drops.stream().mapToInt(e -> e.getItem().getCount()).sum();
    }

    /** The game's break of a ripe crop: break event, removal, drops. */
    private static int harvest(ServerPlayer player, BlockPos crop, ItemStack loot) {
        // The ripe state is taken before removal, since the drops event must still describe it.
        BlockState ripe = LEVEL.getBlockState(crop);
        // The break event comes first while the crop is still in place, as in the game.
        NeoForge.EVENT_BUS.post(new BreakBlockEvent(LEVEL, crop, ripe, player));
        Farm.put(crop, Blocks.AIR);
        return drops(player, crop, ripe, loot);
    }

    @Test
    void harvestDrainsTheSoilThatTheFarmerInspectsAndFertilises() {
        BlockPos soil = Boot.area();
        ServerPlayer player = Boot.player(soil.above());
        Farm.put(soil, Blocks.FARMLAND);
        BlockPos crop = sowAndRipen(player, soil, new ItemStack(ModItems.TOMATO_SEEDS.get()));
        assertTrue(LEVEL.getBlockState(crop).is(ModBlocks.TOMATO_CROP.get()));
        // A real block break, so the tomato's drain lands on the soil.
        assertTrue(ServerPlayerGameMode.destroyBlock(player, crop));
        Object[] info = inspect(player, soil);
        assertEquals(70, info[0]); // the tomato drained 30 of 100
        assertEquals("crop_family.primalreborn.nightshade", Farm.key(info[2]));

        // Two of each, so the counts left show whether a use consumed an item.
        ItemStack manure = new ItemStack(ModItems.MANURE.get(), 2), fertilizer = new ItemStack(ModItems.FERTILIZER.get(), 2);
        Boot.useOn(player, manure, soil, Direction.UP);
        // Manure raises the soil from 70 to 82.
        assertEquals(82, Farm.args(player.getOverlayMessages(), "message.primalreborn.soil_fertilized")[0]);
        assertEquals(1, manure.getCount());
        // This fertiliser fills the patch, so the next one is refused.
        Boot.useOn(player, fertilizer, soil, Direction.UP);
        // Cleared so the soil_full message can only come from the next use.
        player.getOverlayMessages().clear();
        Boot.useOn(player, fertilizer, soil, Direction.UP); // the full patch takes no more
        assertEquals(1, fertilizer.getCount());
        assertNotNull(Farm.args(player.getOverlayMessages(), "message.primalreborn.soil_full"));
    }

    @Test
    void aGoodRotationRaisesTheNextHarvestOnceAndARepeatCutsItAndDrainsMore() {
        BlockPos soil = Boot.area();
        ServerPlayer player = Boot.player(soil.above());
        Farm.put(soil, Blocks.FARMLAND);
        // Garlic restores the soil; potatoes, heavy feeders, rotate well after it.
        ServerPlayerGameMode.destroyBlock(player, sowAndRipen(player, soil, new ItemStack(ModItems.GARLIC_SEEDS.get())));
        BlockPos crop = sowAndRipen(player, soil, new ItemStack(Items.POTATO));
        // The potato's yield factor for the humidity measured at the crop, used in every expected
        // count below.
        float humidity = CropProfile.POTATO.humidityYield(Humidity.forCrop(LEVEL, crop));
        BlockState ripe = LEVEL.getBlockState(crop);
        // With a humidity factor of 1, 20 potatoes become 23 under the rotation bonus; the
        // tolerance is 1.
        assertEquals(20 * 1.15f * humidity, harvest(player, crop, new ItemStack(Items.POTATO, 20)), 1f);
        // The same drops posted again, without a break, get no bonus.
        assertEquals(20 * humidity, drops(player, crop, ripe, new ItemStack(Items.POTATO, 20)), 1f); // only once
        assertEquals(87, inspect(player, soil)[0]); // 24 drained at the good-rotation rate 0.55
        // A streak of 1 follows the first good rotation.
        assertEquals(1, Farm.args(player.getOverlayMessages().getLast().getSiblings(), STREAK)[0]);

        // Potatoes again on the same soil make a repeat.
        sowAndRipen(player, soil, new ItemStack(Items.POTATO));
        // A repeat cuts the harvest to 0.85, for example 17 of 20 at a humidity factor of 1.
        assertEquals(20 * 0.85f * humidity, harvest(player, crop, new ItemStack(Items.POTATO, 20)), 1f);
        assertEquals(51, inspect(player, soil)[0]); // a repeat drains half as much again: 36
        // A repeat ends the streak, so no streak message follows.
        assertNull(Farm.args(player.getOverlayMessages().getLast().getSiblings(), STREAK));
    }

    @Test
    void frozenSoilRefusesVanillaCropsWhileTemperateSoilLetsThemGrow() {
        BlockPos area = Boot.area();
        // An array so the lambda below can store the ages.
        int[] ages = new int[2];
        for (int i = 0; i < 2; i++) {
            // i = 0 gives latitude 0, the pole; i = 1 gives latitude 0.6.
            BlockPos crop = Farm.atLatitude(area, i * 0.6).above(); // the pole, then a temperate summer
            Farm.put(crop.below(), Blocks.FARMLAND);
            Farm.put(crop, Blocks.WHEAT);
            // A final copy of i for the lambda.
            int at = i;
            // Up to 200 random ticks at midsummer; Farm.grow returns -1 if the crop is gone.
            Farm.at(Farm.MIDSUMMER, () -> ages[at] = Farm.grow(crop, 200)); // -1: frost killed it
        }
        // At the pole the wheat stays at age 0 or dies; in the temperate summer it must grow.
        assertTrue(ages[0] <= 0 && ages[1] > 0, ages[0] + " at the pole, " + ages[1] + " in a temperate summer");
    }
}
