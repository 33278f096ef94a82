/*
 * Holds one tribe member's saved state: identity, profession and skill xp, home, quest and
 * work-order claims, and hunger and mood. The codec writes the profession by its id and rebuilds
 * it through Profession.byId. Every field but id, name and profession is optional and defaults to
 * the values the three-argument constructor gives a new member, so partial data loads as fresh.
 */
package com.melvator.primalreborn.tribe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

public final class Member {
    /**
     * Sentinel home value meaning no home; it is also the codec default.
     */
    public static final long NO_HOME = Long.MIN_VALUE;
    public static final int NO_ORDER = -1;

    public static final Codec<Member> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("id").forGetter(m -> m.id),
            Codec.STRING.fieldOf("name").forGetter(m -> m.name),
            Codec.STRING.fieldOf("profession").forGetter(m -> m.profession.id()),
            Codec.INT.optionalFieldOf("xp", 0).forGetter(m -> m.xp),
            Codec.LONG.optionalFieldOf("home", NO_HOME).forGetter(m -> m.home),
            Quest.CODEC.optionalFieldOf("quest").forGetter(m -> m.quest),
            Codec.LONG.optionalFieldOf("next_quest", 0L).forGetter(m -> m.nextQuest),
            Codec.INT.optionalFieldOf("order", NO_ORDER).forGetter(m -> m.order),
            Codec.INT.optionalFieldOf("order_left", 0).forGetter(m -> m.orderLeft),
            Codec.FLOAT.optionalFieldOf("hunger", 100F).forGetter(m -> m.hunger),
            Codec.INT.optionalFieldOf("mood", 60).forGetter(m -> m.mood)
    ).apply(i, (id, name, profession, xp, home, quest, nextQuest, order, orderLeft, hunger, mood) ->
            new Member(id, name, profession, xp, home, quest, nextQuest, order, orderLeft, hunger, mood)));

    // ---- identity ----
    public final String id;
    public String name;
    public Profession profession;
    public int xp;

    // ---- claims ----
    public long home;
    public Optional<Quest> quest;
    public long nextQuest; // when the next quest may be issued
    public int order; // standing work order (NO_ORDER = none)
    public int orderLeft; // amount remaining on that order

    // ---- the inner life ----
    public float hunger; // 100 = sated
    public int mood;

    public Member(String id, String name, String profession, int xp, long home,
                  Optional<Quest> quest, long nextQuest, int order, int orderLeft,
                  float hunger, int mood) {
        this.id = id;
        this.name = name;
        // The stored string is resolved back to a Profession here, both when decoding and when the
        // short constructor passes profession.id().
        this.profession = Profession.byId(profession);
        this.xp = xp;
        this.home = home;
        this.quest = quest;
        this.nextQuest = nextQuest;
        this.order = order;
        this.orderLeft = orderLeft;
        this.hunger = hunger;
        this.mood = mood;
    }

    public Member(String id, String name, Profession profession) {
        this(id, name, profession.id(), 0, NO_HOME, Optional.empty(), 0L, NO_ORDER, 0, 100F, 60);
    }

    /** XP needed to reach each skill level. */
    private static final int[] LEVEL_XP = {0, 8, 24, 60};

    /** Highest level whose XP threshold has been reached. */
    public int skill() {
        // Scans every threshold and keeps the last one reached, which relies on LEVEL_XP
        // ascending. For example, xp 30 passes 0, 8 and 24 but not 60, giving level 2, and
        // negative xp stays at level 0.
        int level = 0;
        for (int i = 0; i < LEVEL_XP.length; i++) {
            if (xp >= LEVEL_XP[i]) level = i;
        }
        return level;
    }
}
