/*
 * A wild grain crop that gets its seed item from ModItems and grows through
 * VegetableCropBlock.grow under CropProfile.GRAIN instead of the vanilla crop growth.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.farming.CropProfile;
import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Wild grain sown from its seeds; a grain crop that grows through the soil like the vegetables. */
public class WildGrainCropBlock extends CropBlock {

    public WildGrainCropBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected ItemLike getBaseSeedId() {
        // The seed is looked up on each call rather than held, so the item need not exist when the
        // block is built.
        return ModItems.WILD_GRAIN_SEEDS.get();
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Overriding randomTick replaces CropBlock's own growth, so the grain ages only at light 9
        // or more and only when SoilFertility.tryGrowth allows a step.
        VegetableCropBlock.grow(this, state, level, pos, random, CropProfile.GRAIN);
    }
}
