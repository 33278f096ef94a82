/*
 * Gives relics a use action only when built with compass set. In that case the server calls
 * Excavation.compass with the server level and player, and the client just reports success. Other
 * relics return PASS on both sides.
 */
package com.melvator.primalreborn.item.items;

import com.melvator.primalreborn.archaeology.Excavation;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/** A relic item. Only the compass variant does anything on use; the rest are collection. */
public class RelicItem extends Item {

    private final boolean compass;

    public RelicItem(Properties properties, boolean compass) {
        super(properties);
        this.compass = compass;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Checked before the side test, so client and server agree that non-compass relics do
        // nothing.
        if (!compass) return InteractionResult.PASS;
        if (!level.isClientSide() && level instanceof ServerLevel serverLevel
                && player instanceof ServerPlayer sp) {
            com.melvator.primalreborn.archaeology.Excavation.compass(serverLevel, sp);
        }
        return InteractionResult.SUCCESS;
    }
}
