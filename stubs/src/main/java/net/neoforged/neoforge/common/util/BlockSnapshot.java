// Stand-in for the host class net.neoforged.neoforge.common.util.BlockSnapshot: a block as it was before a change.
package net.neoforged.neoforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Keeps only level, position and state; NeoForge's snapshot also records dimension, update flags
 * and block entity data.
 */
public class BlockSnapshot {
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState state;

    private BlockSnapshot(LevelAccessor level, BlockPos pos, BlockState state) { this.level = level; this.pos = pos.immutable(); this.state = state; }

    public static BlockSnapshot create(LevelAccessor level, BlockPos pos) { return new BlockSnapshot(level, pos, level.getBlockState(pos)); }

    public LevelAccessor getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    public BlockState getState() { return state; }
}
