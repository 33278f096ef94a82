package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ClutchBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Clutch: joins the shafts on its axis while {@link #ENGAGED}. A redstone signal disengages it;
 * {@link ClutchBlockEntity} polls the signal and calls {@code setEngaged}.
 */
public class ClutchBlock extends KineticBlock<ClutchBlockEntity> {

    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.AXIS;
    public static final BooleanProperty ENGAGED = BooleanProperty.create("engaged");

    public ClutchBlock(Properties properties) {
        super(properties, ClutchBlockEntity::new, ModBlockEntities.CLUTCH_BE, ClutchBlockEntity::tick);
        // Engaged until a signal arrives.
        registerDefaultState(defaultBlockState().setValue(ENGAGED, true));
    }

    @Override
    protected EnumProperty<Direction.Axis> axisProperty() {
        return AXIS;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(ENGAGED);
    }
}
