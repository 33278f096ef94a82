/*
 * A plain block with a fixed flat outline, a full-width mat lying on the floor, with no state and
 * no block entity.
 */
package com.melvator.primalreborn.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A grass sleeping mat: a flat stone-age furnishing lying on the floor. */
public class SleepingMatBlock extends Block {

    /**
     * Box coordinates are in sixteenths of a block, so this spans the whole floor and stands 1/16
     * of a block tall.
     */
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 1, 16);

    public SleepingMatBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }
}
