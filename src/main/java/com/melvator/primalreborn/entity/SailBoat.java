package com.melvator.primalreborn.entity;

import com.melvator.primalreborn.item.ModItems;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A sail boat: a normal boat that, while steered on water, gets pushed forward by the
 * {@link Wind} — hardest when heading with the wind, a quarter of that otherwise.
 */
public class SailBoat extends AbstractBoat {
    /** Extra speed per tick when heading straight with the wind at full strength. */
    private static final double MAX_THRUST = 0.03;

    public SailBoat(EntityType<? extends SailBoat> type, Level level) {
        super(type, level, () -> ModItems.SAIL_BOAT.get());
    }

    @Override
    protected double rideHeight(EntityDimensions dimensions) {
        return dimensions.height() / 3.0F;
    }

    @Override
    public void tick() {
        super.tick();
        // This needs water, a driver, and the side that simulates the boat, so only one side adds
        // the push.
        if (!this.isInWater() || this.getControllingPassenger() == null || !this.isLocalInstanceAuthoritative()) {
            return;
        }
        // Unit vector the boat faces (yaw 0 faces +Z).
        double yaw = Math.toRadians(this.getYRot());
        // For example, a yaw of 90° gives (-1, 0, 0).
        Vec3 heading = new Vec3(-Math.sin(yaw), 0.0, Math.cos(yaw));
        Vec3 wind = Wind.direction(this.level());
        // How far the heading points with the wind (0 when across or against it).
        double across = Math.max(0.0, heading.dot(wind));
        // A floor of a quarter thrust, so the sail always helps a little.
        double factor = 0.25 + 0.75 * across;
        // At wind strength 1, this is 0.03 per tick with the wind and 0.0075 across or against it.
        double thrust = MAX_THRUST * Wind.strength(this.level()) * factor;
        // The push is added every tick on top of the normal boat movement.
        this.setDeltaMovement(this.getDeltaMovement().add(heading.scale(thrust)));
    }
}
