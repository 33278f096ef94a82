package com.melvator.primalreborn.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A wild vegetable. Picking it by hand takes the plant and gives min..max of its produce and, by
 * the seed chance, one seed.
 */
public class WildVegetableBlock extends BushBlock {

    // The holders are resolved only when picked, since blocks are built before items.
    private final Supplier<? extends Item> produce;
    private final int min;
    private final int max;
    private final Supplier<? extends Item> seeds;
    private final float seedChance;

    public WildVegetableBlock(BlockBehaviour.Properties properties, Supplier<? extends Item> produce,
                              int min, int max, Supplier<? extends Item> seeds, float seedChance) {
        super(properties);
        this.produce = produce;
        this.min = min;
        this.max = max;
        this.seeds = seeds;
        this.seedChance = seedChance;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (!level.isClientSide()) {
            RandomSource random = level.getRandom();
            give(level, pos, player, new ItemStack(produce.get(), min + random.nextInt(max - min + 1)));
            if (random.nextFloat() < seedChance) give(level, pos, player, new ItemStack(seeds.get()));
            level.removeBlock(pos, false);
            level.playSound(null, pos, SoundEvents.SWEET_BERRY_BUSH_PICK_BERRIES, SoundSource.BLOCKS,
                    1.0F, 0.8F + random.nextFloat() * 0.4F);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Hands a picked stack to the player; a full inventory drops it at the plant. Shared with
     * WildBerryBushBlock.
     */
    static void give(Level level, BlockPos pos, Player player, ItemStack stack) {
        if (!player.getInventory().add(stack)) Block.popResource(level, pos, stack);
    }
}
