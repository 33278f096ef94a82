/*
 * Plays through the campfire crafting chain with the Craft helpers. A placed campfire starts unlit
 * and is lit with dry grass while a stick is held. Unfired clay held over the fire is fired, and a
 * clay pot of ore melts on the fire, pours into clay molds through AlloyPotMenu, and the filled
 * mold cools to an ingot. potOf builds pots with a given load and describe reads them back as
 * "metal:units [leftovers]", so the alloy test can compare whole results as strings.
 */
package com.melvator.primalreborn.crafting;

import static org.junit.jupiter.api.Assertions.*;
import static com.melvator.primalreborn.item.ModItems.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.client.menu.*;
import com.melvator.primalreborn.item.*;
import java.util.*;
import java.util.stream.*;
import net.minecraft.client.*;
import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.*;
import net.minecraft.world.level.block.*;
import org.junit.jupiter.api.Test;

class CampfireTest {

    @Test
    void aPlacedCampfireStartsUnlitAndDryGrassWithAStickLightsIt() {
        var level = Boot.level();
        var at = Boot.area();
        var player = Boot.player(at.east(2));
        level.setBlock(at, Blocks.STONE.defaultBlockState(), 3);
        // Places the campfire on top of the stone, so the fire sits one block above it.
        Craft.on(player, new ItemStack(Items.CAMPFIRE), at);
        var fire = at.above();
        assertFalse(level.getBlockState(fire).getValue(CampfireBlock.LIT));

        var grass = DRY_GRASS.toStack(5);
        Craft.on(player, grass, fire);
        // Without a stick in the other hand no attempt is made, so the grass gets no cooldown.
        assertFalse(player.getCooldowns().isOnCooldown(grass), "no stick in the other hand, no attempt");
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.STICK));
        // Tries up to 60 times with 10 ticks between tries and stops once the fire is lit; each
        // try puts the grass on cooldown.
        for (int i = 0; i < 60 && !level.getBlockState(fire).getValue(CampfireBlock.LIT); i++) {
            Craft.on(player, grass, fire);
            assertTrue(player.getCooldowns().isOnCooldown(grass));
            Boot.tick(10);
        }
        assertTrue(level.getBlockState(fire).getValue(CampfireBlock.LIT));
        // Five blades at the start and four left means only one was spent across all the attempts.
        assertEquals(4, grass.getCount());
    }

    @Test
    void unfiredClayHeldOverALitCampfireFires() {
        var player = Boot.player(Boot.area());
        var fire = Craft.litCampfire(player);
        Craft.on(player, CLAY_POT_UNFIRED.toStack(), fire);
        assertTrue(player.isUsingItem());
        // Sixty ticks of holding the clay over the fire are enough to fire it.
        Boot.tick(60);
        assertTrue(player.getMainHandItem().is(CLAY_POT.get()));
        Craft.on(player, CLAY_POT_UNFIRED.toStack(3), fire);
        Boot.tick(60);
        // From a stack of three, one fired pot goes to the inventory and two unfired pots stay in
        // hand.
        assertEquals(2, player.getMainHandItem().getCount(), "one pot of the stack is fired, the rest stays in hand");
        assertEquals(1, player.getInventory().countItem(CLAY_POT.get()));

        Craft.on(player, CLAY_JUG_UNFIRED.toStack(), fire);
        assertFalse(player.isUsingItem());
        assertEquals("message.primalreborn.needs_kiln", Craft.overlay(player));
        Craft.on(player, CLAY_BOWL_UNFIRED.toStack(), fire);
        // A pitch of -90 looks straight up and away from the fire, so this bowl is never fired.
        player.setXRot(-90);
        Boot.tick(60);
        assertTrue(player.getMainHandItem().is(CLAY_BOWL_UNFIRED.get()), "turned away before it was done");
    }

    @Test
    void oreInAClayPotMeltsOnTheCampfireAndPoursIntoAMoldThatCoolsToAnIngot() {
        var player = Boot.player(Boot.area());
        var fire = Craft.litCampfire(player);
        player.getInventory().setItem(9, new ItemStack(Items.RAW_COPPER, 3));
        player.getInventory().setItem(10, RAW_TIN.toStack());
        var pot = Craft.use(player, CLAY_POT.toStack());
        var loading = assertInstanceOf(ClayPotMenu.class, player.containerMenu);
        assertInstanceOf(ClayPotMenu.class, Minecraft.getInstance().player.containerMenu);
        // Quick-moving menu slots 4 and 5 loads the copper and tin into the pot; afterwards no raw
        // copper is left in the inventory.
        loading.clicked(4, 0, ClickType.QUICK_MOVE, player);
        loading.clicked(5, 0, ClickType.QUICK_MOVE, player);
        player.closeContainer();
        assertEquals(0, player.getInventory().countItem(Items.RAW_COPPER));

        Craft.on(player, pot, fire);
        assertTrue(player.getMainHandItem().isEmpty(), "the pot sits on the fire");
        // Nothing can be picked up after 599 ticks, and the melted pot appears on the 600th, so
        // melting takes exactly 600 ticks.
        Boot.tick(599);
        assertTrue(Craft.pickUp(fire).isEmpty());
        Boot.tick(1);
        var melted = Craft.pickUp(fire).stream().filter(s -> s.is(CLAY_POT.get())).findFirst().orElseThrow();
        // Three copper and one tin make 4 units of metal 2, which is bronze at the 3 Cu : 1 Sn
        // ratio.
        assertEquals(new ClayPotMeltData(2, 4), melted.get(ModDataComponents.CLAY_POT_MELT.get()));

        Craft.use(player, melted);
        var pouring = assertInstanceOf(AlloyPotMenu.class, player.containerMenu);
        // A carried mold is clicked onto slot 0 twice and then put down in slot 1; once the menu
        // is closed, the pot is empty and a bronze mold sits in inventory slot 9.
        pouring.setCarried(CLAY_MOLD.toStack());
        pouring.clicked(0, 0, ClickType.PICKUP, player);
        pouring.clicked(0, 0, ClickType.PICKUP, player);
        pouring.clicked(1, 0, ClickType.PICKUP, player);
        player.closeContainer();
        assertFalse(melted.has(ModDataComponents.CLAY_POT_MELT.get()), "the pot is empty again");
        var cast = player.getInventory().getItem(9);
        assertTrue(cast.is(CLAY_MOLD_BRONZE.get()));

        // Using the cast before 200 ticks have passed gives no ingot; using it after those ticks
        // gives one.
        Craft.use(player, cast);
        assertEquals(0, player.getInventory().countItem(BRONZE_INGOT.get()), "still cooling");
        Boot.tick(200);
        Craft.use(player, cast);
        assertEquals(1, player.getInventory().countItem(BRONZE_INGOT.get()));
    }

    /**
     * Builds a clay pot whose container component holds the given stacks in order.
     */
    static ItemStack potOf(ItemStack... load) {
        var pot = CLAY_POT.toStack();
        pot.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(load)));
        return pot;
    }

    /** "metal:units" of the melt (or "-") and what is left inside. */
    static String describe(ItemStack pot) {
        ClayPotMeltData melt = pot.get(ModDataComponents.CLAY_POT_MELT.get());
        // Four slots are room enough for the pots built here, which hold at most three stacks.
        NonNullList<ItemStack> inside = NonNullList.withSize(4, ItemStack.EMPTY);
        pot.get(DataComponents.CONTAINER).copyInto(inside);
        Set<String> left = new TreeSet<>();
        for (ItemStack s : inside) if (!s.isEmpty()) left.add(Craft.name(s));
        // For example "2:8 [1 raw_copper, 1 raw_tin, 1 raw_zinc]", where the TreeSet sorts the
        // leftover names.
        return (melt == null ? "-" : melt.metal() + ":" + melt.units()) + " " + left;
    }

    @Test
    void theMeltFollowsTheAlloyRatiosAndKeepsTheLeftoverOre() {
        var player = Boot.player(Boot.area());
        var fire = Craft.litCampfire(player);
        var zinc = RAW_ZINC.toStack();
        for (ItemStack pot : new ItemStack[] {
                potOf(new ItemStack(Items.RAW_COPPER, 5), zinc.copyWithCount(2)),
                potOf(new ItemStack(Items.RAW_COPPER, 1), zinc.copyWithCount(3)),
                potOf(new ItemStack(Items.RAW_COPPER, 7), RAW_TIN.toStack(3), zinc.copy()),
                potOf(new ItemStack(Items.COBBLESTONE))})
            Craft.on(player, pot, fire);
        // All four pots share one fire and melt in the same 600 ticks.
        Boot.tick(600);
        var pots = Craft.pickUp(fire).stream().filter(s -> s.is(CLAY_POT.get())).toList();
        // Brass: 5 Cu + 2 Zn uses 4 Cu + 2 Zn for 6 units and leaves one copper. Copper: 1 Cu + 3
        // Zn makes 1 unit of copper. Bronze: 7 Cu + 3 Sn uses 6 Cu + 2 Sn for 8 units.
        assertEquals(Set.of(
                "3:6 [1 raw_copper]",                       // brass, 2 Cu : 1 Zn
                "1:1 [3 raw_zinc]",                         // too little copper for brass: plain copper
                "2:8 [1 raw_copper, 1 raw_tin, 1 raw_zinc]", // bronze, 3 Cu : 1 Sn; the zinc stays
                "- [1 cobblestone]"),                       // nothing to melt
                pots.stream().map(CampfireTest::describe).collect(Collectors.toSet()));

        var bronze = pots.stream().filter(p -> describe(p).startsWith("2:8")).findFirst().orElseThrow();
        Craft.use(player, bronze);
        var pouring = assertInstanceOf(AlloyPotMenu.class, player.containerMenu);
        // Slot 0 is empty because leftover ore is not offered as a mold.
        assertTrue(pouring.getSlot(0).getItem().isEmpty(), "the leftover ore is no mold");
        // One mold takes 4 units, as in the bronze pour above, so the 8 units fill the molds
        // placed in slots 1 and 2.
        for (int i = 1; i <= 2; i++) { // two molds take the 8 units
            pouring.setCarried(CLAY_MOLD.toStack());
            pouring.clicked(0, 0, ClickType.PICKUP, player);
            pouring.clicked(0, 0, ClickType.PICKUP, player);
            pouring.clicked(i, 0, ClickType.PICKUP, player);
        }
        player.closeContainer();
        // Once poured, the pot has no melt left and still holds the leftover ore.
        assertEquals("- [1 raw_copper, 1 raw_tin, 1 raw_zinc]", describe(bronze));
    }
}
