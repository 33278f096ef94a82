package com.melvator.primalreborn.wildlife.goal;

import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.farming.Season;
import com.melvator.primalreborn.wildlife.Habitat;
import com.melvator.primalreborn.wildlife.WildSpecies;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Animal;

/**
 * Seasonal migration: walks towards the next stop that {@link Habitat#nextStop} picks for the
 * species and the current season.
 *
 * <p>Does nothing when there is no current season. Skips babies, leashed, ridden and
 * love-mode animals, and animals that have a target.
 */
public final class MigrateGoal extends Goal {

    /**
     * One call in 60 passes the roll, so stops are looked up only now and then.
     */
    private static final int RECHECK_CHANCE = 60;
    private static final int TIMEOUT = 400;

    private final PathfinderMob mob;
    private final WildSpecies species;
    private BlockPos stop;
    private int timeout;

    public MigrateGoal(PathfinderMob mob, WildSpecies species) {
        this.mob = mob;
        this.species = species;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!PrimalConfig.wildlifeBehavior() || !(mob.level() instanceof ServerLevel level)) return false;
        if (mob.getRandom().nextInt(RECHECK_CHANCE) != 0) return false;
        if (mob.isBaby() || mob.getTarget() != null || mob.isLeashed() || mob.isVehicle()) return false;
        // Animals in love stay to breed.
        if (mob instanceof Animal animal && animal.isInLove()) return false;

        Season season = Season.current(level);
        if (season == null) return false; // no season, nowhere to go

        BlockPos next = Habitat.nextStop(species, level, mob, season);
        // No stop for this species and season means no migration this time.
        if (next == null) return false;

        stop = next;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // isDone ends the goal on arrival and also when the path fails; nothing re-paths, so
        // migration waits for the next successful roll.
        return stop != null && timeout > 0 && !mob.getNavigation().isDone() && mob.getTarget() == null;
    }

    @Override
    public void start() {
        timeout = TIMEOUT;
        // Aims at the stop block's x/z centre; y stays at the block's base.
        mob.getNavigation().moveTo(stop.getX() + 0.5, stop.getY(), stop.getZ() + 0.5, 1.0);
    }

    @Override
    public void tick() {
        timeout--;
    }

    @Override
    public void stop() {
        stop = null;
        timeout = 0;
    }
}
