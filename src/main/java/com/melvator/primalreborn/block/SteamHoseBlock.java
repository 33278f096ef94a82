package com.melvator.primalreborn.block;

import net.minecraft.world.level.block.Block;

/**
 * A steam hose. Hoses joined to a boiler tank carry its steam to engines and appliances that face
 * them; the boiler finds them by their class.
 */
public class SteamHoseBlock extends Block {

    public SteamHoseBlock(Properties properties) {
        super(properties);
    }
}
