/*
 * Builds kinetic networks in a booted world and checks how power moves through them. Windmills, a
 * water wheel and shafts feed gearboxes, pulleys, a clutch, bellows and machines. The tests check
 * torque caps set by block tier, overload efficiency, faces cut with a wrench, belts, redstone and
 * the wrench's HUD panel. Small helpers build shafts, crushers and sailed windmills at a chosen
 * altitude. Each test sets blocks, advances time with Boot.tick, and reads the SPINNING state or
 * NetworkReport figures.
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
import com.melvator.primalreborn.network.NetworkReport;
import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.*;
import net.minecraft.core.Direction.Axis;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** D4: the kinetic network, its sources, the machines on it and the network panel. */
class KineticTest {

    static BlockState shaft(Axis axis) { return of(SHAFT).setValue(ShaftBlock.AXIS, axis); }
    static BlockState crusher(Axis axis) { return of(CRUSHER).setValue(CrusherBlock.AXIS, axis); }
    /**
     * Casts without a check, so it must only be given positions that hold a kinetic block entity.
     */
    static KineticBlockEntity kinetic(BlockPos pos) { return (KineticBlockEntity) level().getBlockEntity(pos); }
    /**
     * Reads the SPINNING property from the block state; getValue throws if the block there has no
     * such property.
     */
    static boolean spinning(BlockPos pos) { return state(pos).getValue(KineticBlockEntity.SPINNING); }

    /** A windmill with sails, its shaft side east: 32 torque per altitude tier (12, 40, 70). */
    static BlockPos windmill(int altitude) {
        // With tier thresholds 12, 40 and 70, altitude 45 reaches two tiers for 64 torque and
        // altitude 70 all three for 96.
        BlockPos pos = areaAt(altitude);
        set(pos, of(WINDMILL).setValue(WindmillBlock.FACING, WEST).setValue(WindmillBlock.SAILS, true));
        return pos;
    }

    @Test
    void windmillDrivesACrusherThroughShaftAndGearboxAndAWrenchShowsTheNetworkPanel() {
        // The mill is built with sails and then stripped of them, so the first use can show the
        // no-sails message before the sails are fitted.
        BlockPos mill = windmill(45), crusher = mill.east(3);
        set(mill, state(mill).setValue(WindmillBlock.SAILS, false));
        set(mill.east(), shaft(Axis.X));
        set(mill.east(2), of(GEARBOX));
        set(crusher, crusher(Axis.X));
        ServerPlayer p = Boot.player(mill.south(2));
        Boot.useOn(p, EMPTY, mill, WEST);
        assertEquals("message.primalreborn.windmill_no_sails", lastMessage(p));
        Boot.useOn(p, new ItemStack(ModItems.WINDMILL_SAILS.get()), mill, WEST);
        // All three raw copper are loaded from the hand in one use, which the empty main hand then
        // confirms.
        Boot.useOn(p, new ItemStack(Items.RAW_COPPER, 3), crusher, UP);
        assertTrue(p.getMainHandItem().isEmpty());
        // Eighty ticks let the windmill's power reach the crusher through shaft and gearbox and
        // grind the copper.
        Boot.tick(80);
        assertTrue(spinning(mill.east()) && spinning(crusher));
        // An empty-hand use takes the crushed output out of the crusher into the player's
        // inventory.
        Boot.useOn(p, EMPTY, crusher, UP);
        assertTrue(p.getInventory().contains(new ItemStack(ModItems.CRUSHED_COPPER.get())));

        p = Boot.player(mill.east().south(2).below());   // eyes level with the shaft, looking north at it
        p.setYRot(180);
        p.setXRot(0);
        // Holding the bronze wrench while looking at the shaft is what brings up the network panel
        // on the HUD.
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BRONZE_WRENCH.get()));
        Boot.tick(20);
        // The HUD is drawn into an off-screen 320 by 240 extractor whose collected texts are
        // searched for the shaft's translation key and a running status.
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(320, 240);
        Minecraft.getInstance().gui.render(g, DeltaTracker.ZERO);
        assertTrue(g.texts().contains("block.primalreborn.shaft"), g.texts().toString());
        assertTrue(g.texts().stream().anyMatch(t -> t.contains("running")), g.texts().toString());
    }

    @Test
    void weakestBlockCapsTorqueOverloadSlowsMachinesAndACutGearboxFaceIsolates() {
        // Two windmills at altitude 70 give 96 torque each; the second faces east, so its shaft
        // side is west, on the same two-shaft line: 192 raw torque in one network.
        BlockPos a = windmill(70);
        set(a.east(), shaft(Axis.X));
        set(a.east(2), shaft(Axis.X));
        set(a.east(3), of(WINDMILL).setValue(WindmillBlock.FACING, EAST).setValue(WindmillBlock.SAILS, true));
        Boot.tick(20);
        NetworkReport capped = NetworkReport.of(level(), kinetic(a.east()), true);
        assertEquals(192, capped.rawTorque());
        // The weakest block on the line caps what the network carries at the WOOD capacity, so the
        // report keeps raw torque at 192, gives the cap as usable torque and flags it CAPPED.
        assertEquals(KineticTier.WOOD.capacity(), capped.torque());
        assertEquals(NetworkReport.Status.CAPPED, capped.status());
        // Swapping both shafts for bronze ones lifts that cap, so after the network updates the
        // full 192 reaches the shaft.
        for (int i = 1; i <= 2; i++) set(a.east(i), of(BRONZE_SHAFT).setValue(ShaftBlock.AXIS, Axis.X));
        Boot.tick(20);
        assertEquals(192, kinetic(a.east()).getTorque());

        // A windmill at altitude 45 supplies 64 torque to a gearbox with crushers on its north,
        // south and east faces.
        BlockPos mill = windmill(45), box = mill.east();
        set(box, of(GEARBOX));
        BlockPos[] crushers = {box.north(), box.south(), box.east()};
        ServerPlayer p = Boot.player(box.south(3));
        // The east crusher runs along X, in line with the gearbox's east face; the north and south
        // ones run along Z.
        for (BlockPos c : crushers) {
            set(c, crusher(c == crushers[2] ? Axis.X : Axis.Z));
            // Eight raw iron in each crusher keep all three working, so together they load the
            // network.
            Boot.useOn(p, new ItemStack(Items.RAW_IRON, 8), c, UP);
        }
        Boot.tick(20);
        NetworkReport over = NetworkReport.of(level(), kinetic(crushers[2]), false);
        assertEquals(NetworkReport.Status.OVERLOADED, over.status());
        // Efficiency is torque over demand: 64 torque against a load of 96 gives 64/96, about
        // 0.667.
        assertEquals(64f / 96f, over.efficiency(), 1e-4);
        // A wrench use on the gearbox's east face turns that face's connection property off.
        Boot.useOn(p, new ItemStack(ModItems.BRONZE_WRENCH.get()), box, EAST);
        assertFalse(state(box).getValue(GearboxBlock.connectionProperty(EAST)));
        // With the east crusher cut off it stops spinning, and crushers[0], one of the two left,
        // runs at full efficiency 1 again.
        Boot.tick(80);
        assertFalse(spinning(crushers[2]));
        assertEquals(1f, kinetic(crushers[0]).getEfficiency(), 1e-4);
    }

    @Test
    void flowingWaterTurnsAWheelWhosePumpWetsChannelsAndFarmland() {
        // The farmland lies east of the second channel and one block lower, and starts dry at
        // moisture 0.
        BlockPos wheel = area(), pump = wheel.east(2), farmland = pump.north(2).east().below();
        set(wheel, of(WATER_WHEEL).setValue(WaterWheelBlock.AXIS, Axis.X));
        set(wheel.north(), Blocks.WATER.defaultBlockState());
        set(wheel.east(), shaft(Axis.X));
        set(pump, of(WATER_PUMP).setValue(WaterPumpBlock.AXIS, Axis.X));
        set(pump.below(), Blocks.WATER.defaultBlockState());
        set(pump.north(), of(IRRIGATION_CHANNEL));
        set(pump.north(2), of(IRRIGATION_CHANNEL));
        set(farmland, Blocks.FARMLAND.defaultBlockState().setValue(FarmlandBlock.MOISTURE, 0));
        // A water source, LEVEL 0, counts as still, so after 40 ticks the wheel is still idle.
        Boot.tick(40);
        assertFalse(spinning(wheel), "still water does not turn it");
        set(wheel.north(), Blocks.WATER.defaultBlockState().setValue(LiquidBlock.LEVEL, 1));
        // Replacing it with LEVEL 1 water, which is flowing, turns the wheel, and the shaft passes
        // its spin on to the pump.
        Boot.tick(60);
        assertTrue(spinning(wheel) && state(pump).getValue(WaterPumpBlock.PRIMED));
        // Water from the primed pump wets the channels as far as the second one, which brings the
        // farmland beside it to 7, the highest moisture.
        assertTrue(state(pump.north(2)).getValue(IrrigationChannelBlock.WET));
        assertEquals(7, state(farmland).getValue(FarmlandBlock.MOISTURE));
        ServerPlayer p = Boot.player(pump.south(2));
        Boot.useOn(p, EMPTY, pump, UP);
        assertTrue(lastMessage(p).startsWith("message.primalreborn.pump_working"));
    }

    @Test
    void aRubberBeltCarriesPowerToASawmillAndComesOffAgain() {
        // The far pulley is four blocks south of the near one, so only a belt can join them; the
        // sawmill draws power from the far pulley's east side.
        BlockPos mill = windmill(45), near = mill.east(2), far = near.south(4);
        set(mill.east(), shaft(Axis.X));
        set(near, of(PULLEY).setValue(PulleyBlock.AXIS, Axis.X));
        set(far, of(PULLEY).setValue(PulleyBlock.AXIS, Axis.X));
        set(far.east(), of(SAWMILL).setValue(SawmillBlock.AXIS, Axis.X));
        ServerPlayer p = Boot.player(near.south(2));
        ItemStack belts = new ItemStack(ModItems.RUBBER_BELT.get(), 2);
        // Two uses of the same stack, one on each pulley, link them with a single belt, so the
        // stack drops from 2 to 1.
        Boot.useOn(p, belts, near, UP);
        Boot.useOn(p, belts, far, UP);
        assertEquals(1, belts.getCount());
        Boot.useOn(p, new ItemStack(Items.OAK_LOG), far.east(), UP);
        Boot.tick(200);
        Boot.useOn(p, EMPTY, far.east(), UP);
        assertTrue(p.getInventory().contains(new ItemStack(Items.OAK_PLANKS)));
        p.getInventory().clearContent();
        // A sneaking empty-hand use on a belted pulley takes the belt off and returns it; with the
        // link gone the sawmill stops spinning within 80 ticks.
        p.setShiftKeyDown(true);
        Boot.useOn(p, EMPTY, far, UP);
        assertTrue(p.getInventory().contains(new ItemStack(ModItems.RUBBER_BELT.get())));
        Boot.tick(80);
        assertFalse(spinning(far.east()));
    }

    @Test
    void aRedstoneSignalDisengagesTheClutch() {
        // The clutch sits between the mill's shaft on its west and the far shaft on its east, so
        // it alone decides whether the far shaft is driven.
        BlockPos mill = windmill(45), clutch = mill.east(2), far = mill.east(3);
        set(mill.east(), shaft(Axis.X));
        set(clutch, of(CLUTCH).setValue(ClutchBlock.AXIS, Axis.X));
        set(far, shaft(Axis.X));
        Boot.tick(40);
        assertTrue(spinning(far));
        set(clutch.above(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        // A redstone block above the clutch disengages it; removing the block reconnects the line
        // and the far shaft spins again.
        Boot.tick(40);
        assertFalse(spinning(far));
        set(clutch.above(), Blocks.AIR.defaultBlockState());
        Boot.tick(40);
        assertTrue(spinning(far));
    }

    @Test
    void drivenBellowsBlowTheBrickFurnaceSoIronSmelts() {
        // The bellows take the place of a second shaft and face south onto the furnace, which is
        // one block south of them.
        BlockPos mill = windmill(45), furnace = mill.east(2).south();
        set(mill.east(), shaft(Axis.X));
        set(mill.east(2), of(FORGE_BELLOWS).setValue(ForgeBellowsBlock.FACING, SOUTH));
        set(furnace, of(BRICK_FURNACE));
        BrickFurnaceBlockEntity be = (BrickFurnaceBlockEntity) level().getBlockEntity(furnace);
        // Items go straight into the block entity's named slots, without opening a menu.
        be.setItem(BrickFurnaceBlockEntity.SLOT_INPUT, new ItemStack(ModItems.CRUSHED_IRON.get()));
        be.setItem(BrickFurnaceBlockEntity.SLOT_FUEL, new ItemStack(Items.CHARCOAL));
        Boot.tick(120);
        // The bellows draw a load of 32, within the 64 torque of a windmill at altitude 45, and
        // their blowing lets the furnace turn crushed iron into a bloom.
        assertEquals(32, kinetic(mill.east(2)).getLoad());
        assertTrue(be.getItem(BrickFurnaceBlockEntity.SLOT_OUTPUT).is(ModItems.IRON_BLOOM.get()));
    }
}
