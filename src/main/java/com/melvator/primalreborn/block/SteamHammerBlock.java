package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.block.blockentity.SteamHammerBlockEntity;

/**
 * Steam hammer: strikes the {@link StoneAnvilBlock} directly below it while the anvil is worked.
 */
public class SteamHammerBlock extends SteamApplianceBlock<SteamHammerBlockEntity> {

    public SteamHammerBlock(Properties properties) {
        super(properties, SteamHammerBlockEntity::new, ModBlockEntities.STEAM_HAMMER_BE, SteamHammerBlockEntity::tick);
    }
}
