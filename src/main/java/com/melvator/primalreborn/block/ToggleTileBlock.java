package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.AncientLockBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A toggle tile of the lights puzzle. Each right click switches it on or off; a lock opens once
 * all its tiles are lit.
 */
public class ToggleTileBlock extends Block {

    /** Also read by the tile's light level. */
    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    public ToggleTileBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        boolean lit = !state.getValue(LIT);
        // The new state is set before recheckNear, so the locks read it.
        level.setBlock(pos, state.setValue(LIT, lit), Block.UPDATE_ALL);
        level.playSound(null, pos, SoundEvents.STONE_HIT, SoundSource.BLOCKS, 0.7f, lit ? 1.2f : 0.8f);
        AncientLockBlockEntity.recheckNear(level, pos);
        return InteractionResult.CONSUME;
    }
}
