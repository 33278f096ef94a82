/*
 * Sets up the bison as a breedable animal. createBisonAttributes gives its health, speed and
 * attack damage, and registerGoals orders its behaviour. isFood and getBreedOffspring serve the
 * breeding that BreedGoal drives. ProtectYoungGoal, in the target selector, picks the target that
 * the priority-1 MeleeAttackGoal then chases, so defending the young reuses the ordinary attack
 * goal.
 */
package com.melvator.primalreborn.entity;

import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.wildlife.WildSpecies;
import com.melvator.primalreborn.wildlife.goal.ForageGoal;
import com.melvator.primalreborn.wildlife.goal.MigrateGoal;
import com.melvator.primalreborn.wildlife.goal.ProtectYoungGoal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Bison: a migrating grazer that stands its ground. Adults charge whoever hurts the herd (see
 * WildlifeLife) or comes close to their young ({@link ProtectYoungGoal}).
 */
public class Bison extends Animal {

    public Bison(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createBisonAttributes() {
        // With 30 health and 6 attack damage, a bison takes far more to kill than a boar and hits
        // harder. The damage value is what its melee hits deal.
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 30.0)
                .add(Attributes.MOVEMENT_SPEED, 0.22)
                .add(Attributes.ATTACK_DAMAGE, 6.0);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers take precedence, and FloatGoal at 0 keeps the bison afloat in water
        // whatever else it is doing.
        goalSelector.addGoal(0, new FloatGoal(this));
        // Runs whenever the bison has a target, above breeding, foraging and migration.
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.2, true));
        // BreedGoal only acts on a bison in love, which feeding it an isFood item brings about.
        // FollowParentGoal at 3 keeps calves near an adult.
        goalSelector.addGoal(2, new BreedGoal(this, 1.0));
        goalSelector.addGoal(3, new FollowParentGoal(this, 1.1));
        goalSelector.addGoal(4, new ForageGoal(this, WildSpecies.BISON));
        // Foraging and migrating share priority 4, so once one runs the other cannot cut in. Both
        // outrank the idle stroll at 5.
        goalSelector.addGoal(4, new MigrateGoal(this, WildSpecies.BISON));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 1.0));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 6.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new ProtectYoungGoal(this, WildSpecies.BISON));
    }

    /** Grain, as for cattle. */
    @Override
    public boolean isFood(ItemStack stack) {
        // Only wheat and wild grain count as food here, so any other held item will not start
        // breeding.
        return stack.is(Items.WHEAT) || stack.is(ModItems.WILD_GRAIN.get());
    }

    @Override
    public Bison getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // The calf is a fresh bison of the registered type, created with spawn reason BREEDING.
        // The partner is not used.
        return ModEntities.BISON.get().create(level, EntitySpawnReason.BREEDING);
    }
}
