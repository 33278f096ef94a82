package com.melvator.primalreborn.farming;

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockGrowFeatureEvent;

/// Seasonal sapling growth: vanilla's growth roll stays as it is, but a passing grow is vetoed
/// unless a second roll falls below the seasonal tree growth factor. A factor of 1 or more
/// leaves vanilla growth untouched.
@EventBusSubscriber(modid = "primalreborn")
public final class TreeSeasonEvents {

    private TreeSeasonEvents() {
    }

    @SubscribeEvent
    public static void onSaplingGrow(BlockGrowFeatureEvent event) {
        // Only a full Level has a client-side flag and a random source here; any other accessor
        // lets the grow through unchanged.
        if (!(event.getLevel() instanceof Level level)) {
            return;
        }
        if (level.isClientSide()) {
            return;
        }
        float chance = SeasonClimate.treeGrowth(level, event.getPos());
        if (chance >= 1f) {
            return;
        }
        // Cancelling stops the tree. For example, a factor of 0.25 lets about one in four of
        // vanilla's passing grows succeed.
        if (level.getRandom().nextFloat() >= chance) {
            event.setCanceled(true);
        }
    }
}
