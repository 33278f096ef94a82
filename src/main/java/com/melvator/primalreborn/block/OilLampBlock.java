package com.melvator.primalreborn.block;

import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Oil lamp: burns its tallow down one step per random tick and gives light while any is left.
 * Using tallow on it fills it up again.
 */
public class OilLampBlock extends Block {

    public static final int MAX_FUEL = 15;
    public static final IntegerProperty FUEL = IntegerProperty.create("fuel", 0, MAX_FUEL);

    private static final VoxelShape SHAPE = Block.box(5, 0, 5, 11, 8, 11);

    public OilLampBlock(Properties properties) {
        super(properties);
        // A new lamp is placed full; it is crafted with tallow.
        registerDefaultState(stateDefinition.any().setValue(FUEL, MAX_FUEL));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FUEL);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos,
                                  CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                          BlockPos pos, Player player, InteractionHand hand,
                                          BlockHitResult hit) {
        // Only tallow refuels, and a full lamp takes none.
        if (!stack.is(ModItems.TALLOW.get()) || state.getValue(FUEL) == MAX_FUEL) {
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (!player.getAbilities().instabuild) stack.shrink(1);
        level.setBlock(pos, state.setValue(FUEL, MAX_FUEL), Block.UPDATE_ALL);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int fuel = state.getValue(FUEL);
        // At 0 the lamp is out and stays so until refilled.
        if (fuel > 0) level.setBlock(pos, state.setValue(FUEL, fuel - 1), Block.UPDATE_ALL);
    }
}
