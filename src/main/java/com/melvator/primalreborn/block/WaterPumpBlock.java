/*
 * Horizontal-axis kinetic block whose state also records whether the pump is primed. The
 * constructor hands the base class the block entity factory, type and tick. An empty-hand use has
 * the server ask the pump's block entity to send its status to the player.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.block.blockentity.WaterPumpBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Shaft-driven water pump. It is {@link #PRIMED} while it draws water, which feeds the irrigation
 * channels beside it across its axis. Right-click with an empty main hand for its status.
 */
public class WaterPumpBlock extends KineticBlock<WaterPumpBlockEntity> {

    /**
     * Limited to X and Z and handed to the base class through axisProperty.
     */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;
    public static final BooleanProperty PRIMED = BooleanProperty.create("primed");

    public WaterPumpBlock(Properties properties) {
        super(properties, WaterPumpBlockEntity::new, ModBlockEntities.WATER_PUMP_BE, WaterPumpBlockEntity::tick);
        // The default state from the base class is kept; only PRIMED is set, starting false.
        registerDefaultState(defaultBlockState().setValue(PRIMED, false));
    }

    @Override
    protected EnumProperty<Direction.Axis> axisProperty() {
        return AXIS;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Keeps the properties the base class declares; without this call they would be missing
        // from the state definition.
        super.createBlockStateDefinition(builder);
        builder.add(PRIMED);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // A held item makes the use pass.
        if (!player.getMainHandItem().isEmpty()) return InteractionResult.PASS;
        // The client only reports success; the status message comes from the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // A missing or other block entity sends nothing, yet the use still succeeds.
        if (level.getBlockEntity(pos) instanceof WaterPumpBlockEntity pump) pump.sendStatus(player);
        return InteractionResult.SUCCESS;
    }
}
