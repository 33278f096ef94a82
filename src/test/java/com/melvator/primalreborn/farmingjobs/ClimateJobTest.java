/*
 * Exercises the climate model through real blocks, commands and ticks. Rooms built by room serve
 * as the greenhouse that /climate reports on and as the heated shelter for a crop. The winter test
 * freezes and snows a 113 by 113 area, then lets it thaw, and the last test asks ClimateHooks and
 * SeasonClimate directly about single spots. Seasonal checks run inside Farm.at with a chosen
 * time, and the winter test clears its blocks at the end because all tests share one level.
 */
package com.melvator.primalreborn.farmingjobs;

import static com.melvator.primalreborn.farmingjobs.Farm.LEVEL;
import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.farming.ClimateHooks;
import com.melvator.primalreborn.farming.SeasonClimate;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import org.junit.jupiter.api.Test;

/** E5: the climate model, /climate, the winter world, the greenhouse and the Biome mixin's hooks. */
class ClimateJobTest {

    /** A closed room 3x3 wide and 2 high inside, from `at`, walled in stone on the given floor and under the roof. */
    private static void room(BlockPos at, Block floor, Block roof) {
        // Coordinates run from -1 to 3 on x and z and from -1 to 2 upward: the floor at dy -1, the
        // roof at dy 2, stone on the outer ring at dy 0 and 1, and air in the 3 by 3 by 2
        // interior, 18 blocks in all.
        for (int dx = -1; dx <= 3; dx++) for (int dz = -1; dz <= 3; dz++) for (int dy = -1; dy <= 2; dy++)
            Farm.put(at.offset(dx, dy, dz), dy < 0 ? floor : dy > 1 ? roof : dx < 0 || dx > 2 || dz < 0 || dz > 2 ? Blocks.STONE : Blocks.AIR);
    }

    /**
     * Clears the player's system messages first and returns a copy, so the list holds only this
     * command's replies.
     */
    private static List<Component> command(ServerPlayer player, String command) {
        player.getSystemMessages().clear();
        LEVEL.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(LEVEL.getServer(), player), command);
        return List.copyOf(player.getSystemMessages());
    }

    @Test
    void climateReportsTheWeatherAroundThePlayerAndTheHazardsAhead() {
        BlockPos at = Boot.area(), cellar = at.east(10);
        ServerPlayer player = Boot.player(at);
        room(at, Blocks.STONE, Blocks.GLASS);
        Farm.at(Farm.MIDSUMMER, () -> {
            List<Component> report = command(player, "climate");
            // The report has four lines; the third is the greenhouse line and the fourth the
            // humidity message.
            assertEquals(4, report.size());
            assertTrue(report.get(0).getString().contains("сезон summer"), report.get(0).getString());
            // The 18 in the expected text is the room's air interior, 3 by 3 by 2.
            assertTrue(report.get(2).getString().startsWith("Теплица: да. Объём 18, печей 0 из 1"), report.get(2).getString());
            assertEquals("message.primalreborn.humidity", Farm.key(report.get(3)));
        });
        room(cellar, Blocks.STONE, Blocks.STONE); // elsewhere: a room once reported is remembered for a while
        player.setPos(cellar.getX() + 0.5, cellar.getY(), cellar.getZ() + 0.5);
        // The cellar has the same walls but a stone roof, and its greenhouse line must start with
        // the negative answer.
        assertTrue(command(player, "climate").get(2).getString().startsWith("Теплица: нет, замкнуто"));

        List<Component> forecast = command(player, "climate forecast");
        assertFalse(forecast.isEmpty());
        // Every forecast line must carry one of the three hazard forecast keys.
        forecast.forEach(m -> assertTrue(Farm.key(m).matches("message\\.primalreborn\\.hazard\\.forecast_(active|soon|none)"), m.getString()));
    }

    @Test
    void aHeatedGreenhouseGrowsCropsInPolarColdThatKillsThemOutside() {
        BlockPos at = Farm.atLatitude(Boot.area(), 0.0);
        // A magma floor under a glass roof, at latitude 0.0, makes the heated greenhouse in polar
        // cold.
        room(at, Blocks.MAGMA_BLOCK, Blocks.GLASS);
        Farm.put(at, Blocks.TORCH); // light to grow by
        int[] ages = new int[2];
        // One crop sits inside the room at (1, 0, 1) and one 10 blocks east in the open.
        BlockPos[] crops = {at.offset(1, 0, 1), at.offset(10, 0, 0)};
        for (int i = 0; i < 2; i++) {
            Farm.put(crops[i].below(), Blocks.FARMLAND);
            Farm.put(crops[i], ModBlocks.TOMATO_CROP.get());
            ages[i] = Farm.grow(crops[i], 300);
        }
        // Growth must be positive inside; outside, a result of zero or below passes.
        assertTrue(ages[0] > 0 && ages[1] <= 0, ages[0] + " in the greenhouse, " + ages[1] + " in the open");
    }

    /** Ice, snow blocks and the deepest snow in the 113x113 square the winter samples around the player. */
    private static int[] winter(BlockPos centre) {
        int[] n = new int[3];
        // dx and dz from -56 to 56 give 113 columns each way; ice is read one block below centre
        // height and snow at centre height.
        for (int dx = -56; dx <= 56; dx++) for (int dz = -56; dz <= 56; dz++) {
            if (LEVEL.getBlockState(centre.offset(dx, -1, dz)).is(Blocks.ICE)) n[0]++;
            var top = LEVEL.getBlockState(centre.offset(dx, 0, dz));
            if (top.is(Blocks.SNOW)) { n[1]++; n[2] = Math.max(n[2], top.getValue(BlockStateProperties.LAYERS)); }
        }
        return n;
    }

    @Test
    void winterFreezesWaterAndLaysSnowWhichThawInSummer() {
        BlockPos centre = Farm.atLatitude(Boot.area(), 0.3); // cold winters, warm summers
        for (int dx = -56; dx <= 56; dx++) for (int dz = -56; dz <= 56; dz++) {
            Farm.put(centre.offset(dx, -2, dz), Blocks.STONE);
            // The west half (dx below 0) is water over stone and the east half, from dx 0 on, is
            // dirt, so the same winter can freeze one half and snow on the other.
            Farm.put(centre.offset(dx, -1, dz), dx < 0 ? Blocks.WATER : Blocks.DIRT);
        }
        Boot.player(centre);
        int[][] seen = new int[2][];
        // The calendar starts in summer, so two and a half seasons lands halfway through winter.
        Farm.at(5 * Farm.SEASON / 2, () -> { // midwinter, snowing
            LEVEL.setRaining(true);
            Farm.tick(200);
            seen[0] = winter(centre);
        });
        assertTrue(seen[0][0] > 100 && seen[0][1] > 100, "ice " + seen[0][0] + ", snow " + seen[0][1]);
        assertTrue(seen[0][2] >= 2 && seen[0][2] <= 3, "snow piles up to three layers: " + seen[0][2]);
        Farm.at(Farm.MIDSUMMER, () -> Farm.tick(300));
        seen[1] = winter(centre);
        // After 300 summer ticks both counts must have fallen, though not necessarily to zero.
        assertTrue(seen[1][0] < seen[0][0] && seen[1][1] < seen[0][1], "ice " + seen[1][0] + ", snow " + seen[1][1]);
        // Sets the three layers placed above back to air, since later tests share the level.
        for (int dx = -56; dx <= 56; dx++) for (int dz = -56; dz <= 56; dz++) for (int dy = -2; dy <= 0; dy++)
            Farm.put(centre.offset(dx, dy, dz), Blocks.AIR);
    }

    @Test
    void freezeAndSnowNeedFrostAndADimEdgeOrAGroundToSettleOn() {
        BlockPos pond = Farm.atLatitude(Boot.area(), 0.0);
        assertTrue(SeasonClimate.isFreezing(LEVEL, pond)); // the mixin's verdict: this frost, and these spots
        // A 3 by 3 pond of water with a one-block dirt shore around it, in a 5 by 5 square.
        for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++)
            Farm.put(pond.offset(dx, 0, dz), Math.abs(dx) <= 1 && Math.abs(dz) <= 1 ? Blocks.WATER : Blocks.DIRT);
        // With the flag true, the centre water, which touches no shore, is not a freeze spot; the
        // same spot with the flag false, and the edge water next to the shore, are.
        assertFalse(ClimateHooks.waterFreezeSpot(LEVEL, pond, true)); // open water freezes from its shores
        assertTrue(ClimateHooks.waterFreezeSpot(LEVEL, pond, false));
        assertTrue(ClimateHooks.waterFreezeSpot(LEVEL, pond.east(), true));
        assertTrue(ClimateHooks.snowSpot(LEVEL, pond.offset(2, 1, 0)));
        // The torch at (2, 1, 0) then stops the edge water from freezing and keeps snow off the
        // neighbouring spot at (2, 1, 1).
        Farm.put(pond.offset(2, 1, 0), Blocks.TORCH);
        assertFalse(ClimateHooks.waterFreezeSpot(LEVEL, pond.east(), true)); // lit water stays open
        assertFalse(ClimateHooks.snowSpot(LEVEL, pond.offset(2, 1, 1)));
        Farm.put(pond.west(), Blocks.ICE);
        assertFalse(ClimateHooks.snowSpot(LEVEL, pond.west().above()), "no snow settles on ice");
    }
}
