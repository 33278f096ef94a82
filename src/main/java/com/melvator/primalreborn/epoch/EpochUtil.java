package com.melvator.primalreborn.epoch;

import com.melvator.primalreborn.network.EpochStatePayload;

import java.util.Arrays;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/** Server-side epoch checks. */
public final class EpochUtil {

    private EpochUtil() {}

    /** True once the player has earned the epoch's advancement. */
    public static boolean hasReached(ServerPlayer player, Epoch epoch) {
        AdvancementHolder advancement = player.level().getServer().getAdvancements().get(epoch.advancementId());
        // An advancement missing from the loaded data counts as not reached.
        return advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone();
    }

    /** Sends the player the epoch advancements they have reached, for the guide's epoch ladder and tutorial. */
    public static void sendState(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new EpochStatePayload(
                Arrays.stream(Epoch.values()).filter(e -> hasReached(player, e)).map(Epoch::advancementId).toList()));
    }
}
