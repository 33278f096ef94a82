package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ForgeBellowsBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Kinetic forge bellows. It blows out of its {@link #FACING} side into the furnace there and takes
 * torque on every other side (see {@link ForgeBellowsBlockEntity}).
 */
public class ForgeBellowsBlock extends KineticBlock<ForgeBellowsBlockEntity> {

    /** The side it blows out of. Horizontal only. */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    /** Bag with its rear board, and the nozzle toward the facing; authored facing north. */
    private static final VoxelShape[] SHAPES = BlockShapes.horizontal(
            new double[] {2, 0, 5, 14, 12, 16},
            new double[] {6, 4, 0, 10, 8, 5});

    public ForgeBellowsBlock(Properties properties) {
        super(properties, ForgeBellowsBlockEntity::new, ModBlockEntities.FORGE_BELLOWS_BE,
                ForgeBellowsBlockEntity::tick);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Blows the way the placer looks, so bellows placed against a furnace face it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPES[state.getValue(FACING).get2DDataValue()];
    }
}
