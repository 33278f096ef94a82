package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.block.blockentity.ShaftBlockEntity;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * A shaft carries torque along its axis and, like a pulley, can carry rubber belts.
 */
public class ShaftBlock extends BeltNodeBlock<ShaftBlockEntity> implements KineticTiered {

    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.AXIS;

    /** This shaft's tier (see {@link KineticTiered}); {@code WOOD} for the base block. */
    private final KineticTier tier;

    public ShaftBlock(Properties properties) {
        this(properties, KineticTier.WOOD);
    }

    public ShaftBlock(Properties properties, KineticTier tier) {
        super(properties, ShaftBlockEntity::new, ModBlockEntities.SHAFT_BE, ShaftBlockEntity::tick);
        this.tier = tier;
    }

    @Override
    public KineticTier tier() {
        return tier;
    }

    @Override
    protected EnumProperty<Direction.Axis> axisProperty() {
        return AXIS;
    }
}
