/*
 * Declares the sawmill as a kinetic machine block on a horizontal axis. Its block entity is
 * created, typed and ticked through the references passed to the base constructor.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.block.blockentity.SawmillBlockEntity;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jetbrains.annotations.Nullable;

/**
 * Sawmill on a horizontal shaft axis: saws logs fed by hand into planks.
 */
public class SawmillBlock extends KineticMachineBlock<SawmillBlockEntity> {

    /**
     * Holds only X or Z, so the sawmill can never be placed on a vertical shaft.
     */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    public SawmillBlock(Properties properties) {
        super(properties, SawmillBlockEntity::new, ModBlockEntities.SAWMILL_BE, SawmillBlockEntity::tick);
    }

    @Override
    protected EnumProperty<Direction.Axis> axisProperty() {
        return AXIS;
    }

    @Override
    protected @Nullable Station station(@Nullable BlockEntity be) {
        // Yields null unless the block entity is a sawmill; otherwise insert, take-output and
        // status go straight to that entity.
        return be instanceof SawmillBlockEntity m ? new Station(m::insert, m::takeOutput, m::sendStatus) : null;
    }
}
