package com.melvator.primalreborn.farmingjobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.entity.Deer;
import com.melvator.primalreborn.entity.ModEntities;
import com.melvator.primalreborn.farming.Season;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockGrowFeatureEvent;
import org.junit.jupiter.api.Test;

/** E4: seasons and calendar announcements, seasonal sapling growth and breeding. */
class SeasonJobTest {

    /** Ticks the server up to its next season check (every 100 ticks). */
    private static void toNextCheck() {
        do Boot.tick(1); while (Boot.game().server().getTickCount() % 100 != 0);
    }

    @Test
    void theEndOfAutumnIsAnnouncedAndWinterBegins() {
        ServerPlayer player = Boot.player(Boot.area());
        player.getSystemMessages().clear();
        long season = Season.daysPerSeason() * Season.DAY;
        // Two days before winter: the warning counts today as well.
        Farm.at(2 * season - 2 * Season.DAY, () -> {
            toNextCheck();
            toNextCheck();
        });
        assertEquals(2, Farm.args(player.getSystemMessages(), "message.primalreborn.winter_warning")[0]);
        Farm.at(2 * season, SeasonJobTest::toNextCheck);
        assertNotNull(Farm.args(player.getSystemMessages(), "message.primalreborn.season_start.winter"));
    }

    /** Two deer in love bred by the player at a place; returns whether a fawn was born. */
    private static boolean breed(ServerPlayer player, BlockPos at) {
        ServerLevel level = Boot.level();
        Deer[] pair = new Deer[2];
        for (int i = 0; i < 2; i++) {
            pair[i] = ModEntities.DEER.get().create(level, EntitySpawnReason.NATURAL);
            pair[i].setPos(at.getX() + i, at.getY(), at.getZ());
            level.addFreshEntity(pair[i]);
            pair[i].setInLove(player);
        }
        pair[0].spawnChildFromBreeding(level, pair[1]);
        var herd = level.getEntitiesOfClass(Deer.class, new AABB(at).inflate(4));
        herd.forEach(Deer::discard);
        return herd.size() == 3;
    }

    @Test
    void coldStopsBreedingAndSaplingsWhileWarmthLetsThemBe() {
        ServerLevel level = Boot.level();
        BlockPos area = Boot.area();
        BlockPos pole = Farm.atLatitude(area, 0.0), tropics = Farm.atLatitude(area, 0.9);
        ServerPlayer player = Boot.player(pole);
        assertFalse(breed(player, pole));
        assertEquals("message.primalreborn.no_offspring", Farm.key(player.getOverlayMessages().getLast()));
        assertTrue(breed(player, tropics));
        Farm.at(level.getGameTime(), () -> {
            level.setRaining(true); // rain spares the tropical sapling any dry spell
            assertTrue(NeoForge.EVENT_BUS.post(new BlockGrowFeatureEvent(level, level.getRandom(), pole)).isCanceled());
            assertFalse(NeoForge.EVENT_BUS.post(new BlockGrowFeatureEvent(level, level.getRandom(), tropics)).isCanceled());
        });
    }
}
