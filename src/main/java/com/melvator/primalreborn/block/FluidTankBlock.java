/*
 * Drives a fluid tank block whose contents live in a FluidTankBlockEntity. On the server, buckets
 * move 1000 units into or out of that entity, and an empty hand opens the entity's menu. Breaking
 * the tank copies its fluid kind and amount onto the dropped tank item, and placing that item
 * restores them. The block state has a 0–8 FILL level and a LAVA flag, though this class only sets
 * their defaults.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.FluidTankBlockEntity;
import com.melvator.primalreborn.fluid.FluidConnectable;
import com.melvator.primalreborn.fluid.FluidKind;
import com.melvator.primalreborn.item.FluidTankContent;
import com.melvator.primalreborn.item.ModDataComponents;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class FluidTankBlock extends BaseEntityBlock implements FluidConnectable {

    public static final IntegerProperty FILL = IntegerProperty.create("fill", 0, 8);
    public static final BooleanProperty LAVA = BooleanProperty.create("lava");

    public FluidTankBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(FILL, 0)
                .setValue(LAVA, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Runs inside the super constructor, so FILL and LAVA already exist when the constructor
        // sets the default state.
        builder.add(FILL, LAVA);
    }

    @Override
    public boolean connectsFluid(BlockState state, Direction side) {
        // Every side accepts fluid connections, whatever the state or direction.
        return true;
    }

    // Buckets fill or drain the tank one bucket (1000 units) at a time.
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        boolean water = stack.is(Items.WATER_BUCKET);
        boolean lava = stack.is(Items.LAVA_BUCKET);
        boolean empty = stack.is(Items.BUCKET);
        // Items other than the three bucket kinds fall through to the block's normal item
        // handling.
        if (!water && !lava && !empty) return super.useItemOn(stack, state, level, pos, player, hand, hit);
        // The client only reports success; all tank changes happen on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // With no tank entity here, the use is still consumed so nothing else handles the click.
        if (!(level.getBlockEntity(pos) instanceof FluidTankBlockEntity tank)) return InteractionResult.CONSUME;
        if (empty) {
            // A whole bucket is needed: with 999 units or kind NONE, nothing changes but the click
            // is still consumed.
            if (tank.amount() >= 1000 && tank.kind() != FluidKind.NONE) {
                // True means lava; any other non-NONE kind gives a water bucket.
                boolean kind = tank.kind() == FluidKind.LAVA;
                ItemStack filled = new ItemStack(kind ? Items.LAVA_BUCKET : Items.WATER_BUCKET);
                tank.drain(1000);
                player.setItemInHand(hand, swapBucket(stack, player, filled));
                level.playSound(null, pos, kind ? SoundEvents.BUCKET_FILL_LAVA : SoundEvents.BUCKET_FILL,
                        SoundSource.BLOCKS, 1.0f, 1.0f);
            }
        } else {
            FluidKind kind = lava ? FluidKind.LAVA : FluidKind.WATER;
            // If room reports under 1000 for this fluid, the bucket stays full and no sound plays.
            if (tank.room(kind) >= 1000) {
                tank.fill(kind, 1000);
                player.setItemInHand(hand, swapBucket(stack, player, new ItemStack(Items.BUCKET)));
                level.playSound(null, pos, lava ? SoundEvents.BUCKET_EMPTY_LAVA : SoundEvents.BUCKET_EMPTY,
                        SoundSource.BLOCKS, 1.0f, 1.0f);
            }
        }
        return InteractionResult.CONSUME;
    }

    /**
     * Gives back the stack for the hand. In creative, the held stack is kept unchanged, although
     * the tank has already been filled or drained. A single bucket is replaced by the result. From
     * a stack of, say, 16 empty buckets, one is removed, leaving 15 in hand, and the filled bucket
     * goes to the inventory or is dropped at the player when the inventory is full.
     */
    private static ItemStack swapBucket(ItemStack held, Player player, ItemStack result) {
        if (player.getAbilities().instabuild) return held;
        if (held.getCount() <= 1) return result;
        held.shrink(1);
        if (!player.getInventory().add(result)) player.drop(result, false, Prediction.SERVER_ONLY);
        return held;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof MenuProvider menuProvider) {
            // Writes the tank's position as the menu's extra opening data.
            player.openMenu(menuProvider, buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // Takes the normal loot first, then marks only drops that are this block's own item. Other
        // drops, and tanks with no fluid, are left plain.
        List<ItemStack> drops = super.getDrops(state, params);
        BlockEntity be = params.getOptionalParameter(LootContextParams.BLOCK_ENTITY);
        if (be instanceof FluidTankBlockEntity tank && tank.amount() > 0 && tank.kind() != FluidKind.NONE) {
            // Stores the kind by ordinal, so the order of FluidKind constants must stay fixed for
            // byOrdinal in setPlacedBy to read saved items back.
            FluidTankContent content = new FluidTankContent(tank.kind().ordinal(), tank.amount());
            for (ItemStack drop : drops) {
                if (drop.getItem() == this.asItem()) {
                    drop.set(ModDataComponents.FLUID_TANK_CONTENT.get(), content);
                }
            }
        }
        return drops;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // The restore runs only on the server side.
        if (level.isClientSide()) return;
        FluidTankContent content = stack.get(ModDataComponents.FLUID_TANK_CONTENT.get());
        if (content != null && level.getBlockEntity(pos) instanceof FluidTankBlockEntity tank) {
            // An item with no content component leaves the new tank at its initial contents.
            tank.restore(FluidKind.byOrdinal(content.kind()), content.amount());
        }
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FluidTankBlockEntity(pos, state);
    }
}
