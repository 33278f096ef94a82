/*
 * Plants a wild berry bush in the air or replaceable block above the top face of dirt-like ground,
 * consuming one berry, with the placement done only on the server.
 */
package com.melvator.primalreborn.item.items;

import com.melvator.primalreborn.block.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Дикие ягоды: ПКМ по верхней грани земли сажает над ней куст диких ягод.
 */
public class WildBerriesItem extends Item {
    public WildBerriesItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos clickedPos = context.getClickedPos();
        BlockState clickedState = level.getBlockState(clickedPos);
        // Ground qualifies through the DIRT tag or one of the listed blocks. Farmland is included.
        boolean plantableGround = clickedState.is(BlockTags.DIRT)
                || clickedState.is(Blocks.GRASS_BLOCK)
                || clickedState.is(Blocks.PODZOL)
                || clickedState.is(Blocks.MYCELIUM)
                || clickedState.is(Blocks.COARSE_DIRT)
                || clickedState.is(Blocks.ROOTED_DIRT)
                || clickedState.is(Blocks.FARMLAND);
        if (!plantableGround) {
            return InteractionResult.PASS;
        }
        // Сажаем только по верхней грани.
        if (context.getClickedFace() != Direction.UP) {
            // Clicks on side or bottom faces pass, so they can be handled elsewhere.
            return InteractionResult.PASS;
        }
        BlockPos abovePos = clickedPos.above();
        BlockState aboveState = level.getBlockState(abovePos);
        // The space above must be replaceable, such as air or plants that can be replaced.
        // Otherwise nothing is planted.
        if (!aboveState.canBeReplaced()) {
            return InteractionResult.PASS;
        }
        // The client returns SUCCESS for the swing without changing anything. The server places
        // the bush and consumes one berry.
        if (!level.isClientSide()) {
            level.setBlockAndUpdate(abovePos, ModBlocks.WILD_BERRY_BUSH.get().defaultBlockState());
            context.getItemInHand().shrink(1);
        }
        return InteractionResult.SUCCESS;
    }
}
