/*
 * Holds a tribe's accepted delivery order: partner key and name, item id, count wanted, coin
 * reward, deadline in game ticks and a signature string, saved and loaded through CODEC. delivered
 * is the only mutable field and tracks progress, and remaining derives the amount still owed from
 * it.
 */
package com.melvator.primalreborn.economy;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public final class Order {
    /**
     * Getters are listed in constructor parameter order, which apply(i, Order::new) relies on.
     * Data lacking delivered or sig loads as 0 and an empty string.
     */
    public static final Codec<Order> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("partner").forGetter(o -> o.partnerKey),
            Codec.STRING.fieldOf("name").forGetter(o -> o.partnerName),
            Codec.STRING.fieldOf("item").forGetter(o -> o.item),
            Codec.INT.fieldOf("count").forGetter(o -> o.count),
            Codec.INT.optionalFieldOf("delivered", 0).forGetter(o -> o.delivered),
            Codec.INT.fieldOf("reward").forGetter(o -> o.reward),
            Codec.LONG.fieldOf("deadline").forGetter(o -> o.deadline),
            Codec.STRING.optionalFieldOf("sig", "").forGetter(o -> o.sig)).apply(i, Order::new));

    /** The trade partner's key and display name. */
    public final String partnerKey;
    public final String partnerName;
    /**
     * Item id string that the market menu resolves through Quest.resolve; an unresolvable id hides
     * the order there.
     */
    public final String item;
    public final int count;
    /**
     * Not bounded by count here; remaining applies the clamp instead.
     */
    public int delivered;
    public final int reward;
    /** Game time (in ticks) at which the order runs out. */
    public final long deadline;
    /** Signature; empty when absent. */
    public final String sig;

    public Order(String partnerKey, String partnerName, String item, int count,
                 int delivered, int reward, long deadline, String sig) {
        this.partnerKey = partnerKey;
        this.partnerName = partnerName;
        this.item = item;
        this.count = count;
        this.delivered = delivered;
        this.reward = reward;
        this.deadline = deadline;
        this.sig = sig;
    }

    public int remaining() {
        // Never negative: count 20 with 25 delivered gives 0, and with 12 delivered gives 8.
        return Math.max(0, count - delivered);
    }
}
