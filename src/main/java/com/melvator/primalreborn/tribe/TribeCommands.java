/*
 * Builds the /tribe command tree when commands are registered. Each handler needs a player source
 * and finds that player's tribe by their UUID string. If the player has no tribe, the handler
 * sends a gray notice and returns 0. Otherwise it passes the overworld, the player and the tribe
 * to TribeService or Diplomacy and returns 1.
 */
package com.melvator.primalreborn.tribe;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Player commands for tribes. {@code /tribe} opens a settlement's menu;
 * {@code /tribe text} prints the status as chat lines; {@code /tribe diplomacy}
 * lists or acts on neighbors.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class TribeCommands {

    private TribeCommands() {}

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // A bare /tribe diplomacy runs as the verb "list" with neighbor 0, so 0 means that no
        // neighbor was chosen.
        LiteralArgumentBuilder<CommandSourceStack> diplomacy = Commands.literal("diplomacy")
                .executes(ctx -> diplomacy(ctx, "list", 0));
        // The bounds 1 to 32 make Brigadier reject a value such as 0 or 33 before diplomacy runs.
        RequiredArgumentBuilder<CommandSourceStack, Integer> neighbor = Commands.argument("n",
                IntegerArgumentType.integer(1, 32));
        // Each verb becomes a literal under the number, so the syntax is /tribe diplomacy <n>
        // <verb>, for example "/tribe diplomacy 3 war"; each lambda keeps its own loop value of
        // verb.
        for (String verb : new String[] {"gift", "barter", "trade", "alliance", "war",
                "peace", "end", "accept", "decline"}) {
            neighbor.then(Commands.literal(verb).executes(
                    ctx -> diplomacy(ctx, verb, IntegerArgumentType.getInteger(ctx, "n"))));
        }
        diplomacy.then(neighbor);

        event.getDispatcher().register(Commands.literal("tribe")
                .executes(ctx -> run(ctx, false))
                .then(Commands.literal("text").executes(ctx -> run(ctx, true)))
                .then(diplomacy));
    }

    private static int diplomacy(CommandContext<CommandSourceStack> ctx, String verb, int n)
            throws CommandSyntaxException {
        // Throws CommandSyntaxException for sources that aren't players, such as the server
        // console, and Brigadier reports this as a command failure.
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        Tribe tribe = Tribes.byOwner(ctx.getSource().getServer(), player.getStringUUID());
        if (tribe == null) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.tribe_none")
                    .withStyle(ChatFormatting.GRAY));
            return 0;
        }
        // Diplomacy always gets the overworld, whichever dimension the player is in, because
        // tribes can be founded only there.
        Diplomacy.act(ctx.getSource().getServer().overworld(), player, tribe, verb, n);
        return 1;
    }

    private static int run(CommandContext<CommandSourceStack> ctx, boolean text)
            throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        Tribe tribe = Tribes.byOwner(ctx.getSource().getServer(), player.getStringUUID());
        if (tribe == null) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.tribe_none")
                    .withStyle(ChatFormatting.GRAY));
            return 0;
        }
        if (text) {
            TribeService.sendStatus(ctx.getSource().getServer().overworld(), player, tribe);
        } else {
            TribeService.openMenu(ctx.getSource().getServer().overworld(), player, tribe);
        }
        return 1;
    }
}
