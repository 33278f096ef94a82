// Stand-in for the host class net.minecraft.world.entity.ai.navigation.PathNavigation: no path-finding; each tick
// moves the mob one step straight toward its target.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private static final double ARRIVED = 0.5;

    protected final Mob mob;
    protected final Level level;
    private Vec3 target;
    private Entity targetEntity;
    private double speedModifier;

    public PathNavigation(Mob mob, Level level) { this.mob = mob; this.level = level; }

    /**
     * This always returns true, while the game returns false when it finds no path to the point.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        targetEntity = null;
        speedModifier = speed;
        return true;
    }
    public boolean moveTo(Entity entity, double speed) {
        targetEntity = entity;
        target = entity.position();
        speedModifier = speed;
        return true;
    }
    public boolean moveTo(BlockPos pos, double speed) { return moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, speed); }

    public boolean isDone() { return target == null; }
    public boolean isInProgress() { return target != null; }
    public void stop() { target = null; targetEntity = null; }
    public Vec3 getTargetPos() { return target; }
    public void setSpeedModifier(double speed) { speedModifier = speed; }
    public double getSpeedModifier() { return speedModifier; }

    public void tick() {
        if (target == null) return;
        // The game plans a path to an entity once, to where the entity stood, while this re-reads
        // the entity's position every tick.
        if (targetEntity != null) {
            if (targetEntity.isRemoved()) { stop(); return; }
            target = targetEntity.position();
        }
        Vec3 at = mob.position();
        Vec3 to = target.subtract(at);
        double dist = Math.sqrt(to.x * to.x + to.z * to.z);
        double step = Math.max(0.05, speedModifier * mob.getSpeed());
        if (dist <= step) {
            mob.setPos(target.x, target.y, target.z);
            stop();
            return;
        }
        double f = step / dist;
        double ny = Math.abs(to.y) <= step ? target.y : at.y + Math.signum(to.y) * step;
        mob.setPos(at.x + to.x * f, ny, at.z + to.z * f);
        mob.setYRot((float) (Math.toDegrees(Math.atan2(to.z, to.x)) - 90.0));
        if (targetEntity != null && mob.distanceToSqr(targetEntity) <= ARRIVED * ARRIVED) stop();
    }
}
