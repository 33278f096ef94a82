// Stand-in for the host class net.minecraft.world.entity.ai.control.LookControl: turns the head toward a point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    protected final Mob mob;
    private Vec3 wanted;

    public LookControl(Mob mob) { this.mob = mob; }

    public void setLookAt(Vec3 pos) { setLookAt(pos.x, pos.y, pos.z); }
    public void setLookAt(Entity entity) { setLookAt(entity.getX(), entity.getEyeY(), entity.getZ()); }
    /**
     * The turn limits are ignored, and tick sets the head rotation in one step, while the game
     * turns it by at most those limits per tick.
     */
    public void setLookAt(Entity entity, float yMax, float xMax) { setLookAt(entity); }
    public void setLookAt(double x, double y, double z) { wanted = new Vec3(x, y, z); }
    public void setLookAt(double x, double y, double z, float yMax, float xMax) { setLookAt(x, y, z); }
    public boolean isLookingAtTarget() { return wanted != null; }
    public Vec3 getWanted() { return wanted; }

    public void tick() {
        if (wanted == null) return;
        double dx = wanted.x - mob.getX(), dy = wanted.y - mob.getEyeY(), dz = wanted.z - mob.getZ();
        mob.yHeadRot = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        mob.setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
        wanted = null;
    }
}
