package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.block.blockentity.SteamEngineBlockEntity;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jetbrains.annotations.Nullable;

/**
 * Steam engine: takes its torque from the boiler on its {@link #FACING} side and drives shafts
 * on the two sides across it.
 */
public class SteamEngineBlock extends KineticBlock<SteamEngineBlockEntity> {

    /** The side the boiler (tank or hose) is on. Horizontal only. */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public SteamEngineBlock(Properties properties) {
        super(properties, SteamEngineBlockEntity::new, ModBlockEntities.STEAM_ENGINE_BE, SteamEngineBlockEntity::tick);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces the way the placer looks, so an engine placed against a tank or hose faces it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }
}
