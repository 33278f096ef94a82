/*
 * Gives a hungry grown animal something to hunt by setting its target, then keeps that target
 * until it dies, the 600-tick timeout runs out, it moves more than 32 blocks away, or something
 * else changes the mob's target. canUse only runs its scan every 20 ticks and first gates on
 * config, season and fed level. It then picks the nearest living prey, or as a fallback a nearby
 * player. start hands the chosen entity to setTarget, tick only counts the timeout down, and stop
 * gives the target back.
 */
package com.melvator.primalreborn.wildlife.goal;

import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.attachment.WildState;
import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.farming.Season;
import com.melvator.primalreborn.wildlife.WildSpecies;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Targets the nearest prey accepted by {@link WildSpecies#isPrey} when the animal is hungry.
 */
public final class HuntPreyGoal extends Goal {

    /**
     * Player fallback: with no prey around, a very hungry animal goes for a nearby player, unless
     * that player is creative, spectating, crouching or near a lit campfire.
     */
    private static final double LURE_HUNGER_CEILING = 28f;
    /**
     * Search radius in blocks for the player fallback, passed to getNearestPlayer.
     */
    private static final double LURE_RADIUS = 10.0;
    /**
     * Ticks the hunt may last; tick lowers it once per call and canContinueToUse ends the goal at
     * zero.
     */
    private static final int TIMEOUT = 600;

    private final PathfinderMob mob;
    private final WildSpecies species;
    private LivingEntity quarry;
    private int timeout;

    public HuntPreyGoal(PathfinderMob mob, WildSpecies species) {
        this.mob = mob;
        this.species = species;
        this.setFlags(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (!PrimalConfig.wildlifeBehavior() || !(mob.level() instanceof ServerLevel level)) return false;
        // Adding the entity id staggers the scan, so mobs with different ids look on different
        // ticks while each still looks once every 20 ticks.
        if (((mob.tickCount + mob.getId()) % 20) != 0) return false;
        if (mob.isBaby() || mob.getTarget() != null) return false;

        WildState state = mob.getData(ModAttachments.WILD_STATE);
        if (!state.init()) return false;
        Season season = Season.current(level);
        // In winter any fed level of 25 or more stops hunting, whatever the hunger line below
        // says.
        if (season == Season.WINTER && state.fed() >= 25f) return false;
        // In autumn the animal keeps hunting up to a higher fed level.
        final float hungerLine = season == Season.AUTUMN ? 78f : 50f;
        // Example: with fed at 60 there is no hunt in summer (60 >= 50), but in autumn there is
        // (60 < 78).
        if (state.fed() >= hungerLine) return false;

        // Box reaches 16 blocks out horizontally and 6 vertically; only living entities that the
        // species accepts as prey are kept.
        List<LivingEntity> prey = level.getEntitiesOfClass(LivingEntity.class,
                mob.getBoundingBox().inflate(16.0, 6.0, 16.0),
                entity -> entity.isAlive() && species.isPrey(entity));

        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (LivingEntity entity : prey) {
            double dist = mob.distanceToSqr(entity);
            if (dist < bestDist) {
                bestDist = dist;
                best = entity;
            }
        }

        // Players are only considered when no prey was found at all and fed is below 28.
        if (best == null && state.fed() < LURE_HUNGER_CEILING) {
            Player player = level.getNearestPlayer(mob, LURE_RADIUS);
            if (player != null && !player.isCreative() && !player.isSpectator()
                    && !player.isCrouching() && !litFireNear(level, player.blockPosition())) {
                best = player;
            }
        }

        if (best == null) return false;
        quarry = best;
        return true;
    }

    private static boolean litFireNear(ServerLevel level, BlockPos center) {
        // Scans an 11 by 5 by 11 box around the player, 605 block reads per check.
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-5, -2, -5), center.offset(5, 2, 5))) {
            BlockState state = level.getBlockState(pos);
            // An unlit campfire does not protect the player.
            if (state.getBlock() instanceof CampfireBlock && (Boolean) state.getValue((Property) CampfireBlock.LIT)) return true;
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        // 1024 is 32 blocks squared. The target check ends the goal once another goal retargets
        // the mob.
        return quarry != null && quarry.isAlive() && timeout > 0
                && mob.getTarget() == quarry && mob.distanceToSqr(quarry) < 1024.0;
    }

    @Override
    public void start() {
        timeout = TIMEOUT;
        mob.setTarget(quarry);
    }

    @Override
    public void tick() {
        timeout--;
    }

    @Override
    public void stop() {
        // Only clears the target if it is still this goal's quarry, so a target set by another
        // goal survives.
        if (mob.getTarget() == quarry) mob.setTarget(null);
        quarry = null;
    }
}
