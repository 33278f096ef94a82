/*
 * Tracks the season on the server and tells players about it through chat. Server start records
 * the current season and clears the winter warning. Every tick check then compares against that
 * stored state: it announces a new season, or counts down the last days of autumn. Login sends the
 * current season, its days left and the climate seed to the joining player. The two static fields
 * are shared across these handlers.
 */
package com.melvator.primalreborn.farming;

import com.melvator.primalreborn.network.ClimateSeedPayload;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "primalreborn")
public final class SeasonEvents {

    /**
     * Counted in server ticks, so the season is checked on every hundredth tick rather than every
     * tick.
     */
    private static final int CHECK_TICKS = 100;
    private static final int WINTER_WARNING_DAYS = 3;

    private static Season lastSeason;
    /**
     * -1 marks that no winter warning has been sent in the current season.
     */
    private static int lastWarnedDaysLeft = -1;

    private SeasonEvents() {
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        ServerLevel overworld = event.getServer().overworld();
        // Recording the running season here keeps the first tick check from announcing a season
        // that is already under way.
        lastSeason = Season.at(overworld.getGameTime());
        lastWarnedDaysLeft = -1;
        // The climate is drawn from the world seed; players get it on login.
        PrimalClimate.setSeed(overworld.getSeed());
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        if (server.getTickCount() % CHECK_TICKS != 0) {
            return;
        }
        long gameTime = server.overworld().getGameTime();
        Season season = Season.at(gameTime);

        if (lastSeason != season) {
            lastSeason = season;
            // The warning state is cleared on each season change, and the early return keeps a
            // warning out of the same check as the season start message.
            lastWarnedDaysLeft = -1;
            broadcast(server, Component.translatable("message.primalreborn.season_start." + season.id()));
            return;
        }

        if (season == Season.AUTUMN) {
            int left = Season.daysLeft(gameTime);
            // Warn once per remaining day near the end of autumn
            if (left < WINTER_WARNING_DAYS && left != lastWarnedDaysLeft) {
                lastWarnedDaysLeft = left;
                // The count of days left starts at zero, so one is added for display: left values
                // 2, 1 and 0 show as 3, 2 and 1 days.
                broadcast(server, Component.translatable("message.primalreborn.winter_warning", left + 1));
            }
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        long gameTime = player.level().getGameTime();
        Season season = Season.at(gameTime);
        player.sendSystemMessage(Component.translatable("message.primalreborn.season_now",
                Component.translatable(season.langKey()), Season.daysLeft(gameTime) + 1));
        // The seed sent here comes from the player's own level, not from the overworld.
        PacketDistributor.sendToPlayer(player, new ClimateSeedPayload(player.level().getSeed()));
    }

    private static void broadcast(MinecraftServer server, Component message) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            player.sendSystemMessage(message);
        }
    }
}
