package com.melvator.primalreborn.machines;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.*;
import com.melvator.primalreborn.block.blockentity.*;
import com.melvator.primalreborn.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class Scratch2Test {
    static ServerLevel level() { return Boot.level(); }
    static void set(BlockPos pos, BlockState s) { level().setBlock(pos, s, 3); }
    static BlockPos source() {
        Boot.game();
        BlockPos mill = Boot.area().above(45);
        set(mill, ModBlocks.WINDMILL.get().defaultBlockState().setValue(WindmillBlock.FACING, Direction.WEST).setValue(WindmillBlock.SAILS, true));
        return mill;
    }
    static String st(BlockPos p) { var be = level().getBlockEntity(p); return level().getBlockState(p) + (be instanceof KineticBlockEntity k ? " spd=" + k.getSpeed() + " tq=" + k.getTorque() + " load=" + k.getLoad() : ""); }

    @Test void placement() {
        BlockPos b = source().south(10);
        ServerPlayer p = Boot.player(b.south(3));
        p.setYRot(180);
        set(b, Blocks.STONE.defaultBlockState());
        for (var item : new net.minecraft.world.item.Item[]{ ModItems.ITEMS.getEntries().stream().map(h -> h.get()).filter(i -> i instanceof net.minecraft.world.item.BlockItem bi && bi.getBlock() == ModBlocks.SHAFT.get()).findFirst().get() }) {
            System.out.println("place " + Boot.useOn(p, new ItemStack(item), b, Direction.EAST) + " -> " + level().getBlockState(b.east()));
        }
        for (var blk : new net.minecraft.world.level.block.Block[]{ModBlocks.WINDMILL.get(), ModBlocks.BLOOMERY.get(), ModBlocks.FORGE_BELLOWS.get(), ModBlocks.STEAM_ENGINE.get(), ModBlocks.CRUSHER.get(), ModBlocks.ANGLED_GEARBOX.get(), ModBlocks.WIRE_CONNECTOR.get(), ModBlocks.CONVEYOR_BELT.get(), ModBlocks.DYNAMO.get()}) {
            set(b.north(), Blocks.AIR.defaultBlockState());
            var res = Boot.useOn(p, new ItemStack(blk.asItem()), b, Direction.NORTH);
            System.out.println("place " + blk.getDescriptionId() + " " + res + " -> " + level().getBlockState(b.north()));
        }
    }

    @Test void belts() {
        BlockPos mill = source();
        set(mill.east(), ModBlocks.SHAFT.get().defaultBlockState().setValue(ShaftBlock.AXIS, Direction.Axis.X));
        set(mill.east(2), ModBlocks.PULLEY.get().defaultBlockState().setValue(PulleyBlock.AXIS, Direction.Axis.X));
        BlockPos p2 = mill.east(2).south(4);
        set(p2, ModBlocks.PULLEY.get().defaultBlockState().setValue(PulleyBlock.AXIS, Direction.Axis.X));
        set(p2.east(), ModBlocks.SAWMILL.get().defaultBlockState().setValue(SawmillBlock.AXIS, Direction.Axis.X));
        ServerPlayer p = Boot.player(mill.south(2));
        Boot.useOn(p, new ItemStack(ModItems.RUBBER_BELT.get(), 2), mill.east(2), Direction.UP);
        ItemStack belt = p.getMainHandItem();
        Boot.useOn(p, belt, p2, Direction.UP);
        System.out.println("belt msgs " + p.getSystemMessages() + " hand " + p.getMainHandItem());
        Boot.useOn(p, new ItemStack(Items.OAK_LOG, 2), p2.east(), Direction.UP);
        Boot.tick(200);
        System.out.println("belt p2 " + st(p2) + " saw " + st(p2.east()));
        Boot.useOn(p, ItemStack.EMPTY, p2.east(), Direction.UP);
        System.out.println("saw inv " + p.getInventory().getItem(0) + " msgs " + p.getSystemMessages());
        p.setShiftKeyDown(true);
        Boot.useOn(p, ItemStack.EMPTY, p2, Direction.UP);
        System.out.println("unbelt inv " + p.getInventory().getItem(0) + p.getInventory().getItem(1));
    }

    @Test void waterWheelAndPump() {
        Boot.game();
        BlockPos w = Boot.area();
        set(w, ModBlocks.WATER_WHEEL.get().defaultBlockState().setValue(WaterWheelBlock.AXIS, Direction.Axis.X));
        set(w.north(), Blocks.WATER.defaultBlockState().setValue(LiquidBlock.LEVEL, 1));
        set(w.south(), Blocks.WATER.defaultBlockState().setValue(LiquidBlock.LEVEL, 2));
        set(w.east(), ModBlocks.SHAFT.get().defaultBlockState().setValue(ShaftBlock.AXIS, Direction.Axis.X));
        BlockPos pump = w.east(2);
        set(pump, ModBlocks.WATER_PUMP.get().defaultBlockState().setValue(WaterPumpBlock.AXIS, Direction.Axis.X));
        set(pump.below(), Blocks.WATER.defaultBlockState());
        set(pump.north(), ModBlocks.IRRIGATION_CHANNEL.get().defaultBlockState());
        set(pump.north(2), ModBlocks.IRRIGATION_CHANNEL.get().defaultBlockState());
        set(pump.north(2).east().below(), Blocks.FARMLAND.defaultBlockState());
        Boot.tick(60);
        System.out.println("wheel " + st(w) + "\npump " + st(pump) + "\nchan " + level().getBlockState(pump.north(2)) + "\nfarm " + level().getBlockState(pump.north(2).east().below()));
        ServerPlayer p = Boot.player(pump.south(2));
        Boot.useOn(p, ItemStack.EMPTY, pump, Direction.UP);
        System.out.println("pump msgs " + p.getSystemMessages());
    }

    @Test void bellowsHammerConveyor() {
        BlockPos mill = source();
        set(mill.east(), ModBlocks.SHAFT.get().defaultBlockState().setValue(ShaftBlock.AXIS, Direction.Axis.X));
        set(mill.east(2), ModBlocks.FORGE_BELLOWS.get().defaultBlockState().setValue(ForgeBellowsBlock.FACING, Direction.SOUTH));
        BlockPos furnace = mill.east(2).south();
        set(furnace, ModBlocks.BRICK_FURNACE.get().defaultBlockState());
        var fbe = (BrickFurnaceBlockEntity) level().getBlockEntity(furnace);
        fbe.setItem(0, new ItemStack(Items.RAW_IRON)); fbe.setItem(1, new ItemStack(Items.CHARCOAL));
        Boot.tick(100);
        System.out.println("bellows " + st(mill.east(2)) + " furnace " + fbe.getItem(0) + fbe.getItem(2) + " blown " + fbe.isBlown(level()));
        // hammer: gearbox up
        set(mill.east(2), ModBlocks.GEARBOX.get().defaultBlockState());
        set(mill.east(2).above(), ModBlocks.SHAFT.get().defaultBlockState().setValue(ShaftBlock.AXIS, Direction.Axis.Y));
        BlockPos hammer = mill.east(3).above();
        set(mill.east(3), ModBlocks.STONE_ANVIL.get().defaultBlockState());
        set(hammer, ModBlocks.FORGE_HAMMER.get().defaultBlockState().setValue(ForgeHammerBlock.AXIS, Direction.Axis.X));
        set(mill.east(2).above(), ModBlocks.SHAFT.get().defaultBlockState().setValue(ShaftBlock.AXIS, Direction.Axis.X));
        set(mill.east(2), ModBlocks.GEARBOX.get().defaultBlockState());
        set(mill.east(2).above(), ModBlocks.GEARBOX.get().defaultBlockState());
        Boot.tick(40);
        System.out.println("hammer " + st(hammer));
        ServerPlayer p = Boot.player(hammer.south(2));
        Boot.useOn(p, ItemStack.EMPTY, hammer, Direction.UP);
        System.out.println("hammer msgs " + p.getSystemMessages());
        // conveyor
        BlockPos belt = mill.east(2).below();
        set(belt, ModBlocks.CONVEYOR_BELT.get().defaultBlockState().setValue(ConveyorBeltBlock.FACING, Direction.EAST));
        set(mill.east(2), ModBlocks.SHAFT.get().defaultBlockState().setValue(ShaftBlock.AXIS, Direction.Axis.X));
        set(mill.east(3), ModBlocks.GEARBOX.get().defaultBlockState());
        set(mill.east(3).below(), ModBlocks.CONVEYOR_BELT.get().defaultBlockState().setValue(ConveyorBeltBlock.FACING, Direction.EAST));
        ItemEntity ie = new ItemEntity(level(), mill.east(3).getX() + 0.5, mill.east(3).getY() - 0.5, mill.east(3).getZ() + 0.5, new ItemStack(Items.STICK));
        level().addFreshEntity(ie);
        double x0 = ie.getX();
        Boot.tick(40);
        System.out.println("conveyor " + st(mill.east(3).below()) + " item moved " + (ie.getX() - x0) + " y " + ie.getY());
        Boot.useOn(p, ItemStack.EMPTY, mill.east(3).below(), Direction.UP);
        System.out.println("conv msgs " + p.getSystemMessages());
    }
}
