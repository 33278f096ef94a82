/*
 * Keeps the client's record of reached epochs current from the server side and plays a sound for
 * certain epochs. On login, and whenever a player earns an advancement belonging to any Epoch
 * constant, EpochUtil.sendState pushes that player's state. Earning one of six listed epoch
 * advancements also plays the challenge-complete sound at the player.
 */
package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.epoch.Epoch;
import com.melvator.primalreborn.epoch.EpochUtil;

import java.util.Arrays;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Listens to {@link AdvancementEvent.AdvancementEarnEvent} and plays the epoch-up
 * fanfare when a player earns the advancement of one of the tracked epochs.
 */
@EventBusSubscriber(modid = "primalreborn")
public class EpochEvents {

    @SubscribeEvent
    public static void onAdvancementEarned(AdvancementEvent.AdvancementEarnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        Identifier id = event.getAdvancement().id();
        // Every epoch advancement triggers a resend, not only those with a fanfare, so each epoch
        // change reaches the client.
        if (Arrays.stream(Epoch.values()).anyMatch(e -> id.equals(e.advancementId()))) EpochUtil.sendState(player);
        // Only these six epochs play the fanfare. An epoch not listed here still triggers the
        // resend above, just without sound.
        if (id.equals(Epoch.BRONZE.advancementId())
                || id.equals(Epoch.IRON.advancementId())
                || id.equals(Epoch.FISHING.advancementId())
                || id.equals(Epoch.HUSBANDRY.advancementId())
                || id.equals(Epoch.FARMING.advancementId())
                || id.equals(Epoch.POTTERY.advancementId())) {
            fanfare(player);
        }
    }

    /** The client learns the epochs already reached when the player logs in. */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) EpochUtil.sendState(player);
    }

    private static void fanfare(ServerPlayer player) {
        // Passing null as the player sends the sound to everyone nearby, the earning player
        // included.
        player.level().playSound(null, player.blockPosition(),
                SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
                SoundSource.PLAYERS, 1.0f, 1.0f);
    }
}
