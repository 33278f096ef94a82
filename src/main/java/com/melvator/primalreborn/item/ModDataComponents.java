/*
 * Declares the mod's item data component types, each built by the one private helper below and
 * placed in a single deferred register. The holders stay unresolved until that register has been
 * added to the mod event bus and the registry event runs, so calling get() on one before then
 * fails. Every type is both persistent and network-synchronized, so each value is written into
 * saved stacks and also reaches clients. Because component values take part in stack comparison,
 * two stacks that differ in any of these values do not merge.
 */
package com.melvator.primalreborn.item;

import com.melvator.primalreborn.heat.Heat;
import com.melvator.primalreborn.item.items.ToolQuality;
import com.melvator.primalreborn.wear.ToolWear;
import com.mojang.serialization.Codec;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The item data components of the mod. Each name becomes the component id under "primalreborn"
 * and is written into saved stacks, so renaming one drops the stored values. Every component is
 * saved with its value's CODEC and sent to clients with its STREAM_CODEC.
 */
public class ModDataComponents {

    /**
     * Must stay first: every holder below registers into it while the class initializes.
     */
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "primalreborn");

    /**
     * Every holder below is created during class initialization, after DATA_COMPONENTS exists, and
     * by the same register call.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<WaterQuality>> WATER_QUALITY =
            register("water_quality", WaterQuality.CODEC, WaterQuality.STREAM_CODEC);
    /**
     * Sent as a VarInt, so small non-negative counts take one or two bytes on the wire.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> WATER_CHARGES =
            register("water_charges", Codec.INT, ByteBufCodecs.VAR_INT);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ToolQuality>> QUALITY =
            register("quality", ToolQuality.CODEC, ToolQuality.STREAM_CODEC);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Provenance>> PROVENANCE =
            register("provenance", Provenance.CODEC, Provenance.STREAM_CODEC);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ClayPotMeltData>> CLAY_POT_MELT =
            register("clay_pot_melt", ClayPotMeltData.CODEC, ClayPotMeltData.STREAM_CODEC);
    /** Game tick at which a filled part mold can be opened. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Long>> PART_MOLD_READY_AT =
            register("part_mold_ready_at", Codec.LONG, ByteBufCodecs.VAR_LONG);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<MoldData>> MOLD_DATA =
            register("mold_data", MoldData.CODEC, MoldData.STREAM_CODEC);
    /** Game tick at which a food stack spoils. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Long>> SPOIL_AT =
            register("spoil_at", Codec.LONG, ByteBufCodecs.VAR_LONG);
    /**
     * Stored and sent through the UUID codecs of UUIDUtil, so the id read back equals the id
     * written.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<UUID>> LEATHER_MAP_ID =
            register("leather_map_id", UUIDUtil.CODEC, UUIDUtil.STREAM_CODEC);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> LEATHER_MAP_UPGRADED =
            register("leather_map_upgraded", Codec.BOOL, ByteBufCodecs.BOOL);
    /**
     * HeatEvents.tick checks only for this component's presence when it picks which stacks to
     * restamp. Each restamp also changes the value, which keeps a cooling stack from merging with
     * a colder one.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Heat>> HEAT =
            register("heat", Heat.CODEC, Heat.STREAM_CODEC);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ToolWear>> TOOL_WEAR =
            register("tool_wear", ToolWear.CODEC, ToolWear.STREAM_CODEC);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<SeedLine>> SEED_LINE =
            register("seed_line", SeedLine.CODEC, SeedLine.STREAM_CODEC);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<FluidTankContent>> FLUID_TANK_CONTENT =
            register("fluid_tank_content", FluidTankContent.CODEC, FluidTankContent.STREAM_CODEC);

    /**
     * The stream codec may accept any supertype of RegistryFriendlyByteBuf, so plain buffer codecs
     * such as VAR_INT and BOOL fit here.
     */
    private static <T> DeferredHolder<DataComponentType<?>, DataComponentType<T>> register(
            String name, Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
        // The builder sits inside the supplier, so each type is built when registration runs
        // rather than while this class initializes.
        return DATA_COMPONENTS.register(name, () -> DataComponentType.<T>builder()
                .persistent(codec)
                .networkSynchronized(streamCodec)
                .build());
    }
}
