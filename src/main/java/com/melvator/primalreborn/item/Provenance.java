package com.melvator.primalreborn.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.Player;

/**
 * Who made an item, the day it was made, how often it has been used since, and
 * whether it has been signed.
 */
public record Provenance(String maker, String makerId, long madeDay, int uses, boolean signed) {
    /**
     * Ticks per in-game day. madeDay counts whole days, so tick 50000 gives day 2.
     */
    public static final long DAY = 24000L;

    /** Use counts at which each seasoning tier is reached. */
    public static final int[] SEASONING_STEPS = {150, 600, 1800};

    /**
     * Every field is optional with a default, so partial data still decodes. Empty strings mean no
     * maker.
     */
    public static final Codec<Provenance> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.optionalFieldOf("maker", "").forGetter(Provenance::maker),
            Codec.STRING.optionalFieldOf("maker_id", "").forGetter(Provenance::makerId),
            Codec.LONG.optionalFieldOf("made_day", 0L).forGetter(Provenance::madeDay),
            Codec.INT.optionalFieldOf("uses", 0).forGetter(Provenance::uses),
            Codec.BOOL.optionalFieldOf("signed", false).forGetter(Provenance::signed)
    ).apply(i, Provenance::new));

    public static final StreamCodec<ByteBuf, Provenance> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, Provenance::maker,
            ByteBufCodecs.STRING_UTF8, Provenance::makerId,
            ByteBufCodecs.VAR_LONG, Provenance::madeDay,
            ByteBufCodecs.VAR_INT, Provenance::uses,
            ByteBufCodecs.BOOL, Provenance::signed,
            Provenance::new
    );

    public static Provenance made(Player baker, long gameTime) {
        return new Provenance(baker.getName().getString(), baker.getStringUUID(),
                gameTime / DAY, 0, false);
    }

    /** Provenance without a known maker. */
    public static Provenance unknown(long gameTime) {
        return new Provenance("", "", gameTime / DAY, 0, false);
    }

    public boolean hasMaker() {
        return !maker.isEmpty();
    }

    /**
     * Matching is by UUID string, so a renamed player still matches. An empty id never matches
     * anyone.
     */
    public boolean madeBy(Player player) {
        return !makerId.isEmpty() && makerId.equals(player.getStringUUID());
    }

    /** Seasoning tier 0-3, monotonic in use. */
    public int seasoning() {
        // The tier counts thresholds reached: 700 uses passes 150 and 600, giving tier 2.
        int tier = 0;
        for (int step : SEASONING_STEPS) {
            if (uses >= step) tier++;
        }
        return tier;
    }

    public Provenance withUses(int uses) {
        return new Provenance(maker, makerId, madeDay, uses, signed);
    }

    /** Signed copy; an existing maker is kept, otherwise the player becomes the maker. */
    public Provenance signedBy(Player consumer) {
        // Name and id fall back independently. A stack with a name but no id keeps the name and
        // takes the signer's id.
        String n = hasMaker() ? maker : consumer.getName().getString();
        String id = makerId.isEmpty() ? consumer.getStringUUID() : makerId;
        return new Provenance(n, id, madeDay, uses, true);
    }
}
