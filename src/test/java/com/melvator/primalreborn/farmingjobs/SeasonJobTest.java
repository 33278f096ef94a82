/*
 * Tests calendar announcements and how cold governs breeding and sapling growth, by parking the
 * clock with Farm.at and ticking the real server. toNextCheck steps to the next tick count
 * divisible by 100, where the season check runs. breed spawns a deer pair, breeds it and counts
 * the deer nearby. Sapling growth is probed by posting a grow-feature event and reading whether a
 * handler cancelled it.
 */
package com.melvator.primalreborn.farmingjobs;

import static com.melvator.primalreborn.farmingjobs.Farm.LEVEL;
import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.entity.Deer;
import com.melvator.primalreborn.entity.ModEntities;
import com.melvator.primalreborn.farming.Season;
import net.minecraft.core.BlockPos;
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
        // The do-while always ticks at least once, so from a count of 300 it goes on to 400 rather
        // than stopping at once.
        do Farm.tick(1); while (LEVEL.getServer().getTickCount() % 100 != 0);
    }

    @Test
    void theEndOfAutumnIsAnnouncedAndWinterBegins() {
        ServerPlayer player = Boot.player(Boot.area());
        // Clearing the messages leaves only those this test causes.
        player.getSystemMessages().clear();
        // Two days before winter starts; two checks are run there.
        Farm.at(2 * Farm.SEASON - 2 * Season.DAY, () -> { toNextCheck(); toNextCheck(); });
        assertEquals(2, Farm.args(player.getSystemMessages(), "message.primalreborn.winter_warning")[0]); // today counts
        // Twice a season after the start is the first day of winter.
        Farm.at(2 * Farm.SEASON, SeasonJobTest::toNextCheck);
        assertNotNull(Farm.args(player.getSystemMessages(), "message.primalreborn.season_start.winter"));
    }

    /** Two deer in love bred by the player at a place; returns whether a fawn was born. */
    private static boolean breed(ServerPlayer player, BlockPos at) {
        Deer[] pair = new Deer[2];
        for (int i = 0; i < 2; i++) {
            // A natural spawn reason, as a deer born in the world would have.
            pair[i] = ModEntities.DEER.get().create(LEVEL, EntitySpawnReason.NATURAL);
            pair[i].setPos(at.getX() + i, at.getY(), at.getZ());
            LEVEL.addFreshEntity(pair[i]);
            // Putting both in love with the player lets spawnChildFromBreeding make a fawn.
            pair[i].setInLove(player);
        }
        pair[0].spawnChildFromBreeding(LEVEL, pair[1]);
        // The parents stand at x and x + 1, so a box reaching 4 blocks around the spot holds them
        // and any fawn.
        var herd = LEVEL.getEntitiesOfClass(Deer.class, new AABB(at).inflate(4));
        // Every deer found is removed, so the next call starts with an empty spot.
        herd.forEach(Deer::discard);
        // Three deer means two parents and one fawn.
        return herd.size() == 3;
    }

    @Test
    void coldStopsBreedingAndSaplingsWhileWarmthLetsThemBe() {
        // The pole is latitude 0, the tropics 0.9; atLatitude sets only z, so both share x and y.
        BlockPos pole = Farm.atLatitude(Boot.area(), 0.0), tropics = Farm.atLatitude(pole, 0.9);
        ServerPlayer player = Boot.player(pole);
        Farm.at(Farm.MIDSUMMER, () -> {
            assertFalse(breed(player, pole));
            // At the pole the failed breeding is reported to the player as no_offspring.
            assertEquals("message.primalreborn.no_offspring", Farm.key(player.getOverlayMessages().getLast()));
            assertTrue(breed(player, tropics));
            LEVEL.setRaining(true); // rain spares the tropical sapling a dry spell
            // A cancelled event means the pole sapling may not grow into its feature.
            assertTrue(NeoForge.EVENT_BUS.post(new BlockGrowFeatureEvent(LEVEL, LEVEL.getRandom(), pole)).isCanceled());
            assertFalse(NeoForge.EVENT_BUS.post(new BlockGrowFeatureEvent(LEVEL, LEVEL.getRandom(), tropics)).isCanceled());
        });
    }
}
