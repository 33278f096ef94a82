/*
 * Drives body temperature and wetness through the running game and checks the results. Each
 * scenario sets conditions (weather, blocks, clothing, a starting body value) on a player reset by
 * Survivor.fresh. It then advances the server with Boot.tick and reads the TEMPERATURE and WETNESS
 * attachments, the effects, and the chat or action-bar keys sent. Because fresh clears the message
 * lists, every message asserted was sent during the ticks of that test.
 */
package com.melvator.primalreborn.survival;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.attachment.TemperatureData;
import com.melvator.primalreborn.item.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import org.junit.jupiter.api.Test;

class TemperatureTest {

    /**
     * Wetness is stored as a plain int, so the tests can compare exact counts.
     */
    private static int wet(ServerPlayer p) { return p.getData(ModAttachments.WETNESS); }
    private static int body(ServerPlayer p) { return p.getData(ModAttachments.TEMPERATURE).body(); }

    @Test
    void coldWaterSoaksAndChillsTheBodyAndAFireWarmsAndDriesIt() {
        // Clear skies stop rain from adding wetness; Survivor.weather puts the old weather back
        // even when an assertion throws.
        Survivor.weather(false, false, () -> {
            ServerLevel level = Boot.level();
            BlockPos a = Boot.area().above(120); // high up, where the air is colder
            // Flag 3 updates neighbours and sends the change to clients, so the player really
            // stands in a water source.
            level.setBlock(a, Blocks.WATER.defaultBlockState(), 3);
            ServerPlayer p = Survivor.fresh(a);
            // A known start of 700 makes the later drop below 650 a measured loss of more than 50.
            p.setData(ModAttachments.TEMPERATURE, new TemperatureData(700));
            Boot.tick(80);
            // Exactly 60 after 80 ticks pins the soaking rate in water; a change to that rate
            // breaks this line.
            assertEquals(60, wet(p));
            assertTrue(body(p) < 650, "body " + body(p));
            assertTrue(Survivor.said(p, "message.primalreborn.wet_stage_1"));
            assertTrue(Survivor.said(p, "message.primalreborn.wet_stage_2"));
            assertTrue(Survivor.said(p, "message.primalreborn.temp_stage_1"));

            // Removing the water stops the soaking, and the lit campfire two blocks east is the
            // only heat source nearby.
            level.setBlock(a, Blocks.AIR.defaultBlockState(), 3);
            level.setBlock(a.east(2), Blocks.CAMPFIRE.defaultBlockState().setValue(CampfireBlock.LIT, true), 3);
            // 140 ticks beside the fire must lift the body from below 650 to at least 800 and dry
            // the player to under 10.
            Boot.tick(140);
            assertTrue(body(p) >= 800, "body " + body(p));
            assertTrue(wet(p) < 10);
            assertTrue(Survivor.said(p, "message.primalreborn.temp_warmed"));
            assertTrue(Survivor.said(p, "message.primalreborn.wet_dry"));
        });
        // Runs after the weather is restored: the client GUI must have a layer registered as
        // primalreborn:temperature_gauge.
        assertTrue(Minecraft.getInstance().gui.getLayers().stream()
                .anyMatch(l -> l.id().equals(Identifier.fromNamespaceAndPath("primalreborn", "temperature_gauge"))));
    }

    @Test
    void clothingWarmsAndShowsItsWarmthRainWetsUnlessCoatedAndDeepColdSlowsAndHurts() {
        // find also searches sibling parts, so the warmth line counts even when nested; its first
        // argument is the warmth already formatted as text.
        MutableComponent warmth = (MutableComponent) Survivor.find(Survivor.tooltip(new ItemStack(Items.LEATHER_CHESTPLATE)), "tooltip.primalreborn.warmth");
        assertNotNull(warmth);
        assertEquals("2.0", warmth.getArgs()[0]);
        // An item that gives no warmth gets no warmth line.
        assertNull(Survivor.find(Survivor.tooltip(new ItemStack(Items.STICK)), "tooltip.primalreborn.warmth"));

        BlockPos high = Boot.area().above(120);
        ServerPlayer p = Survivor.fresh(high);
        // From 500, with nothing worn, 20 ticks up high must lower the body.
        p.setData(ModAttachments.TEMPERATURE, new TemperatureData(500));
        Boot.tick(20);
        assertTrue(body(p) < 500, "bare skin loses heat up here");
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.TANNED_LEATHER_HELMET.get()));
        p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.TANNED_LEATHER_CHESTPLATE.get()));
        p.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.TANNED_LEATHER_LEGGINGS.get()));
        p.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.TANNED_LEATHER_BOOTS.get()));
        // The value is taken after dressing so the next 20 ticks measure only the effect of the
        // full tanned leather set.
        int before = body(p);
        Boot.tick(20);
        assertTrue(body(p) > before, "dressed warmly the body warms");

        ServerPlayer wet = Survivor.fresh(Boot.area());
        Survivor.weather(true, false, () -> {
            Boot.tick(20);
            // Twenty ticks of rain give exactly 3 wetness; with the coat on, the next 20 ticks
            // bring it down to 2 instead of up.
            assertEquals(3, wet(wet));
            wet.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.RUBBERIZED_COAT.get()));
            Boot.tick(20);
            assertEquals(2, wet(wet), "a coat keeps the rain off");
        });

        p = Survivor.fresh(high);
        // Food below 18 stops vanilla natural regeneration, so any health change comes from the
        // cold alone.
        p.getFoodData().setFoodLevel(17);
        // At 150 the body is cold enough for Slowness II (amplifier 1), Mining Fatigue and
        // freezing ticks.
        p.setData(ModAttachments.TEMPERATURE, new TemperatureData(150));
        Boot.tick(20);
        assertEquals(1, p.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertTrue(p.hasEffect(MobEffects.MINING_FATIGUE));
        assertTrue(p.getTicksFrozen() > 0);
        p.setData(ModAttachments.TEMPERATURE, new TemperatureData(0));
        Boot.tick(40);
        // At 0, 40 ticks take exactly one point: 20 down to 19.
        assertEquals(19, p.getHealth(), 1e-4);
    }
}
