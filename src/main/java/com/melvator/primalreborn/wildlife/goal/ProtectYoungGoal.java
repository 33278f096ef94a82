/*
 * Makes a grown animal target a player who comes near a baby of its species. Every 10th tick it
 * takes the nearest player within 8 blocks who is not in creative or spectator mode. It then
 * searches the 8-block box around itself for babies of its species within reach of that player.
 * The target is kept for up to 400 ticks while the player stays alive, out of creative mode,
 * within 24 blocks and still the mob's target.
 */
package com.melvator.primalreborn.wildlife.goal;

import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.wildlife.WildSpecies;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;

/** Makes a parent turn on a player who gets close to young of its species. */
public final class ProtectYoungGoal extends Goal {

    private final Animal mob;
    private final WildSpecies species;
    private Player threat;
    private int timeout;

    public ProtectYoungGoal(Animal mob, WildSpecies species) {
        this.mob = mob;
        this.species = species;
        this.setFlags(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (!PrimalConfig.wildlifeBehavior() || !(mob.level() instanceof ServerLevel level)) return false;
        if (mob.tickCount % 10 != 0) return false;
        if (mob.isBaby() || mob.getTarget() != null) return false;

        Player player = level.getNearestPlayer(mob, 8.0);
        if (player == null || player.isCreative() || player.isSpectator()) return false;

        // Crouching shrinks the reach: 3.5 squared is 12.25 against 42.25 for 6.5.
        double limit = player.isCrouching() ? 3.5 : 6.5;
        List<Animal> young = level.getEntitiesOfClass(Animal.class, mob.getBoundingBox().inflate(8.0),
                animal -> animal != mob && animal.isBaby() && species.is(animal) && animal.distanceToSqr(player) < limit * limit);
        if (young.isEmpty()) return false;

        threat = player;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // 576 is 24 blocks squared.
        return threat != null && threat.isAlive() && !threat.isCreative()
                && timeout > 0 && mob.getTarget() == threat && mob.distanceToSqr(threat) < 576.0;
    }

    @Override
    public void start() {
        timeout = 400;
        mob.setTarget(threat);
    }

    @Override
    public void tick() {
        timeout--;
    }

    @Override
    public void stop() {
        // Leaves a target set by another goal in place.
        if (mob.getTarget() == threat) mob.setTarget(null);
        threat = null;
    }
}
