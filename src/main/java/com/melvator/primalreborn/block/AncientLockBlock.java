/*
 * Defines a lock block whose puzzle state lives in its block entity. The block itself only carries
 * a boolean SOLVED state property and accepts electric connections on every side. On the server,
 * an empty-hand click answers with chat messages built from the block entity's isSolved, mode and
 * shift values. Ticking runs only on the server, through AncientLockBlockEntity.tick.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.AncientLockBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.electric.ElectricBlock;
import com.melvator.primalreborn.electric.ElectricNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The Ancient Lock. Its state lives in {@link AncientLockBlockEntity}; right-clicking
 * it reports whether it is open or, if not, a hint for its current mode.
 */
public class AncientLockBlock extends BaseEntityBlock implements ElectricBlock {
    /**
     * Registered in createBlockStateDefinition and defaulted to false in the constructor; nothing
     * in this class changes it afterwards.
     */
    public static final BooleanProperty SOLVED = BooleanProperty.create("solved");

    /**
     * Returns true for every side and every state, so the lock accepts an electric connection on
     * each of its six faces.
     */
    @Override
    public boolean connectsElectric(BlockState state, Direction side) { return true; }

    public AncientLockBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(SOLVED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SOLVED);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        // The client only returns SUCCESS; the block entity lookup and every message happen on the
        // server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof AncientLockBlockEntity lock) {
            if (lock.isSolved()) {
                player.sendSystemMessage(Component.translatable("message.primalreborn.lock_open"));
            } else {
                // The hint key is built from the mode number, so mode 3 gives
                // message.primalreborn.lock_hint.3. This line is sent for every mode, before any
                // mode-specific extra line.
                player.sendSystemMessage(Component.translatable("message.primalreborn.lock_hint." + lock.mode()));
                // Modes 0 and 5 also name the dialect given by the lock's shift.
                if (lock.mode() == 0 || lock.mode() == 5) {
                    player.sendSystemMessage(Component.translatable(
                            "message.primalreborn.lock_dialect." + lock.shift()));
                }
                // Mode 2 adds a line from ElectricNetwork.status describing this lock's network.
                if (lock.mode() == 2) player.sendSystemMessage(ElectricNetwork.status(level, lock));
            }
        }
        // CONSUME is returned on the server even when no lock block entity is found at pos.
        return InteractionResult.CONSUME;
    }

    // ---- block entity ----

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AncientLockBlockEntity(pos, state);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level,
                                                                            BlockState state, BlockEntityType<T> type) {
        // There is no ticker on the client. On the server, createTickerHelper yields
        // AncientLockBlockEntity.tick only when the requested type is the lock's registered block
        // entity type.
        return level.isClientSide() ? null : createTickerHelper(type,
                ModBlockEntities.ANCIENT_LOCK_BE.get(), AncientLockBlockEntity::tick);
    }
}
