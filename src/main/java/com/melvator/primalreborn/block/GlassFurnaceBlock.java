/*
 * Declares the glass furnace controller. Multiblock assembly and teardown go to
 * GlassFurnaceStructure through MultiblockControllerBlock. This block provides a
 * GlassFurnaceBlockEntity that is ticked only on the server.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.GlassFurnaceBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** Controller of the 3x3x4 glass furnace (see {@link GlassFurnaceStructure}). */
public class GlassFurnaceBlock extends MultiblockControllerBlock {

    public GlassFurnaceBlock(Properties properties) {
        // Both structure callbacks are passed to the base class; this block holds no assembly
        // logic of its own.
        super(properties, GlassFurnaceStructure::tryAssemble, GlassFurnaceStructure::disassemble);
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GlassFurnaceBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Returns null on the client, and also on the server when the type is not
        // GLASS_FURNACE_BE, so an entity of another type is never given this tick.
        return level.isClientSide() ? null
                : createTickerHelper(type, ModBlockEntities.GLASS_FURNACE_BE.get(), GlassFurnaceBlockEntity::tick);
    }
}
