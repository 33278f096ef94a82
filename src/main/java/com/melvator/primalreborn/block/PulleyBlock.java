package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.block.blockentity.PulleyBlockEntity;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * A pulley: a belt wheel on an axle. Rubber belts join two pulleys that share an axis.
 */
public class PulleyBlock extends BeltNodeBlock<PulleyBlockEntity> {

    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.AXIS;

    public PulleyBlock(Properties properties) {
        super(properties, PulleyBlockEntity::new, ModBlockEntities.PULLEY_BE, PulleyBlockEntity::tick);
    }

    @Override
    protected EnumProperty<Direction.Axis> axisProperty() {
        return AXIS;
    }
}
