/*
 * A barrel block backed by a CellarBarrelBlockEntity. On the server, a plain right-click opens the
 * block entity's menu. A sneak-right-click instead runs ColdStorage.analyze at the barrel's
 * position and shows the readings on the action bar. Ticking is handed to
 * CellarBarrelBlockEntity.tick through the ticker returned by getTicker.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.CellarBarrelBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.cellar.ColdStorage;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/** Cold storage barrel whose contents are affected by the surrounding cellar climate. */
public class CellarBarrelBlock extends BaseEntityBlock {

    public CellarBarrelBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Sends a short message over the action bar. */
    private static void say(Player player, Component message) {
        // Only a ServerPlayer receives the message; for any other Player instance the call does
        // nothing.
        if (player instanceof ServerPlayer sp) sp.sendSystemMessage(message, true);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // No block state properties.
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client only reports success; the menu and the climate report are handled on the
        // server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof CellarBarrelBlockEntity barrel) {
            if (player.isShiftKeyDown()) {
                // Sneak-use reports the cellar's climate readings instead of opening the menu.
                ColdStorage.Report r = ColdStorage.analyze(level, pos);
                // The arguments must stay in the order of the translation's placeholders.
                // Temperatures show one decimal and the spoil rate two. Depth, earth and vent are
                // scaled by 100 and rounded, so a depth of 0.456 shows as 46.
                say(player, Component.translatable("message.primalreborn.cellar_info",
                        String.format("%.1f", r.temp()),
                        String.format("%.1f", r.climate().outdoor()),
                        String.format("%.2f", r.spoilRate()),
                        Math.round(r.climate().depth() * 100f),
                        Math.round(r.climate().earth() * 100f),
                        Math.round(r.climate().vent() * 100f),
                        r.iceChunks()));
            } else {
                player.openMenu(barrel);
            }
            return InteractionResult.CONSUME;
        }
        // The use is consumed even when no barrel block entity sits at pos, so nothing else
        // handles the click.
        return InteractionResult.CONSUME;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CellarBarrelBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // createTickerHelper yields a ticker only when the requested type is CELLAR_BARREL_BE. No
        // side check is made here, so client and server levels both get it.
        return createTickerHelper(type, ModBlockEntities.CELLAR_BARREL_BE.get(),
                (lvl, pos, st, be) -> CellarBarrelBlockEntity.tick(lvl, pos, st, be));
    }

}
