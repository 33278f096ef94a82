/*
 * Serves the player-only /climate command, which prints a readout of the conditions at the
 * player's block, and /climate forecast, which lists climate hazards for the player's Z
 * coordinate. Each handler first resolves the player. If its system is off for that level, it
 * sends a plain message and returns 0; otherwise it sends chat lines and returns 1. The readout
 * reports season and temperature, then geography, then greenhouse, then humidity.
 */
package com.melvator.primalreborn.farming;

import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.hazard.Hazard;
import com.melvator.primalreborn.hazard.HazardEvents;
import com.melvator.primalreborn.hazard.HazardSchedule;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "primalreborn")
public final class ClimateCommand {
    private ClimateCommand() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // Bare /climate executes run and the forecast child executes forecast; Brigadier treats
        // each handler's int as the command result.
        event.getDispatcher().register(Commands.literal("climate")
                .executes(ClimateCommand::run)
                .then(Commands.literal("forecast").executes(ClimateCommand::forecast)));
    }

    /**
     * An active occurrence is reported with the days left until it ends and skips the upcoming
     * check; otherwise an occurrence starting within the horizon is reported with the days until
     * it starts.
     */
    private static int forecast(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        Level level = player.level();
        if (!HazardEvents.enabled(level)) {
            player.sendSystemMessage(Component.literal(
                    "Опасности климата выключены (конфиг) или это не Верхний мир."));
            return 0;
        }
        long time = level.getGameTime();
        long day = Season.totalDays(time);
        int z = player.getBlockZ();
        // The lookahead is never shorter than one season: a 3-day warning setting with 7-day
        // seasons gives 7, and that number is quoted in the nothing-found message.
        int horizon = Math.max(PrimalConfig.hazardWarningDays(),
                Season.daysPerSeason());
        // The fallback message appears only when no hazard produced a line.
        boolean any = false;
        for (Hazard hazard : Hazard.values()) {
            var now = HazardSchedule.current(hazard, time, z);
            if (now != null) {
                any = true;
                player.sendSystemMessage(Component.translatable("message.primalreborn.hazard.forecast_active",
                        Component.translatable(hazard.langKey()), now.endDay() - day));
                continue;
            }
            var soon = HazardSchedule.upcoming(hazard, time, z, horizon);
            if (soon != null) {
                any = true;
                player.sendSystemMessage(Component.translatable("message.primalreborn.hazard.forecast_soon",
                        Component.translatable(hazard.langKey()), soon.startDay() - day));
            }
        }
        if (!any) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.hazard.forecast_none", horizon));
        }
        return 1;
    }

    /**
     * getPlayerOrException throws a CommandSyntaxException when the source is not a player, such
     * as the server console.
     */
    private static int run(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        Level level = player.level();
        BlockPos pos = player.blockPosition();
        if (!PrimalClimate.enabled(level)) {
            player.sendSystemMessage(Component.literal(
                    "Климат выключен (сезоны отключены в конфиге или это не Верхний мир)."));
            return 0;
        }

        long time = level.getGameTime();
        // The day index is printed plus one, so index 0 shows as day 1 of daysPerYear.
        int dayOfYear = Season.dayOfYear(time);
        double lat = PrimalClimate.latitude(pos.getZ());
        // t alone selects the frost or thaw text, while the printed outdoorTemp adds the daily
        // swing; a t of -0.5 picks frost even if the daily value is above zero.
        float t = SeasonClimate.temperature(level, pos);
        player.sendSystemMessage(Component.literal(String.format(
                "Климат: сезон %s (день года %d/%d, gametime %d), широта %.2f (1 - экватор, 0 - полюс), "
                        + "температура %.1f C (с суточной %.1f C). %s. Дождь идёт: %s, сухое окно: %s.",
                Season.at(time).id(), dayOfYear + 1, Season.daysPerYear(), time, lat, t,
                SeasonClimate.outdoorTemp(level, pos),
                t < 0 ? "Мороз: вода мёрзнет, осадки снегом" : "Тепло: лёд тает, осадки дождём",
                level.isRaining() ? "да" : "нет",
                SeasonClimate.isDry(level, pos) ? "да" : "нет")));
        // Cell fractions from 0 to 1 print as whole percentages, and windX returns only -1 or 1,
        // so the wind reads west or east.
        Geography.Cell geo = Geography.at(level, pos.getX(), pos.getZ());
        player.sendSystemMessage(Component.literal(String.format(
                "География: море рядом %.0f%%, море с наветренной стороны %.0f%%, горы вокруг %.0f%%, "
                        + "горы на пути ветра %.0f%%, реки и болота %.0f%%, туманная низина %.0f%%, "
                        + "высота над морем %d. Ветер дует на %s.",
                geo.sea() * 100, geo.seaUpwind() * 100, geo.mountain() * 100,
                geo.mountainUpwind() * 100, geo.wetland() * 100,
                Geography.fogZone(pos.getX(), pos.getZ()) * 100,
                pos.getY() - level.getSeaLevel(), Geography.windX(pos.getZ()) > 0 ? "восток" : "запад")));
        Greenhouse.Report gh = Greenhouse.report(level, pos);
        // The switch has no default, so each greenhouse status needs its own case or it will not
        // compile.
        String verdict = switch (gh.status()) {
            case OK -> String.format("Теплица: да. Объём %d, печей %d из %d нужных, стекла в крыше %d из %d, "
                            + "прогрев до +%.0f C.", gh.volume(), gh.heaters(), gh.heatersNeeded(),
                    gh.roofGlass(), gh.roofTotal(), gh.warmth());
            case NO_GLASS -> String.format("Теплица: нет, замкнуто, но стекла в крыше мало (%d из %d, "
                    + "нужно 40%%).", gh.roofGlass(), gh.roofTotal());
            case OPEN -> "Теплица: нет (помещение открыто, слишком большое или без крыши).";
            case NOT_INTERIOR -> "Теплица: нет (вы не в помещении).";
        };
        player.sendSystemMessage(Component.literal(verdict));
        float humidity = Humidity.at(level, pos);
        // The 0..1 humidity is rounded to a percent, so 0.437 prints as 44.
        player.sendSystemMessage(Component.translatable("message.primalreborn.humidity",
                Math.round(humidity * 100), Component.translatable(
                        Humidity.langKey(humidity))));
        return 1;
    }
}
