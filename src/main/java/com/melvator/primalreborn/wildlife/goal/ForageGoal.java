package com.melvator.primalreborn.wildlife.goal;

import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.attachment.WildState;
import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.farming.Season;
import com.melvator.primalreborn.wildlife.WildSpecies;
import com.melvator.primalreborn.wildlife.WildlifeLife;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Eats blocks the species finds edible (see {@link WildSpecies#foodValue}) and adds their value
 * to the animal's fed level through {@link WildlifeLife}.
 *
 * <p>When searches keep finding nothing, a hungry animal wanders off instead of idling: after
 * three empty searches in a row it picks a random spot further away.
 */
public final class ForageGoal extends Goal {

    /**
     * Chase budget in ticks from start(); when it reaches zero canContinueToUse ends the goal even
     * if the food is never reached.
     */
    private static final int TIMEOUT = 240;
    /** Close enough to take a bite. */
    private static final double BITE_SQR = 4.0;

    private final PathfinderMob mob;
    private final WildSpecies species;
    private BlockPos food;
    private int timeout;
    /** Consecutive searches that found nothing; drives the hunger-travel below. */
    private int misses;

    public ForageGoal(PathfinderMob mob, WildSpecies species) {
        this.mob = mob;
        this.species = species;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!PrimalConfig.wildlifeBehavior() || !(mob.level() instanceof ServerLevel level)) return false;
        // Only one call in 20 gets past this roll, which keeps the 48-sample block search rare.
        if (mob.getRandom().nextInt(20) != 0) return false;
        if (mob.isBaby() || mob.getTarget() != null || mob.isLeashed()) return false;

        WildState state = mob.getData(ModAttachments.WILD_STATE);
        // An uninitialised state never forages, and neither does an animal fed 55 or more.
        if (!state.init() || state.fed() >= 55f) return false;

        // Bears that are fed enough don't forage in winter.
        if (species == WildSpecies.BEAR && Season.current(level) == Season.WINTER && state.fed() >= 25f) {
            return false;
        }

        BlockPos found = findFood(level);
        if (found == null) {
            // Nothing edible in reach. When that keeps happening AND the animal is actually
            // hungry, it has to go somewhere else; a well-fed animal stays put.
            if (++misses >= 3 && state.fed() < 35f) wander();
            return false;
        }
        // Any find breaks the run, so a wander needs three empty searches in a row.
        misses = 0;
        food = found;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return food != null && timeout > 0 && mob.getTarget() == null;
    }

    @Override
    public void start() {
        timeout = TIMEOUT;
        // The +0.5 aims at the block's x/z centre; y stays at the block's base.
        mob.getNavigation().moveTo(food.getX() + 0.5, food.getY(), food.getZ() + 0.5, 1.0);
    }

    @Override
    public void stop() {
        food = null;
        timeout = 0;
    }

    @Override
    public void tick() {
        timeout--;
        // The timeout still counts down after food is cleared, but a null food already fails
        // canContinueToUse.
        if (food == null) return;

        Vec3 center = Vec3.atCenterOf(food);
        mob.getLookControl().setLookAt(center.x, center.y, center.z);
        // BITE_SQR is squared, so this means within 2 blocks of the block centre.
        if (mob.distanceToSqr(center) <= BITE_SQR) {
            eat();
        } else if (mob.getNavigation().isDone() && timeout % 20 == 0) {
            mob.getNavigation().moveTo(center.x, food.getY(), center.z, 1.0);
        }
    }

    /** Closest food among 48 random samples within 8 blocks horizontally and 2 vertically. */
    private BlockPos findFood(ServerLevel level) {
        BlockPos origin = mob.blockPosition();
        RandomSource random = mob.getRandom();

        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (int i = 0; i < 48; i++) {
            // Offsets are -8..8 on x and z and -2..2 on y; samples may repeat.
            BlockPos candidate = origin.offset(random.nextInt(17) - 8, random.nextInt(5) - 2, random.nextInt(17) - 8);
            BlockState state = level.getBlockState(candidate);
            if (species.foodValue(state) <= 0f) continue;

            // Grass only counts when nothing but air or snow covers it.
            if (state.is(Blocks.GRASS_BLOCK)) {
                BlockState above = level.getBlockState(candidate.above());
                if (!above.isAir() && !above.is(Blocks.SNOW)) continue;
            }

            double dist = candidate.distSqr(origin);
            // Strict less-than keeps the first sample on a distance tie.
            if (dist < bestDist) {
                bestDist = dist;
                best = candidate;
            }
        }
        return best;
    }

    private void eat() {
        ServerLevel level = (ServerLevel) mob.level();
        BlockState state = level.getBlockState(food);
        float value = species.foodValue(state);
        // The block may have changed since it was found; clearing food ends the goal.
        if (value <= 0f) {
            food = null;
            return;
        }

        // Grass under snow: clear the snow first.
        if (state.is(Blocks.GRASS_BLOCK) && level.getBlockState(food.above()).is(Blocks.SNOW)) {
            level.removeBlock(food.above(), false);
            // Food stays set without eating, so a later tick finds bare grass and eats it.
            return;
        }

        species.afterEaten(level, food, state, mob.getRandom());
        level.levelEvent(2001, food, Block.getId(state)); // eating particles + sound
        WildlifeLife.addFed(mob, value);
        food = null;
    }

    /** Hungry and still unable to find food: walk somewhere else instead of idling here. */
    private void wander() {
        // Up to 20 blocks horizontally and 6 vertically. With no position found the mob stays put,
        // but misses still resets.
        Vec3 away = DefaultRandomPos.getPos(mob, 20, 6);
        if (away != null) mob.getNavigation().moveTo(away.x, away.y, away.z, 1.0);
        misses = 0;
    }
}
