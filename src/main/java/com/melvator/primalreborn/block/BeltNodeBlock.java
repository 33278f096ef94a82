package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.BeltNodeBlockEntity;
import com.melvator.primalreborn.item.ModItems;

import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A kinetic block whose block entity is a belt node. Rubber belts link it to another node through
 * {@link BeltLinking}; a sneaking empty hand takes the last belt off.
 */
public abstract class BeltNodeBlock<E extends BeltNodeBlockEntity> extends KineticBlock<E> {

    protected BeltNodeBlock(Properties properties, BiFunction<BlockPos, BlockState, E> factory,
                            Supplier<? extends BlockEntityType<E>> type, BlockEntityTicker<E> ticker) {
        super(properties, factory, type, ticker);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        if (!stack.is(ModItems.RUBBER_BELT.get())) {
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }
        return BeltLinking.useBelt(stack, level, pos, player);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // PASS unless the player sneaks with an empty main hand beside a belt.
        return BeltLinking.removeBelt(level, pos, player);
    }
}
