package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.SteamEngineBlock;
import com.melvator.primalreborn.block.SteamHoseBlock;
import com.melvator.primalreborn.fx.MachineFx;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The steam engine is a kinetic torque producer. Its torque comes from the formed boiler in front
 * of it, reached directly or through a hose.
 */
public class SteamEngineBlockEntity extends KineticBlockEntity {

    /**
     * Network updates and effects run only every 10th server tick.
     */
    private static final int UPDATE_INTERVAL_TICKS = 10;
    private int tickCounter = 0;

    public SteamEngineBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.STEAM_ENGINE_BE.get(), pos, state);
    }

    public Direction facing() {
        return getBlockState().getValue(SteamEngineBlock.FACING);
    }

    /**
     * Shafts connect on the two sides across the facing. For example, an engine facing north
     * connects east and west.
     */
    @Override
    public boolean connectsTo(Direction side) {
        // Connects along the horizontal axis across its facing.
        return side.getAxis() == facing().getClockWise().getAxis();
    }

    /** The formed boiler in front of this engine, directly or through a hose; null if none. */
    public BoilerFireboxBlockEntity boiler(Level level) {
        BlockPos target = worldPosition.relative(facing());
        BoilerFireboxBlockEntity fb = level.getBlockState(target).getBlock() instanceof SteamHoseBlock
                ? BoilerFireboxBlockEntity.findViaHose(level, target)
                : BoilerFireboxBlockEntity.findBelow(level, target);
        // A boiler that is not formed counts as no boiler, so the engine then produces 0 torque.
        return fb != null && fb.isFormed() ? fb : null;
    }

    @Override
    protected int producedTorque(Level level) {
        BoilerFireboxBlockEntity fb = boiler(level);
        // Each engine takes the boiler's per-engine torque, not a share of a total.
        return fb == null ? 0 : fb.torquePerEngine();
    }

    public static void tick(Level level, BlockPos pos, BlockState state, SteamEngineBlockEntity be) {
        if (level.isClientSide()) return;

        be.tickCounter++;
        if (be.tickCounter < UPDATE_INTERVAL_TICKS) return;
        be.tickCounter = 0;

        updateNetwork(level, pos);
        // The state passed in is the one read for this tick, so effects follow SPINNING as of this
        // tick.
        if (state.getValue(SPINNING)) {
            MachineFx.steamEngine(level, pos);
        }
    }
}
