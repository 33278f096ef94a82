package com.melvator.primalreborn.machines;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.*;
import com.melvator.primalreborn.client.menu.DynamoMenu;
import com.melvator.primalreborn.electric.ElectricNode;
import com.melvator.primalreborn.electric.ElectricPort;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** D6: the electric network - generation, wire, consumers and storage. */
class ElectricTest {

    static ServerLevel level() { return Boot.level(); }
    static void set(BlockPos pos, BlockState s) { level().setBlock(pos, s, 3); }
    static BlockPos area() { Boot.game(); return Boot.area(); }
    static ElectricPort port(BlockPos pos) { return ((ElectricNode) level().getBlockEntity(pos)).port(); }
    static void wire(BlockPos from, Direction d, int n) { for (int i = 0; i < n; i++) set(from.relative(d, i), ModBlocks.COPPER_WIRE.get().defaultBlockState()); }
    /** A wind generator facing north at the given height above sea level: 40 a tick per altitude tier. */
    static BlockPos windAt(int altitude) {
        BlockPos pos = area().atY(level().getSeaLevel() + altitude);
        set(pos, ModBlocks.WIND_GENERATOR.get().defaultBlockState());
        return pos;
    }

    @Test
    void windmillDynamoLightsALampAndChargesAnAccumulator() {
        BlockPos mill = area().above(45);
        set(mill, ModBlocks.WINDMILL.get().defaultBlockState().setValue(WindmillBlock.FACING, Direction.WEST).setValue(WindmillBlock.SAILS, true));
        set(mill.east(), ModBlocks.SHAFT.get().defaultBlockState().setValue(ShaftBlock.AXIS, Direction.Axis.X));
        set(mill.east(2), ModBlocks.DYNAMO.get().defaultBlockState().setValue(DynamoBlock.AXIS, Direction.Axis.X));
        wire(mill.east(3), Direction.EAST, 2);
        set(mill.east(5), ModBlocks.ELECTRIC_LAMP.get().defaultBlockState());
        set(mill.east(4).south(), ModBlocks.ACCUMULATOR.get().defaultBlockState());
        Boot.tick(60);
        assertTrue(level().getBlockState(mill.east(5)).getValue(ElectricLampBlock.LIT));
        assertTrue(level().getBlockState(mill.east(4).south()).getValue(AccumulatorBlock.CHARGE) > 0);
        ServerPlayer p = Boot.player(mill.east(2).north(2));
        Boot.useOn(p, ItemStack.EMPTY, mill.east(2), Direction.UP);
        DynamoMenu menu = assertInstanceOf(DynamoMenu.class, p.containerMenu);
        System.out.println("dynamo port supply " + port(mill.east(2)).supply(level()) + " demand " + port(mill.east(2)).demand(level()));
    }

    @Test
    void networkStepBalancesSupplyDemandStorageAndLoss() {
        BlockPos gen = windAt(12);
        wire(gen.east(), Direction.EAST, 50);
        BlockPos lamp = gen.east(51), acc = gen.east(50).south();
        set(lamp, ModBlocks.ELECTRIC_LAMP.get().defaultBlockState());
        set(acc, ModBlocks.ACCUMULATOR.get().defaultBlockState());
        Boot.tick(45);
        ElectricPort port = port(lamp);
        System.out.println("supply " + port.supply(level()) + " demand " + port.demand(level()) + " stored " + port.stored(level()) + " loss " + port.lossPercent(level()) + " sat " + port.satisfaction(level()) + " flow " + port.flow(level()));
        assertEquals(40, port.supply(level()));
        assertEquals(1, port.demand(level()));
        assertEquals(20, port.lossPercent(level()));
        assertEquals(1f, port.satisfaction(level()));
        int stored = port.stored(level());
        assertTrue(stored > 0);
        ServerPlayer p = Boot.player(gen.south(3));
        ServerPlayerGameMode.destroyBlock(p, gen);
        Boot.tick(40);
        System.out.println("after: supply " + port.supply(level()) + " stored " + port.stored(level()) + " sat " + port.satisfaction(level()));
        assertEquals(0, port(lamp).supply(level()));
        assertTrue(port(lamp).stored(level()) < stored);
        assertTrue(level().getBlockState(lamp).getValue(ElectricLampBlock.LIT));
    }

    @Test
    void overloadBurnsAWireUnlessAFuseBlowsFirst() {
        for (boolean fused : new boolean[] {false, true}) {
            BlockPos gen = windAt(70);
            wire(gen.east(), Direction.EAST, 3);
            if (fused) set(gen.east(), ModBlocks.FUSE.get().defaultBlockState());
            for (int i = 0; i < 4; i++) set(gen.east(3).south(i + 1), ModBlocks.ACCUMULATOR.get().defaultBlockState());
            Boot.tick(120);
            long wires = java.util.stream.IntStream.rangeClosed(1, 3).filter(i -> level().getBlockState(gen.east(i)).is(ModBlocks.COPPER_WIRE.get())).count();
            System.out.println("fused " + fused + " wires " + wires + " fuse " + level().getBlockState(gen.east()));
            if (fused) {
                assertTrue(level().getBlockState(gen.east()).getValue(FuseBlock.BLOWN));
                assertEquals(2, wires);
            } else assertTrue(wires < 3);
        }
    }
}
