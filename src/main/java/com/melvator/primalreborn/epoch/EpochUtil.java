package com.melvator.primalreborn.epoch;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.level.ServerPlayer;

/** Server-side epoch checks. */
public final class EpochUtil {

    private EpochUtil() {}

    /** True once the player has earned the epoch's advancement. */
    public static boolean hasReached(ServerPlayer player, Epoch epoch) {
        AdvancementHolder advancement = player.level().getServer().getAdvancements().get(epoch.advancementId());
        // An advancement missing from the loaded data counts as not reached.
        return advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone();
    }
}
