/*
 * Tests two boat features. A line of three X-axis oak logs is worked with an axe, fire and the axe
 * again until it becomes one canoe entity centred on the middle block. On a wide pool a placed
 * sail boat stays still without a rider, and when ridden it moves along the wind while a canoe
 * ridden the same way does not. Progress is read from the hull block's CARVE and PART properties
 * and from boat positions projected on Wind.direction.
 */
package com.melvator.primalreborn.tribejobs;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.*;
import com.melvator.primalreborn.entity.*;
import com.melvator.primalreborn.item.ModItems;
import java.util.List;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.Test;

/** G7: carving a canoe from a log line; the canoe and the sail boat on the water, with the wind. */
class CanoeTest {

    @Test
    void logLineIsHewnCarvedCharredAndScrapedIntoACanoe() {
        ServerLevel level = Boot.level();
        BlockPos c = Boot.area();
        // The logs lie along X from one block west to one block east of c.
        for (int x = -1; x <= 1; x++) level.setBlock(c.east(x), Blocks.OAK_LOG.defaultBlockState().setValue(BlockStateProperties.AXIS, Direction.Axis.X), 3);
        ServerPlayer p = Boot.player(c.south(2));
        ItemStack axe = new ItemStack(Items.IRON_AXE);
        // Seven axe uses on the middle log; the damage check of 14 counts two points for each of
        // the seven.
        for (int i = 0; i < 4 + 3; i++) Boot.useOn(p, axe, c, Direction.UP);
        assertTrue(level.getBlockState(c.west()).is(ModBlocks.CANOE_HULL.get()));
        assertEquals(3, level.getBlockState(c).getValue(CanoeHullBlock.CARVE));
        assertEquals(CanoeHullBlock.Part.MIDDLE, level.getBlockState(c).getValue(CanoeHullBlock.PART));
        assertEquals(14, axe.getDamageValue(), "two points per hit");
        // Lighting the east end and waiting 240 ticks must char it.
        Boot.useOn(p, new ItemStack(Items.FLINT_AND_STEEL), c.east(), Direction.UP);
        Boot.tick(240);
        assertTrue(level.getBlockState(c.east()).is(ModBlocks.CHARRED_CANOE_HULL.get()));
        // Three more axe uses on the west end complete the canoe, leaving the middle block as air.
        for (int i = 0; i < 3; i++) Boot.useOn(p, axe, c.west(), Direction.UP);
        assertTrue(level.getBlockState(c).isAir());
        List<Canoe> canoes = level.getEntitiesOfClass(Canoe.class, new AABB(c).inflate(2));
        assertEquals(1, canoes.size());
        // The canoe stands at the centre of the middle block, at its base height.
        assertEquals(new Vec3(c.getX() + 0.5, c.getY(), c.getZ() + 0.5), canoes.get(0).position());
    }

    @Test
    void sailBoatRunsBeforeTheWindFasterThanTheCanoe() {
        ServerLevel level = Boot.level();
        BlockPos c = Boot.area();
        // A 61 by 61 pool one block down gives both boats open water.
        for (int x = -30; x <= 30; x++) for (int z = -30; z <= 30; z++) level.setBlock(c.offset(x, -1, z), Blocks.WATER.defaultBlockState(), 3);
        ServerPlayer p = Boot.player(c.above());
        Vec3 wind = Wind.direction(level);
        // Converts the wind vector to a yaw in the game's convention. For example, wind toward +Z
        // gives 0 and wind toward +X gives -90.
        float yaw = (float) Math.toDegrees(Math.atan2(-wind.x, wind.z));
        // Looking 60 degrees down lets the placement ray reach the water.
        p.setXRot(60);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SAIL_BOAT.get()));
        ServerPlayerGameMode.useItem(p, InteractionHand.MAIN_HAND);
        SailBoat sail = level.getEntitiesOfClass(SailBoat.class, new AABB(c).inflate(6)).get(0);
        assertTrue(p.getMainHandItem().isEmpty());
        assertTrue(sail.isInWater());
        // The canoe is spawned directly, 6 blocks south of the sail boat and facing the same way,
        // so both runs start alike.
        Canoe canoe = ModEntities.CANOE.get().create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        canoe.snapTo(sail.getX(), sail.getY(), sail.getZ() + 6, yaw, 0);
        level.addFreshEntity(canoe);
        sail.setYRot(yaw);
        Vec3 start = sail.position();
        Boot.tick(20);
        // With no rider the sail boat must not move at all in 20 ticks.
        assertEquals(start, sail.position(), "no sail without a sailor");
        double[] run = new double[2];
        for (AbstractBoat boat : List.of(sail, canoe)) {
            Vec3 from = boat.position();
            p.startRiding(boat);
            Boot.tick(20);
            // Only movement along the wind counts: the displacement is dotted with the wind
            // vector. Index 0 is the sail boat and 1 the canoe.
            run[boat == sail ? 0 : 1] = boat.position().subtract(from).dot(wind);
            p.stopRiding();
        }
        assertTrue(run[0] > 1, "the sail boat ran before the wind: " + run[0]);
        // A canoe with an idle rider gains nothing from the wind.
        assertEquals(0, run[1], 1e-6);
    }
}
