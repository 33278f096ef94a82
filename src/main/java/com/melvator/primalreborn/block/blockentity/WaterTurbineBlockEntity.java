/*
 * Generator driven by flowing water. computeSource counts the six faces touching flowing water,
 * sets status 1 when there are none and 0 otherwise, and returns the output as a fraction of
 * MAX_POWER. onActiveChanged keeps the ACTIVE block-state property matching the active flag and
 * sprays splash particles while the turbine is active.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.WaterTurbineBlock;
import com.melvator.primalreborn.electric.ElectricGeneratorBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

/**
 * A water turbine turns flowing water on its sides into power capped at
 * {@link #MAX_POWER}; each side with flowing water is worth
 * {@link #POWER_PER_SIDE}.
 */
public class WaterTurbineBlockEntity extends ElectricGeneratorBlockEntity {

    public static final int MAX_POWER = 96;
    public static final int POWER_PER_SIDE = 24;

    public WaterTurbineBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.WATER_TURBINE_BE.get(), pos, state);
    }

    @Override
    public int genKind() {
        return 1;
    }

    @Override
    public int genMax() {
        return MAX_POWER;
    }

    @Override
    protected float computeSource(Level level) {
        int flowingSides = 0;
        for (Direction d : Direction.values()) {
            // Only flowing water counts; a source block on a face adds nothing.
            if (level.getFluidState(worldPosition.relative(d)).is(Fluids.FLOWING_WATER)) {
                flowingSides++;
            }
        }
        setStatus(flowingSides == 0 ? 1 : 0);
        // Two sides give 48/96 = 0.5 and four give 96/96 = 1.0; five or six sides are still
        // clamped to 96, so 1.0.
        int output = Math.min(MAX_POWER, flowingSides * POWER_PER_SIDE);
        return (float) output / MAX_POWER;
    }

    @Override
    protected void onActiveChanged(Level level, BlockPos pos, BlockState state, boolean active) {
        // Writes the block only when ACTIVE differs, avoiding a block update on every call.
        if (state.hasProperty(WaterTurbineBlock.ACTIVE)
                && state.getValue(WaterTurbineBlock.ACTIVE) != active) {
            level.setBlock(pos, state.setValue(WaterTurbineBlock.ACTIVE, active), Block.UPDATE_ALL);
        }
        // Particles appear only on calls during 10 of every 40 game ticks while active.
        if (active && level instanceof ServerLevel sl && level.getGameTime() % 40 < 10) {
            sl.sendParticles(ParticleTypes.SPLASH, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    4, 0.4, 0.4, 0.4, 0.05);
        }
    }
}
