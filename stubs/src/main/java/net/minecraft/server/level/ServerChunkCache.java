// Stand-in for the host class net.minecraft.server.level.ServerChunkCache: every chunk of the map-backed world is loaded.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private final ServerLevel level;

    ServerChunkCache(ServerLevel level) { this.level = level; }

    public LevelChunk getChunkNow(int chunkX, int chunkZ) { return new LevelChunk(level, chunkX, chunkZ); }
}
