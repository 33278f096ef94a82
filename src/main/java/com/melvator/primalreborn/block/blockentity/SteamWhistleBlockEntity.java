package com.melvator.primalreborn.block.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Steam Whistle — blows for {@link #BLOW_TICKS} when it receives a rising
 * redstone edge and steam is available. Steam is rechecked every 5 ticks; if
 * it runs out, the blow is cut short.
 */
public class SteamWhistleBlockEntity extends SteamApplianceBlockEntity {

    public static final int NEED = 24;
    /** Whole-blow length in ticks (2 s). */
    public static final int BLOW_TICKS = 40;

    private int blowing = 0;
    private boolean wasPowered = false;

    public SteamWhistleBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.STEAM_WHISTLE_BE.get(), pos, state);
    }

    @Override
    public int steamNeed() {
        return NEED;
    }

    /** Starts a blow if steam is available; true if the whistle is now blowing. */
    public boolean startBlow(Level level) {
        // A whistle that is already blowing is not restarted, and the call still reports success.
        if (blowing > 0) return true;
        efficiency = computeEfficiency(level, false);
        if (efficiency <= 0) return false;
        blowing = BLOW_TICKS;
        setActive(level, true);
        return true;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, SteamWhistleBlockEntity be) {
        if (level.isClientSide()) return;

        boolean powered = level.hasNeighborSignal(pos);
        // Only a rising edge starts a blow; a held signal does not retrigger it.
        if (powered && !be.wasPowered) be.startBlow(level);
        be.wasPowered = powered;

        if (be.blowing <= 0) return;

        // The counter runs from 40 down to 1, so steam is rechecked at 40, 35, …, 5.
        if (be.blowing % 5 == 0) {
            be.efficiency = be.computeEfficiency(level, true);
            if (be.efficiency <= 0) be.blowing = 1; // cut the blow, but run the shared cleanup below
        }

        if (be.blowing % 8 == 0) {
            level.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH,
                    SoundSource.BLOCKS, 4.0F, 1.7F + 0.1F * (be.blowing % 3));
        }
        if (level instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.CLOUD, pos.getX() + 0.5, pos.getY() + 0.95,
                    pos.getZ() + 0.5, 2, 0.08, 0.05, 0.08, 0.03);
        }

        // Pre-decrement, so a blow that was cut to 1 ends here on the same tick.
        if (--be.blowing == 0) be.setActive(level, false);
    }
}
