/*
 * Carries one block position under the primalreborn:drink_water id, using a composite codec built
 * on the vanilla BlockPos codec.
 */
package com.melvator.primalreborn.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Client → server: drink water at the given position. */
public record DrinkWaterPayload(BlockPos pos) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<DrinkWaterPayload> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("primalreborn", "drink_water"));

    /**
     * The pos accessor feeds the encoder, and the decoded position goes straight to the record
     * constructor, with no extra checks in this record.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DrinkWaterPayload> STREAM_CODEC =
            StreamCodec.composite(BlockPos.STREAM_CODEC, DrinkWaterPayload::pos, DrinkWaterPayload::new);

    /**
     * Returning the shared TYPE keeps the payload matched to the id it was registered under.
     */
    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
