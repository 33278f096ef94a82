/*
 * Listens for blocks placed by entities. When the placed block is a lit campfire, it rewrites that
 * block in place with the same state but LIT set to false.
 */
package com.melvator.primalreborn.client.handler;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber(modid = "primalreborn")
public class CampfirePlacementHandler {

    /**
     * Forces LIT=false on any campfire placed by an entity, so placed
     * campfires always land unlit.
     */
    @SubscribeEvent
    public static void onCampfirePlaced(BlockEvent.EntityPlaceEvent event) {
        BlockState placed = event.getPlacedBlock();
        if (!(placed.getBlock() instanceof CampfireBlock)) return;
        if (!placed.getValue(CampfireBlock.LIT)) return;
        // The pattern match supplies the Level used for the rewrite, and any other kind of level
        // accessor is left alone.
        if (!(event.getLevel() instanceof Level level)) return;

        level.setBlockAndUpdate(event.getPos(), placed.setValue(CampfireBlock.LIT, false));
    }
}
