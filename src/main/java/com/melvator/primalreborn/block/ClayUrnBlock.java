package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ClayUrnBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

/** Clay urn: ferments a sealed batch of one of the UrnBrew brews (ClayUrnMenu). */
public class ClayUrnBlock extends MachineBlock<ClayUrnBlockEntity> {

    public ClayUrnBlock(Properties properties) {
        super(properties, ClayUrnBlockEntity::new, ModBlockEntities.CLAY_URN_BE,
                ClayUrnBlockEntity::tick);
    }
}
