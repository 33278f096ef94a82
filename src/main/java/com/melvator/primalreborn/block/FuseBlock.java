/*
 * Declares a fuse whose BLOWN flag starts false. While unblown it connects electrically on every
 * side, and once blown on none. Nothing in this class sets BLOWN to true.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.FuseBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.electric.ElectricBlock;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Fuse: a one-shot circuit breaker. Once {@link #BLOWN} it no longer connects, which breaks the
 * line through it.
 */
public class FuseBlock extends MachineBlock<FuseBlockEntity> implements ElectricBlock {

    /**
     * A property created here for this block, not taken from BlockStateProperties.
     */
    public static final BooleanProperty BLOWN = BooleanProperty.create("blown");

    public FuseBlock(Properties properties) {
        super(properties, FuseBlockEntity::new, ModBlockEntities.FUSE_BE, FuseBlockEntity::tick);
        registerDefaultState(stateDefinition.any().setValue(BLOWN, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BLOWN);
    }

    @Override
    public boolean connectsElectric(BlockState state, Direction side) {
        // One value answers for all six sides, so a blown fuse drops every connection at once.
        return !state.getValue(BLOWN);
    }
}
