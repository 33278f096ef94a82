package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.BrickFurnaceBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Brick furnace. Using it opens the furnace menu; {@link BrickFurnaceBlockEntity} smelts on the
 * server and writes LIT while the fuel burns and COMPLETE once its first smelt is done.
 */
public class BrickFurnaceBlock extends MachineBlock<BrickFurnaceBlockEntity> {

    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    /** Set by the block entity after its first finished smelt, and never cleared. */
    public static final BooleanProperty COMPLETE = BooleanProperty.create("complete");

    public BrickFurnaceBlock(Properties properties) {
        super(properties, BrickFurnaceBlockEntity::new, ModBlockEntities.BRICK_FURNACE_BE,
                BrickFurnaceBlockEntity::tick);
        registerDefaultState(stateDefinition.any().setValue(LIT, false).setValue(COMPLETE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT, COMPLETE);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // The slots drop while the block entity still exists, then are emptied so nothing drops
        // twice.
        if (!level.isClientSide()
                && level.getBlockEntity(pos) instanceof BrickFurnaceBlockEntity furnace) {
            furnace.dropContents(level, pos);
            furnace.clearContent();
        }
        return super.playerWillDestroy(level, pos, state, player);
    }
}
