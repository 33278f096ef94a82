/*
 * Sets up the boar as a breedable animal in the same pattern as the bison. It has lighter stats, a
 * faster charge, and berries instead of grain as food. The goal selector runs the lowest-numbered
 * goal that can start. ProtectYoungGoal in the target selector supplies the target that the
 * priority-1 MeleeAttackGoal attacks.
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
 * Boar: a rooting forager that stands its ground. Adults charge whoever hurts the herd (see
 * WildlifeLife) or comes close to their young ({@link ProtectYoungGoal}).
 */
public class Boar extends Animal {

    public Boar(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createBoarAttributes() {
        // With 16 health and 4 attack damage against the bison's 30 and 6, a boar is easier to
        // kill. A base speed of 0.25 makes it quicker on its feet.
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 16.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ATTACK_DAMAGE, 4.0);
    }

    @Override
    protected void registerGoals() {
        // FloatGoal at 0 outranks every other goal, so a boar in water keeps swimming.
        goalSelector.addGoal(0, new FloatGoal(this));
        // Runs whenever the boar has a target, above breeding, foraging and migration.
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.3, true));
        // Breeding needs a boar brought into love with an isFood item. FollowParentGoal at 3 is
        // for piglets staying near an adult.
        goalSelector.addGoal(2, new BreedGoal(this, 1.0));
        goalSelector.addGoal(3, new FollowParentGoal(this, 1.1));
        goalSelector.addGoal(4, new ForageGoal(this, WildSpecies.BOAR));
        // ForageGoal and MigrateGoal share priority 4, so a running one is not interrupted by the
        // other. The stroll at 5 fills in when neither runs.
        goalSelector.addGoal(4, new MigrateGoal(this, WildSpecies.BOAR));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 1.0));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 6.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        // The target selector is separate from the goal selector. A target picked here is what the
        // melee goal acts on.
        targetSelector.addGoal(1, new ProtectYoungGoal(this, WildSpecies.BOAR));
    }

    /** The berries it also forages for. */
    @Override
    public boolean isFood(ItemStack stack) {
        // Sweet berries and wild berries are the only items that start breeding.
        return stack.is(Items.SWEET_BERRIES) || stack.is(ModItems.WILD_BERRIES.get());
    }

    @Override
    public Boar getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // The piglet is a new boar of the registered type, created with spawn reason BREEDING,
        // whatever the partner is.
        return ModEntities.BOAR.get().create(level, EntitySpawnReason.BREEDING);
    }
}
