package com.melvator.primalreborn.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A stone well, built on a bank beside water as the guide's well structure shows. */
public class WellBlock extends Block {

    public WellBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
