package com.melvator.primalreborn.farmingjobs;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.farming.Geography;
import com.melvator.primalreborn.farming.PrimalClimate;
import com.melvator.primalreborn.farming.Season;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Set-up shared by the farming job tests. Boot.game() makes a folder on each call, so loops keep the level. */
final class Farm {
    static final ServerLevel LEVEL = Boot.level();
    /** A season in game ticks; a world's clock starts on the first day of summer. */
    static final long SEASON = Season.daysPerSeason() * Season.DAY, MIDSUMMER = SEASON / 2;

    private Farm() {}

    static void put(BlockPos pos, BlockState state) { LEVEL.setBlock(pos, state, Block.UPDATE_ALL); }

    static void put(BlockPos pos, Block block) { put(pos, block.defaultBlockState()); }

    /** Random ticks on a crop until it is ripe, gone or the ticks run out; returns its age, -1 once gone. */
    static int grow(BlockPos crop, int ticks) {
        CropBlock block = (CropBlock) LEVEL.getBlockState(crop).getBlock();
        for (int i = 0; i < ticks && LEVEL.getBlockState(crop).is(block) && !block.isMaxAge(LEVEL.getBlockState(crop)); i++)
            LEVEL.getBlockState(crop).randomTick(LEVEL, crop, LEVEL.getRandom());
        return LEVEL.getBlockState(crop).is(block) ? block.getAge(LEVEL.getBlockState(crop)) : -1;
    }

    /** The area moved along z to a latitude of the seeded climate (0 pole, 1 equator). */
    static BlockPos atLatitude(BlockPos area, double latitude) {
        PrimalClimate.Params p = PrimalClimate.params();
        return new BlockPos(area.getX(), area.getY(), (int) Math.round(p.equatorZ() + (1 - latitude) * p.scale()));
    }

    /** The arguments of the last message sent under this translation key, or null. */
    static Object[] args(List<Component> messages, String key) {
        for (int i = messages.size() - 1; i >= 0; i--)
            if (messages.get(i) instanceof MutableComponent m && key.equals(m.getKey())) return m.getArgs();
        return null;
    }

    static String key(Object component) { return ((MutableComponent) component).getKey(); }

    /** Puts the world back to plains everywhere and forgets the geography read meanwhile. */
    static void plains() {
        var plains = Biomes.holder(LEVEL.registryAccess(), Biomes.PLAINS);
        LEVEL.setBiomeProvider(p -> plains);
        Geography.clear();
    }

    static void tick(int n) {
        var server = LEVEL.getServer();
        for (int i = 0; i < n; i++) server.tickServer();
    }

    /** Runs at noon of a game time, then puts the clocks and the weather back. */
    static void at(long gameTime, Runnable body) {
        long before = LEVEL.getGameTime(), day = LEVEL.getDayTime();
        boolean rain = LEVEL.isRaining(), thunder = LEVEL.isThundering();
        LEVEL.setGameTime(gameTime);
        LEVEL.setDayTime(6000);
        try {
            body.run();
        } finally {
            LEVEL.setGameTime(before);
            LEVEL.setDayTime(day);
            LEVEL.setRaining(rain);
            LEVEL.setThundering(thunder);
        }
    }
}
