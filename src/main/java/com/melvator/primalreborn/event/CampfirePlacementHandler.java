/*
 * Makes every campfire an entity places start unlit by replacing the placed lit state with the
 * same state set to LIT false. A fire placed this way must then be lit separately.
 */
package com.melvator.primalreborn.event;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber(modid = "primalreborn")
public class CampfirePlacementHandler {

    @SubscribeEvent
    public static void onCampfirePlaced(BlockEvent.EntityPlaceEvent event) {
        BlockState placed = event.getPlacedBlock();
        if (!(placed.getBlock() instanceof CampfireBlock)) return;
        if (!placed.getValue(CampfireBlock.LIT)) return;

        // The event only exposes a level accessor; this check yields a full Level for
        // setBlockAndUpdate.
        if (event.getLevel() instanceof Level level) {
            level.setBlockAndUpdate(event.getPos(), placed.setValue(CampfireBlock.LIT, false));
        }
    }
}
