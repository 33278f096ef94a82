package com.melvator.primalreborn.tribe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * The player's standing with one other tribe.
 *
 * <p>Attitude is clamped to {@code [-100, 100]}.
 */
public final class Relation {

    /**
     * Every field but key and name has a default, so shorter stored records still decode.
     */
    public static final Codec<Relation> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("key").forGetter(r -> r.key),
            Codec.STRING.fieldOf("name").forGetter(r -> r.name),
            Codec.BOOL.optionalFieldOf("npc", true).forGetter(r -> r.npc),
            Codec.INT.optionalFieldOf("attitude", 0).forGetter(r -> r.attitude),
            Codec.STRING.optionalFieldOf("pact", "none").forGetter(r -> r.pact),
            Codec.LONG.optionalFieldOf("met", 0L).forGetter(r -> r.met),
            Codec.LONG.optionalFieldOf("contact", 0L).forGetter(r -> r.contact),
            Codec.STRING.optionalFieldOf("give", "").forGetter(r -> r.give),
            Codec.INT.optionalFieldOf("give_count", 0).forGetter(r -> r.giveCount),
            Codec.STRING.optionalFieldOf("get", "").forGetter(r -> r.get),
            Codec.INT.optionalFieldOf("get_count", 0).forGetter(r -> r.getCount),
            Codec.LONG.optionalFieldOf("next_delivery", 0L).forGetter(r -> r.nextDelivery),
            Codec.STRING.optionalFieldOf("proposal", "").forGetter(r -> r.proposal),
            Codec.BOOL.optionalFieldOf("proposed_by_me", false).forGetter(r -> r.proposedByMe)
    ).apply(i, Relation::new));

    public static final String NONE = "none";
    public static final String ALLIANCE = "alliance";
    public static final String WAR = "war";

    /** Tribe key. */
    public final String key;
    /** The tribe's name. */
    public String name;
    /** True for NPC tribes; false for another player's tribe. */
    public final boolean npc;
    /** [-100, 100]: <= -40 hostile, >= 40 friendly, between is neutral. */
    public int attitude;
    /**
     * This holds NONE, ALLIANCE or WAR, compared by equals.
     */
    public String pact;
    public long met;
    public long contact;
    /** Standing trade agreement: items delivered per delivery (empty = none). */
    public String give;
    public int giveCount;
    public String get;
    public int getCount;
    /** Next time the give delivery is due (game time). */
    public long nextDelivery;
    /** A pending trade offer: empty = none. */
    public String proposal;
    /** True if {@link #proposal} is one the player sent; false if received. */
    public boolean proposedByMe;

    public Relation(String key, String name, boolean npc, int attitude, String pact,
                    long met, long contact, String give, int giveCount, String get, int getCount,
                    long nextDelivery, String proposal, boolean proposedByMe) {
        this.key = key;
        this.name = name;
        this.npc = npc;
        this.attitude = attitude;
        this.pact = pact;
        this.met = met;
        this.contact = contact;
        this.give = give;
        this.giveCount = giveCount;
        this.get = get;
        this.getCount = getCount;
        this.nextDelivery = nextDelivery;
        this.proposal = proposal;
        this.proposedByMe = proposedByMe;
    }

    public static Relation fresh(String key, String name, boolean npc, int attitude, long now) {
        // A new relation starts with no pact, no trade and no proposal. It is both met and
        // contacted at now.
        return new Relation(key, name, npc, attitude, NONE, now, now, "", 0, "", 0, 0, "", false);
    }

    public boolean allied() { return ALLIANCE.equals(pact); }

    public boolean atWar() { return WAR.equals(pact); }

    /** Is there a standing barter agreement (a give item and a want item)? */
    public boolean hasAgreement() {
        // All four parts must be present. One empty id or zero count means there is no agreement.
        return !give.isEmpty() && giveCount > 0 && !get.isEmpty() && getCount > 0;
    }

    public void clearAgreement() {
        // nextDelivery is reset along with the terms, so no delivery stays scheduled.
        give = ""; giveCount = 0; get = ""; getCount = 0; nextDelivery = 0;
    }

    /** Nudge attitude, clamped. */
    public void shift(int delta) {
        // Only shift clamps; the constructor and codec take attitude as given. Example: 90 + 25
        // gives 100.
        attitude = Math.max(-100, Math.min(100, attitude + delta));
    }

    /** The key describing the current mood toward this tribe. */
    public String moodKey() {
        // A pact outranks attitude, so an ally at -80 still reads "allied". The ±40 thresholds are
        // inclusive.
        if (atWar()) return "war";
        if (allied()) return "allied";
        if (attitude >= 40) return "friendly";
        if (attitude <= -40) return "hostile";
        return "neutral";
    }
}
