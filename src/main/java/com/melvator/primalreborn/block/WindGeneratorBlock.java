/*
 * Declares the wind generator block. MachineBlock creates WindGeneratorBlockEntity and ticks it
 * through serverTick, and the block state carries the rotor side and whether it runs. On placement
 * the rotor turns toward the placer, and the block links to the electric network from any side.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.block.blockentity.WindGeneratorBlockEntity;
import com.melvator.primalreborn.electric.ElectricBlock;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jetbrains.annotations.Nullable;

/**
 * Wind generator: a generator whose rotor sits one block out on its {@link #FACING} side,
 * {@link #ACTIVE} while it turns. Using it opens the generator menu.
 */
public class WindGeneratorBlock extends MachineBlock<WindGeneratorBlockEntity> implements ElectricBlock {

    /** The rotor side. Horizontal only. */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Starts false, and this class never changes it.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    public WindGeneratorBlock(Properties properties) {
        // serverTick is reached through a lambda because the ticker passes the block entity as its
        // last argument.
        super(properties, WindGeneratorBlockEntity::new, ModBlockEntities.WIND_GENERATOR_BE,
                (level, pos, state, be) -> be.serverTick(level, pos, state));
        // NORTH is only the default, because getStateForPlacement sets the facing when the block
        // is placed.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be added here, or the defaults set in the constructor could not be
        // applied.
        builder.add(FACING, ACTIVE);
    }

    /**
     * For example, a player looking east gets FACING west, so the rotor sits one block west,
     * between the generator and the player.
     */
    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The rotor faces the placer.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public boolean connectsElectric(BlockState state, Direction side) {
        // Every side accepts cables, so the block's orientation does not limit wiring.
        return true;
    }
}
