/*
 * Tests the climate hazards and storm fronts by searching the deterministic schedules for a moment
 * and place where one is at full strength, then running the real server across a check with the
 * clock parked there. find scans time slots and latitudes, before aligns the clock one tick ahead
 * of a check period, and Farm.at restores clock and weather afterwards. The results are read from
 * the player's system and overlay messages, effects and health, the level's rain flag, and the
 * wheat and soil fertility of a field sown around the storm's centre.
 */
package com.melvator.primalreborn.farmingjobs;

import static com.melvator.primalreborn.farmingjobs.Farm.LEVEL;
import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.farming.PrimalClimate;
import com.melvator.primalreborn.farming.Season;
import com.melvator.primalreborn.farming.SoilFertility;
import com.melvator.primalreborn.hazard.Hazard;
import com.melvator.primalreborn.hazard.HazardSchedule;
import com.melvator.primalreborn.hazard.StormFronts;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import org.junit.jupiter.api.Test;

/** E6: the climate hazards and the storm fronts. */
class HazardJobTest {
    /**
     * The vanilla wheat block cast to CropBlock, so its ages can be set and read.
     */
    private static final CropBlock WHEAT = (CropBlock) Blocks.WHEAT;

    /** A time and place at x within four years where the hazard (or front, on a day of the hazard) is at full strength. */
    private static BlockPos find(Hazard hazard, StormFronts.Kind front, int x, long[] time) {
        // The climate parameters give the z span searched: from the equator over one scale length.
        PrimalClimate.Params p = PrimalClimate.params();
        // The search covers 8 × daysPerYear storm slots.
        for (long slot = 0; slot < 8L * Season.daysPerYear(); slot++) {
            // The chosen time is also written to time[0], so the caller gets it back with the
            // position.
            long t = time[0] = slot * StormFronts.SLOT + 4800; // a front is full grown by then
            // Hazards are probed once per schedule band of latitude; fronts every 100 blocks. A
            // front must be of the wanted kind at the block's centre and still at 0.9 or more 40
            // ticks later, and, when a hazard is given, that hazard must be active there too.
            for (int z = (int) p.equatorZ(); z < p.equatorZ() + p.scale(); z += front == null ? HazardSchedule.BAND : 100)
                if (front == null ? HazardSchedule.intensity(hazard, t, z) >= 1f
                        : (hazard == null || HazardSchedule.active(hazard, t, z)) && StormFronts.at(t, x + 0.5, z + 0.5, true).kind() == front
                        && StormFronts.at(t + 40, x + 0.5, z + 0.5, true).intensity() >= 0.9f) return new BlockPos(x, 64, z);
        }
        // Nothing in the searched range matched.
        return null;
    }

    /** Runs the body with the clock one tick before a multiple of the step, so that the next tick is a check. */
    private static void before(long time, long step, Runnable body) {
        // Rounds down to a multiple of the step, adds one step, then steps back a tick; for time
        // 4850 and step 40 this gives 4850 - 10 + 40 - 1 = 4879, so the next tick is 4880.
        Farm.at(time - Math.floorMod(time, step) + step - 1, body);
    }

    @Test
    void aBlizzardIsAnnouncedSlowsThePlayerOutdoorsAndEndsWhenHeLeavesIt() {
        // A one-element array lets find hand back the time along with the position.
        long[] time = new long[1];
        BlockPos storm = find(Hazard.BLIZZARD, null, Boot.area().getX(), time);
        assertNotNull(storm);
        ServerPlayer player = Boot.player(storm);
        // With all effects removed, any slowness afterwards comes from the blizzard.
        player.removeAllEffects();
        before(time[0], 40, () -> {
            Farm.tick(1);
            // The first argument of the start message is a component whose key names the hazard.
            assertEquals("hazard.primalreborn.blizzard", Farm.key(Farm.args(player.getSystemMessages(), "message.primalreborn.hazard.start")[0]));
            assertTrue(player.hasEffect(MobEffects.SLOWNESS));
            // Only z changes, moving the player to latitude 0.95, near the equator and out of the
            // blizzard.
            player.setPos(storm.getX(), storm.getY(), Farm.atLatitude(storm, 0.95).getZ());
            // Forty ticks reach the next check, where the end is announced.
            Farm.tick(40);
            assertEquals("hazard.primalreborn.blizzard", Farm.key(Farm.args(player.getSystemMessages(), "message.primalreborn.hazard.end")[0]));
        });
    }

    @Test
    void aFloodBringsRain() {
        long[] time = new long[1];
        Boot.player(find(Hazard.FLOOD, null, Boot.area().getX(), time));
        before(time[0], 200, () -> {
            // Rain is cleared first, so rain after the single tick must come from the flood check
            // at the 200-tick step.
            LEVEL.setRaining(false);
            Farm.tick(1);
            assertTrue(LEVEL.isRaining());
        });
    }

    /** Sows (or clears) ripe wheat on farmland as far around the centre as a storm reaches. */
    private static int field(BlockPos centre, boolean sow, java.util.function.Predicate<BlockPos> count) {
        // Covers a 65 by 65 square, 32 blocks each way from the centre.
        int n = 0;
        for (int dx = -32; dx <= 32; dx++) for (int dz = -32; dz <= 32; dz++) {
            BlockPos crop = centre.offset(dx, 0, dz);
            // The predicate is tested before the block is overwritten, so it sees what the storm
            // left.
            if (count.test(crop)) n++;
            Farm.put(crop.below(), sow ? Blocks.FARMLAND : Blocks.AIR);
            // Age 7 is ripe wheat; clearing puts air in both layers.
            Farm.put(crop, sow ? WHEAT.getStateForAge(7) : Blocks.AIR.defaultBlockState());
        }
        return n;
    }

    @Test
    void stormFrontsAreAnnouncedHailBeatsCropsAndPlayersAndDownpoursWashTheSoil() {
        for (StormFronts.Kind kind : new StormFronts.Kind[] {StormFronts.Kind.HAIL, StormFronts.Kind.DOWNPOUR}) {
            long[] time = new long[1];
            // Hail needs a day of the hail hazard; a downpour is searched with no hazard.
            BlockPos centre = find(kind == StormFronts.Kind.HAIL ? Hazard.HAIL : null, kind, Boot.area().getX(), time);
            assertNotNull(centre, kind.name());
            // When sowing, the predicate counts nothing.
            field(centre, true, p -> false);
            ServerPlayer player = Boot.player(centre);
            // Full health lets the hail's damage be measured exactly.
            player.setHealth(player.getMaxHealth());
            int[] struck = new int[1];
            before(time[0], 40, () -> { // counted before the clock goes back: fallow time heals the soil
                LEVEL.setRaining(true);
                Farm.tick(1);
                // Hail is counted as ripe wheat knocked back below age 7; a downpour as farmland
                // whose fertility is exactly 3 below 100.
                struck[0] = field(centre, false, kind == StormFronts.Kind.HAIL ? p -> WHEAT.getAge(LEVEL.getBlockState(p)) < 7
                        : p -> SoilFertility.get(LEVEL, p.below()) == 100 - 3);
            });
            // The last overlay message carries the storm's kind in its key, such as storm.hail.
            assertEquals("message.primalreborn.storm." + kind.name().toLowerCase(), Farm.key(player.getOverlayMessages().getLast()));
            // Hail takes exactly 2 health from the player, within 0.01.
            if (kind == StormFronts.Kind.HAIL) assertEquals(player.getMaxHealth() - 2, player.getHealth(), 0.01f);
            assertTrue(struck[0] > 0, kind + " struck no field");
        }
    }
}
