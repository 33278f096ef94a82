package com.melvator.primalreborn.farmingjobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.farming.ClimateHooks;
import com.melvator.primalreborn.farming.Season;
import com.melvator.primalreborn.farming.SeasonClimate;
import java.util.List;
import java.util.Set;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import org.junit.jupiter.api.Test;

/** E5: the climate model, /climate, the winter world, the greenhouse and the Biome mixin's hooks. */
class ClimateJobTest {

    /** A closed room 3x3 wide and 2 high inside, from `at`, walled in stone on the given floor and roof. */
    private static void room(BlockPos at, BlockState floor, BlockState roof) {
        for (int dx = -1; dx <= 3; dx++) for (int dz = -1; dz <= 3; dz++) for (int dy = -1; dy <= 2; dy++) {
            boolean wall = dx < 0 || dx > 2 || dz < 0 || dz > 2;
            BlockState s = dy < 0 ? floor : dy > 1 ? roof : wall ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
            Boot.level().setBlock(at.offset(dx, dy, dz), s, Block.UPDATE_ALL);
        }
    }

    private static List<Component> climate(ServerPlayer player, String command) {
        player.getSystemMessages().clear();
        Boot.game().server().getCommands().performPrefixedCommand(new CommandSourceStack(Boot.game().server(), player), command);
        return List.copyOf(player.getSystemMessages());
    }

    @Test
    void climateReportsTheWeatherAroundThePlayerAndTheHazardsAhead() {
        BlockPos at = Boot.area();
        ServerPlayer player = Boot.player(at);
        room(at, Blocks.STONE.defaultBlockState(), Blocks.TINTED_GLASS.defaultBlockState());
        List<Component> report = climate(player, "climate");
        assertEquals(4, report.size());
        assertTrue(report.get(0).getString().contains("сезон summer"), report.get(0).getString());
        assertTrue(report.get(2).getString().startsWith("Теплица: да. Объём 18, печей 0 из 1"), report.get(2).getString());
        assertEquals("message.primalreborn.humidity", Farm.key(report.get(3)));
        BlockPos cellar = at.offset(10, 0, 0); // a room a report was made in is remembered for a while
        room(cellar, Blocks.STONE.defaultBlockState(), Blocks.STONE.defaultBlockState());
        player.setPos(cellar.getX() + 0.5, cellar.getY(), cellar.getZ() + 0.5);
        assertTrue(climate(player, "climate").get(2).getString().startsWith("Теплица: нет, замкнуто"));

        List<Component> forecast = climate(player, "climate forecast");
        Set<String> keys = Set.of("message.primalreborn.hazard.forecast_active", "message.primalreborn.hazard.forecast_soon",
                "message.primalreborn.hazard.forecast_none");
        assertFalse(forecast.isEmpty());
        forecast.forEach(m -> assertTrue(keys.contains(Farm.key(m)), m.getString()));
    }

    @Test
    void aHeatedGreenhouseGrowsCropsInPolarColdThatKillsThemOutside() {
        ServerLevel level = Boot.level();
        BlockPos at = Farm.atLatitude(Boot.area(), 0.0);
        room(at, Blocks.MAGMA_BLOCK.defaultBlockState(), Blocks.TINTED_GLASS.defaultBlockState());
        level.setBlock(at, Blocks.TORCH.defaultBlockState(), Block.UPDATE_ALL); // light to grow by
        BlockPos inside = at.offset(1, 0, 1), outside = at.offset(10, 0, 0);
        int[] ages = new int[2];
        BlockPos[] crops = {inside, outside};
        CropBlock tomato = ModBlocks.TOMATO_CROP.get();
        for (int i = 0; i < 2; i++) {
            level.setBlock(crops[i].below(), Blocks.FARMLAND.defaultBlockState(), Block.UPDATE_ALL);
            level.setBlock(crops[i], tomato.defaultBlockState(), Block.UPDATE_ALL);
            for (int n = 0; n < 300 && level.getBlockState(crops[i]).is(tomato); n++)
                level.getBlockState(crops[i]).randomTick(level, crops[i], level.getRandom());
            BlockState after = level.getBlockState(crops[i]);
            ages[i] = after.is(tomato) ? tomato.getAge(after) : -1;
        }
        assertTrue(ages[0] > 0, "the greenhouse crop grows");
        assertTrue(ages[1] <= 0, "the crop in the open does not");
    }

    private static int count(BlockPos centre, Block block) {
        int n = 0;
        for (int dx = -56; dx <= 56; dx++) for (int dz = -56; dz <= 56; dz++) for (int dy = -1; dy <= 0; dy++)
            if (Boot.level().getBlockState(centre.offset(dx, dy, dz)).is(block)) n++;
        return n;
    }

    @Test
    void winterFreezesWaterAndLaysSnowWhichThawInSummer() {
        ServerLevel level = Boot.level();
        BlockPos centre = Farm.atLatitude(Boot.area(), 0.3); // cold winters, warm summers
        BlockPos ground = centre.below();
        for (int dx = -56; dx <= 56; dx++) for (int dz = -56; dz <= 56; dz++) {
            level.setBlock(ground.offset(dx, -1, dz), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
            level.setBlock(ground.offset(dx, 0, dz), (dx < 0 ? Blocks.WATER : Blocks.DIRT).defaultBlockState(), Block.UPDATE_ALL);
        }
        Boot.player(centre);
        long season = Season.daysPerSeason() * Season.DAY;
        int[] winter = new int[3];
        Farm.at(5 * season / 2, () -> { // midwinter, snowing
            level.setRaining(true);
            Boot.tick(200);
            winter[0] = count(centre, Blocks.ICE);
            winter[1] = count(centre, Blocks.SNOW);
            for (int dx = 0; dx <= 56; dx++) for (int dz = -56; dz <= 56; dz++) {
                BlockState s = level.getBlockState(centre.offset(dx, 0, dz));
                if (s.is(Blocks.SNOW)) winter[2] = Math.max(winter[2], s.getValue(BlockStateProperties.LAYERS));
            }
        });
        assertTrue(winter[0] > 100 && winter[1] > 100, "ice " + winter[0] + ", snow " + winter[1]);
        assertTrue(winter[2] >= 2 && winter[2] <= 3, "snow piles up to three layers: " + winter[2]);
        Farm.at(season / 2, () -> Boot.tick(300)); // midsummer
        int ice = count(centre, Blocks.ICE), snow = count(centre, Blocks.SNOW);
        assertTrue(ice < winter[0] && snow < winter[1], "ice " + ice + ", snow " + snow);
        for (int dx = -56; dx <= 56; dx++) for (int dz = -56; dz <= 56; dz++) for (int dy = -2; dy <= 0; dy++)
            level.setBlock(centre.offset(dx, dy, dz), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Test
    void freezeAndSnowNeedFrostAndADimEdgeOrAGroundToSettleOn() {
        ServerLevel level = Boot.level();
        BlockPos pond = Farm.atLatitude(Boot.area(), 0.0);
        assertTrue(SeasonClimate.isFreezing(level, pond));
        assertFalse(SeasonClimate.isFreezing(level, Farm.atLatitude(Boot.area(), 0.9)));
        for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) {
            boolean water = Math.abs(dx) <= 1 && Math.abs(dz) <= 1;
            level.setBlock(pond.offset(dx, 0, dz), (water ? Blocks.WATER : Blocks.DIRT).defaultBlockState(), Block.UPDATE_ALL);
        }
        assertFalse(ClimateHooks.waterFreezeSpot(level, pond, true)); // open water freezes from its shores
        assertTrue(ClimateHooks.waterFreezeSpot(level, pond, false));
        assertTrue(ClimateHooks.waterFreezeSpot(level, pond.east(), true));
        assertTrue(ClimateHooks.snowSpot(level, pond.offset(2, 1, 0)));
        level.setBlock(pond.offset(2, 1, 0), Blocks.TORCH.defaultBlockState(), Block.UPDATE_ALL);
        assertFalse(ClimateHooks.waterFreezeSpot(level, pond.east(), true)); // lit water stays open
        assertFalse(ClimateHooks.snowSpot(level, pond.offset(2, 1, 1)));
        level.setBlock(pond.west(), Blocks.ICE.defaultBlockState(), Block.UPDATE_ALL);
        assertFalse(ClimateHooks.snowSpot(level, pond.west().above()), "no snow settles on ice");
    }
}
