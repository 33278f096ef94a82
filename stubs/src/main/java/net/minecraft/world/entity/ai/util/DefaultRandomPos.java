// Stand-in for the host class net.minecraft.world.entity.ai.util.DefaultRandomPos: random spots near a mob, on the ground.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class DefaultRandomPos {
    private static final int TRIES = 10;

    private DefaultRandomPos() {}

    public static Vec3 getPos(PathfinderMob mob, int horizontal, int vertical) {
        return pick(mob, horizontal, vertical, null);
    }

    /**
     * maxAngle is ignored, and only the half-plane facing the point is kept, while the game keeps
     * spots within that angle of the direction.
     */
    public static Vec3 getPosTowards(PathfinderMob mob, int horizontal, int vertical, Vec3 towards, double maxAngle) {
        return pick(mob, horizontal, vertical, towards.subtract(mob.position()));
    }

    public static Vec3 getPosAway(PathfinderMob mob, int horizontal, int vertical, Vec3 from) {
        return pick(mob, horizontal, vertical, mob.position().subtract(from));
    }

    /** Up to ten tries; a spot must have a walkable block under free air, and lie on the side of dir (if given). */
    private static Vec3 pick(PathfinderMob mob, int horizontal, int vertical, Vec3 dir) {
        RandomSource random = mob.getRandom();
        Vec3 best = null;
        float bestWeight = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < TRIES; i++) {
            int dx = random.nextInt(2 * horizontal + 1) - horizontal;
            int dy = random.nextInt(2 * vertical + 1) - vertical;
            int dz = random.nextInt(2 * horizontal + 1) - horizontal;
            if (dir != null && dx * dir.x + dz * dir.z < 0) { dx = -dx; dz = -dz; }
            BlockPos pos = mob.blockPosition().offset(dx, dy, dz);
            if (!standable(mob, pos)) continue;
            float w = mob.getWalkTargetValue(pos);
            if (w > bestWeight) { bestWeight = w; best = Vec3.atBottomCenterOf(pos); }
        }
        return best;
    }

    private static boolean standable(PathfinderMob mob, BlockPos pos) {
        var level = mob.level();
        return level.getBlockState(pos.below()).isSolid() && !level.getBlockState(pos).isSolid()
                && !level.getBlockState(pos.above()).isSolid();
    }
}
