/*
 * Links the crucible furnace controller to CrucibleFurnaceStructure and its block entity. The
 * constructor gives the parent the structure's assemble and disassemble methods, newBlockEntity
 * supplies a CrucibleFurnaceBlockEntity, and getTicker runs its tick on the server only.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.CrucibleFurnaceBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** Controller of the 3x2x3 crucible furnace (see {@link CrucibleFurnaceStructure}). */
public class CrucibleFurnaceBlock extends MultiblockControllerBlock {

    public CrucibleFurnaceBlock(Properties properties) {
        // Method references to the structure's rules, called by MultiblockControllerBlock rather
        // than overridden here.
        super(properties, CrucibleFurnaceStructure::tryAssemble, CrucibleFurnaceStructure::disassemble);
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CrucibleFurnaceBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // The client side returns null, so nothing ticks there; on the server createTickerHelper
        // supplies the tick only when the requested type equals CRUCIBLE_FURNACE_BE.
        return level.isClientSide() ? null
                : createTickerHelper(type, ModBlockEntities.CRUCIBLE_FURNACE_BE.get(), CrucibleFurnaceBlockEntity::tick);
    }
}
