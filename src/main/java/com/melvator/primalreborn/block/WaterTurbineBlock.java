/*
 * Declares the turbine block. MachineBlock creates WaterTurbineBlockEntity and ticks it through
 * serverTick, the block state carries the ACTIVE flag, and the block joins the electric network on
 * every side.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.block.blockentity.WaterTurbineBlockEntity;
import com.melvator.primalreborn.electric.ElectricBlock;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Water turbine: a generator driven by flowing water on its sides, {@link #ACTIVE} while it runs.
 * Using it opens the generator menu.
 */
public class WaterTurbineBlock extends MachineBlock<WaterTurbineBlockEntity> implements ElectricBlock {

    /**
     * Starts false, and this class never changes it.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    public WaterTurbineBlock(Properties properties) {
        // The lambda adapts the ticker callback, which passes the block entity last, to the
        // entity's own serverTick method.
        super(properties, WaterTurbineBlockEntity::new, ModBlockEntities.WATER_TURBINE_BE,
                (level, pos, state, be) -> be.serverTick(level, pos, state));
        registerDefaultState(stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // ACTIVE must be registered here, or the constructor's registerDefaultState could not set
        // it.
        builder.add(ACTIVE);
    }

    @Override
    public boolean connectsElectric(BlockState state, Direction side) {
        // Any side, up and down included, accepts a connection, unlike the wire connector, which
        // joins only through its base.
        return true;
    }
}
