package com.melvator.primalreborn.block;

import com.melvator.primalreborn.archaeology.Finds;
import com.melvator.primalreborn.block.blockentity.DigLayerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import org.jetbrains.annotations.Nullable;

/**
 * A layer of substrate carrying one {@linkplain Finds hidden find}, held by its
 * {@link DigLayerBlockEntity}, with a {@link #DUST} stage from 0 to 2.
 */
public class DigLayerBlock extends BaseEntityBlock {

    /** Dig stage, 0 to 2. */
    public static final IntegerProperty DUST =
            IntegerProperty.create("dust", 0, 2);

    public DigLayerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New layers start at dust stage 0.
        registerDefaultState(stateDefinition.any().setValue(DUST, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(DUST);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DigLayerBlockEntity(pos, state);
    }

    /**
     * Place one dig-layer block at {@code pos} carrying a find rolled at {@code tier}.
     */
    public static void place(LevelAccessor level, BlockPos pos, RandomSource random, int tier) {
        // This flag sends the change to clients but skips neighbour updates.
        level.setBlock(pos, ModBlocks.DIG_LAYER.get().defaultBlockState(), Block.UPDATE_CLIENTS);
        // The find is set only if the block entity exists after placement. Otherwise the layer
        // carries no find.
        if (level.getBlockEntity(pos) instanceof DigLayerBlockEntity layer) {
            // The tier goes to Finds.roll unchecked.
            layer.setFind(Finds.roll(random, tier));
        }
    }
}
