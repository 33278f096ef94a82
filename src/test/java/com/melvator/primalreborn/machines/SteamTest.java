package com.melvator.primalreborn.machines;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.*;
import com.melvator.primalreborn.block.blockentity.KineticBlockEntity;
import com.melvator.primalreborn.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** D5: a boiler raising steam for an engine and, through a hose, an appliance. */
class SteamTest {

    static ServerLevel level() { return Boot.level(); }
    static void set(BlockPos pos, BlockState s) { level().setBlock(pos, s, 3); }

    @Test
    void boilerRaisesSteamThatDrivesAnEngineAndWarmsARadiator() {
        Boot.game();
        BlockPos fire = Boot.area(), tank = fire.above();
        set(fire, ModBlocks.BOILER_FIREBOX.get().defaultBlockState());
        set(tank, ModBlocks.BOILER_TANK.get().defaultBlockState());
        set(tank.above(), ModBlocks.BOILER_TANK.get().defaultBlockState());
        BlockPos engine = tank.north();
        set(engine, ModBlocks.STEAM_ENGINE.get().defaultBlockState().setValue(SteamEngineBlock.FACING, Direction.SOUTH));
        set(engine.east(), ModBlocks.CRUSHER.get().defaultBlockState().setValue(CrusherBlock.AXIS, Direction.Axis.X));
        set(tank.west(), ModBlocks.STEAM_HOSE.get().defaultBlockState());
        BlockPos radiator = tank.west(2);
        set(radiator, ModBlocks.STEAM_RADIATOR.get().defaultBlockState().setValue(SteamApplianceBlock.FACING, Direction.EAST));
        ServerPlayer p = Boot.player(fire.south(2));
        Boot.useOn(p, new ItemStack(Items.WATER_BUCKET), fire, Direction.SOUTH);
        assertTrue(p.getInventory().contains(new ItemStack(Items.BUCKET)));
        Boot.useOn(p, new ItemStack(Items.COAL, 4), fire, Direction.SOUTH);
        Boot.useOn(p, new ItemStack(Items.RAW_COPPER, 2), engine.east(), Direction.UP);
        Boot.tick(300);
        assertTrue(level().getBlockState(fire).getValue(BoilerFireboxBlock.LIT));
        assertTrue(level().getBlockState(engine).getValue(KineticBlockEntity.SPINNING));
        assertTrue(level().getBlockState(radiator).getValue(SteamRadiatorBlock.LIT));
        p.setShiftKeyDown(true);
        Boot.useOn(p, ItemStack.EMPTY, fire, Direction.SOUTH);
        System.out.println("steam msgs " + p.getSystemMessages());
        p.setShiftKeyDown(false);
        for (int i = 0; i < 8; i++) { Boot.tick(50); var k = (KineticBlockEntity) level().getBlockEntity(engine.east()); System.out.println("eff " + k.getEfficiency() + " torque " + k.getTorque() + " load " + k.getLoad()); }
        Boot.useOn(p, ItemStack.EMPTY, engine.east(), Direction.UP);
        System.out.println("steam inv " + p.getInventory().getItem(0) + p.getInventory().getItem(1) + p.getInventory().getItem(2));
        assertTrue(p.getInventory().contains(new ItemStack(ModItems.CRUSHED_COPPER.get())));
    }
}
