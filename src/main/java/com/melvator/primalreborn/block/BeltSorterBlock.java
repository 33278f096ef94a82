/*
 * Turns a conveyor segment into a sorter that keeps the conveyor's state, shape and mending but
 * carries a BeltSorterBlockEntity with its own ticker. Item use sets or clears the entity's
 * filter, and a sneaking empty hand flips its inverted flag. Both changes happen on the server and
 * are reported by a translated message; every other use falls through to the conveyor.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.BeltSorterBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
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
 * A conveyor segment that sorts (see {@link BeltSorterBlockEntity}). It carries the conveyor's
 * state. Using it with an item makes that item the filter, and the filter item again clears it;
 * sneak-use with an empty hand inverts the sorting.
 */
public class BeltSorterBlock extends ConveyorBeltBlock {

    public BeltSorterBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // Vulcanized rubber still mends the belt.
        if (stack.isEmpty() || stack.is(ModItems.VULCANIZED_RUBBER.get())) {
            // Rubber takes the conveyor path, where it mends a worn belt, so it can never become a
            // filter.
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }
        // The client only reports success; the server changes the filter.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof BeltSorterBlockEntity sorter) {
            // Only the item type is compared, so any stack of the filter item clears it: with an
            // iron ingot filter, another iron ingot clears it and a copper ingot replaces it. The
            // held stack is never consumed.
            if (stack.getItem() == sorter.getFilter()) {
                sorter.setFilter(null);
                player.sendSystemMessage(Component.translatable("message.primalreborn.sorter_cleared"));
            } else {
                sorter.setFilter(stack.getItem());
                player.sendSystemMessage(Component.translatable("message.primalreborn.sorter_filter",
                        stack.getHoverName()));
            }
        }
        // Success even when no sorter entity is found, so the click is consumed either way.
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // Anything but a sneaking empty main hand gets the conveyor's handling, which reports wear
        // and speed for an empty hand and passes otherwise.
        if (!player.isShiftKeyDown() || !player.getMainHandItem().isEmpty()) {
            return super.useWithoutItem(state, level, pos, player, hit);
        }
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof BeltSorterBlockEntity sorter) {
            sorter.toggleInverted();
            // Read after the toggle, so the message names the new mode.
            player.sendSystemMessage(Component.translatable(sorter.isInverted()
                    ? "message.primalreborn.sorter_inverted" : "message.primalreborn.sorter_normal"));
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Replaces the conveyor's factory so this block carries a sorter entity.
        return new BeltSorterBlockEntity(pos, state);
    }

    /**
     * createTickerHelper yields sorterTick only when the requested type is BELT_SORTER_BE.
     */
    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level,
                                                                            BlockState state, BlockEntityType<T> type) {
        // Both sides, as for the plain belt; the sorting itself runs on the server only.
        return createTickerHelper(type, ModBlockEntities.BELT_SORTER_BE.get(), BeltSorterBlockEntity::sorterTick);
    }
}
