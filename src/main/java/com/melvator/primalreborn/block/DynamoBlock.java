package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.DynamoBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.electric.ElectricBlock;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Dynamo: turns shaft power into electricity. Shaft and wire both join it at the two ends of its
 * {@link #AXIS}. Using it opens the dynamo menu.
 */
public class DynamoBlock extends KineticBlock<DynamoBlockEntity> implements ElectricBlock {

    /** Horizontal axis only, so the value is always X or Z. */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    public DynamoBlock(Properties properties) {
        super(properties, DynamoBlockEntity::new, ModBlockEntities.DYNAMO_BE, DynamoBlockEntity::tick);
    }

    @Override
    protected EnumProperty<Direction.Axis> axisProperty() {
        return AXIS;
    }

    @Override
    public boolean connectsElectric(BlockState state, Direction side) {
        return side.getAxis() == state.getValue(AXIS);
    }
}
