package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.MillstoneBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Millstone, driven by a vertical shaft above or below; grinds what is fed to it by hand.
 */
public class MillstoneBlock extends KineticMachineBlock<MillstoneBlockEntity> {

    public MillstoneBlock(Properties properties) {
        super(properties, MillstoneBlockEntity::new, ModBlockEntities.MILLSTONE_BE, MillstoneBlockEntity::tick);
    }

    @Override
    protected @Nullable Station station(@Nullable BlockEntity be) {
        return be instanceof MillstoneBlockEntity m ? new Station(m::insert, m::takeOutput, m::sendStatus) : null;
    }
}
