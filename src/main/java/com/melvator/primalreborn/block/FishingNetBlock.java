/*
 * Declares a placed fishing net whose FishingNetBlockEntity ticks on the server. Using the net
 * with an empty hand passes the player to that entity's collectLoot.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.FishingNetBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A placed fishing net. Its block entity gathers catches on the server; using the net hands them
 * to the player.
 */
public class FishingNetBlock extends MachineBlock<FishingNetBlockEntity> {

    public FishingNetBlock(Properties properties) {
        super(properties, FishingNetBlockEntity::new, ModBlockEntities.FISHING_NET_BE,
                FishingNetBlockEntity::tick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client only reports success; the server alone hands out loot.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // If the block entity is missing or of another type, nothing is given, but the use still
        // ends with CONSUME.
        if (level.getBlockEntity(pos) instanceof FishingNetBlockEntity net) net.collectLoot(player);
        return InteractionResult.CONSUME;
    }
}
