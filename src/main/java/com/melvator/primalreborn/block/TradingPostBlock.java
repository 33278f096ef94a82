/*
 * Opens the market menu for a player who right-clicks the post, and does the work only on the
 * server.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.economy.MarketMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The trading post. Using it opens the market; economy.PostRegistry records its placing and
 * breaking.
 */
public class TradingPostBlock extends Block {

    public TradingPostBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client side only reports success, and opening the menu is left to the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // MarketMenu.open takes a ServerPlayer and this post's position, so a player of any other
        // type gets no menu, though the click is still consumed.
        if (player instanceof ServerPlayer sp) MarketMenu.open(sp, pos);
        // CONSUME marks the click as handled on the server.
        return InteractionResult.CONSUME;
    }
}
