/*
 * Declares the enriching furnace controller. Assembling and breaking up the multiblock go to
 * EnrichingFurnaceStructure through MultiblockControllerBlock. This block supplies the furnace
 * block entity and a ticker that runs only on the server.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.EnrichingFurnaceBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** Controller of the 5x3x3 enriching furnace (see {@link EnrichingFurnaceStructure}). */
public class EnrichingFurnaceBlock extends MultiblockControllerBlock {

    public EnrichingFurnaceBlock(Properties properties) {
        super(properties, EnrichingFurnaceStructure::tryAssemble, EnrichingFurnaceStructure::disassemble);
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new EnrichingFurnaceBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Clients get no ticker. On the server, createTickerHelper returns the tick only when the
        // requested type is ENRICHING_FURNACE_BE and returns null for any other type.
        return level.isClientSide() ? null
                : createTickerHelper(type, ModBlockEntities.ENRICHING_FURNACE_BE.get(), EnrichingFurnaceBlockEntity::tick);
    }
}
