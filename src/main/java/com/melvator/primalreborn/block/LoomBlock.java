package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.LoomBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.item.recipe.LoomRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The mod's hand loom. Using thread on it loads the feed; any other use is one hand operation of
 * {@link LoomBlockEntity#work}: collect the cloth, take the feed back, or tap the weave on.
 */
public class LoomBlock extends MachineBlock<LoomBlockEntity> {

    public LoomBlock(Properties properties) {
        // The loom has no tick.
        super(properties, LoomBlockEntity::new, ModBlockEntities.LOOM_BE, null);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                          BlockPos pos, Player player, InteractionHand hand,
                                          BlockHitResult hit) {
        // Anything but thread goes on to useWithoutItem.
        if (!LoomRecipes.isThread(stack)) {
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof LoomBlockEntity loom) loom.addThread(player, stack);
        return InteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof LoomBlockEntity loom) loom.work(player);
        return InteractionResult.CONSUME;
    }
}
