/*
 * Declares the rubber press as a kinetic machine block whose state carries a horizontal axis. Its
 * block entity is created, typed and ticked through the references handed to the base constructor.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.block.blockentity.RubberPressBlockEntity;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jetbrains.annotations.Nullable;

/**
 * Rubber press on a horizontal shaft axis: presses raw rubber fed by hand into rubber.
 */
public class RubberPressBlock extends KineticMachineBlock<RubberPressBlockEntity> {

    /**
     * Limited to X and Z, so the press can only sit on a horizontal shaft line, never a vertical
     * one.
     */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    public RubberPressBlock(Properties properties) {
        super(properties, RubberPressBlockEntity::new, ModBlockEntities.RUBBER_PRESS_BE, RubberPressBlockEntity::tick);
    }

    @Override
    protected EnumProperty<Direction.Axis> axisProperty() {
        return AXIS;
    }

    @Override
    protected @Nullable Station station(@Nullable BlockEntity be) {
        // A null result is given for an absent or foreign block entity; otherwise the station's
        // three actions all delegate to this press's own block entity.
        return be instanceof RubberPressBlockEntity m ? new Station(m::insert, m::takeOutput, m::sendStatus) : null;
    }
}
