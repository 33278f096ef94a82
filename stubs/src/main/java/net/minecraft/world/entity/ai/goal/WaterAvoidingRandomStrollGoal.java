// Stand-in for the host class net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal: a stroll that skips wet spots.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) { super(mob, speedModifier); }

    @Override
    protected Vec3 getPosition() {
        Vec3 pos = super.getPosition();
        if (pos == null) return null;
        // A spot in fluid gives null here, while the game's goal picks land spots instead of
        // rejecting wet ones.
        return mob.level().getFluidState(BlockPos.containing(pos.x, pos.y, pos.z)).isEmpty() ? pos : null;
    }
}
