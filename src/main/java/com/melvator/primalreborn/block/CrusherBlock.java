/*
 * Declares the crusher as a kinetic machine whose shaft lies on a horizontal axis. It plugs the
 * inherited hand-feeding use logic into CrusherBlockEntity's insert, output and status methods.
 * KineticMachineBlock runs the interaction; this class only supplies the axis and the Station.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.CrusherBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jetbrains.annotations.Nullable;

/**
 * Crusher: two rollers on a horizontal shaft axis grind what is fed to them by hand.
 */
public class CrusherBlock extends KineticMachineBlock<CrusherBlockEntity> {

    /**
     * This is the vanilla horizontal axis property, so its value is only X or Z. KineticBlock sets
     * it from the direction the placer faces.
     */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    public CrusherBlock(Properties properties) {
        super(properties, CrusherBlockEntity::new, ModBlockEntities.CRUSHER_BE, CrusherBlockEntity::tick);
    }

    @Override
    protected EnumProperty<Direction.Axis> axisProperty() {
        return AXIS;
    }

    @Override
    protected @Nullable Station station(@Nullable BlockEntity be) {
        // Any other block entity, or none, gives null.
        return be instanceof CrusherBlockEntity m ? new Station(m::insert, m::takeOutput, m::sendStatus) : null;
    }
}
