package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.DryingRackBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

/**
 * Drying rack: raw meat dries into jerky; salted meat and fish smoke over a lit campfire below
 * (DryingRackMenu). The tribe scanner finds racks by this class.
 */
public class DryingRackBlock extends MachineBlock<DryingRackBlockEntity> {

    public DryingRackBlock(Properties properties) {
        super(properties, DryingRackBlockEntity::new, ModBlockEntities.DRYING_RACK_BE,
                DryingRackBlockEntity::tick);
    }
}
