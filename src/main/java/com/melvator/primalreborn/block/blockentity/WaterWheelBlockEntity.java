package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.WaterWheelBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;

/**
 * Water Wheel. Produces torque from flowing water next to the faces perpendicular to its axle —
 * the value scales with how many of those faces have flowing water.
 */
public class WaterWheelBlockEntity extends KineticBlockEntity {
    /** Stress units per "flowing water face" — 4 faces full = 128 stress. */
    public static final int TORQUE_PER_FLOW = 32;
    /**
     * Torque and network are refreshed once every 10 server ticks, not every tick.
     */
    private static final int UPDATE_INTERVAL_TICKS = 10;

    private int tickCounter = 0;

    public WaterWheelBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.WATER_WHEEL_BE.get(), pos, state);
    }

    @Override
    public boolean connectsTo(Direction side) {
        // Connects only on the two faces at the ends of the axle, e.g. EAST and WEST when AXIS is
        // X.
        return side.getAxis() == getBlockState().getValue(WaterWheelBlock.AXIS);
    }

    @Override
    protected int producedTorque(Level level) {
        Direction.Axis axle = getBlockState().getValue(WaterWheelBlock.AXIS);
        int flowing = 0;
        for (Direction dir : Direction.values()) {
            if (dir.getAxis() == axle) continue; // only faces perpendicular to the axle count
            FluidState fluid = level.getFluidState(worldPosition.relative(dir));
            // Only FLOWING_WATER counts, so still source blocks add nothing.
            if (fluid.is(Fluids.FLOWING_WATER)) flowing++;
        }
        // At most four perpendicular faces: two flowing faces give 2 × 32 = 64 and all four give
        // 128.
        return flowing * TORQUE_PER_FLOW;
    }

    public AABB getRenderBoundingBox() {
        // The wheel renders beyond its own block; inflate so it isn't culled while still visible.
        return new AABB(worldPosition).inflate(2.0);
    }

    /** Server tick — recompute torque and propagate to the network. */
    public static void tick(Level level, BlockPos pos, BlockState state, WaterWheelBlockEntity be) {
        if (level.isClientSide()) return;

        // The counter counts up to the interval, runs the update on the 10th tick, then starts
        // again from 0.
        be.tickCounter++;
        if (be.tickCounter < UPDATE_INTERVAL_TICKS) return;
        be.tickCounter = 0;

        updateNetwork(level, pos);

        // Steady water splash from the centre of the wheel while producing power. Sent through
        // ServerLevel so it reaches all tracking clients.
        if (be.producedTorque(level) > 0 && level instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.SPLASH,
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    6, 0.4, 0.4, 0.4, 0.1);
        }
    }
}
