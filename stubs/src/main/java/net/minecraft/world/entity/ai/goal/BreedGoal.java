// Stand-in for the host class net.minecraft.world.entity.ai.goal.BreedGoal: an animal in love walks to a mate and breeds.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;

public class BreedGoal extends Goal {
    protected final Animal animal;
    private final Class<? extends Animal> partnerClass;
    private final double speedModifier;
    protected Animal partner;
    private int loveTime;

    public BreedGoal(Animal animal, double speedModifier) { this(animal, speedModifier, animal.getClass()); }

    public BreedGoal(Animal animal, double speedModifier, Class<? extends Animal> partnerClass) {
        this.animal = animal;
        this.speedModifier = speedModifier;
        this.partnerClass = partnerClass;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (!animal.isInLove()) return false;
        partner = freePartner();
        return partner != null;
    }

    @Override
    public boolean canContinueToUse() { return partner != null && partner.isAlive() && partner.isInLove() && loveTime < 60; }

    @Override public void stop() { partner = null; loveTime = 0; }

    @Override
    public void tick() {
        animal.getLookControl().setLookAt(partner);
        animal.getNavigation().moveTo(partner, speedModifier);
        // Here loveTime grows only while the pair is within 3 blocks and must reach 60, while the
        // game counts every tick and breeds at adjustedTickDelay(60) once they are that close.
        if (animal.distanceToSqr(partner) < 9.0) loveTime++;
        if (loveTime >= 60 && animal.level() instanceof ServerLevel level) {
            animal.spawnChildFromBreeding(level, partner);
        }
    }

    private Animal freePartner() {
        Animal best = null;
        double bestDist = Double.MAX_VALUE;
        for (Animal other : animal.level().getEntitiesOfClass(partnerClass, animal.getBoundingBox().inflate(8.0))) {
            if (!animal.canMate(other) || other.isBaby()) continue;
            double d = animal.distanceToSqr(other);
            if (d < bestDist) { bestDist = d; best = other; }
        }
        return best;
    }
}
