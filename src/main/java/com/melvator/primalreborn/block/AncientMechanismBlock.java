/*
 * Defines a machine block that players fill by hand with up to three gear shards, then query for
 * progress and power. The block carries a SHARDS count from 0 to 3 and an ACTIVE flag, connects
 * electrically on every side, and ticks only on the server via AncientMechanismBlockEntity.tick.
 * useItemOn takes a shard from the player and calls insertShard on the block entity.
 * useWithoutItem only reads the block entity's isDone, shards and progressPercent to choose what
 * to tell the player.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.AncientMechanismBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.electric.ElectricBlock;
import com.melvator.primalreborn.electric.ElectricNetwork;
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
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The Ancient Mechanism. It takes up to three gear shards, each inserted by
 * right-clicking with a shard; once it has all three, an empty-hand click reports
 * its progress and the state of its electric network.
 */
public class AncientMechanismBlock extends BaseEntityBlock implements ElectricBlock {
    /**
     * The range 0 to 3 matches the three-shard capacity. useItemOn reads this state value, not the
     * block entity's count, to decide whether another shard fits.
     */
    public static final IntegerProperty SHARDS = IntegerProperty.create("shards", 0, 3);
    /**
     * Declared here and defaulted to false; this class never sets it.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    @Override
    public boolean connectsElectric(BlockState state, Direction side) { return true; }

    public AncientMechanismBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(SHARDS, 0).setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SHARDS, ACTIVE);
    }

    /** Feed it gear shards by hand. */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Both conditions must hold; otherwise the click falls through to super, so any other
        // item, or a shard held against a block already at SHARDS 3, gets the default item
        // handling.
        if (stack.is(ModItems.ANCIENT_GEAR_SHARD.get()) && state.getValue(SHARDS) < 3) {
            if (level.isClientSide()) return InteractionResult.SUCCESS;
            // If the block entity is missing or already done, nothing is taken from the stack and
            // the click also falls through to super.
            if (level.getBlockEntity(pos) instanceof AncientMechanismBlockEntity mechanism
                    && !mechanism.isDone()) {
                // Players with instabuild keep their shard; everyone else loses one from the held
                // stack.
                if (!player.getAbilities().instabuild) stack.shrink(1);
                mechanism.insertShard(level);
                level.playSound(null, pos, SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 0.7f, 0.9f);
                // The count shown is read from the block entity after insertShard has run.
                player.sendSystemMessage(Component.translatable(
                        "message.primalreborn.mechanism_shard", mechanism.shards()));
                return InteractionResult.CONSUME;
            }
        }
        return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
    }

    /** Empty-hand: report the mechanism's state. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof AncientMechanismBlockEntity mechanism) {
            // Branch order matters. isDone is checked first, then a short count (2 shards gives
            // mechanism_need with 2). Only a full, unfinished mechanism reports progressPercent
            // plus its network status.
            if (mechanism.isDone()) {
                player.sendSystemMessage(Component.translatable("message.primalreborn.mechanism_done"));
            } else if (mechanism.shards() < 3) {
                player.sendSystemMessage(Component.translatable(
                        "message.primalreborn.mechanism_need", mechanism.shards()));
            } else {
                player.sendSystemMessage(Component.translatable(
                        "message.primalreborn.mechanism_power", mechanism.progressPercent()));
                player.sendSystemMessage(ElectricNetwork.status(level, mechanism));
            }
        }
        // Returned on the server whether or not a mechanism block entity exists at pos.
        return InteractionResult.CONSUME;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AncientMechanismBlockEntity(pos, state);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level,
            BlockState state, BlockEntityType<T> type) {
        // Server-only ticker, bound to AncientMechanismBlockEntity.tick only when the type is the
        // mechanism's registered block entity type.
        return level.isClientSide() ? null : createTickerHelper(type,
                ModBlockEntities.ANCIENT_MECHANISM_BE.get(), AncientMechanismBlockEntity::tick);
    }

    // Slightly smaller than a full cube.
    private static final VoxelShape MECH_SHAPE = Block.box(1, 0, 1, 15, 15, 15);

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The same shape is used for every state. Block.box works in 1/16-block units, so 1 to 15
        // leaves a one-pixel gap on each horizontal side, and a height of 15 stops the top one
        // pixel short of a full block.
        return MECH_SHAPE;
    }
}
