/*
 * Holds one settlement's saved record together with runtime state that is never saved. CODEC reads
 * and writes the saved fields and builds a Tribe through the constructor that takes an Optional
 * extra bag. That constructor calls the plain constructor first and then swaps in the restored
 * bag. The member list is always copied into a mutable list, so other code can remove from it. The
 * lookup helpers search that list in order.
 */
package com.melvator.primalreborn.tribe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;

/**
 * One settlement: its totem, its people, and its growth state.
 */
public final class Tribe {

    /**
     * The fields owner, owner_name and center are required; the rest fall back to 0, or to -1 for
     * grown and raid_day. The getter wraps extra in Optional.of, so the bag is always written. The
     * field order matches the twelve-argument constructor that apply calls.
     */
    public static final Codec<Tribe> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("owner").forGetter(t -> t.ownerId),
            Codec.STRING.fieldOf("owner_name").forGetter(t -> t.ownerName),
            Codec.LONG.fieldOf("center").forGetter(t -> t.center),
            Codec.INT.optionalFieldOf("tier", 0).forGetter(t -> t.tier),
            Codec.INT.optionalFieldOf("prosperity", 0).forGetter(t -> t.prosperity),
            Codec.INT.optionalFieldOf("epoch", 0).forGetter(t -> t.epoch),
            Codec.LONG.optionalFieldOf("last_arrival", 0L).forGetter(t -> t.lastArrival),
            Codec.INT.optionalFieldOf("quests_done", 0).forGetter(t -> t.questsDone),
            Member.CODEC.listOf().optionalFieldOf("members", List.of()).forGetter(t -> t.members),
            Codec.INT.optionalFieldOf("grown", -1).forGetter(t -> t.grown),
            Codec.LONG.optionalFieldOf("raid_day", -1L).forGetter(t -> t.raidDay),
            TribeExtra.CODEC.optionalFieldOf("extra").forGetter(t -> Optional.of(t.extra))
    ).apply(i, Tribe::new));

    public final String ownerId;
    public final String ownerName;
    /** Totem position, {@code BlockPos.asLong}. */
    public final long center;
    public int tier;
    public int prosperity;
    public int epoch;
    public long lastArrival;
    public int questsDone;
    public final List<Member> members;
    /** {@code -1} when unset. */
    public int grown;
    /** {@code -1} when unset. */
    public long raidDay;
    /**
     * Everything saved beyond the founding fields, in one bag. Never null
     * ({@link TribeExtra#of} substitutes one), so callers hold a value rather
     * than an {@code Optional}.
     */
    public TribeExtra extra = new TribeExtra();

    // Resident, non-persistent state.
    public transient long needsAt;
    public transient long raidUntil;
    public transient int raiders;
    public transient long fearUntil;
    public transient int larder;
    public transient TribeScan scan;

    public Tribe(String ownerId, String ownerName, long center, int tier, int prosperity,
            int epoch, long lastArrival, int questsDone, List<Member> members, int grown,
            long raidDay) {
        this.ownerId = ownerId;
        this.ownerName = ownerName;
        this.center = center;
        this.tier = tier;
        this.prosperity = prosperity;
        this.epoch = epoch;
        this.lastArrival = lastArrival;
        this.questsDone = questsDone;
        // Copied into an ArrayList because the codec's default List.of() cannot be changed, and
        // onDeath in TribeEvents removes members from this list.
        this.members = new ArrayList<>(members);
        this.grown = grown;
        this.raidDay = raidDay;
    }

    /** Codec constructor that also restores the {@link TribeExtra} bag. */
    public Tribe(String ownerId, String ownerName, long center, int tier, int prosperity,
            int epoch, long lastArrival, int questsDone, List<Member> members, int grown,
            long raidDay, Optional<TribeExtra> extra) {
        this(ownerId, ownerName, center, tier, prosperity, epoch, lastArrival, questsDone,
                members, grown, raidDay);
        // This replaces the fresh bag that the field initializer made during the delegated
        // constructor call; TribeExtra.of keeps this value from being null.
        this.extra = TribeExtra.of(extra);
    }

    public BlockPos centerPos() {
        // Turns the packed long back into a position; centerPos() on a tribe centered at a given
        // block gives that same block back.
        return BlockPos.of(center);
    }

    /**
     * Linear search that returns the first member whose id equals entityId, or null when none
     * matches; callers pass an entity's UUID string.
     */
    public Member member(String entityId) {
        for (Member m : members) {
            if (m.id.equals(entityId)) {
                return m;
            }
        }
        return null;
    }

    /** How many of this profession the village has. */
    public int count(Profession profession) {
        // Compares professions by reference and returns 0 for a tribe with no members.
        int n = 0;
        for (Member m : members) {
            if (m.profession == profession) {
                n++;
            }
        }
        return n;
    }
}
