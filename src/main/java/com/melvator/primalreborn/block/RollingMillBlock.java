package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.KineticBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.block.blockentity.RollingMillBlockEntity;
import com.melvator.primalreborn.item.recipe.RollingMillRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Controller of the 5x3x2 rolling mill (see {@link RollingMillStructure}). A kinetic machine: it
 * has SPINNING and the press step in place of LIT, and gives no light. Once assembled, a die in
 * hand swaps the die, a material the die rolls goes in, any other item reports the status, and an
 * empty hand takes the output (sneaking: the die) or else opens the menu.
 */
public class RollingMillBlock extends MultiblockControllerBlock {

    /** Press step of the stroke animation: 0 at rest, 2 pressed down, 1 rising. */
    public static final IntegerProperty PRESS = IntegerProperty.create("press", 0, 2);

    public RollingMillBlock(Properties properties) {
        super(properties, RollingMillStructure::tryAssemble, RollingMillStructure::disassemble);
        registerDefaultState(defaultBlockState().setValue(PRESS, 0).setValue(KineticBlockEntity.SPINNING, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, ASSEMBLED, PRESS, KineticBlockEntity.SPINNING);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.isClientSide() || stack.isEmpty() || !state.getValue(ASSEMBLED)
                || !(level.getBlockEntity(pos) instanceof RollingMillBlockEntity mill)) {
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }
        if (RollingMillRecipes.dieOf(stack) != null) {
            player.getInventory().placeItemBackInInventory(mill.swapDie(stack.split(1)));
        } else {
            int moved = mill.insert(stack);
            if (moved > 0) stack.shrink(moved);
            else mill.sendStatus(player);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (!level.isClientSide() && state.getValue(ASSEMBLED)
                && level.getBlockEntity(pos) instanceof RollingMillBlockEntity mill
                && (player.isShiftKeyDown() ? mill.takeDie(player) : mill.takeOutput(player))) {
            return InteractionResult.SUCCESS;
        }
        return super.useWithoutItem(state, level, pos, player, hit);
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RollingMillBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        return level.isClientSide() ? null
                : createTickerHelper(type, ModBlockEntities.ROLLING_MILL_BE.get(), RollingMillBlockEntity::tick);
    }
}
