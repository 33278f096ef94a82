/*
 * Holds one standing trade contract as a mutable object with a codec for saving and loading it.
 * Partner, item, weekly quantity, unit price and signature are final, while weeks left, next due
 * time and strike count are public fields that other code updates in place.
 */
package com.melvator.primalreborn.economy;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * A standing trade contract: each week the partner is owed `perWeek` units of `item`, paid at
 * `unitPrice` each, for `weeksLeft` more weeks; missed deliveries are counted as strikes.
 */
public final class Contract {
    /**
     * Strikes default to 0 and sig to an empty string when they are absent from saved data; the
     * other seven fields are required.
     */
    public static final Codec<Contract> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("partner").forGetter(c -> c.partnerKey),
            Codec.STRING.fieldOf("name").forGetter(c -> c.partnerName),
            Codec.STRING.fieldOf("item").forGetter(c -> c.item),
            Codec.INT.fieldOf("per_week").forGetter(c -> c.perWeek),
            Codec.INT.fieldOf("unit_price").forGetter(c -> c.unitPrice),
            Codec.INT.fieldOf("weeks_left").forGetter(c -> c.weeksLeft),
            Codec.LONG.fieldOf("next_due").forGetter(c -> c.nextDue),
            Codec.INT.optionalFieldOf("strikes", 0).forGetter(c -> c.strikes),
            Codec.STRING.optionalFieldOf("sig", "").forGetter(c -> c.sig)
    ).apply(i, Contract::new));

    public final String partnerKey;
    public final String partnerName;
    public final String item;
    public final int perWeek;
    public final int unitPrice;
    /**
     * These three fields are mutable, unlike those above, so a contract's progress can change
     * without building a new object.
     */
    public int weeksLeft;
    public long nextDue;
    public int strikes;
    public final String sig;

    public Contract(String partnerKey, String partnerName, String item, int perWeek,
                    int unitPrice, int weeksLeft, long nextDue, int strikes, String sig) {
        this.partnerKey = partnerKey;
        this.partnerName = partnerName;
        this.item = item;
        this.perWeek = perWeek;
        this.unitPrice = unitPrice;
        this.weeksLeft = weeksLeft;
        this.nextDue = nextDue;
        this.strikes = strikes;
        this.sig = sig;
    }

    /**
     * The value of one full weekly delivery: for example, 16 units at a unit price of 4 gives 64.
     */
    public int payment() {
        return perWeek * unitPrice;
    }
}
