package com.melvator.primalreborn.wildlife;

import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.attachment.WildState;
import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.entity.Bear;
import com.melvator.primalreborn.farming.Season;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * The life of the four wild species: nutrition, natural breeding, limits on
 * offspring, herd defence, and bears feeding on their kills. Each animal
 * updates on its own staggered clock.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class WildlifeLife {
    private WildlifeLife() {
    }

    // Each animal updates once every 100 ticks.
    private static final int PERIOD = 100;
    /** Fed lost per update before modifiers. */
    private static final float BASE_DECAY = 0.5F;

    /** Persisted feed level; 60 until the state is initialised. */
    public static float fed(LivingEntity entity) {
        WildState state = entity.getData(ModAttachments.WILD_STATE);
        return state.init() ? state.fed() : 60F;
    }

    public static void addFed(LivingEntity entity, float amount) {
        WildState state = entity.getData(ModAttachments.WILD_STATE);
        entity.setData(ModAttachments.WILD_STATE, state.withFed(state.fed() + amount));
    }

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        Entity entity = event.getEntity();
        WildSpecies species = WildSpecies.of(entity);
        if (species == null || !(entity instanceof Animal animal)
                || !(animal.level() instanceof ServerLevel level) || !PrimalConfig.wildlifeBehavior()) return;
        // Stagger by id so a herd doesn't update in lockstep.
        if ((animal.tickCount + animal.getId()) % PERIOD != 0) return;

        WildState state = animal.getData(ModAttachments.WILD_STATE);
        if (!state.init()) {
            // The first update only initialises the state: fed is set between 55 and 90, the home
            // is fixed at the current position, and no decay is applied that tick.
            float fed = 55F + animal.getRandom().nextInt(36);
            animal.setData(ModAttachments.WILD_STATE, new WildState(true, fed, animal.blockPosition().asLong()));
            return;
        }

        Season season = Season.current(level);
        // Winter slows bears and speeds up everyone else; young burn less.
        float decay = BASE_DECAY;
        // In winter bears lose 0.125 per update and others 0.625, and young take 40% of that. An
        // adult deer on poor ground in winter loses 0.5 × 1.25 × 1.5 = 0.9375.
        if (season == Season.WINTER) decay *= species == WildSpecies.BEAR ? 0.25F : 1.25F;
        if (animal.isBaby()) decay *= 0.4F;
        // Poor habitat costs more.
        if (season != null && Habitat.score(species, level, animal.blockPosition(), season) < 0.5F) decay *= 1.5F;
        state = state.withFed(state.fed() - decay);
        animal.setData(ModAttachments.WILD_STATE, state);

        // Starving animals lose health down to 40% of max; well-fed ones slowly heal.
        if (state.fed() <= 0F && animal.getHealth() > animal.getMaxHealth() * 0.4F) {
            animal.setHealth(animal.getHealth() - 1);
        } else if (state.fed() >= 70F && animal.getHealth() < animal.getMaxHealth()) {
            animal.heal(0.5F);
        }

        tryNaturalBreeding(level, animal, species, state, season);
    }

    private static void tryNaturalBreeding(ServerLevel level, Animal animal, WildSpecies species,
                                           WildState state, Season season) {
        // A non-zero age means a baby or a parent still on breeding cooldown.
        if (animal.isBaby() || animal.getAge() != 0 || animal.isInLove()) return;
        // Only well-fed animals breed, and only in season.
        if (state.fed() < 70F) return;
        if (!species.breeds(season)) return;
        // Not on poor ground.
        if (season != null && Habitat.score(species, level, animal.blockPosition(), season) < 0.5F) return;
        // One chance in twelve per update.
        if (animal.getRandom().nextInt(12) != 0) return;

        List<Animal> kin = nearbyKin(level, animal, species);
        // The kin list includes this animal, so the cap counts it.
        if (kin.size() >= species.herdCap) return; // the herd is full
        for (Animal mate : kin) {
            // Mates must be within 14 blocks, a tighter radius than the 24-block kin count.
            if (mate == animal || mate.isBaby() || mate.getAge() != 0
                    || fed(mate) < 70F || animal.distanceToSqr(mate) >= 14 * 14) continue;
            // A suitable mate is nearby: enter love mode without being fed.
            animal.setInLove(null);
            return;
        }
    }

    private static List<Animal> nearbyKin(Level level, Animal animal, WildSpecies species) {
        return level.getEntitiesOfClass(Animal.class,
                animal.getBoundingBox().inflate(24, 8, 24),
                other -> other.isAlive() && species.is(other));
    }

    /**
     * Cancels wild offspring out of season, from hungry parents, or into an
     * overcrowded herd, telling the player why; a birth costs both parents feed.
     */
    @SubscribeEvent
    public static void onBaby(BabyEntitySpawnEvent event) {
        Mob parentA = event.getParentA();
        Mob parentB = event.getParentB();
        WildSpecies species = WildSpecies.of(parentA);
        if (species == null || parentA.level().isClientSide() || !PrimalConfig.wildlifeBehavior()
                || !(parentA instanceof Animal animalA)) return;
        Season season = Season.current(parentA.level());
        String refusal = null;
        // Checks run in the order season, hunger, crowding, and only the first reason is shown.
        // Crowding allows two more than natural breeding.
        if (!species.breeds(season)) refusal = "message.primalreborn.no_offspring";
        else if (fed(parentA) < 50F || fed(parentB) < 50F) refusal = "message.primalreborn.no_offspring_hungry";
        else if (nearbyKin(parentA.level(), animalA, species).size() >= species.herdCap + 2) {
            refusal = "message.primalreborn.no_offspring_crowded";
        }
        if (refusal != null) {
            event.setCanceled(true);
            // The message shows above the hotbar, and only to a player who bred them.
            if (event.getCausedByPlayer() instanceof ServerPlayer player) {
                player.sendSystemMessage(Component.translatable(refusal), true);
            }
            return;
        }
        // A successful birth drains both parents' reserves.
        addFed(parentA, -25F);
        addFed(parentB, -25F);
    }

    /**
     * Hurt a wild animal and its herd reacts: adult boar and bison attack the
     * attacker, deer and young only register who hurt them. Bears, attackers
     * of the same species and creative or spectator players cause no reaction.
     */
    @SubscribeEvent
    public static void onHurt(LivingDamageEvent.Post event) {
        LivingEntity victim = event.getEntity();
        WildSpecies species = WildSpecies.of(victim);
        if (species == null || victim.level().isClientSide() || !PrimalConfig.wildlifeBehavior()) return;
        if (!(event.getSource().getEntity() instanceof LivingEntity attacker) || attacker == victim || !attacker.isAlive()) return;
        if (attacker instanceof Player player && (player.isCreative() || player.isSpectator())) return;
        // Bears never rally, and a fight within one species draws no herd.
        if (species == WildSpecies.BEAR || WildSpecies.of(attacker) == species) return;
        List<Animal> herd = victim.level().getEntitiesOfClass(Animal.class,
                victim.getBoundingBox().inflate(20, 8, 20),
                other -> other != victim && other.isAlive() && species.is(other));
        for (Animal mate : herd) {
            // Young animals, and any mate that isn't a PathfinderMob, never attack.
            boolean fighter = !mate.isBaby() && mate instanceof PathfinderMob;
            if (fighter && species != WildSpecies.DEER) {
                // Attack, unless already busy with another target.
                if (mate.getTarget() == null) mate.setTarget(attacker);
            } else {
                // Deer and young only remember the attacker.
                mate.setLastHurtByMob(attacker);
            }
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (event.getEntity().level().isClientSide() || !PrimalConfig.wildlifeBehavior()) return;
        // A bear that kills a player gets no feed from it.
        if (event.getSource().getEntity() instanceof Bear bear && !(event.getEntity() instanceof Player)) {
            // A kill feeds the bear and ends its hunt.
            addFed(bear, 55F);
            bear.setTarget(null);
        }
    }
}
