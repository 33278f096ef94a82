package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.KineticBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.block.blockentity.RollingMillBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import org.jetbrains.annotations.Nullable;

/**
 * Controller of the 5x3x2 rolling mill (see {@link RollingMillStructure}). A kinetic machine: it
 * has SPINNING and the press step in place of LIT, and gives no light.
 */
public class RollingMillBlock extends MultiblockControllerBlock {

    /** Press step of the stroke animation: 0 at rest, 2 pressed down, 1 rising. */
    public static final IntegerProperty PRESS = IntegerProperty.create("press", 0, 2);

    public RollingMillBlock(Properties properties) {
        super(properties, RollingMillStructure::tryAssemble, RollingMillStructure::disassemble);
        registerDefaultState(defaultBlockState().setValue(PRESS, 0).setValue(KineticBlockEntity.SPINNING, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, ASSEMBLED, PRESS, KineticBlockEntity.SPINNING);
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RollingMillBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        return level.isClientSide() ? null
                : createTickerHelper(type, ModBlockEntities.ROLLING_MILL_BE.get(), RollingMillBlockEntity::tick);
    }
}
