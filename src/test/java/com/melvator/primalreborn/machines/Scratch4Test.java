package com.melvator.primalreborn.machines;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.*;
import com.melvator.primalreborn.electric.ElectricNode;
import com.melvator.primalreborn.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class Scratch4Test {
    static ServerLevel level() { return Boot.level(); }
    static void set(BlockPos pos, BlockState s) { level().setBlock(pos, s, 3); }
    static void shiftIn(ServerPlayer p, ItemStack stack) {
        p.getInventory().setItem(0, stack);
        p.containerMenu.clicked(p.containerMenu.slots.size() - 9, 0, ClickType.QUICK_MOVE, p);
    }
    static String port(BlockPos pos) { var n = (ElectricNode) level().getBlockEntity(pos); var pt = n.port(); return "sup " + pt.supply(level()) + " dem " + pt.demand(level()) + " sto " + pt.stored(level()) + " sat " + pt.satisfaction(level()); }
    @Test void d6() {
        Boot.game();
        BlockPos g = Boot.area().atY(63 + 12);
        set(g, ModBlocks.WIND_GENERATOR.get().defaultBlockState());
        set(g.east(), ModBlocks.WIRE_CONNECTOR.get().defaultBlockState().setValue(WireConnectorBlock.FACING, Direction.EAST));
        BlockPos c2 = g.east(10);
        set(c2, ModBlocks.WIRE_CONNECTOR.get().defaultBlockState().setValue(WireConnectorBlock.FACING, Direction.WEST));
        set(c2.east(), ModBlocks.COPPER_WIRE.get().defaultBlockState());
        set(c2.east(2), ModBlocks.ELECTRIC_LAMP.get().defaultBlockState());
        set(c2.east().north(), ModBlocks.TELEGRAPH_SOUNDER.get().defaultBlockState());
        set(c2.east().south(), ModBlocks.TELEGRAPH_KEY.get().defaultBlockState());
        set(c2.east().above(), ModBlocks.ELECTRIC_FURNACE.get().defaultBlockState());
        set(c2.east().below(), ModBlocks.INDUSTRIAL_FRIDGE.get().defaultBlockState());
        ServerPlayer p = Boot.player(g.south(2));
        Boot.useOn(p, new ItemStack(ModItems.WIRE_SPOOL.get(), 2), g.east(), Direction.UP);
        Boot.useOn(p, p.getMainHandItem(), c2, Direction.UP);
        System.out.println("spool msgs " + p.getSystemMessages() + " hand " + p.getMainHandItem());
        Boot.tick(40);
        System.out.println("lamp " + level().getBlockState(c2.east(2)) + " " + port(c2.east(2)));
        Boot.useOn(p, ItemStack.EMPTY, c2.east().south(), Direction.UP);
        System.out.println("sounder " + level().getBlockState(c2.east().north()) + " msgs " + p.getSystemMessages());
        Boot.tick(20);
        System.out.println("key after " + level().getBlockState(c2.east().south()) + " sounder " + level().getBlockState(c2.east().north()));
        Boot.useOn(p, ItemStack.EMPTY, c2.east().above(), Direction.UP);
        System.out.println("furnace menu " + p.containerMenu.getClass().getSimpleName());
        shiftIn(p, new ItemStack(Items.RAW_COPPER, 2));
        p.closeContainer();
        Boot.tick(400);
        System.out.println("efurnace " + ((net.minecraft.world.Container) level().getBlockEntity(c2.east().above())).getItem(0) + ((net.minecraft.world.Container) level().getBlockEntity(c2.east().above())).getItem(1) + " " + level().getBlockState(c2.east().above()));
        p.setShiftKeyDown(true);
        Boot.useOn(p, ItemStack.EMPTY, c2.east().below(), Direction.UP);
        p.setShiftKeyDown(false);
        System.out.println("fridge msgs " + p.getSystemMessages().getLast().getString());
        // water turbine
        BlockPos t = Boot.area();
        set(t, ModBlocks.WATER_TURBINE.get().defaultBlockState());
        set(t.north(), Blocks.WATER.defaultBlockState().setValue(LiquidBlock.LEVEL, 3));
        set(t.east(), ModBlocks.ELECTRIC_LAMP.get().defaultBlockState());
        Boot.tick(40);
        System.out.println("turbine " + level().getBlockState(t) + " " + port(t) + " lamp " + level().getBlockState(t.east()));
        // solar
        BlockPos s = Boot.area();
        set(s, ModBlocks.SOLAR_PANEL.get().defaultBlockState());
        set(s.east(), ModBlocks.ELECTRIC_LAMP.get().defaultBlockState());
        Boot.tick(40);
        System.out.println("solar " + port(s) + " time " + level().getGameTime() + " lamp " + level().getBlockState(s.east()));
        Boot.useOn(p, ItemStack.EMPTY, s, Direction.UP);
        System.out.println("solar menu " + p.containerMenu.getClass().getSimpleName());
        p.closeContainer();
        // pump + pipe + tank
        BlockPos pu = Boot.area().atY(63 + 12);
        set(pu, ModBlocks.ELECTRIC_PUMP.get().defaultBlockState());
        set(pu.below(), Blocks.WATER.defaultBlockState());
        set(pu.east(), ModBlocks.FLUID_PIPE.get().defaultBlockState());
        set(pu.east(2), ModBlocks.FLUID_TANK.get().defaultBlockState());
        set(pu.west(), ModBlocks.WIND_GENERATOR.get().defaultBlockState());
        BlockPos pg = pu.atY(63 + 12);
        Boot.tick(200);
        System.out.println("pump " + level().getBlockState(pu) + " " + port(pu) + " tank " + level().getBlockState(pu.east(2)));
    }
}
