/*
 * A timid herbivore built on the cow. It keeps the cow's goals, raises health to 14 and speed to
 * 0.27, and adds fleeing, bear avoidance, foraging and migration for the DEER species. Breeding
 * two deer produces a new Deer from the registered deer type.
 */
package com.melvator.primalreborn.entity;

import com.melvator.primalreborn.wildlife.WildSpecies;
import com.melvator.primalreborn.wildlife.goal.ForageGoal;
import com.melvator.primalreborn.wildlife.goal.MigrateGoal;
import com.melvator.primalreborn.wildlife.goal.SkittishGoal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.level.Level;

/**
 * Deer: timid herbivore — {@link SkittishGoal} makes it flee, and it keeps away from bears
 * ({@link AvoidEntityGoal}).
 */
public class Deer extends Cow {

    public Deer(EntityType<? extends Cow> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createDeerAttributes() {
        // Starts from the cow's attribute map and overrides health (14) and movement speed (0.27).
        return Cow.createAttributes()
                .add(Attributes.MAX_HEALTH, 14.0)
                .add(Attributes.MOVEMENT_SPEED, 0.27);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Shares priority 2 with bear avoidance, ahead of foraging and migration at 4, so fleeing
        // can interrupt grazing.
        goalSelector.addGoal(2, new SkittishGoal(this, 1.5));
        // Flees any Bear within 16 blocks at 1.2 times speed, and at 1.7 times once the bear is
        // close.
        goalSelector.addGoal(2, new AvoidEntityGoal<>(this, Bear.class, 16.0F, 1.2, 1.7));
        // Foraging and migration.
        goalSelector.addGoal(4, new ForageGoal(this, WildSpecies.DEER));
        // Runs at the same priority as foraging, so whichever one started first is not cut off by
        // the other.
        goalSelector.addGoal(4, new MigrateGoal(this, WildSpecies.DEER));
    }

    @Override
    public Deer getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // Typed to Deer through the holder, so no cast is needed.
        return ModEntities.DEER.get().create(level, EntitySpawnReason.BREEDING);
    }
}
