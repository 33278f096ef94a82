/*
 * Registers the codecs of the two global loot modifiers under the primalreborn namespace. Loot
 * modifier JSON files select a modifier by these registered names. As with any NeoForge
 * DeferredRegister, the entries only exist once LOOT_MODIFIER_SERIALIZERS is registered on the mod
 * event bus.
 */
package com.melvator.primalreborn.loot;

import com.mojang.serialization.MapCodec;

import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModLootModifiers {
    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "primalreborn");

    /**
     * The supplier hands back the static CODEC, so the registry holds the same instance that the
     * modifier's codec() returns.
     */
    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<StripVanillaGearModifier>> STRIP_VANILLA_GEAR =
            LOOT_MODIFIER_SERIALIZERS.register("strip_vanilla_gear", () -> StripVanillaGearModifier.CODEC);

    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<LeafStickModifier>> LEAF_STICKS =
            LOOT_MODIFIER_SERIALIZERS.register("leaf_sticks", () -> LeafStickModifier.CODEC);
}
