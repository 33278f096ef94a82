/*
 * Declares the mod's feature types. Each holder registers one feature codec under a primalreborn
 * id through a single deferred register, and worldgen data picks a feature by that id. The
 * suppliers are called when the register fills the registry, not when this class loads, so the
 * feature classes' CODEC fields are read only at that point.
 */
package com.melvator.primalreborn.worldgen;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModFeatures {
    /**
     * Every holder below is created through this one register, so they all share the primalreborn
     * namespace.
     */
    public static final DeferredRegister<MapCodec<? extends Feature>> FEATURES =
            DeferredRegister.create(Registries.FEATURE_TYPE, "primalreborn");

    /**
     * The supplier returns the feature's static CODEC, so each registered entry is that exact
     * codec instance.
     */
    public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<PrimitiveCampFeature>> PRIMITIVE_CAMP =
            FEATURES.register("primitive_camp", () -> PrimitiveCampFeature.CODEC);
    /**
     * Data files refer to the id string, not to the field or class name; for example,
     * primalreborn:old_ruins resolves to OldRuinFeature's unit codec, which takes no fields.
     */
    public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<OldRuinFeature>> OLD_RUINS =
            FEATURES.register("old_ruins", () -> OldRuinFeature.CODEC);
    public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<AncientVaultFeature>> ANCIENT_VAULT =
            FEATURES.register("ancient_vault", () -> AncientVaultFeature.CODEC);
    public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<SpringFeature>> SPRING =
            FEATURES.register("spring", () -> SpringFeature.CODEC);
    public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<SaltLakeFeature>> SALT_LAKE =
            FEATURES.register("salt_lake", () -> SaltLakeFeature.CODEC);
    public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<PeatBogFeature>> PEAT_BOG =
            FEATURES.register("peat_bog", () -> PeatBogFeature.CODEC);
    /**
     * ORE_DEPOSIT's codec is a record codec, so its configured entries must provide nugget, ore,
     * deepslate_ore, min_nuggets and max_nuggets. OLD_RUINS and PEAT_BOG use unit codecs and
     * accept no fields.
     */
    public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<OreDepositFeature>> ORE_DEPOSIT =
            FEATURES.register("ore_deposit", () -> OreDepositFeature.CODEC);
    public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<RockLayerFeature>> ROCK_LAYERS =
            FEATURES.register("rock_layers", () -> RockLayerFeature.CODEC);
    public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<PebbleFeature>> PEBBLE =
            FEATURES.register("pebble", () -> PebbleFeature.CODEC);
    public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<StickFeature>> STICK =
            FEATURES.register("stick", () -> StickFeature.CODEC);
    public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<RubberTreeGateFeature>> RUBBER_TREE_GATE =
            FEATURES.register("rubber_tree_gate", () -> RubberTreeGateFeature.CODEC);

    public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<AncientLabFeature>> ANCIENT_LAB =
            FEATURES.register("ancient_lab", () -> AncientLabFeature.CODEC);
    /**
     * The field, id and class names differ here (ANCIENT_TEMPLE, ancient_temple, TempleFeature).
     * Renaming the id breaks any data that refers to it, even if the field keeps its name.
     */
    public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<TempleFeature>> ANCIENT_TEMPLE =
            FEATURES.register("ancient_temple", () -> TempleFeature.CODEC);
    public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<AncientMineFeature>> ANCIENT_MINE =
            FEATURES.register("ancient_mine", () -> AncientMineFeature.CODEC);
    public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<FortressFeature>> ANCIENT_FORTRESS =
            FEATURES.register("ancient_fortress", () -> FortressFeature.CODEC);

    /**
     * This is the same kind of mismatch: data uses abandoned_settlement, while the class is
     * SettlementFeature.
     */
    public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<SettlementFeature>> ABANDONED_SETTLEMENT =
            FEATURES.register("abandoned_settlement", () -> SettlementFeature.CODEC);

    public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<DigSiteFeature>> DIG_SITE =
            FEATURES.register("dig_site", () -> DigSiteFeature.CODEC);
}
