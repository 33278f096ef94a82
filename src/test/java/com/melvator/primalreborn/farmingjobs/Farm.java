package com.melvator.primalreborn.farmingjobs;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.farming.Geography;
import com.melvator.primalreborn.farming.PrimalClimate;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biomes;

/** Set-up shared by the farming job tests. */
final class Farm {
    private Farm() {}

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
        ServerLevel level = Boot.level();
        var plains = Biomes.holder(level.registryAccess(), Biomes.PLAINS);
        level.setBiomeProvider(p -> plains);
        Geography.clear();
    }

    /** Runs with the overworld clock at a game time, then puts the clock and the weather back. */
    static void at(long gameTime, Runnable body) {
        ServerLevel level = Boot.level();
        long before = level.getGameTime();
        boolean rain = level.isRaining(), thunder = level.isThundering();
        level.setGameTime(gameTime);
        try {
            body.run();
        } finally {
            level.setGameTime(before);
            level.setRaining(rain);
            level.setThundering(thunder);
        }
    }
}
