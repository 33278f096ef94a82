package com.melvator.primalreborn.tribe;

import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.config.PrimalConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.attachment.AttachmentType;

/**
 * Server-wide tribe registry. Tribes live in a single overworld-attached list (see
 * {@link ModAttachments#TRIBES}). In-place changes are flagged with {@link #touch()} and
 * written back by {@link #save(MinecraftServer)}.
 */
public final class Tribes {
    /** Tag prefix carried by a member entity, followed by the tribe owner's id. */
    public static final String OWNER_TAG = "primalreborn_tribe_";
    /** Tag marking a wandering settler. */
    public static final String WANDERER_TAG = "primalreborn_wanderer";

    /**
     * Set by touch() for in-place edits to tribes; cleared whenever the whole list is written back
     * by save, add or remove.
     */
    private static boolean dirty;

    private Tribes() {
    }

    public static List<Tribe> all(MinecraftServer server) {
        // Edits to tribes in this list reach world data only after save(), add() or remove()
        // writes the list back, so callers that mutate a tribe should call touch().
        return (List<Tribe>) server.overworld().getData((AttachmentType) ModAttachments.TRIBES.get());
    }

    /** Persists the registry to world data and clears the dirty flag. */
    public static void save(MinecraftServer server) {
        // Stores a fresh list so the attachment is set to a new value rather than the same
        // instance.
        server.overworld().setData((AttachmentType) ModAttachments.TRIBES.get(), new ArrayList<>(all(server)));
        dirty = false;
    }

    /** Marks the registry as changed. */
    public static void touch() {
        dirty = true;
    }

    public static boolean isDirty() {
        return dirty;
    }

    /** Adds a newly founded tribe and persists. */
    public static void add(MinecraftServer server, Tribe tribe) {
        // Works on a copy, then stores it. Storing writes the whole registry, so the dirty flag is
        // cleared here too.
        List<Tribe> next = new ArrayList<>(all(server));
        next.add(tribe);
        server.overworld().setData((AttachmentType) ModAttachments.TRIBES.get(), next);
        dirty = false;
    }

    public static void remove(MinecraftServer server, Tribe tribe) {
        List<Tribe> next = new ArrayList<>(all(server));
        // Removes only the first entry equal to the given tribe; a tribe not in the list leaves
        // the registry unchanged.
        next.remove(tribe);
        server.overworld().setData((AttachmentType) ModAttachments.TRIBES.get(), next);
        dirty = false;
    }

    /**
     * First match wins; null when no tribe has this owner.
     */
    public static Tribe byOwner(MinecraftServer server, String ownerId) {
        for (Tribe t : all(server)) {
            if (t.ownerId.equals(ownerId)) {
                return t;
            }
        }
        return null;
    }

    public static Tribe atCenter(MinecraftServer server, BlockPos pos) {
        for (Tribe t : all(server)) {
            // Exact match on the packed position, so only the precise center block counts.
            if (t.center == pos.asLong()) {
                return t;
            }
        }
        return null;
    }

    /** The nearest tribe center to {@code pos} within {@code distance}, or null if none. */
    public static Tribe near(MinecraftServer server, BlockPos pos, int distance) {
        Tribe best = null;
        // Compares squared horizontal distance; Y is ignored. Longs keep large coordinates from
        // overflowing. Example: distance 32 gives a limit of 1024; a center 20 east and 24 north
        // is 400 + 576 = 976, inside. With <=, a later tribe at an equal distance replaces an
        // earlier one.
        long bestD = (long) distance * distance;
        for (Tribe t : all(server)) {
            BlockPos c = t.centerPos();
            long dx = c.getX() - pos.getX();
            long dz = c.getZ() - pos.getZ();
            long d = dx * dx + dz * dz;
            if (d <= bestD) {
                bestD = d;
                best = t;
            }
        }
        return best;
    }

    /** The tribe a member entity belongs to, parsed from its owner tag; null if untagged/unknown. */
    public static Tribe ofEntity(MinecraftServer server, Entity entity) {
        // Only the first owner tag is read; an owner with no tribe yields null.
        for (String tag : entity.entityTags()) {
            if (tag.startsWith(OWNER_TAG)) {
                return byOwner(server, tag.substring(OWNER_TAG.length()));
            }
        }
        return null;
    }

    public static boolean isWanderer(Entity entity) {
        return entity.entityTags().contains(WANDERER_TAG);
    }

    // ---- tier tuning -----------------

    public static final int MAX_TIER = 4;

    public static final int T1_TIMBER_HOMES = 3;
    public static final int T1_PROSPERITY = 15;

    public static final int T2_STONE_HOMES = 4;
    public static final int T2_ALL_HOMES = 6;
    public static final int T2_PROSPERITY = 60;

    public static final int T3_STONE_HOMES = 8;
    public static final int T3_ALL_HOMES = 10;
    public static final int T3_WORKSHOPS = 4;
    public static final int T3_PROSPERITY = 150;

    public static final int T4_STONE_HOMES = 10;
    public static final int T4_ALL_HOMES = 14;
    public static final int T4_WORKSHOPS = 6;
    public static final int T4_INDUSTRY = 3;
    public static final int T4_POSTS = 1;
    public static final int T4_PROSPERITY = 300;

    /** Territory radius in blocks at a tier; grows 12 per tier up to tier 2, then 8 per tier. */
    public static int radius(int tier) {
        // Tier is clamped to 0..MAX_TIER. With base R: tier 0 gives R, tier 2 gives R + 24, tier 4
        // gives R + 40.
        int t = Math.max(0, Math.min(MAX_TIER, tier));
        return PrimalConfig.tribeBaseRadius() + 12 * Math.min(2, t) + 8 * Math.max(0, t - 2);
    }

    /** Population cap at a tier: four, plus four per tier. */
    public static int maxPopulation(int tier) {
        // Tier 0 gives 4, tier 4 gives 20; tiers out of range are clamped.
        return 4 + 4 * Math.max(0, Math.min(MAX_TIER, tier));
    }

    public static Component tierName(int tier) {
        // Clamped so the key is always one of tier_0 through tier_4.
        return Component.translatable("tribe.primalreborn.tier_" + Math.max(0, Math.min(MAX_TIER, tier)));
    }
}
