/*
 * Makes the steam generator a steam appliance that accepts electric connections on every side.
 * Unlike the base appliance, it answers an empty-hand use by opening a menu instead of sending a
 * status message.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.block.blockentity.SteamGeneratorBlockEntity;
import com.melvator.primalreborn.electric.ElectricBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Steam generator: a steam appliance on the electric network. Using it opens the generator menu
 * instead of the appliance status.
 */
public class SteamGeneratorBlock extends SteamApplianceBlock<SteamGeneratorBlockEntity> implements ElectricBlock {

    public SteamGeneratorBlock(Properties properties) {
        super(properties, SteamGeneratorBlockEntity::new, ModBlockEntities.STEAM_GENERATOR_BE, SteamGeneratorBlockEntity::tick);
    }

    @Override
    public boolean connectsElectric(BlockState state, Direction side) {
        // True for any state and any of the six faces, so cables can join from every side.
        return true;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        // The base appliance's status report is skipped entirely; whatever the inherited openMenu
        // returns, on client or server, is passed straight back.
        return openMenu(level, pos, player);
    }
}
