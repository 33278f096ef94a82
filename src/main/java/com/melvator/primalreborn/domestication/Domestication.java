package com.melvator.primalreborn.domestication;

import com.melvator.primalreborn.attachment.AnimalBond;
import com.melvator.primalreborn.attachment.ModAttachments;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Domestication rules: feeding, the wild->domestic threshold, familiarity decay, offspring
 * inheritance, camps, the attribute bonuses derived from the strength trait, and when a wild
 * animal flees from a player.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class Domestication {
    private Domestication() {
    }

    /** The animals that can be domesticated, driven by a data tag. */
    public static final TagKey<EntityType<?>> WILD_ANIMALS = TagKey.create(Registries.ENTITY_TYPE,
            Identifier.fromNamespaceAndPath("primalreborn", "wild_animals"));

    /**
     * Ticks per in-game day. today() divides game time by this, so game time 50000 is day 2.
     */
    public static final long DAY = 24000L;

    /** Base familiarity gained per feeding; shrinks as familiarity grows. */
    public static final float FEED_GAIN = 6f;
    /** Feeding within this radius of the animal's camp keeps the camp where it is. */
    public static final int CAMP_RADIUS = 8;
    /** Familiarity at which feeding puts an adult animal into love mode. */
    public static final float BREED_MIN = 30f;
    /** Below this familiarity a wild animal flees from an approaching player. */
    public static final float FLEE_BELOW = 25f;
    /** Fraction of the higher parent familiarity a newborn inherits. */
    public static final float CHILD_INHERIT = 0.65f;
    /** Standard deviation of the Gaussian trait mutation per generation. */
    public static final float MUTATION = 0.07f;

    private static final Identifier HEALTH_ID = Identifier.fromNamespaceAndPath("primalreborn", "domestic_health");
    private static final Identifier SPEED_ID = Identifier.fromNamespaceAndPath("primalreborn", "domestic_speed");
    private static final Identifier JUMP_ID = Identifier.fromNamespaceAndPath("primalreborn", "domestic_jump");
    private static final Identifier ATTACK_ID = Identifier.fromNamespaceAndPath("primalreborn", "domestic_attack");

    /** True for animal species listed in the wild animals tag. */
    public static boolean isWildSpecies(Entity entity) {
        // Entities that are not animals are never wild species.
        if (!(entity instanceof Animal)) return false;
        EntityType<?> type = entity.getType();
        // Trader llamas never domesticate.
        if (BuiltInRegistries.ENTITY_TYPE.getKey(type).getPath().equals("trader_llama")) return false;
        // Species membership comes only from the data tag, so datapacks decide which animals
        // qualify.
        return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(type).is(WILD_ANIMALS);
    }

    public static AnimalBond bond(Animal animal) {
        return animal.getData(ModAttachments.ANIMAL_BOND.get());
    }

    /** Stores the bond. */
    public static void setBond(Animal animal, AnimalBond bond) {
        animal.setData(ModAttachments.ANIMAL_BOND.get(), bond);
    }

    public static long today(Animal animal) {
        return animal.level().getGameTime() / DAY;
    }

    /**
     * Rolls a founder's traits once. Baselines start low (0.1 to 0.4) so breeding has room to
     * improve them.
     */
    public static void ensureRolled(Animal animal) {
        AnimalBond bond = bond(animal);
        // Traits are rolled once. Later calls leave existing traits untouched.
        if (bond.rolled()) return;
        RandomSource r = animal.getRandom();
        // Each trait is uniform in [0.10, 0.40).
        setBond(animal, bond.withTraits(0.10f + r.nextFloat() * 0.30f,
                0.10f + r.nextFloat() * 0.30f, 0.10f + r.nextFloat() * 0.30f));
    }

    /**
     * Feeds an animal: grants familiarity, updates the camp, and crosses the wild->domestic
     * threshold when reached (bonuses + taming). Familiarity decay up to today is applied first.
     * Server-authoritative.
     */
    public static void feed(ServerPlayer player, Animal animal, ItemStack food) {
        long today = today(animal);
        // Decay up to today is applied before the camp check and the gain, so the penalty and the
        // gain act on current familiarity.
        AnimalBond bond = bond(animal).applyDecay(today);

        // Feeding outside the camp relocates it with a penalty.
        BlockPos spot = player.blockPosition();
        // The distance test is squared: with radius 8, a feeding spot up to 64 squared blocks from
        // the camp keeps it.
        if (!bond.hasCamp() || bond.campPos().distSqr(spot) > (double) CAMP_RADIUS * CAMP_RADIUS) {
            boolean moved = bond.hasCamp();
            bond = bond.withCamp(spot.asLong());
            // Only a real move costs familiarity, a quarter of it (40 becomes 30). Founding the
            // first camp is free.
            if (moved) bond = bond.withFamiliarity(bond.familiarity() * 0.75f);
            player.sendSystemMessage(Component.translatable("message.primalreborn.animal.new_camp"), true);
        }

        // One feeding per day counts. The bond is still stored so decay and any camp change
        // persist.
        if (bond.lastFedDay() == today) {
            setBond(animal, bond);
            player.sendSystemMessage(Component.translatable("message.primalreborn.animal.full_today"), true);
            return;
        }

        // Captured before the gain so becomeDomestic runs only on the feeding that crosses the
        // threshold.
        boolean wasDomestic = bond.isDomestic();
        // Taming deepens: each extra familiarity point shaves a little off future gains.
        float gain = FEED_GAIN * (1f - 0.4f * bond.familiarity() / 100f);
        bond = bond.withFamiliarity(bond.familiarity() + gain).withLastFed(today);
        // Creative players keep their food.
        if (!player.getAbilities().instabuild) food.shrink(1);
        setBond(animal, bond);

        if (animal.level() instanceof ServerLevel level) {
            level.playSound(null, animal.getX(), animal.getY(), animal.getZ(), SoundEvents.FOX_EAT,
                    SoundSource.NEUTRAL, 0.8f, 1.0f);
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    animal.getX(), animal.getY() + animal.getBbHeight(), animal.getZ(), 4, 0.3, 0.2, 0.3, 0);
        }

        // Enough familiarity puts an adult into love mode.
        if (bond.familiarity() >= BREED_MIN && animal.getAge() == 0 && animal.canFallInLove()) {
            // In vanilla, age 0 means an adult that is not on breeding cooldown.
            animal.setInLove(player);
        }

        if (bond.isDomestic() && !wasDomestic) {
            becomeDomestic(animal, player);
        } else {
            player.sendSystemMessage(Component.translatable("message.primalreborn.animal.fed",
                    animal.getName(), Component.translatable("message.primalreborn.animal.stage." + bond.stage())), true);
        }
    }

    /** Threshold crossed: applies bonuses, tames tamable species and notifies the player. */
    public static void becomeDomestic(Animal animal, ServerPlayer player) {
        applyBonuses(animal);
        // Player may be null. Tamable species are then not tamed, but bonuses still apply.
        if (animal instanceof TamableAnimal tamable && !tamable.isTame() && player != null) {
            tamable.tame(player);
        }
        if (player != null) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.animal.domestic",
                    animal.getName()), true);
        }
    }

    /** Offspring inheritance: part of the higher parent familiarity, averaged traits plus mutation. */
    public static AnimalBond inherit(AnimalBond a, AnimalBond b, RandomSource random, long today) {
        a = a.applyDecay(today);
        b = b.applyDecay(today);
        // A child is one generation past its older parent: parents at 2 and 5 give 6.
        int generation = Math.max(a.generation(), b.generation()) + 1;
        // Parents at 40 and 20 give a newborn 40 × 0.65 = 26.
        float familiarity = Math.max(a.familiarity(), b.familiarity()) * CHILD_INHERIT;
        // The child takes parent a's camp when it has one, otherwise b's.
        long camp = a.hasCamp() ? a.camp() : b.camp();
        return new AnimalBond(true, familiarity, generation, today, camp,
                mix(a.wool(), b.wool(), random), mix(a.milk(), b.milk(), random),
                mix(a.strength(), b.strength(), random), -1000000000L);
    }

    private static float mix(float x, float y, RandomSource random) {
        // Parents at 0.2 and 0.4 give mean 0.3 plus Gaussian noise (sd 0.07), then clamp01.
        return AnimalBond.clamp01((x + y) / 2f + (float) random.nextGaussian() * MUTATION);
    }

    /** Applies (or strips) strength-derived attribute bonuses. Idempotent. */
    public static void applyBonuses(Animal animal) {
        AnimalBond bond = bond(animal);
        // A non-domestic animal gets strength 0, so calling this strips every bonus.
        double s = bond.isDomestic() ? bond.strength() : 0.0;
        // Amounts are fractions of the base value: strength 0.4 gives +20% max health and +6%
        // speed.
        modify(animal, Attributes.MAX_HEALTH, HEALTH_ID, 0.5 * s);
        modify(animal, Attributes.MOVEMENT_SPEED, SPEED_ID, 0.15 * s);
        modify(animal, Attributes.JUMP_STRENGTH, JUMP_ID, 0.25 * s);
        modify(animal, Attributes.ATTACK_DAMAGE, ATTACK_ID, 0.5 * s);
    }

    private static void modify(Animal animal, net.minecraft.core.Holder<Attribute> attribute,
                               Identifier id, double amount) {
        AttributeInstance instance = animal.getAttribute(attribute);
        // Species without this attribute are skipped.
        if (instance == null) return;
        // Zero or negative amounts remove the modifier instead of adding a no-op one.
        if (amount <= 0.0) {
            instance.removeModifier(id);
            return;
        }
        // A fixed id per attribute replaces the old modifier rather than stacking, which keeps
        // repeated calls idempotent.
        instance.addOrReplacePermanentModifier(
                new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
    }

    /**
     * The fleeing rule: a wild animal with little familiarity bolts from an approaching player
     * (crouching sneaks past; creative is trusted). Domestic animals never flee.
     */
    public static boolean shouldFlee(Animal animal, Player player) {
        AnimalBond bond = bond(animal);
        // Familiarity alone never stops a domestic animal from staying put. Crouching or creative
        // players never trigger flight.
        return !bond.isDomestic()
                && bond.familiarity() < FLEE_BELOW
                && !player.isCrouching()
                && !player.getAbilities().instabuild;
    }

    /** Feeding a wild animal its food goes through {@link #feed} instead of vanilla breeding. */
    @SubscribeEvent
    public static void onFeed(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof Animal animal) || !isWildSpecies(animal)
                || !animal.isFood(event.getItemStack())) return;
        if (event.getEntity() instanceof ServerPlayer player) feed(player, animal, event.getItemStack());
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    /** A newborn inherits its parents' bond; one born domestic gets its bonuses at once. */
    @SubscribeEvent
    public static void onBaby(BabyEntitySpawnEvent event) {
        if (!(event.getParentA() instanceof Animal a) || !(event.getParentB() instanceof Animal b)
                || !(event.getChild() instanceof Animal child) || a.level().isClientSide()
                || !isWildSpecies(child)) return;
        AnimalBond bond = inherit(bond(a), bond(b), child.getRandom(), today(a));
        setBond(child, bond);
        // Natural breeding has no player, so the newborn is not tamed.
        if (bond.isDomestic()) {
            becomeDomestic(child, event.getCausedByPlayer() instanceof ServerPlayer p ? p : null);
        }
    }

    /**
     * An animal joining the level: a founder rolls its traits, the bonuses follow the bond, and
     * it bolts from players while {@link #shouldFlee} says so.
     */
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide() || !(event.getEntity() instanceof Animal animal)
                || !isWildSpecies(animal)) return;
        ensureRolled(animal);
        applyBonuses(animal);
        // Flees players within 10 blocks, at 1.2 times walking speed and 1.5 times up close.
        animal.goalSelector.addGoal(2, new AvoidEntityGoal<>(animal, Player.class, 10.0F, 1.2, 1.5,
                entity -> shouldFlee(animal, (Player) entity)));
    }
}
