/*
 * Plants a wild berry bush when the player clicks the top face of a dirt-like block. The checks
 * run in order: ground type, then the clicked face, then whether the space above can be replaced.
 * Any failed check returns PASS so other handling can still run. Only the server places the bush
 * and removes one berry from the stack.
 */
package com.melvator.primalreborn.item;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.WildBerryBushBlock;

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
 * Wild berries — plantable on dirt variants. Places a {@link WildBerryBushBlock}.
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

        // Must be on a plantable surface — dirt variants or farmland
        boolean plantableGround = clickedState.is(BlockTags.DIRT)
                || clickedState.is(Blocks.GRASS_BLOCK)
                || clickedState.is(Blocks.PODZOL)
                || clickedState.is(Blocks.MYCELIUM)
                || clickedState.is(Blocks.COARSE_DIRT)
                || clickedState.is(Blocks.ROOTED_DIRT)
                || clickedState.is(Blocks.FARMLAND);

        if (!plantableGround) return InteractionResult.PASS;
        // Clicking the side or the bottom of valid ground does nothing.
        if (context.getClickedFace() != Direction.UP) return InteractionResult.PASS;

        BlockPos abovePos = clickedPos.above();
        BlockState aboveState = level.getBlockState(abovePos);
        // Air or other replaceable blocks allow planting. A solid block, or a bush that is already
        // there, blocks it.
        if (!aboveState.canBeReplaced()) return InteractionResult.PASS;

        if (!level.isClientSide()) {
            // The bush is placed in its default state, and nothing here checks whether it can
            // survive on that ground.
            level.setBlockAndUpdate(abovePos, ModBlocks.WILD_BERRY_BUSH.get().defaultBlockState());
            context.getItemInHand().shrink(1);
        }
        return InteractionResult.SUCCESS;
    }
}
