package com.melvator.primalreborn.wildlife.goal;

import com.melvator.primalreborn.config.PrimalConfig;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * The reactive flight layer: the animal gets up and walks off when a player comes close enough
 * to notice.
 *
 * <p>How close depends on how the player moves and on the animal's health. Beyond 6 blocks the
 * animal only reacts to a player it can see.
 */
public final class SkittishGoal extends Goal {

    private final PathfinderMob mob;
    private final double speed;
    private Vec3 flee;

    public SkittishGoal(PathfinderMob mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    /** At what range (blocks) the player startles this animal. */
    public static double alertRadius(PathfinderMob mob, Player player) {
        // Walking gives 10 blocks, crouching 5 and sprinting 16. Below 60% health 4 is added, so a
        // sprinting player startles a wounded animal at 20.
        double radius = 10.0;
        if (player.isCrouching()) radius = 5.0;
        else if (player.isSprinting()) radius = 16.0;
        // A wounded animal is jumpier than a healthy one.
        if (mob.getHealth() < mob.getMaxHealth() * 0.6f) radius += 4.0;
        return radius;
    }

    @Override
    public boolean canUse() {
        if (!PrimalConfig.wildlifeBehavior()) return false;
        if (!(mob.level() instanceof ServerLevel level) || mob.tickCount % 4 != 0) return false;

        // Cheap distance reject, then the exact radius and line-of-sight checks.
        Player player = level.getNearestPlayer(mob.getX(), mob.getY(), mob.getZ(), 22.0, false);
        if (player == null || player.isSpectator()) return false;

        double dist2 = mob.distanceToSqr(player);
        double radius = alertRadius(mob, player);
        if (dist2 > radius * radius) return false;
        // 36 is 6 blocks squared; inside that range the animal reacts even without line of sight.
        if (dist2 > 36.0 && !mob.hasLineOfSight(player)) return false;

        // Picks a spot up to 16 blocks horizontally and 7 vertically away from the player; with
        // none found, the animal does not flee.
        Vec3 away = DefaultRandomPos.getPosAway(mob, 16, 7, player.position());
        if (away == null) return false;
        flee = away;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // No timeout: the flight lasts until navigation finishes or fails.
        return !mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(flee.x, flee.y, flee.z, speed);
    }
}
