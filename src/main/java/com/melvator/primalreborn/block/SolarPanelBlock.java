package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.block.blockentity.SolarPanelBlockEntity;
import com.melvator.primalreborn.electric.ElectricBlock;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Solar panel: a generator driven by daylight; neighbouring panels pool into one array. Using it
 * opens the generator menu.
 */
public class SolarPanelBlock extends MachineBlock<SolarPanelBlockEntity> implements ElectricBlock {

    public SolarPanelBlock(Properties properties) {
        super(properties, SolarPanelBlockEntity::new, ModBlockEntities.SOLAR_PANEL_BE,
                (level, pos, state, be) -> be.serverTick(level, pos, state));
    }

    @Override
    public boolean connectsElectric(BlockState state, Direction side) {
        return true;
    }
}
