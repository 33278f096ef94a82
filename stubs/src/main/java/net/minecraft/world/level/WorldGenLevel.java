// Stand-in for the host interface net.minecraft.world.level.WorldGenLevel.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface WorldGenLevel extends LevelAccessor {
    ServerLevel getLevel();
    long getSeed();

    /** Whether world generation may write here (the stand-in world has no chunk borders). */
    default boolean ensureCanWrite(net.minecraft.core.BlockPos pos) { return !isOutsideBuildHeight(pos); }
}
