/*
 * Tests the electric network in a booted world. Helpers lay wire runs, place wind generators at
 * set altitudes and read a node's ElectricPort for supply, demand, loss, satisfaction and storage.
 * Each test builds a layout in a fresh area, ticks the server with Boot.tick, and checks block
 * states, opened menus, player messages and the port's figures.
 */
package com.melvator.primalreborn.machines;

import static com.melvator.primalreborn.block.ModBlocks.*;
import static com.melvator.primalreborn.machines.Bench.*;
import static net.minecraft.core.Direction.*;
import static net.minecraft.world.item.ItemStack.EMPTY;
import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.*;
import com.melvator.primalreborn.client.menu.DynamoMenu;
import com.melvator.primalreborn.client.menu.GeneratorMenu;
import com.melvator.primalreborn.electric.*;
import com.melvator.primalreborn.item.ModItems;
import java.util.stream.IntStream;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** D6: the electric network - generation, wire, consumers, storage and protection. */
class ElectricTest {

    /**
     * The block entity at the position is cast to ElectricNode to reach its port.
     */
    static ElectricPort port(BlockPos pos) { return ((ElectricNode) level().getBlockEntity(pos)).port(); }
    static boolean lit(BlockPos lamp) { return state(lamp).getValue(ElectricLampBlock.LIT); }
    static void wire(BlockPos from, Direction d, int n) {
        // Lays n wires starting at from itself.
        for (int i = 0; i < n; i++) set(from.relative(d, i), of(COPPER_WIRE));
    }
    /** A wind generator at the given height above sea level: 40 a tick per altitude tier. */
    static BlockPos windAt(int altitude) {
        // Each call takes a fresh area raised to the altitude.
        BlockPos pos = areaAt(altitude);
        set(pos, of(WIND_GENERATOR));
        return pos;
    }

    @Test
    void windmillDynamoLightsALampAndChargesAnAccumulator() {
        // The windmill turns a shaft into the dynamo, then wire at three and four east feeds the
        // lamp at five, with the accumulator beside the wire's end.
        BlockPos mill = areaAt(45), dynamo = mill.east(2), lamp = mill.east(5), acc = mill.east(4).south();
        set(mill, of(WINDMILL).setValue(WindmillBlock.FACING, WEST).setValue(WindmillBlock.SAILS, true));
        set(mill.east(), of(SHAFT).setValue(ShaftBlock.AXIS, Direction.Axis.X));
        set(dynamo, of(DYNAMO).setValue(DynamoBlock.AXIS, Direction.Axis.X));
        wire(mill.east(3), EAST, 2);
        set(lamp, of(ELECTRIC_LAMP));
        set(acc, of(ACCUMULATOR));
        assertFalse(lit(lamp));
        // Sixty ticks to let the wind turn the shaft and power reach the lamp.
        Boot.tick(60);
        assertTrue(lit(lamp));
        assertTrue(state(acc).getValue(AccumulatorBlock.CHARGE) > 0);
        set(lamp.above(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        Boot.tick(20);
        assertFalse(lit(lamp), "a redstone signal switches it off");
        ServerPlayer p = Boot.player(dynamo.north(2));
        Boot.useOn(p, EMPTY, dynamo, UP);
        assertInstanceOf(DynamoMenu.class, p.containerMenu);
        // The dynamo's port supplies 64.
        assertEquals(64, port(dynamo).supply(level()));
    }

    @Test
    void networkStepServesDemandChargesStorageLosesOnTheRunAndFallsBackOnStorage() {
        // At altitude 12 the generator gives one tier, 40 a tick; the lamp sits just past 50
        // wires.
        BlockPos gen = windAt(12), lamp = gen.east(51), acc = gen.east(50).south();
        wire(gen.east(), EAST, 50);
        set(lamp, of(ELECTRIC_LAMP));
        set(acc, of(ACCUMULATOR));
        Boot.tick(45);
        ElectricPort port = port(lamp);
        assertEquals(40, port.supply(level()));
        assertEquals(1, port.demand(level()));
        assertEquals(20, port.lossPercent(level()), "50 blocks of wire at 0.4% each");
        // Full satisfaction: the lamp's demand of 1 is met.
        assertEquals(1f, port.satisfaction(level()));
        int stored = port.stored(level());
        assertTrue(stored > 0);

        // Breaking the generator leaves storage as the only source.
        ServerPlayerGameMode.destroyBlock(Boot.player(gen.south(3)), gen);
        Boot.tick(40);
        assertEquals(0, port(lamp).supply(level()));
        assertTrue(port(lamp).stored(level()) < stored, "the lamp now runs on storage");
        assertEquals(1f, port(lamp).satisfaction(level()));
        assertTrue(lit(lamp));
    }

    @Test
    void overcurrentBurnsAWireUnlessAFuseBeforeItBlows() {
        for (boolean fused : new boolean[] {false, true}) {
            BlockPos gen = windAt(70);   // 120 a tick, above the wire's rating of 96
            wire(gen.east(), EAST, 3);
            if (fused) set(gen.east(), of(FUSE));
            // Four accumulators at the end of the run draw the current through the wire.
            for (int i = 1; i <= 4; i++) set(gen.east(3).south(i), of(ACCUMULATOR));
            Boot.tick(120);
            // With a fuse, position 1 holds the fuse, so only wires 2 and 3 are checked.
            boolean intact = IntStream.rangeClosed(fused ? 2 : 1, 3)
                    .allMatch(i -> state(gen.east(i)).is(COPPER_WIRE.get()));
            // The wire survives exactly when fused.
            assertEquals(fused, intact);
            if (fused) assertTrue(state(gen.east()).getValue(FuseBlock.BLOWN));
        }
    }

    @Test
    void aSpooledCableCarriesATelegraphKeyPressToTheSounder() {
        // Connectors at one and ten blocks east; beyond the far one a wire carries on to the key
        // to the south and the sounder to the north.
        BlockPos gen = windAt(12), near = gen.east(), far = gen.east(10), key = far.east().south(), sounder = far.east().north();
        set(near, of(WIRE_CONNECTOR).setValue(WireConnectorBlock.FACING, EAST));
        set(far, of(WIRE_CONNECTOR).setValue(WireConnectorBlock.FACING, WEST));
        set(far.east(), of(COPPER_WIRE));
        set(key, of(TELEGRAPH_KEY));
        set(sounder, of(TELEGRAPH_SOUNDER));
        ServerPlayer p = Boot.player(key.south(2));
        Boot.tick(20);
        Boot.useOn(p, EMPTY, key, UP);
        // Before the cable is strung, pressing the key reports a dead line.
        assertEquals("message.primalreborn.telegraph_dead", lastMessage(p));
        ItemStack spool = new ItemStack(ModItems.WIRE_SPOOL.get(), 2);
        Boot.useOn(p, spool, near, UP);
        // One spool item is used to join the two connectors.
        Boot.useOn(p, spool, far, UP);
        assertEquals("message.primalreborn.wire_connected", lastMessage(p));
        assertEquals(1, spool.getCount());
        Boot.tick(40);
        Boot.useOn(p, EMPTY, key, UP);
        assertTrue(state(key).getValue(TelegraphKeyBlock.PRESSED));
        assertTrue(state(sounder).getValue(TelegraphSounderBlock.POWERED));
        // The sounder drops again within 10 ticks of the press.
        Boot.tick(10);
        assertFalse(state(sounder).getValue(TelegraphSounderBlock.POWERED));
    }

    @Test
    void aSolarPanelReadsTheSunFromTheDayTimeNotTheGameTime() {
        BlockPos panel = area();
        set(panel, of(SOLAR_PANEL));
        level().setRaining(false);
        long t = level().getGameTime(), d = level().getDayTime();
        // Rounds the game time forward to noon, for example 1000 + floorMod(5000, 24000) = 6000,
        // and the day time forward to night, for example 20000 + 22000 = 42000, which is 18000
        // modulo 24000.
        level().setGameTime(t + Math.floorMod(6000 - t, 24000L));
        level().setDayTime(d + Math.floorMod(18000 - d, 24000L));   // night, as after a time change
        Boot.tick(20);
        ServerPlayer p = Boot.player(panel.north(2));
        Boot.useOn(p, EMPTY, panel, UP);
        GeneratorMenu menu = assertInstanceOf(GeneratorMenu.class, p.containerMenu);
        assertEquals(0, menu.data(GeneratorMenu.D_SOURCE));
        // Status 1 is night, read from the day time even though the game time is at noon.
        assertEquals(1, menu.data(GeneratorMenu.D_STATUS), "night");
    }
}
