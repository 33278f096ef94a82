package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ElectricPumpBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.electric.ElectricBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Electric pump. It is a {@link WaterPumpBlock}, so it has the pump's AXIS and PRIMED and the
 * irrigation channels take it for a pump, but it runs on electricity through its own block entity.
 * Using it opens the pump menu.
 */
public class ElectricPumpBlock extends WaterPumpBlock implements ElectricBlock {

    public ElectricPumpBlock(Properties properties) {
        super(properties);
    }

    @Override
    public boolean connectsElectric(BlockState state, Direction side) {
        return true;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        return openMenu(level, pos, player);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ElectricPumpBlockEntity(pos, state);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level,
                                                                            BlockState state, BlockEntityType<T> type) {
        return level.isClientSide() ? null
                : createTickerHelper(type, ModBlockEntities.ELECTRIC_PUMP_BE.get(), ElectricPumpBlockEntity::tick);
    }
}
