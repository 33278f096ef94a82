package com.melvator.primalreborn.block;

import com.melvator.primalreborn.farming.CropProfile;
import com.melvator.primalreborn.farming.SoilFertility;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A farmed vegetable crop with its seed and {@link CropProfile}. SoilEvents.onCropGrow leaves mod
 * crops alone, so each random tick asks {@link SoilFertility#tryGrowth} itself.
 */
public class VegetableCropBlock extends CropBlock {

    /** Held unresolved: blocks are built before items exist. */
    private final Supplier<? extends Item> seed;
    private final CropProfile profile;

    public VegetableCropBlock(BlockBehaviour.Properties properties, Supplier<? extends Item> seed,
                              CropProfile profile) {
        super(properties);
        this.seed = seed;
        this.profile = profile;
    }

    public Item seed() {
        return seed.get();
    }

    public CropProfile profile() {
        return profile;
    }

    @Override
    protected ItemLike getBaseSeedId() {
        return seed();
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        grow(this, state, level, pos, random, profile);
    }

    /**
     * One growth attempt of a mod crop: in light of 9 or more, one age step when the soil, season
     * and climate allow it. Shared with WildGrainCropBlock.
     */
    static void grow(CropBlock crop, BlockState state, ServerLevel level, BlockPos pos, RandomSource random,
                     CropProfile profile) {
        if (crop.isMaxAge(state) || level.getMaxLocalRawBrightness(pos) < 9) return;
        if (SoilFertility.tryGrowth(level, pos, state, profile, random)) {
            level.setBlock(pos, crop.getStateForAge(crop.getAge(state) + 1), Block.UPDATE_CLIENTS);
        }
    }
}
