package com.melvator.primalreborn.block;

import com.melvator.primalreborn.charcoal.CharcoalPitLogic;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * A log smouldering in a covered charcoal pit. {@link CharcoalPitLogic#tryStart} sets the pile and
 * schedules each log's first tick; from then on every scheduled tick either flares a log whose
 * cover leaks, or lets it smoke and age one step, until at {@link CharcoalPitLogic#MAX_AGE} it is
 * a charred log.
 */
public class SmolderingLogBlock extends Block {

    public static final IntegerProperty AGE =
            IntegerProperty.create("age", 0, CharcoalPitLogic.MAX_AGE);

    public SmolderingLogBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(AGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // An open side lets air in: the log bursts into flame, and the flare hurries its
        // smouldering neighbours' ticks.
        if (CharcoalPitLogic.isLeaking(level, pos)) {
            CharcoalPitLogic.flare(level, pos);
            return;
        }
        CharcoalPitLogic.smoke(level, pos);
        int age = state.getValue(AGE);
        if (age >= CharcoalPitLogic.MAX_AGE) {
            level.setBlock(pos, ModBlocks.CHARRED_LOG.get().defaultBlockState(), Block.UPDATE_ALL);
            return;
        }
        level.setBlock(pos, state.setValue(AGE, age + 1), Block.UPDATE_ALL);
        level.scheduleTick(pos, this, CharcoalPitLogic.STEP_TICKS);
    }
}
