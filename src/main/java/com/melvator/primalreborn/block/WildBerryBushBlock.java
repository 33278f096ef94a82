package com.melvator.primalreborn.block;

import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A wild berry bush, planted from wild berries. It ages on random ticks and is ripe from age 2;
 * picking it, or an animal eating from it, sets it back to age 1.
 */
public class WildBerryBushBlock extends BushBlock {

    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 3);

    /** Age 0 is a sprout; from age 1 on the bush is full size. */
    private static final VoxelShape SHAPE_LOW = Shapes.box(0.2, 0.0, 0.2, 0.8, 0.5, 0.8);
    private static final VoxelShape SHAPE_FULL = Shapes.box(0.1, 0.0, 0.1, 0.9, 0.85, 0.9);

    public WildBerryBushBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(AGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return state.getValue(AGE) == 0 ? SHAPE_LOW : SHAPE_FULL;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // One tick in five ages the bush a step, up to 3.
        int age = state.getValue(AGE);
        if (age < 3 && random.nextInt(5) == 0) {
            level.setBlock(pos, state.setValue(AGE, age + 1), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        int age = state.getValue(AGE);
        if (age < 2) return InteractionResult.PASS;
        if (!level.isClientSide()) {
            RandomSource random = level.getRandom();
            // One or two berries, one more from a bush at full age.
            int count = 1 + random.nextInt(2) + (age == 3 ? 1 : 0);
            WildVegetableBlock.give(level, pos, player, new ItemStack(ModItems.WILD_BERRIES.get(), count));
            level.setBlock(pos, state.setValue(AGE, 1), Block.UPDATE_CLIENTS);
            level.playSound(null, pos, SoundEvents.SWEET_BERRY_BUSH_PICK_BERRIES, SoundSource.BLOCKS,
                    1.0F, 0.8F + random.nextFloat() * 0.4F);
        }
        return InteractionResult.SUCCESS;
    }
}
