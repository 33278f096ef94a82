package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.FuseBlock;
import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.electric.ElectricBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tile side of the Fuse: a one-shot circuit breaker. Each electric step it
 * reads the wire's actual flow; flow above {@link PrimalConfig#electricFuseRating()}
 * builds up an over-count and at {@code TRIP_STEPS} the fuse blows. A brief
 * surge decays away again, a real overload trips it.
 */
public class FuseBlockEntity extends ElectricBlockEntity {
    /**
     * Each over-rating step adds one and each normal step removes one. So over, over trips the
     * fuse, while over, under, over only reaches 1.
     */
    private static final int TRIP_STEPS = 2;

    /**
     * This count is not saved, so it restarts at 0 after a reload.
     */
    private int overSteps;

    public FuseBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FUSE_BE.get(), pos, state);
    }

    @Override
    public void onElectricStep(Level level) {
        BlockState state = getBlockState();
        // A blown fuse stops counting entirely.
        if (!state.hasProperty(FuseBlock.BLOWN) || state.getValue(FuseBlock.BLOWN)) return; // no fuse state or already blown
        if (port().flow(level) > PrimalConfig.electricFuseRating()) {
            overSteps++;
            if (overSteps >= TRIP_STEPS) {
                blow(level, state);
            }
        } else {
            // The count never drops below 0, so a long quiet spell cannot bank tolerance for a
            // later surge.
            overSteps = Math.max(0, overSteps - 1);
        }
    }

    private void blow(Level level, BlockState state) {
        overSteps = 0;
        level.setBlock(worldPosition, state.setValue(FuseBlock.BLOWN, true), Block.UPDATE_ALL);
        level.playSound(null, worldPosition, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 1f, 1.4f);
        if (level instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.LARGE_SMOKE,
                    worldPosition.getX() + 0.5, worldPosition.getY() + 0.6, worldPosition.getZ() + 0.5,
                    8, 0.15, 0.2, 0.15, 0.02);
        }
    }

    public static void tick(Level level, BlockPos pos, BlockState state, FuseBlockEntity be) {
        // Once blown, electricTick is skipped entirely, not just the trip check.
        if (state.hasProperty(FuseBlock.BLOWN) && state.getValue(FuseBlock.BLOWN)) return; // silent once blown
        be.electricTick(level, pos);
    }
}
