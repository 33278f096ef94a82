package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.ElectricLampBlock;
import com.melvator.primalreborn.electric.ElectricBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ElectricLampBlockEntity extends ElectricBlockEntity {

    /** The power the lamp demands while switched on. */
    public static final int POWER = 1;

    /**
     * The minimum satisfaction passed to the coverage check.
     */
    private static final float MIN_SATISFACTION = 0.3f;

    public ElectricLampBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ELECTRIC_LAMP_BE.get(), pos, state);
    }

    /**
     * True while the lamp is switched off: any neighbouring redstone signal
     * switches it dark, removing it switches it back on.
     */
    private boolean switchedOff(Level level) {
        // A signal on any side counts. There is no per-face wiring.
        return level.hasNeighborSignal(worldPosition);
    }

    @Override
    public int demand(Level level) {
        // No demand while switched off.
        return switchedOff(level) ? 0 : POWER;
    }

    @Override
    protected int bufferCapacity() {
        // At 20 ticks per second this is one minute of the lamp's 1-per-tick demand: 1 * 20 * 60 =
        // 1200.
        return POWER * 20 * 60;
    }

    @Override
    public void onElectricStep(Level level) {
        // Lit while switched on and the network covers some of its demand.
        boolean lit = !switchedOff(level) && coverage(level, POWER, 10, MIN_SATISFACTION) > 0;

        BlockState state = getBlockState();
        // The block is set only on a real change, so a steady lamp causes no block updates.
        if (state.hasProperty(ElectricLampBlock.LIT)
                && state.getValue(ElectricLampBlock.LIT) != lit)
            level.setBlock(worldPosition, state.setValue(ElectricLampBlock.LIT, lit), Block.UPDATE_ALL);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, ElectricLampBlockEntity be) {
        be.electricTick(level, pos);
    }
}
