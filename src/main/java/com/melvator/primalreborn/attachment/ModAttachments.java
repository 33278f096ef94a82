/*
 * Registers the mod's data attachments under the primalreborn namespace through one
 * DeferredRegister. Each builder gives the default value a holder reports before anything is
 * stored, a codec for saving, and optionally a stream codec for client sync and copyOnDeath to
 * carry a player's value to the respawned player. The record types clamp in their compact
 * constructors, so values decoded from saves or packets are normalized the same way as values
 * built in code.
 */
package com.melvator.primalreborn.attachment;

import com.melvator.primalreborn.data.WorldSchema;
import com.melvator.primalreborn.tribe.Tribe;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Holds only static registrations; calling get() on any holder below throws until ATTACHMENT_TYPES
 * has been registered with the mod event bus.
 */
public class ModAttachments {

    /**
     * Each name registered below becomes an id in this namespace and keys the saved data, so
     * renaming an entry orphans values already stored under the old name.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "primalreborn");

    /**
     * Thirst defaults to ThirstData.FULL, is sent to the client through its stream codec, and is
     * copied on death, so a respawned player keeps the thirst they died with instead of starting
     * full.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<ThirstData>> THIRST =
            ATTACHMENT_TYPES.register("thirst", () ->
                    AttachmentType.builder(() -> ThirstData.FULL)
                            .serialize(ThirstData.CODEC)
                            .sync(ThirstData.STREAM_CODEC)
                            .copyOnDeath()
                            .build());

    /**
     * A holder with no stored value reads WARM, the maximum body temperature; like thirst it is
     * synced and copied on death.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<TemperatureData>> TEMPERATURE =
            ATTACHMENT_TYPES.register("temperature", () ->
                    AttachmentType.builder(() -> TemperatureData.WARM)
                            .serialize(TemperatureData.CODEC)
                            .sync(TemperatureData.STREAM_CODEC)
                            .copyOnDeath()
                            .build());

    /**
     * A bare Integer saved under the key wet with default 0; without sync or copyOnDeath this
     * attachment is not sent to the client and a respawned player starts back at 0.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Integer>> WETNESS =
            ATTACHMENT_TYPES.register("wetness", () ->
                    AttachmentType.builder(() -> 0)
                            .serialize(Codec.INT.fieldOf("wet"))
                            .build());

    /**
     * Starts from DietData.FRESH, every meter at 65 with no recent foods; its stream codec caps
     * the recent list at RECENT_MAX entries, the same limit DietData.eaten trims to.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<DietData>> DIET =
            ATTACHMENT_TYPES.register("diet", () ->
                    AttachmentType.builder(() -> DietData.FRESH)
                            .serialize(DietData.CODEC)
                            .sync(DietData.STREAM_CODEC)
                            .copyOnDeath()
                            .build());

    /**
     * Synced but without copyOnDeath, so a player who dies with a cold respawns HEALTHY.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<IllnessData>> ILLNESS =
            ATTACHMENT_TYPES.register("illness", () ->
                    AttachmentType.builder(() -> IllnessData.HEALTHY)
                            .serialize(IllnessData.CODEC)
                            .sync(IllnessData.STREAM_CODEC)
                            .build());

    /**
     * Each field in AnimalBond.CODEC is optional with a default equal to its WILD value, so a save
     * missing a field decodes that field as a wild animal would.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<AnimalBond>> ANIMAL_BOND =
            ATTACHMENT_TYPES.register("animal_bond", () ->
                    AttachmentType.builder(() -> AnimalBond.WILD)
                            .serialize(AnimalBond.CODEC)
                            .sync(AnimalBond.STREAM_CODEC)
                            .build());

    /**
     * Saved but not synced, as WildState has no stream codec; a holder without data reads NEW,
     * whose init flag is false.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<WildState>> WILD_STATE =
            ATTACHMENT_TYPES.register("wild_state", () ->
                    AttachmentType.builder(() -> WildState.NEW)
                            .serialize(WildState.CODEC)
                            .build());

    /**
     * Defaults to false, is saved under the key given, and is not synced to the client.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> GUIDE_GIVEN =
            ATTACHMENT_TYPES.register("guide_given", () ->
                    AttachmentType.builder(() -> false)
                            .serialize(Codec.BOOL.fieldOf("given"))
                            .copyOnDeath()   // the flag is kept across death
                            .build());

    // ---- Server-side persistence only: no StreamCodec, not synced. ----

    /** Market pressure per key. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Map<String, Float>>> MARKET =
            ATTACHMENT_TYPES.register("market", () ->
                    AttachmentType.builder(() -> (Map<String, Float>) new HashMap<String, Float>())
                            .serialize(Codec.unboundedMap(Codec.STRING, Codec.FLOAT).fieldOf("pressure"))
                            .build());

    /** Packed block positions of camps. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<List<Long>>> CAMPS =
            ATTACHMENT_TYPES.register("camps", () ->
                    AttachmentType.builder(() -> (List<Long>) new ArrayList<Long>())
                            .serialize(Codec.LONG.listOf().fieldOf("positions"))
                            .build());

    /** Packed block positions of trading posts. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<List<Long>>> TRADING_POSTS =
            ATTACHMENT_TYPES.register("trading_posts", () ->
                    AttachmentType.builder(() -> (List<Long>) new ArrayList<Long>())
                            .serialize(Codec.LONG.listOf().fieldOf("positions"))
                            .build());

    /** Market prices per key, stored as strings. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Map<String, String>>> MARKET_HISTORY =
            ATTACHMENT_TYPES.register("market_history", () ->
                    AttachmentType.builder(() -> (Map<String, String>) new HashMap<String, String>())
                            .serialize(Codec.unboundedMap(Codec.STRING, Codec.STRING).fieldOf("prices"))
                            .build());

    // The player tribes. Decoded into an ArrayList so the stored list stays mutable.
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<List<Tribe>>> TRIBES =
            ATTACHMENT_TYPES.register("tribes", () ->
                    AttachmentType.builder(() -> (List<Tribe>) new ArrayList<Tribe>())
                            .serialize(Tribe.CODEC.listOf().xmap(l -> (List<Tribe>) new ArrayList<>(l), l -> l).fieldOf("tribes"))
                            .build());

    // The world data schema this save was migrated to.
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<WorldSchema>> WORLD_SCHEMA =
            ATTACHMENT_TYPES.register("world_schema", () ->
                    AttachmentType.builder(() -> WorldSchema.UNSET)
                            .serialize(WorldSchema.CODEC.fieldOf("schema"))
                            .build());

}
