// Stand-in for the host class net.neoforged.neoforge.event.level.BlockGrowFeatureEvent: a sapling is about to grow.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Extends Event directly and holds no feature, unlike NeoForge's version, which extends LevelEvent
 * and lets listeners read and replace the feature.
 */
public class BlockGrowFeatureEvent extends Event implements ICancellableEvent {
    private final LevelAccessor level;
    private final RandomSource random;
    private final BlockPos pos;

    public BlockGrowFeatureEvent(LevelAccessor level, RandomSource random, BlockPos pos) { this.level = level; this.random = random; this.pos = pos; }

    public LevelAccessor getLevel() { return level; }
    public RandomSource getRandom() { return random; }
    public BlockPos getPos() { return pos; }
}
