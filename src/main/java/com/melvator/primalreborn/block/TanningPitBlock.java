package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.block.blockentity.TanningPitBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Tanning pit: a raw hide, wood ash and tree bark tan into leather (TanningPitMenu). */
public class TanningPitBlock extends MachineBlock<TanningPitBlockEntity> {

    public TanningPitBlock(Properties properties) {
        super(properties, TanningPitBlockEntity::new, ModBlockEntities.TANNING_PIT_BE,
                TanningPitBlockEntity::tick);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // The slots drop while the block entity still exists, then are emptied so nothing drops
        // twice.
        if (!level.isClientSide()
                && level.getBlockEntity(pos) instanceof TanningPitBlockEntity pit) {
            pit.dropContents(level, pos);
            pit.clearContent();
        }
        return super.playerWillDestroy(level, pos, state, player);
    }
}
