package com.melvator.primalreborn.block;

import com.melvator.primalreborn.client.menu.AnvilMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Stone anvil: using it opens the forging menu bound to this anvil. Hammers above it, the smith
 * job and the tribe scanner recognise it by this class.
 */
public class StoneAnvilBlock extends Block {

    public StoneAnvilBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // The anvil menu type reads nothing from the buffer; the server menu keeps the anvil's
        // position for the hammer above it and the distance check.
        player.openMenu(new SimpleMenuProvider(
                (windowId, inventory, menuPlayer) -> new AnvilMenu(windowId, inventory, level, pos),
                Component.translatable("block.primalreborn.stone_anvil")));
        return InteractionResult.CONSUME;
    }
}
