/*
 * Tests a boiler made of a firebox with tanks stacked above it, fed water and coal by player uses.
 * It checks that the boiler drives a steam engine and its crusher, and warms a radiator through a
 * hose. It also checks that a redstone signal sounds the whistle once, and that a one-tank boiler
 * is not formed. A second tank forms it at a leaky pressure ceiling, and gaskets raise the ceiling
 * to the sealed one. Water added past capacity is refused with a full message.
 */
package com.melvator.primalreborn.machines;

import static com.melvator.primalreborn.block.ModBlocks.*;
import static com.melvator.primalreborn.machines.Bench.*;
import static net.minecraft.core.Direction.*;
import static net.minecraft.world.item.ItemStack.EMPTY;
import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.*;
import com.melvator.primalreborn.block.blockentity.*;
import com.melvator.primalreborn.item.ModItems;
import net.minecraft.core.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** D5: a boiler raising steam for an engine and, through a hose, an appliance. */
class SteamTest {

    /** A firebox with the given number of tanks stacked on it. */
    static BlockPos boiler(int tanks) {
        // The tanks stack straight up from the firebox, so for any tanks of 1 or more,
        // fire.above() is the first tank.
        BlockPos fire = area();
        set(fire, of(BOILER_FIREBOX));
        for (int i = 1; i <= tanks; i++) set(fire.above(i), of(BOILER_TANK));
        return fire;
    }

    @Test
    void boilerRaisesSteamThatDrivesAnEngineAndWarmsARadiatorThroughAHose() {
        // The engine sits north of the first tank, facing south toward it, and drives a crusher on
        // its east; a hose west of the tank leads to a radiator facing east back at it.
        BlockPos fire = boiler(2), tank = fire.above(), engine = tank.north(), radiator = tank.west(2);
        set(engine, of(STEAM_ENGINE).setValue(SteamEngineBlock.FACING, SOUTH));
        set(engine.east(), of(CRUSHER).setValue(CrusherBlock.AXIS, Direction.Axis.X));
        set(tank.west(), of(STEAM_HOSE));
        set(radiator, of(STEAM_RADIATOR).setValue(SteamApplianceBlock.FACING, EAST));
        ServerPlayer p = Boot.player(fire.south(2));
        // The water bucket is emptied into the firebox and the empty bucket goes back to the
        // player.
        Boot.useOn(p, new ItemStack(Items.WATER_BUCKET), fire, SOUTH);
        assertTrue(p.getInventory().contains(new ItemStack(Items.BUCKET)));
        // Four coal fuel the firebox, and the raw copper is loaded into the engine-driven crusher.
        Boot.useOn(p, new ItemStack(Items.COAL, 4), fire, SOUTH);
        Boot.useOn(p, new ItemStack(Items.RAW_COPPER, 2), engine.east(), UP);
        // After 300 ticks the fire is lit, the engine spins and the radiator is warm; 400 more let
        // the crusher finish copper that an empty use then collects.
        Boot.tick(300);
        assertTrue(state(fire).getValue(BoilerFireboxBlock.LIT));
        assertTrue(state(engine).getValue(KineticBlockEntity.SPINNING));
        assertTrue(state(radiator).getValue(SteamRadiatorBlock.LIT));
        Boot.tick(400);
        Boot.useOn(p, EMPTY, engine.east(), UP);
        assertTrue(p.getInventory().contains(new ItemStack(ModItems.CRUSHED_COPPER.get())));
    }

    @Test
    void aRedstoneSignalBlowsTheWhistleOnSteam() {
        // The whistle sits east of the first tank, facing west toward it; the redstone block later
        // goes on its east side.
        BlockPos fire = boiler(2), whistle = fire.above().east();
        set(whistle, of(STEAM_WHISTLE).setValue(SteamApplianceBlock.FACING, WEST));
        ServerPlayer p = Boot.player(fire.south(2));
        Boot.useOn(p, new ItemStack(Items.WATER_BUCKET), fire, SOUTH);
        Boot.useOn(p, new ItemStack(Items.COAL, 4), fire, SOUTH);
        Boot.tick(300);
        // With steam up but no signal, the whistle stays inactive.
        assertFalse(state(whistle).getValue(SteamApplianceBlock.ACTIVE));
        set(whistle.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        Boot.tick(1);
        assertTrue(state(whistle).getValue(SteamApplianceBlock.ACTIVE));
        // The redstone block stays in place for BLOW_TICKS, so the whistle turning off shows it
        // blows once rather than for as long as it is powered.
        Boot.tick(SteamWhistleBlockEntity.BLOW_TICKS);
        assertFalse(state(whistle).getValue(SteamApplianceBlock.ACTIVE), "a held signal blows once");
    }

    @Test
    void boilerNeedsTwoTanksAndGasketsRaiseItsPressureCeiling() {
        // With a single tank the boiler is not formed, and the engine attached to it is there to
        // show that nothing is produced.
        BlockPos fire = boiler(1);
        set(fire.above().north(), of(STEAM_ENGINE).setValue(SteamEngineBlock.FACING, SOUTH));
        ServerPlayer p = Boot.player(fire.south(2));
        Boot.useOn(p, new ItemStack(Items.WATER_BUCKET), fire, SOUTH);
        Boot.useOn(p, new ItemStack(Items.COAL), fire, SOUTH);
        Boot.tick(200);
        // A sneaking empty-hand use asks for the boiler's status, which reports it as not formed;
        // the fire is unlit and the engine's own production is 0.
        p.setShiftKeyDown(true);
        Boot.useOn(p, EMPTY, fire, SOUTH);
        assertTrue(lastMessage(p).startsWith("message.primalreborn.boiler_not_formed"));
        assertFalse(state(fire).getValue(BoilerFireboxBlock.LIT));
        assertEquals(0, ((KineticBlockEntity) level().getBlockEntity(fire.above().north())).getOwnProduction(level()));

        set(fire.above(2), of(BOILER_TANK));
        // With the second tank in place the boiler forms, but its joints start unsealed, so the
        // pressure ceiling is the leaky maximum.
        Boot.tick(21);
        BoilerFireboxBlockEntity be = (BoilerFireboxBlockEntity) level().getBlockEntity(fire);
        assertEquals(BoilerFireboxBlockEntity.LEAKY_MAX_PRESSURE, be.maxPressure());
        // Sneaking is released so the gasket uses are plain uses; each seals a joint and takes one
        // gasket, leaving 1 of 3 after two.
        p.setShiftKeyDown(false);
        ItemStack gaskets = new ItemStack(ModItems.RUBBER_GASKET.get(), 3);
        Boot.useOn(p, gaskets, fire, SOUTH);
        Boot.useOn(p, gaskets, fire, SOUTH);
        assertEquals(1, gaskets.getCount());
        assertEquals(BoilerFireboxBlockEntity.SEALED_MAX_PRESSURE, be.maxPressure(), "two tanks, two joints sealed");
        // Eight more buckets reach what the tanks hold, so the last use reports the boiler full
        // and the water stays within capacity.
        for (int i = 0; i < 8; i++) Boot.useOn(p, new ItemStack(Items.WATER_BUCKET), fire, SOUTH);
        assertEquals("message.primalreborn.boiler_full", lastMessage(p));
        assertTrue(be.getWater() <= be.capacity());
    }
}
