/*
 * Connects the bloomery controller to BloomeryStructure and its block entity. The structure's
 * assemble and disassemble methods go to MultiblockControllerBlock, each controller gets a
 * BloomeryBlockEntity, and only the server runs that entity's tick.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.BloomeryBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** Controller of the 3x3x3 bloomery (see {@link BloomeryStructure}). */
public class BloomeryBlock extends MultiblockControllerBlock {

    public BloomeryBlock(Properties properties) {
        // The structure's checks are passed as method references for the parent to call.
        super(properties, BloomeryStructure::tryAssemble, BloomeryStructure::disassemble);
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BloomeryBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // No ticker on the client; on the server createTickerHelper hands back the tick only when
        // the requested type is BLOOMERY_BE, otherwise null.
        return level.isClientSide() ? null
                : createTickerHelper(type, ModBlockEntities.BLOOMERY_BE.get(), BloomeryBlockEntity::tick);
    }
}
