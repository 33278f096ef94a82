/*
 * A predator mob built on the polar bear. It keeps the polar bear's goals and attribute set, and
 * raises max health, attack damage and model scale. It adds hibernation, breeding, foraging,
 * migration and a prey-hunting target goal for the BEAR species. Breeding two bears yields a new
 * Bear made from the registered bear type.
 */
package com.melvator.primalreborn.entity;

import com.melvator.primalreborn.wildlife.WildSpecies;
import com.melvator.primalreborn.wildlife.goal.ForageGoal;
import com.melvator.primalreborn.wildlife.goal.HibernateGoal;
import com.melvator.primalreborn.wildlife.goal.HuntPreyGoal;
import com.melvator.primalreborn.wildlife.goal.MigrateGoal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.animal.polarbear.PolarBear;
import net.minecraft.world.level.Level;

/**
 * Bear: a predator built on the vanilla {@link PolarBear} goals, with hibernation, foraging,
 * migration, prey-hunting and scaled-up combat stats added on top.
 */
public class Bear extends PolarBear {

    public Bear(EntityType<? extends PolarBear> type, Level level) {
        super(type, level);
    }

    /**
     * Starts from the polar bear's attribute map and overrides three entries: health 40, damage 8,
     * and a scale of 1.10, which makes the model 10% larger.
     */
    public static AttributeSupplier.Builder createBearAttributes() {
        return PolarBear.createAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.ATTACK_DAMAGE, 8.0)
                .add(Attributes.SCALE, 1.10);
    }

    @Override
    protected void registerGoals() {
        // Called first so the polar bear's own goals stay in place. The goals below are added to
        // the same selectors.
        super.registerGoals();
        // In the goal selector a lower number wins, so hibernation at 2 takes precedence over
        // breeding at 3 and over foraging and migration at 4.
        goalSelector.addGoal(2, new HibernateGoal(this));
        goalSelector.addGoal(3, new BreedGoal(this, 1.0));
        goalSelector.addGoal(4, new ForageGoal(this, WildSpecies.BEAR));
        // Shares priority 4 with foraging, so whichever of the two is already running is not
        // pushed aside by the other.
        goalSelector.addGoal(4, new MigrateGoal(this, WildSpecies.BEAR));
        // Predator: picks prey as targets.
        this.targetSelector.addGoal(3, new HuntPreyGoal(this, WildSpecies.BEAR));
    }

    @Override
    public Bear getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // The type holder is typed to Bear, so the created entity needs no cast.
        return ModEntities.BEAR.get().create(level, EntitySpawnReason.BREEDING);
    }
}
