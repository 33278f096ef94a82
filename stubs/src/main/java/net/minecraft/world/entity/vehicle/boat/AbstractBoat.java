// Stand-in for the host class net.minecraft.world.entity.vehicle.boat.AbstractBoat: floats, carries a driver, drifts.
package net.minecraft.world.entity.vehicle.boat;

import java.util.function.Supplier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractBoat extends Entity {
    private final Supplier<Item> dropItem;
    private float damage;

    protected AbstractBoat(EntityType<? extends AbstractBoat> type, Level level, Supplier<Item> dropItem) {
        super(type, level);
        this.dropItem = dropItem;
    }

    protected double rideHeight(EntityDimensions dimensions) { return dimensions.height() / 3.0F; }
    public double getPassengerRidingHeight() { return rideHeight(dimensions); }
    public Item getDropItem() { return dropItem.get(); }
    public ItemStack getPickResult() { return new ItemStack(getDropItem()); }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isRemoved()) return false;
        damage += amount * 10.0F;
        // Only damage over 40 breaks this boat; the game's boat also ignores damage it is
        // invulnerable to, and is removed without a drop when a creative-mode player hits it.
        if (damage > 40.0F) {
            spawnAtLocation(level, new ItemStack(getDropItem()));
            discard();
        }
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        if (isInWater()) applyMovement(0.0, 0.9);
        else applyMovement(0.04, 0.5);
        if (damage > 0.0F) damage = Math.max(0.0F, damage - 1.0F);
    }
}
