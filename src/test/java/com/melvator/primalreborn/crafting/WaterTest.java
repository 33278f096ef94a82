/*
 * Follows one waterskin through its uses: filling over water, drinking, boiling on a campfire,
 * cleaning with a filter and watering farmland. Its state is held on the stack in the
 * WATER_QUALITY and WATER_CHARGES components and on the player's THIRST attachment, and each step
 * checks them.
 */
package com.melvator.primalreborn.crafting;

import static org.junit.jupiter.api.Assertions.*;
import static com.melvator.primalreborn.item.ModDataComponents.*;
import static com.melvator.primalreborn.item.ModItems.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.attachment.*;
import com.melvator.primalreborn.item.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import org.junit.jupiter.api.Test;

class WaterTest {

    @Test
    void aWaterskinFillsAtAPondQuenchesThirstIsCleanedOnTheFireOrByAFilterAndWatersFarmland() {
        var player = Boot.player(Boot.area());
        Craft.under(player, Blocks.WATER, Blocks.DIRT);
        // Looking straight down at water, a use fills the skin with dirty water and 5 charges.
        var skin = Craft.use(player, WATERSKIN.toStack());
        assertEquals(WaterQuality.DIRTY, skin.get(WATER_QUALITY.get()));
        assertEquals(5, skin.get(WATER_CHARGES.get()));
        // Pitch 0 looks away from the water, so the next use drinks instead of filling.
        player.setXRot(0);
        player.setData(ModAttachments.THIRST, new ThirstData(10, 0));
        Craft.use(player, skin);
        // Thirst goes from 10 to 16 and one charge is spent.
        assertEquals(16, player.getData(ModAttachments.THIRST).thirst());
        assertEquals(4, skin.get(WATER_CHARGES.get()));

        var fire = Craft.litCampfire(player);
        Craft.on(player, skin, fire);
        assertTrue(player.getMainHandItem().isEmpty());
        Boot.tick(60);
        // Clicking the campfire takes the skin from the hand; after 60 ticks it lies by the fire,
        // clean, with its 4 charges kept.
        var boiled = Craft.pickUp(fire).get(0);
        assertEquals(WaterQuality.CLEAN, boiled.get(WATER_QUALITY.get()));
        assertEquals(4, boiled.get(WATER_CHARGES.get()));

        boiled.set(WATER_QUALITY.get(), WaterQuality.DIRTY);
        player.setItemInHand(InteractionHand.OFF_HAND, boiled);
        var filter = Craft.use(player, WATER_FILTER.toStack());
        // The filter used from the main hand cleans the skin in the off hand and takes one damage.
        assertEquals(WaterQuality.CLEAN, boiled.get(WATER_QUALITY.get()));
        assertEquals(1, filter.getDamageValue());

        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        var field = Boot.area();
        Boot.level().setBlock(field, Blocks.FARMLAND.defaultBlockState(), 3);
        Craft.on(player, boiled, field);
        assertEquals(7, Boot.level().getBlockState(field).getValue(FarmlandBlock.MOISTURE));
        Craft.on(player, boiled, field);
        // Dry farmland goes to MOISTURE 7 for one charge; the second click on wet land spends
        // nothing, leaving 3.
        assertEquals(3, boiled.get(WATER_CHARGES.get()), "one charge waters dry farmland, wet takes no more");
    }
}
