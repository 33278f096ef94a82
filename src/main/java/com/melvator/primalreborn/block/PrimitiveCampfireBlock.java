package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.block.blockentity.PrimitiveCampfireBlockEntity;
import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Primitive campfire: a campfire in everything else, but its block entity is the
 * {@link PrimitiveCampfireBlockEntity}. Using a kazan on it hangs the cauldron ({@link #CAULDRON});
 * with the cauldron hung, using it opens the cooking menu.
 */
public class PrimitiveCampfireBlock extends CampfireBlock {

    /** A kazan hangs over the fire; the block entity cooks only with it and LIT. */
    public static final BooleanProperty CAULDRON = BooleanProperty.create("cauldron");

    public PrimitiveCampfireBlock(boolean spawnParticles, int fireDamage,
                                  BlockBehaviour.Properties properties) {
        super(spawnParticles, fireDamage, properties);
        // The campfire's own default state, with no cauldron.
        registerDefaultState(defaultBlockState().setValue(CAULDRON, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Keeps the campfire's LIT, SIGNAL_FIRE, WATERLOGGED and FACING.
        super.createBlockStateDefinition(builder);
        builder.add(CAULDRON);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                          BlockPos pos, Player player, InteractionHand hand,
                                          BlockHitResult hit) {
        if (!stack.is(ModItems.KAZAN.get()) || state.getValue(CAULDRON)) {
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // Creative players keep the kazan.
        if (!player.getAbilities().instabuild) stack.shrink(1);
        level.setBlock(pos, state.setValue(CAULDRON, true), 3);
        level.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.8F, 1.0F);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // Without the cauldron there is nothing to cook in.
        if (!state.getValue(CAULDRON)) return InteractionResult.PASS;
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof PrimitiveCampfireBlockEntity campfire) {
            player.openMenu(campfire, buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // The pot's contents and the kazan itself drop while the block entity still exists.
        if (!level.isClientSide()
                && level.getBlockEntity(pos) instanceof PrimitiveCampfireBlockEntity campfire) {
            campfire.dropContents(level, pos);
            campfire.clearContent();
            if (state.getValue(CAULDRON)) {
                Block.popResource(level, pos, new ItemStack(ModItems.KAZAN.get()));
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PrimitiveCampfireBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Replaces the vanilla campfire's tickers: only the cooking runs, on the server.
        return level.isClientSide() ? null
                : createTickerHelper(type, ModBlockEntities.PRIMITIVE_CAMPFIRE_BE.get(),
                PrimitiveCampfireBlockEntity::tick);
    }
}
