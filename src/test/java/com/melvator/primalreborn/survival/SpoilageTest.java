/*
 * Tests for food spoilage: carried food gets a spoil-at game time, its tooltip shows shelf life
 * and freshness, and when that time comes the whole stack turns into spoiled food with a message.
 * A cellar barrel buried in dirt keeps its food longer than the player's pack, and the rate a
 * sneaking player is shown is lower for the buried barrel than for one in the open. rateShown
 * sneaks, uses an empty hand on the barrel and parses the rate from the third argument of the info
 * message.
 */
package com.melvator.primalreborn.survival;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.CellarBarrelBlockEntity;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class SpoilageTest {

    /**
     * Returns null when the stack has no spoil date yet.
     */
    private static Long spoilAt(ItemStack s) { return s.get(ModDataComponents.SPOIL_AT.get()); }

    /** The spoil rate a sneaking player is told when using the barrel. */
    private static float rateShown(ServerPlayer p, BlockPos barrel) {
        // Clearing old messages makes find return this use's info message only.
        p.getOverlayMessages().clear();
        p.setShiftKeyDown(true);
        Boot.useOn(p, ItemStack.EMPTY, barrel, Direction.UP);
        p.setShiftKeyDown(false);
        MutableComponent info = (MutableComponent) Survivor.find(p.getOverlayMessages(), "message.primalreborn.cellar_info");
        // The rate is the third argument; a decimal comma is turned into a point, so "0,75" parses
        // as 0.75.
        return Float.parseFloat(((String) info.getArgs()[2]).replace(',', '.'));
    }

    @Test
    void carriedFoodIsDatedShowsItsFreshnessAndRotsWhenItsTimeComes() {
        ServerLevel level = Boot.level();
        ServerPlayer p = Survivor.fresh(Boot.area());
        assertNotNull(Survivor.find(Survivor.tooltip(new ItemStack(Items.BEEF)), "tooltip.primalreborn.shelf_life"));
        p.getInventory().add(new ItemStack(Items.BEEF, 3));
        Boot.tick(40);
        ItemStack beef = p.getInventory().getItem(0);
        // Raw beef's date lies more than 30000 ticks past the current game time.
        assertTrue(spoilAt(beef) > level.getGameTime() + 30_000, "raw beef keeps a day and a half");
        assertNotNull(Survivor.find(Survivor.tooltip(beef), "tooltip.primalreborn.state.fresh"));

        // Setting the spoil date to now makes the next spoilage pass rot the beef.
        beef.set(ModDataComponents.SPOIL_AT.get(), level.getGameTime());
        Boot.tick(40);
        ItemStack now = p.getInventory().getItem(0);
        assertTrue(now.is(ModItems.SPOILED_FOOD.get()));
        // All three beef in the stack turn into spoiled food together.
        assertEquals(3, now.getCount());
        assertTrue(Survivor.said(p, "message.primalreborn.food_spoiled"));
        assertNull(Survivor.find(Survivor.tooltip(now), "tooltip.primalreborn.freshness"), "spoiled food spoils no further");
    }

    @Test
    void aBarrelBuriedInEarthKeepsFoodLongerThanThePack() {
        ServerLevel level = Boot.level();
        BlockPos a = Boot.area();
        BlockPos cellar = a.east(20);
        // Fills a dirt block from -3 to 3 in x and z and -3 to 4 in y around the cellar; the
        // barrel then replaces its centre.
        for (BlockPos q : BlockPos.betweenClosed(cellar.offset(-3, -3, -3), cellar.offset(3, 4, 3)))
            level.setBlock(q, Blocks.DIRT.defaultBlockState(), 3);
        level.setBlock(cellar, ModBlocks.CELLAR_BARREL.get().defaultBlockState(), 3);
        CellarBarrelBlockEntity barrel = (CellarBarrelBlockEntity) level.getBlockEntity(cellar);
        barrel.setItem(0, new ItemStack(Items.BEEF));
        ServerPlayer p = Survivor.fresh(a);
        p.getInventory().add(new ItemStack(Items.BEEF));
        // After 3000 ticks the barrel's beef must have a later spoil date than the carried beef.
        Boot.tick(3000);
        assertTrue(spoilAt(barrel.getItem(0)) > spoilAt(p.getInventory().getItem(0)), "the cellar slows spoiling");

        // A second barrel 40 blocks away, with no dirt placed around it, stands in the open.
        BlockPos open = a.west(20);
        level.setBlock(open, ModBlocks.CELLAR_BARREL.get().defaultBlockState(), 3);
        assertTrue(rateShown(p, cellar) < rateShown(p, open), "earth and cover keep it cooler than in the open");
    }
}
