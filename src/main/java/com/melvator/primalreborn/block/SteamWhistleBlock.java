package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.block.blockentity.SteamWhistleBlockEntity;

/**
 * Steam whistle: its block entity blows on a rising redstone edge, read in its own tick.
 */
public class SteamWhistleBlock extends SteamApplianceBlock<SteamWhistleBlockEntity> {

    public SteamWhistleBlock(Properties properties) {
        super(properties, SteamWhistleBlockEntity::new, ModBlockEntities.STEAM_WHISTLE_BE, SteamWhistleBlockEntity::tick);
    }
}
