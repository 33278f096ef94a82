package com.melvator.primalreborn.farmingjobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.farming.PrimalClimate;
import com.melvator.primalreborn.farming.Season;
import com.melvator.primalreborn.farming.SoilFertility;
import com.melvator.primalreborn.hazard.Hazard;
import com.melvator.primalreborn.hazard.HazardSchedule;
import com.melvator.primalreborn.hazard.StormFronts;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import org.junit.jupiter.api.Test;

/** E6: the climate hazards and the storm fronts. */
class HazardJobTest {

    /** A time and z within four years where the hazard grips its band at full strength. */
    private static long[] fullStrength(Hazard hazard) {
        PrimalClimate.Params p = PrimalClimate.params();
        for (long half = 0; half < 8L * Season.daysPerYear(); half++)
            for (int band = 0; band * HazardSchedule.BAND < p.scale(); band++) {
                int z = (int) p.equatorZ() + band * HazardSchedule.BAND + HazardSchedule.BAND / 2;
                if (HazardSchedule.intensity(hazard, half * 12000, z) >= 1f) return new long[] {half * 12000, z};
            }
        return null;
    }

    /** A time and z at x where a front of the kind passes overhead at full strength, in a band where the hazard allows. */
    private static long[] front(StormFronts.Kind kind, int x) {
        for (long slot = 0; slot < 8L * Season.daysPerYear(); slot++) {
            long t = slot * StormFronts.SLOT + 4800;
            for (int z = -60000; z < 60000; z += 100)
                if ((kind != StormFronts.Kind.HAIL || HazardSchedule.active(Hazard.HAIL, t, z))
                        && StormFronts.at(t, x + 0.5, z + 0.5, true).kind() == kind
                        && StormFronts.at(t + 40, x + 0.5, z + 0.5, true).intensity() >= 0.9f) return new long[] {t, z};
        }
        return null;
    }

    /** Runs the body at the tick before one whose number is a multiple of the step, so the next tick is a check. */
    private static void before(long time, long step, Runnable body) {
        Farm.at(time - Math.floorMod(time, step) + step - 1, body);
    }

    @Test
    void aBlizzardIsAnnouncedSlowsThePlayerOutdoorsAndEndsWhenHeLeavesIt() {
        BlockPos area = Boot.area();
        long[] blizzard = fullStrength(Hazard.BLIZZARD);
        assertNotNull(blizzard);
        ServerPlayer player = Boot.player(new BlockPos(area.getX(), area.getY(), (int) blizzard[1]));
        player.getSystemMessages().clear();
        player.removeAllEffects();
        before(blizzard[0], 40, () -> {
            Boot.tick(1);
            assertEquals("hazard.primalreborn.blizzard", Farm.key(Farm.args(player.getSystemMessages(), "message.primalreborn.hazard.start")[0]));
            assertTrue(player.hasEffect(MobEffects.SLOWNESS));
            player.setPos(area.getX(), area.getY(), Farm.atLatitude(area, 0.95).getZ());
            Boot.tick(40);
            assertEquals("hazard.primalreborn.blizzard", Farm.key(Farm.args(player.getSystemMessages(), "message.primalreborn.hazard.end")[0]));
        });
    }

    @Test
    void aFloodBringsRain() {
        BlockPos area = Boot.area();
        long[] flood = fullStrength(Hazard.FLOOD);
        assertNotNull(flood);
        Boot.player(new BlockPos(area.getX(), area.getY(), (int) flood[1]));
        before(flood[0], 200, () -> {
            Boot.level().setRaining(false);
            Boot.tick(1);
            assertTrue(Boot.level().isRaining());
        });
    }

    /** A field of ripe wheat on farmland around the centre, as far as the storm reaches. */
    private static void field(BlockPos centre, boolean sow) {
        for (int dx = -32; dx <= 32; dx++) for (int dz = -32; dz <= 32; dz++) {
            BlockPos soil = centre.offset(dx, -1, dz);
            Boot.level().setBlock(soil, (sow ? Blocks.FARMLAND : Blocks.AIR).defaultBlockState(), Block.UPDATE_ALL);
            Boot.level().setBlock(soil.above(), sow ? ((CropBlock) Blocks.WHEAT).getStateForAge(7) : Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    private static int count(BlockPos centre, java.util.function.Predicate<BlockPos> soil) {
        int n = 0;
        for (int dx = -32; dx <= 32; dx++) for (int dz = -32; dz <= 32; dz++) if (soil.test(centre.offset(dx, -1, dz))) n++;
        return n;
    }

    @Test
    void stormFrontsAreAnnouncedAndHailBeatsCropsAndPlayersWhileDownpoursWashTheSoil() {
        ServerLevel level = Boot.level();
        BlockPos area = Boot.area();
        for (StormFronts.Kind kind : new StormFronts.Kind[] {StormFronts.Kind.HAIL, StormFronts.Kind.DOWNPOUR}) {
            long[] storm = front(kind, area.getX());
            assertNotNull(storm, kind.name());
            BlockPos centre = new BlockPos(area.getX(), area.getY(), (int) storm[1]);
            field(centre, true);
            ServerPlayer player = Boot.player(centre);
            player.setHealth(player.getMaxHealth());
            before(storm[0], 40, () -> {
                level.setRaining(true);
                Boot.tick(1);
            });
            assertEquals("message.primalreborn.storm." + kind.name().toLowerCase(), Farm.key(player.getOverlayMessages().getLast()));
            CropBlock wheat = (CropBlock) Blocks.WHEAT;
            if (kind == StormFronts.Kind.HAIL) {
                assertEquals(player.getMaxHealth() - 2, player.getHealth(), 0.01f);
                assertTrue(count(centre, soil -> wheat.getAge(level.getBlockState(soil.above())) < 7) > 0);
            } else {
                assertTrue(count(centre, soil -> SoilFertility.get(level, soil) == 100 - 3) > 0);
            }
            field(centre, false);
        }
    }
}
