/*
 * Extends the steam appliance state with a LIT flag beside FACING and ACTIVE; the flag starts
 * false and is left for the block entity to set.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.block.blockentity.SteamRadiatorBlockEntity;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Steam radiator. Its block entity keeps {@link #LIT} in step with ACTIVE, so a warm radiator
 * counts as a lit block.
 */
public class SteamRadiatorBlock extends SteamApplianceBlock<SteamRadiatorBlockEntity> {

    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public SteamRadiatorBlock(Properties properties) {
        super(properties, SteamRadiatorBlockEntity::new, ModBlockEntities.STEAM_RADIATOR_BE, SteamRadiatorBlockEntity::tick);
        // Built on the base default, so FACING stays NORTH and ACTIVE false while LIT is added as
        // false.
        registerDefaultState(defaultBlockState().setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The super call registers FACING and ACTIVE first; without it the default state would
        // name properties this block lacks.
        super.createBlockStateDefinition(builder);
        builder.add(LIT);
    }
}
