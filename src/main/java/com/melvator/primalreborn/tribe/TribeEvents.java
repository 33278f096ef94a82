/*
 * Links tribes to game events. A totem placement founds a tribe only when it is in the overworld,
 * the placer owns no tribe yet and no tribe center lies within the minimum gap; otherwise the
 * placement is canceled with a red message. Every 100 server ticks, while tribes are enabled, each
 * tribe is ticked in the overworld and the registry is saved if anything changed. A member's death
 * removes them, costs prosperity and saves at once. Stopping the server saves only pending
 * changes.
 */
package com.melvator.primalreborn.tribe;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.entity.TribeMember;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Reacts to the tribe totem being placed and to tribe members dying, runs the
 * tribes' upkeep on a slow server tick, and saves on server stop.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class TribeEvents {

    /** Minimum distance between two tribe centers. */
    private static final int MIN_TOTEM_GAP = 48;

    private TribeEvents() {}

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        // The cheap block check comes first, so other placements return at once.
        if (!event.getPlacedBlock().is(ModBlocks.TRIBAL_TOTEM.get())) {
            return;
        }
        // On a client level, or when the placer isn't a server player, the placement goes ahead
        // but founds no tribe.
        if (!(event.getLevel() instanceof ServerLevel level)
                || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        MinecraftServer server = level.getServer();
        String problem = null;
        // The checks run in this order and only the first problem is reported.
        if (level.dimension() != Level.OVERWORLD) {
            problem = "message.primalreborn.tribe_wrong_dimension";
        } else if (Tribes.byOwner(server, player.getStringUUID()) != null) {
            problem = "message.primalreborn.tribe_already";
        } else if (Tribes.near(server, event.getPos(), MIN_TOTEM_GAP) != null) {
            problem = "message.primalreborn.tribe_too_close";
        }
        if (problem != null) {
            // Canceling the event stops the totem from being placed, so a rejected attempt leaves
            // no block behind.
            event.setCanceled(true);
            player.sendSystemMessage(
                    Component.translatable(problem).withStyle(ChatFormatting.RED));
            return;
        }
        TribeService.found(level, player, event.getPos());
    }

    /** Runs the settlement pass every 100 ticks. */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // At the standard 20 ticks per second, this runs every 5 seconds.
        if (server.getTickCount() % 100 != 0) {
            return;
        }
        if (!PrimalConfig.tribesEnabled()) {
            return;
        }
        ServerLevel level = server.overworld();
        // Reading the dirty flag first means that changes from other paths are saved even when no
        // tick reports a change.
        boolean changed = Tribes.isDirty();
        // The loop runs over a copy, so changes to the tribe collection during a tick don't
        // disturb it.
        for (Tribe tribe : new ArrayList<>(Tribes.all(server))) {
            // The non-short-circuit |= means that every tribe is ticked even after an earlier tick
            // returned true.
            changed |= TribeService.tick(level, tribe);
        }
        if (changed) {
            Tribes.save(server);
        }
    }

    /** Writes any pending tribe change to disk when the server stops. */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        if (Tribes.isDirty()) {
            Tribes.save(event.getServer());
        }
    }

    /**
     * Removes a dead member from its tribe, lowers the tribe's prosperity and
     * tells the owner if online.
     */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof TribeMember npc)) {
            return;
        }
        if (!(npc.level() instanceof ServerLevel level)) {
            return;
        }
        Tribe tribe = Tribes.ofEntity(level.getServer(), npc);
        if (tribe == null) {
            return;
        }
        // The member is found by the entity's UUID string; an NPC that isn't listed is ignored.
        Member member = tribe.member(npc.getStringUUID());
        if (member == null) {
            return;
        }
        tribe.members.remove(member);
        // Prosperity drops by 3 and never goes below 0; for example, 10 becomes 7 and 2 becomes 0.
        tribe.prosperity = Math.max(0, tribe.prosperity - 3);
        // The save happens at once here rather than waiting for the next 100-tick pass.
        Tribes.save(level.getServer());

        // The owner id is parsed back into a UUID; getPlayer returns null when the owner is
        // offline, and then no message is sent.
        ServerPlayer owner = level.getServer().getPlayerList().getPlayer(UUID.fromString(tribe.ownerId));
        if (owner != null) {
            owner.sendSystemMessage(Component.translatable("message.primalreborn.tribe_member_died",
                            member.name, member.profession.displayName())
                    .withStyle(ChatFormatting.RED));
        }
    }
}
