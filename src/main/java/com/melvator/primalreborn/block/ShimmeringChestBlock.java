/*
 * Defines a chest block backed by a ShimmeringChestBlockEntity; an empty-hand use on the server
 * opens that entity as a menu for the player.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ShimmeringChestBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/** The loot chest of vaults, ruins and camps. Using it opens its container. */
public class ShimmeringChestBlock extends BaseEntityBlock {

    public ShimmeringChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client answers SUCCESS at once without opening anything, so the menu is opened from
        // the server side alone.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // If the block entity is missing or of another type, nothing opens, yet the use is still
        // reported as consumed.
        if (level.getBlockEntity(pos) instanceof ShimmeringChestBlockEntity chest) {
            player.openMenu(chest);
        }
        return InteractionResult.CONSUME;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every placed chest gets a fresh block entity bound to its own position and state.
        return new ShimmeringChestBlockEntity(pos, state);
    }
}
