/*
 * Tests camp settlers and caravans with helpers from TribeTest. The first test spawns a settler at
 * a camp south of a village, trades with it singly and in bulk, and recruits it once the player
 * has founded a tribe. The second registers two camps and jumps the clock past the caravan
 * interval. It then follows the caravan to its arrival and the market relief it brings, and
 * measures the speed bonus of a path block. Each test restores the tribe, the camp list or the
 * mobs in finally.
 */
package com.melvator.primalreborn.tribejobs;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.camp.*;
import com.melvator.primalreborn.caravan.CaravanEvents;
import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.entity.TribeMember;
import com.melvator.primalreborn.market.TradeMarket;
import com.melvator.primalreborn.tribe.Tribe;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** G5: camp settlers' trading and recruiting, caravans between camps, road speed. */
class CampTest {

    /**
     * Leaves out TribeMember entities so that only camp traders are counted.
     */
    static List<WanderingTrader> traders(ServerLevel level, BlockPos c, int r) {
        return level.getEntitiesOfClass(WanderingTrader.class, new AABB(c).inflate(r), e -> !(e instanceof TribeMember));
    }

    @Test
    void campSettlerTradesListsOffersAndJoinsTheTribe() {
        ServerLevel level = Boot.level();
        BlockPos t = TribeTest.village(level), c = t.south(12);
        // A spawn may yield nothing for a given random, so seeds from 0 upward are tried until a
        // settler stands within 8 blocks.
        for (long seed = 0; traders(level, c, 8).isEmpty(); seed++) CampTraders.maybeSpawn(level, c, RandomSource.create(seed));
        WanderingTrader settler = traders(level, c, 8).get(0);
        var trade = CampRole.fromEntity(settler).trades().get(0);
        ServerPlayer p = Boot.player(c.south(2));
        p.getSystemMessages().clear();
        TribeTest.click(p, settler, ItemStack.EMPTY);
        assertEquals("message.primalreborn.camp_offers", TribeTest.keys(p).get(0));
        // Holding three lots of the wanted item, one click trades one lot, leaving two lots in
        // hand and at least one given item.
        TribeTest.click(p, settler, new ItemStack(trade.want().get(), trade.wantCount() * 3));
        assertEquals(trade.wantCount() * 2, p.getMainHandItem().getCount());
        assertTrue(p.getInventory().countItem(trade.give().get()) >= 1);
        p.setShiftKeyDown(true);
        Tribe tribe = null;
        try {
            // Crouching trades the whole held stack at once.
            TribeTest.click(p, settler, p.getMainHandItem());
            assertEquals(0, p.getMainHandItem().getCount(), "a crouching trade deals in bulk");
            TribeTest.click(p, settler, ItemStack.EMPTY);
            assertTrue(TribeTest.keys(p).contains("message.primalreborn.tribe_recruit_no_tribe"));
            // Shift is released for founding and pressed again, since a crouching empty-hand click
            // is the recruit action.
            p.setShiftKeyDown(false);
            tribe = TribeTest.found(p, t);
            p.setShiftKeyDown(true);
            TribeTest.click(p, settler, ItemStack.EMPTY);
            assertTrue(settler.isRemoved(), "the settler left the camp for the tribe");
            assertEquals(1, tribe.members.size());
            // The recruit joins with 8 xp, and its record id is the UUID of the TribeMember now
            // standing at the camp.
            assertEquals(8, tribe.members.get(0).xp);
            TribeMember recruit = level.getEntitiesOfClass(TribeMember.class, new AABB(c).inflate(8)).get(0);
            assertEquals(recruit.getStringUUID(), tribe.members.get(0).id);
        } finally {
            // Releasing shift and disbanding restore the player and the tribe list for other
            // tests.
            p.setShiftKeyDown(false);
            TribeTest.disband(level, tribe);
        }
    }

    @Test
    void caravanTravelsBetweenCampsAndRoadsSpeedTravel() {
        ServerLevel level = Boot.level();
        BlockPos c = TribeTest.ground(level, 60, 8);
        // The camp list is saved here and written back in finally, because the two registrations
        // below change it.
        List<Long> camps = level.getData(ModAttachments.CAMPS.get());
        ServerPlayer p = Boot.player(c);
        try {
            BlockPos a = c.west(30), b = c.east(25);
            CampRegistry.register(a);
            CampRegistry.register(b);
            // The time is floored to a multiple of 20, then moved 20 past the interval. For
            // example, 1234 becomes 1240 plus the interval, and 20 ticks later the caravan must be
            // out.
            level.setGameTime(level.getGameTime() / 20 * 20 + PrimalConfig.caravanIntervalTicks() + 20);
            Boot.tick(20);
            // The first trader within 60 blocks is taken as the captain; its origin must be one of
            // the two camps, within 5 blocks.
            WanderingTrader captain = traders(level, c, 60).get(0);
            BlockPos from = CaravanEvents.originOf(captain), to = from.equals(a) ? b : a;
            assertTrue(from.equals(a) || from.equals(b));
            assertTrue(from.closerThan(captain.blockPosition(), 5));
            p.getOverlayMessages().clear();
            // Up to 60 rounds of 20 ticks pass until an action-bar message arrives, and it must be
            // the arrival alone, near the other camp.
            for (int i = 0; i < 60 && p.getOverlayMessages().isEmpty(); i++) Boot.tick(20);
            assertEquals(List.of("message.primalreborn.caravan_arrived"), TribeTest.keys(p.getOverlayMessages()));
            assertTrue(to.closerThan(captain.blockPosition(), 8));
            var goods = CampRole.fromEntity(captain).trades().get(0).give().get();
            // The destination's pressure on the captain's first offered good must have dropped by
            // at least the configured relief.
            assertTrue(TradeMarket.pressureOf(level, to.asLong(), goods) <= -PrimalConfig.caravanRelief(), "the caravan eased the camp's market");

            level.setBlock(c.offset(3, -1, 3), Blocks.DIRT_PATH.defaultBlockState(), 3);
            p.setPos(c.getX() + 3.5, c.getY(), c.getZ() + 3.5);
            Boot.tick(20);
            // 0.12 is the player's base speed of 0.1 raised by a fifth while standing on the dirt
            // path.
            assertEquals(0.12, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6, "a fifth faster on the road");
            // Off the road, and off the caravan's track (it may have paved the ground it walked on).
            p.setPos(c.getX() + 0.5, c.getY(), c.getZ() - 5.5);
            Boot.tick(20);
            assertEquals(0.1, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
        } finally {
            // Discarding every mob within 80 blocks removes the caravan and any traders it
            // brought.
            level.setData(ModAttachments.CAMPS.get(), camps);
            level.getEntitiesOfClass(Mob.class, new AABB(c).inflate(80)).forEach(Mob::discard);
        }
    }
}
