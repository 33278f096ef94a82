/*
 * Shows the tribe's status to a player who right-clicks the totem, and does the work only on the
 * server.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.tribe.TribeService;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The tribal totem. Placing it founds a tribe (TribeEvents.onPlace); using it opens the tribe's
 * status.
 */
public class TribalTotemBlock extends Block {

    public TribalTotemBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client side only reports success, so TribeService.showStatus runs only on the
        // server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // Both casts are needed because showStatus takes a ServerLevel and a ServerPlayer along
        // with the totem's position.
        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer sp) {
            TribeService.showStatus(serverLevel, sp, pos);
        }
        // CONSUME is returned even when either cast fails, so the click still counts as handled.
        return InteractionResult.CONSUME;
    }
}
