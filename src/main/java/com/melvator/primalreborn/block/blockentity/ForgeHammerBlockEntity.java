package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.ForgeHammerBlock;
import com.melvator.primalreborn.block.StoneAnvilBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Kinetic Forge Hammer — a shaft-like kinetic block that strikes on the anvil below it.
 *
 * <p>It accepts power along its own axis. While spinning with non-zero efficiency it
 * is powered; strikes happen on the {@link AnvilHammer#isStrikeTick strike gate},
 * which lands fewer blows the lower the efficiency.</p>
 *
 * <p>Torque ({@link #LOAD}) is only consumed while the hammer is actually working,
 * i.e. for a short time after {@link #noteWork}.</p>
 *
 * <p>This block entity has no inventory.</p>
 */
public class ForgeHammerBlockEntity extends KineticBlockEntity implements AnvilHammer {
    /** Torque consumed while the hammer is working. */
    public static final int LOAD = 64;

    /** Minimum torque for the hammer. */
    public static final int MIN_TORQUE = 64;
    /** Length of one strike window in ticks. */
    public static final int STRIKE_INTERVAL = 20;

    /** Counter for the periodic staleness check. */
    private int idleCounter = 0;
    /**
     * Game-time until which the hammer counts as actively working. Pushed forward by
     * {@link #noteWork}; while now is below it the block consumes {@link #LOAD}.
     */
    private long workUntil = 0L;

    public ForgeHammerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FORGE_HAMMER_BE.get(), pos, state);
    }

    @Override
    public boolean connectsTo(Direction side) {
        // Shaft-like: accepts power on its own axis (the shaft running through it).
        return side.getAxis() == getBlockState().getValue(ForgeHammerBlock.AXIS);
    }

    @Override
    public boolean isPowered() {
        // Spinning alone is not enough; zero efficiency counts as unpowered.
        return getBlockState().getValue(SPINNING) && getEfficiency() > 0.0f;
    }

    /** Record a smithing hit, keeping the hammer "working" (and loaded) for the next 40 ticks. */
    @Override
    public void noteWork(long gameTime) {
        // 40 ticks covers two strike windows, so load continues across the gap between hits.
        this.workUntil = gameTime + 40L;
    }

    @Override
    protected int consumedTorque(Level level) {
        // Consume only while actually smithing. Spinning alone draws nothing.
        return level.getGameTime() < workUntil ? LOAD : 0;
    }

    /**
     * Strike-frequency governor: the hammer strikes only on a subset of
     * {@link #STRIKE_INTERVAL}-tick windows, so a weak hammer lands fewer blows
     * (one per window at full efficiency). The strikes are spread evenly over the
     * windows so they never cluster.
     */
    @Override
    public boolean isStrikeTick(long gameTime) {
        // Strikes can only land on game ticks divisible by 20, and never while unpowered.
        if (gameTime % STRIKE_INTERVAL != 0 || !isPowered()) return false;
        // Capped at 1 so efficiency above full never gives more than one strike per window.
        double eff = Math.min(1.0, getEfficiency());
        long window = gameTime / STRIKE_INTERVAL;
        // True when floor(window × eff) steps up. At eff 0.5 windows 1, 3, 5… strike; at 0.25
        // windows 3, 7, 11…; at 1 every window. Because windows come from global game time,
        // hammers with equal efficiency strike in sync.
        return (long) ((window + 1) * eff) > (long) (window * eff);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, ForgeHammerBlockEntity be) {
        if (level.isClientSide()) return;
        // The staleness check reuses STRIKE_INTERVAL as its period and only counts while spinning.
        if (state.getValue(SPINNING) && ++be.idleCounter >= STRIKE_INTERVAL) {
            be.idleCounter = 0;
            be.stopIfStale(level);
        }
        // Strike effects play on every strike tick whether or not smithing happens; torque load
        // depends only on noteWork.
        if (!be.isStrikeTick(level.getGameTime())) return;

        be.overloadEffects(level, pos);
        // World-space strike effects: anvil sound and sparks, or a wooden knock without an anvil.
        boolean onAnvil = level.getBlockState(pos.below()).getBlock() instanceof StoneAnvilBlock;
        double cx = pos.getX() + 0.5;
        double cz = pos.getZ() + 0.5;
        if (onAnvil) {
            level.playSound(null, cx, pos.getY(), cz, SoundEvents.ANVIL_LAND, SoundSource.BLOCKS, 0.5f, 0.6f);
            if (level instanceof ServerLevel server) {
                // Sparks sit just above the hammer block's bottom face, where it meets the anvil.
                server.sendParticles(ParticleTypes.CRIT, cx, pos.getY() + 0.05, cz, 3, 0.18, 0.02, 0.18, 0.15);
            }
        } else {
            level.playSound(null, cx, pos.getY(), cz, SoundEvents.WOOD_HIT, SoundSource.BLOCKS, 0.6f, 0.5f);
        }
    }
}
