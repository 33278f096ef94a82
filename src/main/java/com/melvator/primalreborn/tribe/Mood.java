package com.melvator.primalreborn.tribe;

import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.entity.TribeMember;
import com.melvator.primalreborn.farming.Season;
import com.melvator.primalreborn.hazard.Hazard;
import com.melvator.primalreborn.hazard.HazardEvents;
import com.melvator.primalreborn.hazard.HazardSchedule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;

/**
 * Tribe needs &mdash; hunger and mood, both 0&hellip;100 per member.
 *
 * <ul>
 * <li><b>Hunger</b> drains with time (faster in winter and in a blizzard) and is refilled from the shared
 *     storehouse.</li>
 * <li><b>Mood</b> eases a few points at a time toward a target built from hunger, shelter, the season, the
 *     larder, active hazards, raids and the fear after them, and the tribe's protection.</li>
 * </ul>
 *
 * <p>Mood scales how fast a member works and how readily migrants arrive. A member with a strong reason for
 * their mood says so to the nearest player.
 *
 * <p>Disabled entirely by {@code tribeNeeds = false}: every method answers neutral, tick() does nothing.
 */
public final class Mood {
    private Mood() {
    }

    /** Hunger points lost per game tick; the elapsed time counted per pass is capped at 400 ticks. */
    private static final float HUNGER_PER_TICK = 1f / 600f;
    /** Mood target before any factor is applied. */
    private static final int BASE_MOOD = 60;
    /** No more than this many points a member's mood moves in one pass. */
    private static final int MOOD_STEP = 6;
    /**
     * Members eat only while hunger is below this, and stop taking food once a bite lifts them to
     * it or above.
     */
    private static final float EAT_BELOW = 55f;
    /** Hunger restored per nutrition point of what was eaten. */
    private static final float HUNGER_PER_NUTRITION = 6f;
    /** Food items members never eat from the storehouse. */
    private static final Set<String> NOT_FOR_PEOPLE = Set.of("pufferfish", "poisonous_potato", "spider_eye",
            "rotten_flesh", "suspicious_stew", "chorus_fruit", "golden_apple", "enchanted_golden_apple",
            "golden_carrot", "glistering_melon_slice", "beer", "mead");

    /**
     * Last game time each member spoke, keyed by member id. It is one static map for every tribe,
     * and this class only ever adds to it.
     */
    private static final Map<String, Long> LAST_SAID = new HashMap<>();
    /** A member says what lifts or breaks them at most once per ~2 minutes. */
    private static final long SAY_PAUSE = 2400;
    /**
     * Radius in blocks for the nearest player who hears a member speak.
     */
    private static final int SAY_RANGE = 10;

    /** Whether {@code stack} is something people eat &mdash; any food item not in {@link #NOT_FOR_PEOPLE}. */
    public static boolean edible(ItemStack stack) {
        if (stack.isEmpty() || stack.get(DataComponents.FOOD) == null) return false;
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        return !NOT_FOR_PEOPLE.contains(id);
    }

    /** The evaluated mood target, the dominant factor, and how strong it was. */
    public record Result(int target, String cause, int weight) {
    }

    private record Factor(String key, int delta) {
    }

    // ---- read side: what the numbers do to the work ----

    /** Work-speed multiplier for a member: 0.6&hellip;1.2 from mood, a small drag when hungry. */
    public static float workFactor(Member m) {
        if (!PrimalConfig.tribeNeeds()) return 1f;
        // Mood is clamped before scaling: mood 50 gives 0.9. With hunger at 0 that becomes 0.54,
        // so the overall range is 0.36 to 1.2.
        float f = 0.6f + 0.6f * Math.max(0, Math.min(100, m.mood)) / 100f;
        if (m.hunger <= 0f) f *= 0.6f;
        else if (m.hunger < 25f) f *= 0.85f;
        return f;
    }

    /** Tribe mood = average of its members (60 with no one). */
    public static int average(Tribe t) {
        if (t.members.isEmpty()) return BASE_MOOD;
        int sum = 0;
        for (Member m : t.members) sum += m.mood;
        // Integer division truncates the average.
        return sum / t.members.size();
    }

    /** Multiplier for a migrant's arrival chance: a tribe at peace draws settlers, a broken one repels. */
    public static float arrivalFactor(Tribe t) {
        if (!PrimalConfig.tribeNeeds() || t.members.isEmpty()) return 1f;
        int avg = average(t);
        // Below 15 no migrant arrives. Average 60 gives 1.0 and average 100 gives 1.4.
        if (avg < 15) return 0f;
        return 0.4f + avg / 100f;
    }

    /** 0 broken &hellip; 4 steady cheer, for journals and names. */
    public static int moodStage(int mood) {
        return mood < 20 ? 0 : mood < 40 ? 1 : mood < 60 ? 2 : mood < 80 ? 3 : 4;
    }

    /** 0 famished (&le;0) &hellip; 3 content (&ge;50). */
    public static int hungerStage(float hunger) {
        return hunger <= 0f ? 0 : hunger < 25f ? 1 : hunger < 50f ? 2 : 3;
    }

    public static Component moodName(Member m) {
        return Component.translatable("tribe.primalreborn.mood_" + moodStage(m.mood));
    }

    public static Component hungerName(Member m) {
        return Component.translatable("tribe.primalreborn.hunger_" + hungerStage(m.hunger));
    }

    // ---- write side: the cadence pass ----

    /** One pass: meals, mood drift, faces. Returns true when a member's hunger or mood changed. */
    public static boolean tick(ServerLevel level, Tribe t) {
        if (!PrimalConfig.tribeNeeds()) return false;
        long now = level.getGameTime();
        // The first pass after needsAt is 0 counts no time. Later passes count 0 to 400 ticks, so
        // time running backwards drains nothing. At 400 ticks the drain is about 0.67 points, or
        // about 1.08 in a winter blizzard (×1.25×1.3).
        long dt = t.needsAt == 0L ? 0L : Math.min(400L, Math.max(0L, now - t.needsAt));
        t.needsAt = now;
        Storehouse store = Storehouse.of(level, t);
        // The larder is recounted even for an empty tribe, so the count never goes stale.
        t.larder = store.count(Mood::edible);
        if (t.members.isEmpty()) return false;

        BlockPos center = t.centerPos();
        float rate = HUNGER_PER_TICK;
        if (Season.current(level) == Season.WINTER) rate *= 1.25f;
        if (HazardEvents.blizzardAt(level, center)) rate *= 1.3f;

        boolean changed = false;
        for (Member m : t.members) {
            // Hunger is compared as whole points, so a fractional drain alone does not report a
            // change.
            int hungerBefore = (int) m.hunger, moodBefore = m.mood;
            m.hunger = Math.max(0f, m.hunger - dt * rate);

            // m.id must be a UUID string, or fromString throws. An unloaded member gets no meal
            // effects or face, but its numbers still move.
            Entity e = level.getEntity(UUID.fromString(m.id));
            TribeMember npc = e instanceof TribeMember tm ? tm : null;
            if (npc != null) npc.setFighter(m.profession == Profession.HUNTER || m.profession == Profession.GUARD);

            // hunger &rarr; eat from the shared storehouse
            if (m.hunger < EAT_BELOW && !store.isEmpty() && eat(store, t, m) && npc != null) {
                npc.swingWork();
                level.playSound(null, npc.blockPosition(), SoundEvents.VILLAGER_AMBIENT,
                        SoundSource.NEUTRAL, 0.6f, 1.2f);
            }

            // mood &rarr; move toward the target, a few points at a time
            Result r = evaluate(level, t, m, now);
            // Mood moves at most 6 points per pass. For example, mood 30 with target 75 becomes
            // 36.
            int delta = Math.max(-MOOD_STEP, Math.min(MOOD_STEP, r.target() - m.mood));
            m.mood = Math.max(0, Math.min(100, m.mood + delta));
            if (npc != null) react(level, npc, m, r, now);

            changed |= hungerBefore != (int) m.hunger || moodBefore != m.mood;
        }
        return changed;
    }

    private static boolean eat(Storehouse store, Tribe t, Member m) {
        boolean ate = false;
        // At most 4 items per pass. Example: hunger 40 and a nutrition-4 item gives 40 + 24 = 64,
        // so one bite ends the meal.
        for (int i = 0; i < 4 && m.hunger < EAT_BELOW; i++) {
            ItemStack bite = store.take(Mood::edible, 1);
            if (bite.isEmpty()) break;
            FoodProperties f = bite.get(DataComponents.FOOD);
            // A bite without a food component counts as nutrition 2. A zero-nutrition food still
            // counts as 1.
            int nutrition = f != null ? Math.max(1, f.nutrition()) : 2;
            m.hunger = Math.min(100f, m.hunger + nutrition * HUNGER_PER_NUTRITION);
            // The larder is decreased here so members later in the same pass and evaluate() see
            // the reduced count without a recount.
            t.larder = Math.max(0, t.larder - 1);
            ate = true;
        }
        return ate;
    }

    /** The mood target from scratch: the base mood plus every factor that applies to this member now. */
    public static Result evaluate(ServerLevel level, Tribe t, Member m, long now) {
        List<Factor> f = new ArrayList<>();
        BlockPos center = t.centerPos();
        Dwellings.Grade grade = homeGrade(t, m);
        // Timber and stone homes halve or better the cold and blizzard penalties.
        boolean sturdy = grade == Dwellings.Grade.TIMBER || grade == Dwellings.Grade.STONE;

        // the body's own truth, first and biggest
        if (m.hunger <= 0f) f.add(new Factor("starving", -40));
        else if (m.hunger < 25f) f.add(new Factor("very_hungry", -25));
        else if (m.hunger < 50f) f.add(new Factor("hungry", -12));
        else if (m.hunger >= 75f) f.add(new Factor("fed", 8));

        // shelter &mdash; no bed hurts, a better dwelling helps
        if (m.home == Long.MIN_VALUE) f.add(new Factor("homeless", -15));
        else if (grade == Dwellings.Grade.STONE) f.add(new Factor("stone_home", 6));
        else if (grade == Dwellings.Grade.TIMBER) f.add(new Factor("timber_home", 3));

        Season season = Season.current(level);
        if (season != null) switch (season) {
            case WINTER -> {
                // Stone homes feel no winter cold, timber homes lose 4 and all others lose 10.
                if (grade != Dwellings.Grade.STONE) f.add(new Factor("cold", sturdy ? -4 : -10));
            }
            case SUMMER -> f.add(new Factor("summer", 4));
            case SPRING -> f.add(new Factor("spring", 3));
            case AUTUMN -> {
                if (t.larder >= 12) f.add(new Factor("harvest", 6));
            }
        }
        // This bonus stacks with the autumn harvest bonus, which needs only 12 items.
        if (t.larder >= 30) f.add(new Factor("full_larder", 4));

        // the world &mdash; the hazard schedule is read directly
        if (HazardEvents.enabled(level)) {
            // Hazards are scheduled by the Z coordinate of the tribe centre.
            int zone = center.getZ();
            if (HazardSchedule.active(Hazard.BLIZZARD, now, zone))
                f.add(new Factor("blizzard", sturdy ? -4 : -14));
            if (HazardSchedule.active(Hazard.DROUGHT, now, zone))
                f.add(new Factor("drought", -6));
            if (HazardSchedule.active(Hazard.FLOOD, now, zone))
                f.add(new Factor("flood", -6));
        }

        // safety &mdash; an active raid, then the fear after it; otherwise the tribe's protection speaks
        if (Raids.active(t, now)) f.add(new Factor("raid", -20));
        else if (now < t.fearUntil) f.add(new Factor("fear", -10));
        else if (Raids.protection(t) >= 0.3f) f.add(new Factor("safe", 5));

        int sum = BASE_MOOD;
        String cause = "calm";
        int weight = 0;
        for (Factor x : f) {
            sum += x.delta();
            // Strictly greater keeps the earlier factor on a tie, so the order factors are added
            // decides the cause. Hunger goes first. Example: starving (-40) beats raid (-20).
            if (Math.abs(x.delta()) > Math.abs(weight)) {
                weight = x.delta();
                cause = x.key();
            }
        }
        // Only the target is clamped. Weight keeps the raw delta of the dominant factor.
        return new Result(Math.max(0, Math.min(100, sum)), cause, weight);
    }

    private static Dwellings.Grade homeGrade(Tribe t, Member m) {
        // Long.MIN_VALUE means no bed. A tribe with no scan gives NONE to everyone.
        if (m.home == Long.MIN_VALUE || t.scan == null) return Dwellings.Grade.NONE;
        for (Dwellings.Dwelling d : t.scan.dwellings)
            if (d.bed().asLong() == m.home) return d.grade();
        return Dwellings.Grade.NONE;
    }

    /** The visible face of the number: a mark over the head, and words when a factor weighs heavily. */
    private static void react(ServerLevel level, TribeMember npc, Member m, Result r, long now) {
        if (m.mood < 25 && npc.getRandom().nextBoolean())
            level.sendParticles(ParticleTypes.ANGRY_VILLAGER, npc.getX(), npc.getY() + 2.0D, npc.getZ(),
                    2, 0.2D, 0.1D, 0.2D, 0.0D);
        else if (m.mood >= 85 && npc.getRandom().nextInt(3) == 0)
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER, npc.getX(), npc.getY() + 2.0D, npc.getZ(),
                    2, 0.2D, 0.1D, 0.2D, 0.0D);

        // Only a factor of 8 or more speaks, so "fed" at exactly 8 does. The default "calm" has
        // weight 0 and never speaks.
        if (Math.abs(r.weight()) < 8) return;
        Long last = LAST_SAID.get(m.id);
        if (last != null && now - last < SAY_PAUSE) return;
        Player near = level.getNearestPlayer(npc, SAY_RANGE);
        if (!(near instanceof ServerPlayer sp)) return;
        // The pause starts only when a player actually hears the message.
        LAST_SAID.put(m.id, now);
        sp.sendSystemMessage(Component.literal(m.name + ": ").withStyle(ChatFormatting.GOLD)
                .append(Component.translatable("tribe.primalreborn.say." + r.cause())
                        .withStyle(r.weight() < 0 ? ChatFormatting.RED : ChatFormatting.GREEN)));
    }
}
