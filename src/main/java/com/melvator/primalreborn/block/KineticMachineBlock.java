package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.KineticBlockEntity;

import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * A kinetic machine fed by hand. Using it with an item loads what its block entity accepts;
 * otherwise the finished output is handed over, or, while sneaking or with nothing to take, the
 * machine's status is shown.
 */
public abstract class KineticMachineBlock<E extends KineticBlockEntity> extends KineticBlock<E> {

    /** The hand actions of a machine's block entity. */
    protected record Station(ToIntFunction<ItemStack> insert, Predicate<Player> takeOutput,
                             Consumer<Player> sendStatus) {}

    protected KineticMachineBlock(Properties properties, BiFunction<BlockPos, BlockState, E> factory,
                                  Supplier<? extends BlockEntityType<E>> type, BlockEntityTicker<E> ticker) {
        super(properties, factory, type, ticker);
    }

    /** The hand actions of this block's own block entity, or null when there is none. */
    @Nullable
    protected abstract Station station(@Nullable BlockEntity be);

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // The client only reports success; the machine's slots live on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        Station station = station(level.getBlockEntity(pos));
        if (station == null) return InteractionResult.CONSUME;
        // insert copies what fits and leaves the offered stack alone, so the count comes off here.
        // Creative players keep the items.
        int moved = station.insert().applyAsInt(stack);
        if (moved > 0) {
            if (!player.getAbilities().instabuild) stack.shrink(moved);
        } else {
            handOver(station, player);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        Station station = station(level.getBlockEntity(pos));
        if (station != null) handOver(station, player);
        return InteractionResult.SUCCESS;
    }

    private static void handOver(Station station, Player player) {
        if (player.isShiftKeyDown() || !station.takeOutput().test(player)) {
            station.sendStatus().accept(player);
        }
    }
}
