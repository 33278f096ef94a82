/*
 * Announces the eras a server player unlocks through advancements. The earned advancement's id is
 * compared with each Epoch's advancementId in a fixed order. On the first match, announce sends
 * two chat lines and plays a sound at the player. Only six epochs are checked. Any other
 * advancement, or a player entity that is not a ServerPlayer, produces nothing.
 */
package com.melvator.primalreborn.event;

import com.melvator.primalreborn.epoch.Epoch;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;

/**
 * Подписка на получение advancement'а эпохи — пишет игроку в чат заголовок
 * и описание открытой эпохи и играет fanfare-звук.
 */
@EventBusSubscriber(modid = "primalreborn")
public class EpochEvents {

    @SubscribeEvent
    public static void onAdvancementEarned(AdvancementEvent.AdvancementEarnEvent event) {
        // The pattern binding also filters out the client side, since only the server holds
        // ServerPlayer instances.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        Identifier id = event.getAdvancement().id();

        // An id that matches none of the branches falls through without any message or sound.
        if (id.equals(Epoch.BRONZE.advancementId())) {
            announce(player, "§6§lБронзовый век",
                "§eОткрыты бронзовые инструменты, доспехи, печь и мехи!");
        } else if (id.equals(Epoch.IRON.advancementId())) {
            announce(player, "§7§lЖелезный век",
                "§fТы вышел за пределы примитивных технологий!");
        } else if (id.equals(Epoch.FISHING.advancementId())) {
            announce(player, "§b§lИскусство рыбалки",
                "§bОткрыты сети, грузила и крючки!");
        } else if (id.equals(Epoch.HUSBANDRY.advancementId())) {
            announce(player, "§d§lЖивотноводство и охота",
                "§dОткрыты выделка кожи, ловушки и сушилка!");
        } else if (id.equals(Epoch.FARMING.advancementId())) {
            announce(player, "§a§lВозделывание земли",
                "§aОткрыта яма для компоста!");
        } else if (id.equals(Epoch.POTTERY.advancementId())) {
            announce(player, "§6§lГончарное дело",
                "§6Теперь ты можешь лепить из глины горшки и утварь!");
        }
    }

    /**
     * The title goes first and the subtitle second, so they show in that order in chat. The null
     * first argument to playSound means no player is excluded, so every nearby client hears the
     * sound, including this player.
     */
    private static void announce(ServerPlayer player, String title, String subtitle) {
        player.sendSystemMessage(Component.literal(title));
        player.sendSystemMessage(Component.literal(subtitle));
        // UI_TOAST_CHALLENGE_COMPLETE — стандартная fanfare vanilla-испытаний.
        player.level().playSound(
            null, player.blockPosition(),
            SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
            SoundSource.PLAYERS, 1.0F, 1.0F);
    }
}
