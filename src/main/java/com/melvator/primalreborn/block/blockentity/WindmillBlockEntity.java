package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.WindmillBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Windmill. Converts open-air wind at altitude into rotational stress: each "wind tier" (bands of
 * height above sea level) adds {@link #TORQUE_PER_TIER} stress.
 *
 * <p>Output gates:
 * - SAILS property set
 * - 5x5 sail-sweep plane directly in front of the windmill is clear
 * - canSeeSky(pos) (no overhead blocks)
 * - altitude ≥ the first entry of {@link #TIER_ALTITUDES} above sea level</p>
 */
public class WindmillBlockEntity extends KineticBlockEntity {
    /** Stress units per "altitude tier" — tier 0 produces nothing. */
    public static final int TORQUE_PER_TIER = 32;
    /** Heights above sea level where successive wind tiers start. Below the first value the
     *  windmill produces zero stress; each crossed threshold adds one tier (= TORQUE_PER_TIER stress). */
    public static final int[] TIER_ALTITUDES = {12, 40, 70};
    /**
     * The windmill is re-evaluated once every 10 server ticks.
     */
    private static final int UPDATE_INTERVAL_TICKS = 10;

    private int tickCounter = 0;
    /** Half-size of the sail sweep — 5×5. */
    public static final int SAIL_RADIUS = 2;

    /** Reasons the windmill is (or isn't) producing — feeds the readout in
     *  {@link #describe(Level)}. {@code OK} means stress is flowing. */
    public enum Status { OK, NO_SAILS, BLOCKED, NO_SKY, TOO_LOW }

    public WindmillBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.WINDMILL_BE.get(), pos, state);
    }

    private Direction facing() {
        return getBlockState().getValue(WindmillBlock.FACING);
    }

    @Override
    public boolean connectsTo(Direction side) {
        // Back face only — the shaft output.
        return side == facing().getOpposite();
    }

    /** Height of {@code pos} above the level's sea level. */
    public static int altitude(Level level, BlockPos pos) {
        // This is negative below sea level, which always gives 0 tiers.
        return pos.getY() - level.getSeaLevel();
    }

    /** Tier count for a given altitude above sea level (0–3). Shared by status /
     *  producedTorque / WindGeneratorBlockEntity so both wind producers stay on the same bands. */
    public static int tiers(int altitude) {
        // Counts every threshold reached. Example: altitude 45 reaches 12 and 40, giving 2 tiers,
        // or 64 stress. The range is 0 to TIER_ALTITUDES.length.
        int tiers = 0;
        for (int floor : TIER_ALTITUDES) {
            if (altitude >= floor) tiers++;
        }
        return tiers;
    }

    private boolean sailsClear(Level level) {
        // Check the 5×5 sweep plane in front of the windmill, perpendicular to its facing axis.
        BlockPos center = worldPosition.relative(facing());
        boolean alongX = facing().getAxis() == Direction.Axis.X;
        for (int a = -SAIL_RADIUS; a <= SAIL_RADIUS; a++) {
            for (int dy = -SAIL_RADIUS; dy <= SAIL_RADIUS; dy++) {
                // Facing along X, the plane spans Z and Y; facing along Z, it spans X and Y.
                BlockPos p = alongX ? center.offset(0, dy, a) : center.offset(a, dy, 0);
                // Unloaded chunk = unknown clearance = treat as blocked, without loading it.
                if (!level.hasChunkAt(p)) return false;
                BlockState bs = level.getBlockState(p);
                // Any block with a collision shape blocks the sails; blocks with an empty shape,
                // such as air, don't.
                if (!bs.getCollisionShape(level, p).isEmpty()) return false;
            }
        }
        return true;
    }

    /** Why the windmill is/isn't producing this instant — one read feeds both the producing logic
     *  ({@link #producedTorque}) and the readout, so the two can never disagree. */
    public Status status(Level level) {
        // getValue throws if the state lacks SAILS, so every windmill state must carry it. This
        // check comes first, so a sail-less windmill reports NO_SAILS even if it is also blocked.
        if (!getBlockState().getValue(WindmillBlock.SAILS)) return Status.NO_SAILS;
        if (!sailsClear(level)) return Status.BLOCKED;
        // Sky is tested at the windmill's own position.
        if (!level.canSeeSky(worldPosition)) return Status.NO_SKY;
        if (tiers(altitude(level, worldPosition)) == 0) return Status.TOO_LOW;
        return Status.OK;
    }

    @Override
    protected int producedTorque(Level level) {
        // Each call repeats the 25-block sweep. TOO_LOW already covers the zero-tier case, so OK
        // always yields at least 32.
        if (status(level) != Status.OK) return 0;
        return tiers(altitude(level, worldPosition)) * TORQUE_PER_TIER;
    }

    /** One-line readout of the windmill's state. Reports this windmill's own output
     *  (tiers × {@link #TORQUE_PER_TIER}). */
    public Component describe(Level level) {
        // Altitude is read once and used for both the OK and TOO_LOW messages.
        int altitude = altitude(level, worldPosition);
        return switch (status(level)) {
            case OK -> Component.translatable("message.primalreborn.windmill_status",
                    tiers(altitude) * TORQUE_PER_TIER, altitude);
            case NO_SAILS -> Component.translatable("message.primalreborn.windmill_no_sails");
            case BLOCKED -> Component.translatable("message.primalreborn.windmill_blocked");
            case NO_SKY -> Component.translatable("message.primalreborn.windmill_no_sky");
            // The arguments are the current altitude and the first threshold, currently 12.
            case TOO_LOW -> Component.translatable("message.primalreborn.windmill_low", altitude, TIER_ALTITUDES[0]);
        };
    }

    public AABB getRenderBoundingBox() {
        return new AABB(worldPosition).inflate(4.0);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, WindmillBlockEntity be) {
        if (level.isClientSide()) return;

        // The counter runs the update on the 10th tick, then starts again from 0.
        be.tickCounter++;
        if (be.tickCounter < UPDATE_INTERVAL_TICKS) return;
        be.tickCounter = 0;

        updateNetwork(level, pos);
    }
}
