// Stand-in for the host class net.minecraft.client.multiplayer.ClientLevel: only the members the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** The client's copy of a level: the shared map-backed level, marked client side. */
public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, long seed) {
        super(dimension, true, seed);
    }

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
