// Stand-in for the host class net.minecraft.client.multiplayer.ClientLevel: only the members the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** The client's copy of a level: the shared map-backed level, marked client side. */
public class ClientLevel extends Level {
    private final Level server;

    public ClientLevel(ResourceKey<Level> dimension, long seed) {
        super(dimension, true, seed);
        this.server = null;
    }

    /** The single-player client's view of the integrated server's level: what the server has, the client sees. */
    public ClientLevel(Level server) {
        super(server);
        this.server = server;
    }

    @Override public long getGameTime() { return server != null ? server.getGameTime() : super.getGameTime(); }
    @Override public long getDayTime() { return server != null ? server.getDayTime() : super.getDayTime(); }
    @Override public boolean isRaining() { return server != null ? server.isRaining() : super.isRaining(); }
    @Override public net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> getBiome(BlockPos pos) { return server != null ? server.getBiome(pos) : super.getBiome(pos); }
    @Override public boolean isThundering() { return server != null ? server.isThundering() : super.isThundering(); }

    /** A client level has no server. */
    @Override
    public MinecraftServer getServer() {
        return null;
    }

    /** Block ticks run on the server only. */
    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
    }
}
