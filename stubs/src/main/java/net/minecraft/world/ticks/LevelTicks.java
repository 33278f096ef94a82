// Stand-in for the host class net.minecraft.world.ticks.LevelTicks: what the level has scheduled.
package net.minecraft.world.ticks;

import java.util.function.BiPredicate;
import net.minecraft.core.BlockPos;

public class LevelTicks<T> {
    private final BiPredicate<BlockPos, T> scheduled;

    public LevelTicks(BiPredicate<BlockPos, T> scheduled) { this.scheduled = scheduled; }

    public boolean hasScheduledTick(BlockPos pos, T type) { return scheduled.test(pos, type); }
}
