package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.SteamApplianceBlockEntity;

import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Shared base of the steam appliances. Each draws steam from the boiler on its {@link #FACING}
 * side, directly from a tank or through a hose; the boiler registers it only when its block is a
 * SteamApplianceBlock facing that tank or hose. {@link #ACTIVE} is written by the block entity while
 * it works. An empty-hand use reports the steam supply.
 */
public abstract class SteamApplianceBlock<E extends SteamApplianceBlockEntity> extends MachineBlock<E> {

    /** The steam side. Horizontal only. */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    protected SteamApplianceBlock(Properties properties, BiFunction<BlockPos, BlockState, E> factory,
                                  Supplier<? extends BlockEntityType<E>> type, BlockEntityTicker<E> ticker) {
        super(properties, factory, type, ticker);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, ACTIVE);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The steam side faces the way the placer looks, so an appliance placed against a tank or
        // hose faces it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        // Messages are sent only from the server; the client reports success for the arm swing.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof SteamApplianceBlockEntity appliance) {
            appliance.sendStatus(player);
        }
        return InteractionResult.SUCCESS;
    }
}
