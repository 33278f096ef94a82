/*
 * Wires the blast furnace controller to BlastFurnaceStructure and to its block entity. The parent
 * is given the structure's assemble and disassemble methods, each controller gets a
 * BlastFurnaceBlockEntity, and that entity's tick is attached on the server only.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.BlastFurnaceBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** Controller of the 3x5x3 blast furnace (see {@link BlastFurnaceStructure}). */
public class BlastFurnaceBlock extends MultiblockControllerBlock {

    public BlastFurnaceBlock(Properties properties) {
        // The parent receives the structure checks as method references rather than through
        // overrides.
        super(properties, BlastFurnaceStructure::tryAssemble, BlastFurnaceStructure::disassemble);
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlastFurnaceBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // The client gets no ticker at all; on the server createTickerHelper returns the tick only
        // if the requested type matches BLAST_FURNACE_BE, and null otherwise.
        return level.isClientSide() ? null
                : createTickerHelper(type, ModBlockEntities.BLAST_FURNACE_BE.get(), BlastFurnaceBlockEntity::tick);
    }
}
