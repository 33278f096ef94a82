package com.melvator.primalreborn.block;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A loose stone lying on the surface: an ore nugget or a rock pebble. Using it with an empty hand
 * picks it up.
 */
public class SurfaceOreBlock extends Block {

    /** A small lump, used by the nuggets. */
    private static final VoxelShape NUGGET_SHAPE = Block.box(4, 0, 4, 12, 4, 12);
    /** A flat stone, used by the pebbles of each rock. */
    public static final VoxelShape PEBBLE_SHAPE = Block.box(5, 0, 5, 11, 2, 11);

    private final VoxelShape shape;

    public SurfaceOreBlock(BlockBehaviour.Properties properties) {
        this(properties, NUGGET_SHAPE);
    }

    public SurfaceOreBlock(BlockBehaviour.Properties properties, VoxelShape shape) {
        super(properties);
        this.shape = shape;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return shape;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (!level.isClientSide()) {
            ItemStack stack = new ItemStack(this);
            if (!player.getInventory().add(stack)) Block.popResource(level, pos, stack);
            level.removeBlock(pos, false);
            level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.3f, 1.0f);
        }
        return InteractionResult.SUCCESS;
    }
}
