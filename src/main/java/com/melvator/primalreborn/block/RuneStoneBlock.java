/*
 * A rune stone whose SYMBOL cycles 0, 1, 2, 3 and back to 0 on each empty-handed use. The change
 * is made on the server only. After storing the new symbol, it asks AncientLockBlockEntity to
 * recheck locks near this position, so their combination checks read the updated symbol.
 */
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
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A rune stone. Each right click turns its symbol through four values and lets nearby ancient
 * locks check their combination again.
 */
public class RuneStoneBlock extends Block {

    public static final IntegerProperty SYMBOL = IntegerProperty.create("symbol", 0, 3);

    public RuneStoneBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(SYMBOL, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SYMBOL);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        // The client only reports success and leaves the symbol unchanged until the server's
        // update arrives.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // (3 + 1) % 4 wraps the last symbol back to 0. Flag 3 notifies neighbours and syncs
        // clients. The write comes before the recheck so that locks see the new symbol.
        level.setBlock(pos, state.setValue(SYMBOL, (state.getValue(SYMBOL) + 1) % 4), 3);
        level.playSound(null, pos, SoundEvents.WOOD_HIT, SoundSource.BLOCKS, 0.7f, 0.6f);
        // Let nearby ancient locks re-evaluate their rune stones.
        AncientLockBlockEntity.recheckNear(level, pos);
        return InteractionResult.CONSUME;
    }
}
