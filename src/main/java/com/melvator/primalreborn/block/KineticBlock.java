package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.KineticBlockEntity;

import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jetbrains.annotations.Nullable;

/**
 * Base of the kinetic blocks. It carries the {@link KineticBlockEntity#SPINNING} state their
 * block entities keep and, for blocks that turn about one axis, that axis, set on placement.
 * Block entity and server tick come from {@link MachineBlock}.
 */
public abstract class KineticBlock<E extends KineticBlockEntity> extends MachineBlock<E> {

    protected KineticBlock(Properties properties, BiFunction<BlockPos, BlockState, E> factory,
                           Supplier<? extends BlockEntityType<E>> type, BlockEntityTicker<E> ticker) {
        super(properties, factory, type, ticker);
        BlockState state = stateDefinition.any().setValue(KineticBlockEntity.SPINNING, false);
        EnumProperty<Direction.Axis> axis = axisProperty();
        registerDefaultState(axis == null ? state : state.setValue(axis, Direction.Axis.Z));
    }

    /**
     * The block's axis property, or null for a block without one. Called while the block is
     * built, so it must return a static field.
     */
    @Nullable
    protected EnumProperty<Direction.Axis> axisProperty() {
        return null;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(KineticBlockEntity.SPINNING);
        EnumProperty<Direction.Axis> axis = axisProperty();
        if (axis != null) builder.add(axis);
    }

    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        EnumProperty<Direction.Axis> axis = axisProperty();
        if (axis == null) return defaultBlockState();
        // A full axis follows the clicked face, as a log does; a horizontal one lies along the
        // direction the placer faces.
        return defaultBlockState().setValue(axis, axis == BlockStateProperties.AXIS
                ? context.getClickedFace().getAxis()
                : context.getHorizontalDirection().getAxis());
    }
}
