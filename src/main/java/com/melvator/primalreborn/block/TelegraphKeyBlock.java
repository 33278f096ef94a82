/*
 * Models a telegraph key as an electric machine block with a PRESSED state that starts false. An
 * empty-hand use on the server passes the press, with the player's sneak flag, to the block
 * entity, and a later scheduled block tick clears PRESSED again. The block entity is created,
 * typed and ticked through references given to the base, and the key connects electrically on
 * every side.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.block.blockentity.TelegraphKeyBlockEntity;
import com.melvator.primalreborn.electric.ElectricBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Telegraph key. Right-click sends a dot, sneak + right-click a dash, to every sounder on the
 * line. The key stays {@link #PRESSED} until the tick its block entity schedules for the burst's end.
 */
public class TelegraphKeyBlock extends MachineBlock<TelegraphKeyBlockEntity> implements ElectricBlock {

    public static final BooleanProperty PRESSED = BooleanProperty.create("pressed");

    public TelegraphKeyBlock(Properties properties) {
        super(properties, TelegraphKeyBlockEntity::new, ModBlockEntities.TELEGRAPH_KEY_BE, TelegraphKeyBlockEntity::tick);
        // A newly placed key starts up, not pressed.
        registerDefaultState(stateDefinition.any().setValue(PRESSED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(PRESSED);
    }

    @Override
    public boolean connectsElectric(BlockState state, Direction side) {
        // Any side joins the line, whatever the key's state.
        return true;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        // Client calls skip the press, so each burst is sent once, from the server; the shift key
        // chooses dot or dash.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof TelegraphKeyBlockEntity key) {
            key.press(level, pos, player, player.isShiftKeyDown());
        }
        // SUCCESS is returned on both sides, even when no key block entity is found.
        return InteractionResult.SUCCESS;
    }

    /** The end of the burst: the key comes back up. */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Writing only when PRESSED is set spares a needless block update if the key is already up
        // when the tick fires.
        if (state.getValue(PRESSED)) level.setBlock(pos, state.setValue(PRESSED, false), Block.UPDATE_ALL);
    }
}
