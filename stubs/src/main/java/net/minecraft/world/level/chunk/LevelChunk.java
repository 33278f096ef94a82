// Stand-in for the host class net.minecraft.world.level.chunk.LevelChunk: a 16x16 column view onto the level's map.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk {
    private final Level level;
    private final int chunkX;
    private final int chunkZ;

    public LevelChunk(Level level, int chunkX, int chunkZ) {
        this.level = level;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
    }

    /** The level's block entities whose position lies in this column. */
    public Map<BlockPos, BlockEntity> getBlockEntities() {
        Map<BlockPos, BlockEntity> out = new LinkedHashMap<>();
        for (BlockEntity be : level.blockEntities()) {
            BlockPos p = be.getBlockPos();
            if (p.getX() >> 4 == chunkX && p.getZ() >> 4 == chunkZ) out.put(p, be);
        }
        return out;
    }
}
