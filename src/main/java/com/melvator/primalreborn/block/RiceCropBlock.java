package com.melvator.primalreborn.block;

import com.melvator.primalreborn.farming.CropProfile;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Rice, a vegetable crop of the paddy family. Its need for wet ground lies in the humidity window
 * of its profile.
 */
public class RiceCropBlock extends VegetableCropBlock {

    public RiceCropBlock(BlockBehaviour.Properties properties, Supplier<? extends Item> seed,
                         CropProfile profile) {
        super(properties, seed, profile);
    }
}
