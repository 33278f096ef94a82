package com.melvator.primalreborn.block;

import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Shared base of the machine blocks. Each passes its block entity's constructor, type and tick;
 * the tick runs on the server only. An empty-hand use opens the block entity's menu when it is a
 * {@link MenuProvider}.
 */
public abstract class MachineBlock<E extends BlockEntity> extends BaseEntityBlock {

    private final BiFunction<BlockPos, BlockState, E> factory;
    private final Supplier<? extends BlockEntityType<E>> type;
    /** Null for a block entity that has no tick. */
    @Nullable
    private final BlockEntityTicker<E> ticker;

    protected MachineBlock(Properties properties, BiFunction<BlockPos, BlockState, E> factory,
                           Supplier<? extends BlockEntityType<E>> type, @Nullable BlockEntityTicker<E> ticker) {
        super(properties);
        this.factory = factory;
        this.type = type;
        this.ticker = ticker;
    }

    /** Opens the menu of the block entity at {@code pos}, with the position in the buffer. */
    protected static InteractionResult openMenu(Level level, BlockPos pos, Player player) {
        // Without a menu the click is passed on, not consumed.
        if (!(level.getBlockEntity(pos) instanceof MenuProvider menu)) return InteractionResult.PASS;
        if (!level.isClientSide()) player.openMenu(menu, buf -> buf.writeBlockPos(pos));
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        return openMenu(level, pos, player);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return factory.apply(pos, state);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level,
                                                                            BlockState state, BlockEntityType<T> type) {
        // No client ticker. createTickerHelper gives null unless the type is this block's own.
        return level.isClientSide() || ticker == null ? null : createTickerHelper(type, this.type.get(), ticker);
    }
}
