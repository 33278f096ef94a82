package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.block.blockentity.SteamWinchBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Steam winch: moves cargo along the cable opposite its steam side. {@code ACTIVE} is the base's
 * property. Sneak + right-click with an empty hand toggles {@link #REVERSE}, which pushes the
 * cargo away instead of pulling it in.
 */
public class SteamWinchBlock extends SteamApplianceBlock<SteamWinchBlockEntity> {

    public static final BooleanProperty REVERSE = BooleanProperty.create("reverse");

    public SteamWinchBlock(Properties properties) {
        super(properties, SteamWinchBlockEntity::new, ModBlockEntities.STEAM_WINCH_BE, SteamWinchBlockEntity::tick);
        registerDefaultState(defaultBlockState().setValue(REVERSE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(REVERSE);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        // Without sneaking the base reports the steam supply.
        if (!player.isShiftKeyDown()) return super.useWithoutItem(state, level, pos, player, hitResult);
        if (!level.isClientSide()) level.setBlock(pos, state.setValue(REVERSE, !state.getValue(REVERSE)), Block.UPDATE_ALL);
        return InteractionResult.SUCCESS;
    }
}
