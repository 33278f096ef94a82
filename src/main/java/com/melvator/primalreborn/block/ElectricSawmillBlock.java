/*
 * Adds a WORKING flag and a custom outline to the shared electric-processor block, and turns its
 * screen off. The outline for each horizontal facing is built once in the static block and looked
 * up by getShape, so every state reuses the same four shapes; processorType() and newBlockEntity
 * tie the block to the sawmill entity type.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ElectricSawmillBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.electric.ElectricProcessorBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The Electric Sawmill — an electric processor without a GUI, backed by an
 * {@link ElectricSawmillBlockEntity}.
 */
public class ElectricSawmillBlock extends ElectricProcessorBlock {

    /** Whether the saw is currently working. */
    public static final BooleanProperty WORKING = BooleanProperty.create("working");

    /** Outline per horizontal facing, indexed by {@link Direction#get2DDataValue()}. */
    private static final VoxelShape[] SHAPES = new VoxelShape[4];

    static {
        // Base body spans the full width and depth, up to 0.75, which is 12 of 16 pixels.
        VoxelShape body = Shapes.box(0, 0, 0, 1, 0.75, 1);
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            // One-pixel lip from 12 to 14 pixels high on the edge opposite the facing; NORTH, for
            // example, puts it at z 15/16 to 1, the south edge.
            VoxelShape wall = switch (dir) {
                case NORTH -> Shapes.box(0, 0.75, 15 / 16.0, 1, 0.875, 1);
                case SOUTH -> Shapes.box(0, 0.75, 0, 1, 0.875, 1 / 16.0);
                case EAST  -> Shapes.box(0, 0.75, 0, 1 / 16.0, 0.875, 1);
                default    -> Shapes.box(15 / 16.0, 0.75, 0, 1, 0.875, 1); // WEST
            };
            // X-facing: blade runs along Z; Z-facing: blade runs along X.
            boolean alongZ = dir.getAxis() == Direction.Axis.X;
            // The blade is 2 pixels thick (7 to 9), 8.5 pixels long (3.75 to 12.25) and rises to
            // 14.25 pixels, centred on the block.
            VoxelShape blade = alongZ
                    ? Shapes.box(0.4375, 0.75, 3.75 / 16.0, 0.5625, 0.890625, 12.25 / 16.0)
                    : Shapes.box(3.75 / 16.0, 0.75, 0.4375, 12.25 / 16.0, 0.890625, 0.5625);
            // Horizontal data values run 0 to 3, so each of the four array slots is filled exactly
            // once.
            SHAPES[dir.get2DDataValue()] = Shapes.or(body, wall, blade);
        }
    }

    public ElectricSawmillBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(WORKING, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(WORKING);
    }

    @Override
    protected boolean hasGui() {
        // Reports to the parent class that this processor has no screen.
        return false;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level,
                                  BlockPos pos, CollisionContext context) {
        // Assumes FACING is horizontal; UP or DOWN give a 2D value of -1, which lies outside the
        // array.
        return SHAPES[state.getValue(FACING).get2DDataValue()];
    }

    @Override
    protected BlockEntityType<ElectricSawmillBlockEntity> processorType() {
        return ModBlockEntities.ELECTRIC_SAWMILL_BE.get();
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ElectricSawmillBlockEntity(pos, state);
    }
}
