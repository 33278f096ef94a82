// Stand-in for the host class net.minecraft.world.entity.ai.goal.FloatGoal: keeps a mob's head above water.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP));
    }

    @Override public boolean canUse() { return mob.isInWater() || mob.isInLava(); }
    @Override public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public void tick() {
        // This raises the mob by 0.04 blocks, while the game makes it jump through its jump
        // control.
        if (mob.isUnderWater()) mob.setPos(mob.getX(), mob.getY() + 0.04, mob.getZ());
    }
}
