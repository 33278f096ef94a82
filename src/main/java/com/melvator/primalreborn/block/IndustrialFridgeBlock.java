/*
 * Declares the industrial fridge as an electric machine that connects on every side and ticks
 * IndustrialFridgeBlockEntity on the server. A plain empty-hand use is left to MachineBlock. A
 * sneaking empty-hand use instead asks the fridge entity to send its status to the player.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.IndustrialFridgeBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.electric.ElectricBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Industrial fridge: electric cold storage. Using it opens its menu; sneak + right-click with an
 * empty hand reports its cooling and its network.
 */
public class IndustrialFridgeBlock extends MachineBlock<IndustrialFridgeBlockEntity> implements ElectricBlock {

    public IndustrialFridgeBlock(Properties properties) {
        super(properties, IndustrialFridgeBlockEntity::new, ModBlockEntities.INDUSTRIAL_FRIDGE_BE,
                IndustrialFridgeBlockEntity::tick);
    }

    @Override
    public boolean connectsElectric(BlockState state, Direction side) {
        // The answer ignores both the state and the side.
        return true;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        // A use without sneaking falls through to MachineBlock's own handling.
        if (!player.isShiftKeyDown()) return super.useWithoutItem(state, level, pos, player, hitResult);
        // Status is sent only on the server and only when a fridge entity is present. The client,
        // or a missing entity, still yields SUCCESS.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof IndustrialFridgeBlockEntity fridge) {
            fridge.sendStatus(player);
        }
        return InteractionResult.SUCCESS;
    }
}
