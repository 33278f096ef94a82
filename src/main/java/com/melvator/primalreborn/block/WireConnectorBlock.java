package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.block.blockentity.WireConnectorBlockEntity;
import com.melvator.primalreborn.electric.ElectricBlock;

import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jetbrains.annotations.Nullable;

/**
 * Wire connector or relay: the end a wire spool strings a cable to. It points away from the block
 * it was placed on and joins the network through its base. Connector and relay differ only in
 * their block entity type. Its block entity has no tick.
 */
public class WireConnectorBlock extends MachineBlock<WireConnectorBlockEntity> implements ElectricBlock {

    /** Points away from the block it is mounted on. */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    public WireConnectorBlock(Properties properties, boolean relay) {
        this(properties, relay ? ModBlockEntities.WIRE_RELAY_BE : ModBlockEntities.WIRE_CONNECTOR_BE);
    }

    private WireConnectorBlock(Properties properties, Supplier<BlockEntityType<WireConnectorBlockEntity>> type) {
        // The block entity is told its own type, so a relay saves under the relay's id.
        super(properties, (pos, state) -> new WireConnectorBlockEntity(type.get(), pos, state), type, null);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.UP));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    public boolean connectsElectric(BlockState state, Direction side) {
        return side == state.getValue(FACING).getOpposite();
    }
}
