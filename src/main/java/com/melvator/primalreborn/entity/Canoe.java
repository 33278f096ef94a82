package com.melvator.primalreborn.entity;

import com.melvator.primalreborn.item.ModItems;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.level.Level;

/**
 * The canoe: a boat that drops the canoe item.
 */
public class Canoe extends AbstractBoat {

    public Canoe(EntityType<? extends Canoe> type, Level level) {
        // The supplier defers the item lookup until the boat needs the item, not while the entity
        // is being built.
        super(type, level, () -> ModItems.CANOE.get());
    }

    /** Riders sit at a third of the hull height. */
    @Override
    protected double rideHeight(EntityDimensions dimensions) {
        // With the registered height of 0.5625, this gives 0.1875.
        return dimensions.height() / 3.0F;
    }
}
