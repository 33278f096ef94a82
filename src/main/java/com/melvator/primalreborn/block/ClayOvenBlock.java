package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ClayOvenBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

/** Clay oven: a firing block whose block entity picks the oven recipes and opens OvenMenu. */
public class ClayOvenBlock extends FiringBlock<ClayOvenBlockEntity> {

    public ClayOvenBlock(Properties properties) {
        super(properties, ClayOvenBlockEntity::new, ModBlockEntities.CLAY_OVEN_BE);
    }
}
