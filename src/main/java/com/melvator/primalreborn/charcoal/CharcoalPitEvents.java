/*
 * Runs on the server when an entity places a block: a charcoal-pit cover set where fire was hands
 * its position and placer to CharcoalPitLogic.tryStart, which decides whether the log pile starts
 * smoldering.
 */
package com.melvator.primalreborn.charcoal;

import com.melvator.primalreborn.block.ModBlockTags;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Starts {@link CharcoalPitLogic} when a charcoal-pit cover is placed over fire.
 */
@EventBusSubscriber(modid = "primalreborn")
public class CharcoalPitEvents {
    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // only a charcoal-pit cover starts a burn
        if (!event.getPlacedBlock().is(ModBlockTags.CHARCOAL_PIT_COVER)) return;
        // The snapshot holds the state from before placement, so this checks that the cover went
        // where fire was.
        if (!event.getBlockSnapshot().getState().is(BlockTags.FIRE)) return;

        // Non-player placers pass null, which suppresses the messages.
        Player player = event.getEntity() instanceof Player player1 ? player1 : null;
        CharcoalPitLogic.tryStart(level, event.getPos(), player);
    }
}
