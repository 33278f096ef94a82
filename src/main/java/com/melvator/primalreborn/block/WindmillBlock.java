package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.block.blockentity.WindmillBlockEntity;
import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Windmill hub. Its sails turn in front of its {@link #FACING} side and its shaft leaves from the
 * back. Windmill sails used on a bare hub fit them; an empty-hand use reports why it does or
 * does not turn ({@link WindmillBlockEntity#describe}).
 */
public class WindmillBlock extends KineticBlock<WindmillBlockEntity> {

    /** The side the sails face. Horizontal only. */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /** Whether sails are fitted; without them the hub makes no torque. */
    public static final BooleanProperty SAILS = BooleanProperty.create("sails");

    public WindmillBlock(Properties properties) {
        super(properties, WindmillBlockEntity::new, ModBlockEntities.WINDMILL_BE, WindmillBlockEntity::tick);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(SAILS, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(FACING, SAILS);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The sails face the placer, so the back, where the shaft joins, is the block looked at.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        if (!stack.is(ModItems.WINDMILL_SAILS.get()) || state.getValue(SAILS)) {
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        level.setBlock(pos, state.setValue(SAILS, true), Block.UPDATE_ALL);
        // Creative players keep the sails.
        if (!player.getAbilities().instabuild) stack.shrink(1);
        level.playSound(null, pos, SoundEvents.WOOL_PLACE, SoundSource.BLOCKS, 0.8f, 1.0f);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // With an item in the main hand, PASS lets that item's own use go ahead.
        if (!player.getMainHandItem().isEmpty()) return InteractionResult.PASS;
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof WindmillBlockEntity windmill) {
            player.sendSystemMessage(windmill.describe(level));
        }
        return InteractionResult.SUCCESS;
    }
}
