package com.melvator.primalreborn.wildlife.goal;

import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.attachment.WildState;
import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.farming.Season;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/** Winter rest: the animal stays put while it is winter, it is fed and nobody disturbs it. */
public final class HibernateGoal extends Goal {

    private final PathfinderMob mob;

    public HibernateGoal(PathfinderMob mob) {
        this.mob = mob;
        // Holding MOVE, LOOK and JUMP keeps other goals that need them from running while the
        // animal rests.
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
    }

    /** True if it is winter, the animal is grown, well fed and unbothered, and no player is close. */
    private boolean shouldSleep() {
        if (!PrimalConfig.wildlifeBehavior() || !(mob.level() instanceof ServerLevel level)) return false;
        if (Season.current(level) != Season.WINTER || mob.isBaby()) return false;
        // An animal with a target or a remembered attacker never sleeps, and wakes if either
        // appears.
        if (mob.getTarget() != null || mob.getLastHurtByMob() != null) return false;
        WildState state = mob.getData(ModAttachments.WILD_STATE);
        if (!state.init() || state.fed() < 20f) return false;
        // Only players within 5 blocks disturb it, and spectators never do.
        Player near = level.getNearestPlayer(mob, 5.0);
        return near == null || near.isSpectator();
    }

    @Override
    public boolean canUse() {
        // The 10-tick gate applies only to starting; continuing re-checks every call, so any
        // change wakes it at once.
        return mob.tickCount % 10 == 0 && shouldSleep();
    }

    @Override
    public boolean canContinueToUse() {
        return shouldSleep();
    }

    @Override
    public void start() {
        // Stops the current path once; holding MOVE keeps other movement goals from running while
        // this goal is active.
        mob.getNavigation().stop();
    }
}
