package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.WindGeneratorBlock;
import com.melvator.primalreborn.electric.ElectricGeneratorBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Wind Generator — a wind turbine that produces electrical power. It needs a clear 3×3 sweep
 * directly in front of it, open sky, and altitude for the wind tier.
 *
 * <p>Plugs into the mod's electrical system as a generator whose source is the wind reading. Output
 * is 40 per wind tier, capped at 120; thundering storms multiply output by 1.25×.</p>
 */
public class WindGeneratorBlockEntity extends ElectricGeneratorBlockEntity {
    /** Power per altitude tier. */
    public static final int POWER_PER_TIER = 40;
    /** Maximum output — used as the gen-pool max. */
    public static final int MAX_POWER = 120;
    /** Half-size of the rotor sweep — 3×3. */
    public static final int ROTOR_RADIUS = 1;

    public WindGeneratorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.WIND_GENERATOR_BE.get(), pos, state);
    }

    private Direction facing() {
        return getBlockState().getValue(WindGeneratorBlock.FACING);
    }

    @Override public int genKind() { return 3; }
    @Override public int genMax() { return MAX_POWER; }

    /**
     * Checks the 3×3 sweep plane directly in front of the turbine face. A single solid block inside
     * the rotor's footprint (or an unloaded chunk) makes it count as blocked. Same check as
     * {@link WindmillBlockEntity}'s sail sweep, with a smaller radius.
     */
    private boolean rotorClear(Level level) {
        BlockPos center = worldPosition.relative(facing());
        // The sweep plane is perpendicular to FACING. Facing along X, it spans Z and Y; otherwise
        // it spans X and Y.
        boolean alongX = facing().getAxis() == Direction.Axis.X;
        for (int a = -ROTOR_RADIUS; a <= ROTOR_RADIUS; a++) {
            for (int dy = -ROTOR_RADIUS; dy <= ROTOR_RADIUS; dy++) {
                BlockPos p = alongX ? center.offset(0, dy, a) : center.offset(a, dy, 0);
                // An unloaded chunk counts as blocked, and the chunk is not loaded to check it.
                if (!level.hasChunkAt(p)) return false;
                BlockState bs = level.getBlockState(p);
                // Any block with a collision shape blocks the rotor; blocks with an empty shape,
                // such as air, don't.
                if (!bs.getCollisionShape(level, p).isEmpty()) return false;
            }
        }
        return true;
    }

    @Override
    protected float computeSource(Level level) {
        // Checks run in this order and the first failure sets the status, so a blocked rotor
        // reports 1 even with no sky.
        if (!rotorClear(level)) {
            setStatus(1); // blocked
            return 0.0f;
        }
        // Sky is tested from the block above the turbine.
        if (!level.canSeeSky(worldPosition.above())) {
            setStatus(2); // no sky
            return 0.0f;
        }
        // Uses the same altitude bands as the windmill.
        int t = WindmillBlockEntity.tiers(WindmillBlockEntity.altitude(level, worldPosition));
        if (t == 0) {
            setStatus(3); // too low
            return 0.0f;
        }
        setStatus(0); // ok
        // Example: tier 2 gives 80, or 100 when thundering, which returns 100/120 ≈ 0.83. Tier 3
        // in a storm gives 150, capped to 120, which returns 1.0.
        float stress = t * POWER_PER_TIER * (level.isThundering() ? 1.25f : 1.0f);
        // The result is a fraction of MAX_POWER in [0, 1].
        return Math.min(MAX_POWER, stress) / MAX_POWER;
    }

    @Override
    protected void onActiveChanged(Level level, BlockPos pos, BlockState state, boolean active) {
        // States without ACTIVE are left alone. The block is only written when the value differs,
        // which avoids a block update for no change.
        if (state.hasProperty(WindGeneratorBlock.ACTIVE)
                && state.getValue(WindGeneratorBlock.ACTIVE) != active) {
            // Flag 3 updates neighbours and sends the change to clients.
            level.setBlock(pos, state.setValue(WindGeneratorBlock.ACTIVE, active), 3);
        }
    }

    public AABB getRenderBoundingBox() {
        // The turbine renders beyond its own block — inflate to keep it in frustum even when only
        // the base block is on-screen.
        return new AABB(worldPosition).inflate(3.0);
    }
}
