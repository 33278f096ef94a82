/*
 * Lets a flint or bone knife tap an upright rubber log. Using the knife on a side face places a
 * latex cup in the replaceable cell in front of that face and wears the knife by one point. Before
 * placing, useItemOn calls hasCutOnTrunk. That method walks down to the lowest connected rubber
 * log, then scans up the column for an adjacent cup, so each trunk accepts only one cup.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A rubber log. A knife used on a side face of an upright log cuts a latex cup into the space in
 * front of that face. Each trunk can be tapped only once.
 */
public class RubberLogBlock extends RotatedPillarBlock {

    /** Scan bound for the tapped-once trunk check. */
    private static final int MAX_TRUNK_SCAN = 48;

    public RubberLogBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    private static boolean isKnife(ItemStack stack) {
        return stack.is(ModItems.FLINT_KNIFE.get()) || stack.is(ModItems.BONE_KNIFE.get());
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hitResult) {
        Direction face = hitResult.getDirection();
        // Other items, and clicks on the top or bottom face, go to the default handling, as does
        // each rejected case below, so the log then acts as a plain log.
        if (!isKnife(stack) || face.getAxis().isVertical()) {
            return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
        }
        // Only upright logs can be tapped.
        if (state.getValue(AXIS) != Direction.Axis.Y) {
            return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
        }
        BlockPos cupPos = pos.relative(face);
        // The cup needs a replaceable cell such as air; a solid block in front of the face blocks
        // tapping.
        if (!level.getBlockState(cupPos).canBeReplaced()) {
            return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
        }
        // The client only reports success; the trunk check and cup placement run on the server.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // An already tapped trunk still consumes the click but places nothing and leaves the knife
        // undamaged.
        if (hasCutOnTrunk(level, pos)) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.tree_already_tapped"));
            return InteractionResult.CONSUME;
        }
        level.setBlock(cupPos, ModBlocks.LATEX_CUP.get().cutState(face), Block.UPDATE_ALL);
        level.playSound(null, pos, SoundEvents.AXE_STRIP.value(), SoundSource.BLOCKS, 0.7f, 1.3f);
        stack.hurtAndBreak(1, player, hand);
        return InteractionResult.CONSUME;
    }

    /** True when any log of this tree already carries a cut — the tree may be tapped only once. */
    public static boolean hasCutOnTrunk(Level level, BlockPos anyLogPos) {
        // The first loop lowers bottom while the block below is a rubber log, for at most 48
        // steps. Starting at y=70 on a trunk spanning y=65 to 72, it stops when y=64 is not a log,
        // leaving bottom=65.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int bottom = anyLogPos.getY();
        for (int i = 0; i < MAX_TRUNK_SCAN; i++) {
            cursor.set(anyLogPos.getX(), bottom - 1, anyLogPos.getZ());
            if (!level.getBlockState(cursor).is(ModBlocks.RUBBER_LOG.get())) {
                break;
            }
            bottom--;
        }
        // The second loop climbs through at most 48 contiguous logs from bottom. A cup counts only
        // when its FACING equals the side it sits on relative to this column.
        for (int i = 0; i < MAX_TRUNK_SCAN; i++) {
            cursor.set(anyLogPos.getX(), bottom + i, anyLogPos.getZ());
            if (!level.getBlockState(cursor).is(ModBlocks.RUBBER_LOG.get())) {
                break;
            }
            for (Direction side : Direction.Plane.HORIZONTAL) {
                BlockPos neighbor = cursor.relative(side);
                BlockState neighborState = level.getBlockState(neighbor);
                if (neighborState.is(ModBlocks.LATEX_CUP.get())
                        && neighborState.getValue(LatexCupBlock.FACING) == side) {
                    return true;
                }
            }
        }
        return false;
    }
}
