/*
 * Ties the batch kiln controller to its structure rules and its block entity. The constructor
 * hands BatchKilnStructure's assemble and disassemble methods to MultiblockControllerBlock, each
 * placed controller gets a BatchKilnBlockEntity, and that entity ticks on the server only.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.BatchKilnBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** Controller of the 5x4x5 batch kiln (see {@link BatchKilnStructure}). */
public class BatchKilnBlock extends MultiblockControllerBlock {

    public BatchKilnBlock(Properties properties) {
        // Both structure methods go in as method references, so the parent calls them without this
        // class overriding anything.
        super(properties, BatchKilnStructure::tryAssemble, BatchKilnStructure::disassemble);
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BatchKilnBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Null on the client, so the kiln never ticks there; on the server createTickerHelper
        // gives the tick only when the requested type is BATCH_KILN_BE.
        return level.isClientSide() ? null
                : createTickerHelper(type, ModBlockEntities.BATCH_KILN_BE.get(), BatchKilnBlockEntity::tick);
    }
}
