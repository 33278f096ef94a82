/*
 * Abstract base for the firing machines. Each subclass gets a LIT state that starts false and is
 * ticked by the shared FiringBlockEntity.tick, so a subclass only supplies its block entity
 * factory and type.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.FiringBlockEntity;

import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Shared block of the firing machines, ticked by {@link FiringBlockEntity#tick}. That tick writes
 * {@link BlockStateProperties#LIT}, so LIT here is that same property object.
 */
public abstract class FiringBlock<E extends FiringBlockEntity> extends MachineBlock<E> {

    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    protected FiringBlock(Properties properties, BiFunction<BlockPos, BlockState, E> factory,
                          Supplier<? extends BlockEntityType<E>> type) {
        // The ticker is fixed to FiringBlockEntity.tick, and the constructor takes no ticker
        // argument, so subclasses cannot pass another one.
        super(properties, factory, type, FiringBlockEntity::tick);
        registerDefaultState(stateDefinition.any().setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Only LIT is added and MachineBlock's definition is not called through super, so a
        // subclass that needs more properties has to add them itself.
        builder.add(LIT);
    }
}
