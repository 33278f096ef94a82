package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.block.blockentity.SteamLiftBlockEntity;

/**
 * Steam lift: carries entities up the open shaft above it.
 */
public class SteamLiftBlock extends SteamApplianceBlock<SteamLiftBlockEntity> {

    public SteamLiftBlock(Properties properties) {
        super(properties, SteamLiftBlockEntity::new, ModBlockEntities.STEAM_LIFT_BE, SteamLiftBlockEntity::tick);
    }
}
