package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.block.blockentity.WaterWheelBlockEntity;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Water wheel on a horizontal axle; flowing water beside it turns it (see
 * {@link WaterWheelBlockEntity}).
 */
public class WaterWheelBlock extends KineticBlock<WaterWheelBlockEntity> {

    /** Horizontal axle only: the wheel model is built for X and Z. */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    public WaterWheelBlock(Properties properties) {
        super(properties, WaterWheelBlockEntity::new, ModBlockEntities.WATER_WHEEL_BE, WaterWheelBlockEntity::tick);
    }

    @Override
    protected EnumProperty<Direction.Axis> axisProperty() {
        return AXIS;
    }
}
