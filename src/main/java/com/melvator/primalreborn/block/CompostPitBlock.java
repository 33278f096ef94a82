package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.CompostPitBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Compost pit: waste rots into fertiliser (CompostPitMenu). */
public class CompostPitBlock extends MachineBlock<CompostPitBlockEntity> {

    public CompostPitBlock(Properties properties) {
        super(properties, CompostPitBlockEntity::new, ModBlockEntities.COMPOST_PIT_BE,
                CompostPitBlockEntity::tick);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // The slots drop while the block entity still exists, then are emptied so nothing drops
        // twice.
        if (!level.isClientSide()
                && level.getBlockEntity(pos) instanceof CompostPitBlockEntity pit) {
            pit.dropContents(level, pos);
            pit.clearContent();
        }
        return super.playerWillDestroy(level, pos, state, player);
    }
}
