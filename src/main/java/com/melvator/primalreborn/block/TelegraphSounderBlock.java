/*
 * Gives the telegraph sounder an electric machine block with a POWERED flag that starts false. Its
 * block entity is created, typed and ticked through references passed to the base, and a scheduled
 * block tick clears the flag to end a burst. This class has no use override, so clicking it falls
 * back to the base behaviour.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.block.blockentity.TelegraphSounderBlockEntity;
import com.melvator.primalreborn.electric.ElectricBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Telegraph sounder: {@link #POWERED} while it sounds a burst from its key, until the tick its
 * block entity schedules for the burst's end.
 */
public class TelegraphSounderBlock extends MachineBlock<TelegraphSounderBlockEntity> implements ElectricBlock {

    public static final BooleanProperty POWERED = BooleanProperty.create("powered");

    public TelegraphSounderBlock(Properties properties) {
        super(properties, TelegraphSounderBlockEntity::new, ModBlockEntities.TELEGRAPH_SOUNDER_BE,
                TelegraphSounderBlockEntity::tick);
        // Starts unpowered and silent until a burst arrives.
        registerDefaultState(stateDefinition.any().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWERED);
    }

    @Override
    public boolean connectsElectric(BlockState state, Direction side) {
        // Cables may attach on any side for any state, so the sounder can sit anywhere on the
        // line.
        return true;
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Checking first means an unpowered sounder gets no block update, while a powered one
        // drops back to false, ending the burst.
        if (state.getValue(POWERED)) level.setBlock(pos, state.setValue(POWERED, false), Block.UPDATE_ALL);
    }
}
