/*
 * Drives the primitive machines through player uses, shift-clicks and ticks, then checks their
 * slots, block states, light levels, messages and drops. The machines are the compost pit,
 * campfire with kazan, loom, fishing net, oil lamp, drying rack and clay urn. The dropped helper
 * counts item entities near a broken block so that returned contents can be verified. Several
 * tests run a machine under an unmet condition first, and then again once it is met.
 */
package com.melvator.primalreborn.machines;

import static com.melvator.primalreborn.block.ModBlocks.*;
import static com.melvator.primalreborn.machines.Bench.*;
import static net.minecraft.core.Direction.*;
import static net.minecraft.world.item.ItemStack.EMPTY;
import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.*;
import com.melvator.primalreborn.client.menu.*;
import com.melvator.primalreborn.client.screen.CompostPitScreen;
import com.melvator.primalreborn.item.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** D1: the primitive machines. */
class PrimitiveMachinesTest {

    /**
     * Sums the counts of every item entity of that item within two blocks of pos, so a drop split
     * across several entities is still counted in full.
     */
    static int dropped(BlockPos pos, Item item) {
        return level().getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(2), e -> e.getItem().is(item))
                .stream().mapToInt(e -> e.getItem().getCount()).sum();
    }

    @Test
    void compostPitRotsWasteIntoFertiliserInItsMenu() {
        BlockPos pos = area();
        set(pos, of(COMPOST_PIT));
        ServerPlayer p = Boot.player(pos.north(2));
        Boot.useOn(p, EMPTY, pos, UP);
        assertInstanceOf(CompostPitMenu.class, p.containerMenu);
        assertInstanceOf(CompostPitScreen.class, Minecraft.getInstance().screen);
        // Two plant fibres go in; after 3600 ticks one has become fertiliser in slot 1 and one is
        // left in slot 0.
        shiftIn(p, new ItemStack(ModItems.PLANT_FIBER.get(), 2));
        Boot.tick(3600);
        assertTrue(p.containerMenu.getSlot(1).getItem().is(ModItems.FERTILIZER.get()));
        assertEquals(1, p.containerMenu.getSlot(0).getItem().getCount());
    }

    @Test
    void campfireCooksOnlyWithTheKazanHungOverALitFire() {
        // The campfire starts unlit, so the first cooking run can show that the fire is required.
        BlockPos pos = area();
        set(pos, of(PRIMITIVE_CAMPFIRE).setValue(CampfireBlock.LIT, false));
        ServerPlayer p = Boot.player(pos.north(2));
        Boot.useOn(p, EMPTY, pos, UP);
        // Without a pot the empty use opens nothing, so the open menu stays the player's own
        // inventory menu.
        assertSame(p.inventoryMenu, p.containerMenu, "no pot, nothing to open");
        // Using the kazan on the fire hangs it there, setting CAULDRON and taking the held item.
        Boot.useOn(p, new ItemStack(ModItems.KAZAN.get()), pos, UP);
        assertTrue(state(pos).getValue(PrimitiveCampfireBlock.CAULDRON));
        assertTrue(p.getMainHandItem().isEmpty());
        Boot.useOn(p, EMPTY, pos, UP);
        assertInstanceOf(PrimitiveCampfireMenu.class, p.containerMenu);
        shiftIn(p, new ItemStack(Items.BEEF));
        shiftIn(p, new ItemStack(Items.CARROT));
        // Slot 4 is the result slot checked in both runs: 1200 unlit ticks leave it empty, while
        // 1200 lit ones produce the stew.
        Boot.tick(1200);
        assertTrue(slot(pos, 4).isEmpty(), "an unlit fire cooks nothing");
        set(pos, state(pos).setValue(CampfireBlock.LIT, true));
        Boot.tick(1200);
        assertTrue(slot(pos, 4).is(ModItems.HEARTY_STEW.get()));
        // Breaking the campfire gives the hung kazan back as exactly one item.
        ServerPlayerGameMode.destroyBlock(p, pos);
        assertEquals(1, dropped(pos, ModItems.KAZAN.get()));
    }

    @Test
    void loomWeavesLoadedThreadIntoClothTapByTap() {
        BlockPos pos = area();
        set(pos, of(LOOM));
        ServerPlayer p = Boot.player(pos.north(2));
        // All four threads are loaded from the hand in one use.
        Boot.useOn(p, new ItemStack(ModItems.LINEN_THREAD.get(), 4), pos, UP);
        assertTrue(p.getMainHandItem().isEmpty());
        // Six empty-hand taps finish the weave, shown by the loom_done overlay message; one more
        // use collects the cloth.
        for (int i = 0; i < 6; i++) Boot.useOn(p, EMPTY, pos, UP);
        assertEquals("message.primalreborn.loom_done", p.getOverlayMessages().getLast().getString());
        Boot.useOn(p, EMPTY, pos, UP);
        assertTrue(p.getInventory().contains(new ItemStack(ModItems.LINEN_CLOTH.get())));
    }

    @Test
    void fishingNetGathersCatchesThatAUseHandsOver() {
        BlockPos pos = area();
        set(pos, of(FISHING_NET_BLOCK));
        // If each roll is an independent one-in-four chance, 4000 ticks give 20 rolls, and the
        // chance of no catch at all is 0.75^20, about 0.3 percent.
        Boot.tick(4000);   // a roll every 200 ticks, one in four catches
        ServerPlayer p = Boot.player(pos.north(2));
        Boot.useOn(p, EMPTY, pos, UP);
        // The use hands the catch to the player, and it lands in inventory slot 0.
        assertFalse(p.getInventory().getItem(0).isEmpty());
    }

    @Test
    void oilLampBurnsDownAndTallowRefillsIt() {
        BlockPos pos = area();
        set(pos, of(OIL_LAMP));
        assertEquals(9, state(pos).getLightEmission());
        // The loop runs from 0 through MAX_FUEL, so the lamp gets MAX_FUEL + 1 random ticks,
        // enough to burn it out until it gives no light.
        for (int i = 0; i <= OilLampBlock.MAX_FUEL; i++) state(pos).randomTick(level(), pos, level().getRandom());
        assertEquals(0, state(pos).getLightEmission());
        ServerPlayer p = Boot.player(pos.north(2));
        // One tallow fills the lamp back to MAX_FUEL, so one of the two stays in hand.
        Boot.useOn(p, new ItemStack(ModItems.TALLOW.get(), 2), pos, UP);
        assertEquals(OilLampBlock.MAX_FUEL, state(pos).getValue(OilLampBlock.FUEL));
        assertEquals(1, p.getMainHandItem().getCount());
    }

    @Test
    void rackSmokesSaltedMeatOnlyOverAFireAndABrokenUrnGivesItsBatchBack() {
        BlockPos rack = area(), urn = rack.east(3);
        set(rack, of(DRYING_RACK));
        set(urn, of(CLAY_URN));
        ServerPlayer p = Boot.player(rack.north(2));
        Boot.useOn(p, EMPTY, rack, UP);
        // Salted meat goes onto the rack, and the urn then takes three cabbages and salt; each
        // menu is closed before the next is used and before time runs.
        shiftIn(p, new ItemStack(ModItems.SALTED_MEAT.get()));
        p.closeContainer();
        Boot.useOn(p, EMPTY, urn, UP);
        shiftIn(p, new ItemStack(ModItems.CABBAGE.get(), 3));
        shiftIn(p, new ItemStack(ModItems.SALT.get()));
        p.closeContainer();
        Boot.tick(3600);
        assertTrue(slot(rack, 1).isEmpty(), "no fire below, no smoke");
        assertTrue(slot(urn, 0).isEmpty() && slot(urn, 1).isEmpty(), "the urn sealed its batch");
        set(rack.below(), of(PRIMITIVE_CAMPFIRE).setValue(CampfireBlock.LIT, true));
        // A lit campfire right below the rack provides the smoke these 3600 ticks need.
        Boot.tick(3600);
        assertTrue(slot(rack, 1).is(ModItems.SMOKED_MEAT.get()));
        // Breaking the sealed urn gives back the three cabbages put in.
        ServerPlayerGameMode.destroyBlock(p, urn);
        assertEquals(3, dropped(urn, ModItems.CABBAGE.get()));
    }
}
