/*
 * On the server, when a player kills an entity carrying a camp tag, this looks up the killer's
 * tribe and the nearest registered camp. It lets the tribe discover camps around that camp, then
 * lowers the tribe's relation with it by 25 and tells the killer in red.
 */
package com.melvator.primalreborn.tribe;

import com.melvator.primalreborn.camp.CampRegistry;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Killing a camp dweller discovers nearby camps for the killer's tribe and
 * worsens relations with the dweller's camp.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class DiplomacyEvents {

    private static final String CAMP_TAG_PREFIX = "primalreborn_camp_";

    private DiplomacyEvents() {}

    @SubscribeEvent
    public static void onCampDwellerDeath(LivingDeathEvent event) {
        Entity victim = event.getEntity();
        if (!(victim.level() instanceof ServerLevel level)) return;
        // Any tag starting with the prefix counts; the rest of the tag is not read here.
        if (victim.entityTags().stream().noneMatch(t -> t.startsWith(CAMP_TAG_PREFIX))) return;
        if (!(event.getSource().getEntity() instanceof ServerPlayer killer)) return;

        Tribe tribe = Tribes.byOwner(level.getServer(), killer.getStringUUID());
        BlockPos camp = CampRegistry.nearest(level, victim.blockPosition(), 48);
        if (tribe == null || camp == null) return;

        Diplomacy.discoverCamps(level, tribe, camp, 8);
        // This lookup runs after discovery, so it sees any camp that discovery just added; no
        // relation means no penalty and no message.
        Relation relation = Diplomacy.find(tribe, Neighbor.keyOf(camp.asLong()));
        if (relation == null) return;

        relation.shift(-25);
        Tribes.touch();
        killer.sendSystemMessage(Component.translatable("message.primalreborn.dip_kill",
                relation.name).withStyle(ChatFormatting.RED));
    }
}
