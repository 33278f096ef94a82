package com.melvator.primalreborn.block;

import net.minecraft.world.level.block.Block;

/**
 * A boiler tank. Two to four stacked on a {@link BoilerFireboxBlock} form a boiler; the firebox,
 * engines and appliances find the tanks by their class.
 */
public class BoilerTankBlock extends Block {

    public BoilerTankBlock(Properties properties) {
        super(properties);
    }
}
