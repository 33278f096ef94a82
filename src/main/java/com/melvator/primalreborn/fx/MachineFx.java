package com.melvator.primalreborn.fx;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/// Presentation for primal machines: smoke/fire while running, the little finished-blast on
/// completion, crafting strikes at anvils, the grind of rolling, the steam engine.
/// Does nothing outside a server level.
public final class MachineFx {

    private MachineFx() {
    }

    /// Furnace family presentation: crackle sound, average interval between crackles in ticks,
    /// and crackle volume.
    public enum Furnace {
        CLAY(SoundEvents.CAMPFIRE_CRACKLE, 90, 0.50f),
        FORGE(SoundEvents.BLASTFURNACE_FIRE_CRACKLE, 60, 0.70f),
        CRUCIBLE(SoundEvents.LAVA_POP, 45, 0.45f);

        private final SoundEvent crackle;
        private final int interval;
        private final float volume;

        Furnace(SoundEvent crackle, int interval, float volume) {
            this.crackle = crackle;
            this.interval = interval;
            this.volume = volume;
        }
    }

    /// Every running tick: smoke plume, fire, occasional crackle. Blown = heavier all around.
    public static void furnace(Level level, BlockPos pos, boolean active, boolean blown, Furnace kind) {
        // Server side only. A null player in playSound sends the sound to every nearby client.
        if (!active || !(level instanceof ServerLevel server)) {
            return;
        }
        long t = level.getGameTime();
        var r = level.getRandom();
        double x = pos.getX() + 0.5;
        double y = pos.getY() + 1.05;
        double z = pos.getZ() + 0.5;
        // Effects are paced by game time: smoke every 4 ticks, a flame roll every 10 ticks (1 in
        // 4, or 1 in 2 when blown), and large smoke every 20 ticks when blown.
        if (t % 4 == 0) {
            server.sendParticles(ParticleTypes.SMOKE, x, y, z, blown ? 2 : 1, 0.2, 0.05, 0.2, 0.01);
        }
        if (t % 10 == 0 && r.nextInt(blown ? 2 : 4) == 0) {
            server.sendParticles(ParticleTypes.FLAME, x, y - 0.2, z, 1, 0.15, 0.05, 0.15, 0.01);
        }
        if (blown && t % 20 == 0) {
            server.sendParticles(ParticleTypes.LARGE_SMOKE, x, y + 0.2, z, 1, 0.15, 0.1, 0.15, 0.02);
        }
        // This is a per-tick 1-in-interval roll, so the interval is an average. CLAY crackles
        // about every 90 ticks, or about every 45 when blown. The floor of 20 only matters for
        // intervals under 40.
        if (r.nextInt(blown ? Math.max(20, kind.interval / 2) : kind.interval) == 0) {
            // Pitch varies between 0.9 and 1.1.
            level.playSound(null, x, pos.getY() + 0.5, z, kind.crackle, SoundSource.BLOCKS,
                    kind.volume, 0.9f + r.nextFloat() * 0.2f);
        }
    }

    /// Finished cycle: little lava-pop + smoke puff so completion is noticeable.
    public static void done(Level level, BlockPos pos) {
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        double x = pos.getX() + 0.5;
        double z = pos.getZ() + 0.5;
        // Four lava and six smoke particles are scattered around the top centre of the block.
        server.sendParticles(ParticleTypes.LAVA, x, pos.getY() + 1, z, 4, 0.2, 0.1, 0.2, 0);
        server.sendParticles(ParticleTypes.SMOKE, x, pos.getY() + 1.1, z, 6, 0.25, 0.1, 0.25, 0.02);
        level.playSound(null, x, pos.getY() + 0.5, z, SoundEvents.FIRECHARGE_USE,
                SoundSource.BLOCKS, 0.5f, 1.1f);
        level.playSound(null, x, pos.getY() + 0.5, z, SoundEvents.FIRE_EXTINGUISH,
                SoundSource.BLOCKS, 0.3f, 1.4f);
    }

    /// One anvil strike: the anvil clang plus sparks, louder and brighter when the work is finished.
    public static void anvilStrike(Level level, BlockPos anvil, boolean finished) {
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        var r = level.getRandom();
        double x = anvil.getX() + 0.5;
        double y = anvil.getY() + 1.0;
        double z = anvil.getZ() + 0.5;
        // A finished strike is louder and higher, with pitch 1.5 to 1.8 against 1.1 to 1.4 for an
        // ordinary strike.
        level.playSound(null, x, y, z, SoundEvents.ANVIL_PLACE, SoundSource.BLOCKS,
                finished ? 0.5f : 0.35f, (finished ? 1.5f : 1.1f) + r.nextFloat() * 0.3f);
        server.sendParticles(ParticleTypes.CRIT, x, y + 0.05, z, finished ? 10 : 4,
                0.18, 0.03, 0.18, 0.2);
        // A finished strike also gets 6 sparks instead of 2.
        if (finished) {
            server.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, y + 0.05, z, 6, 0.15, 0.05, 0.15, 0.3);
        } else {
            server.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, y + 0.05, z, 2, 0.15, 0.05, 0.15, 0.3);
        }
    }

    /// One rolling pass: a brief grindstone scrape and a few sparks.
    public static void rolling(Level level, double x, double y, double z) {
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        var r = level.getRandom();
        level.playSound(null, x, y, z, SoundEvents.GRINDSTONE_USE, SoundSource.BLOCKS,
                0.25f, 0.6f + r.nextFloat() * 0.2f);
        server.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, y + 0.3, z, 3, 0.2, 0.05, 0.2, 0.25);
    }

    /// Running steam engine: a dull piston thump, a faint hiss and a small vented cloud.
    public static void steamEngine(Level level, BlockPos pos) {
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        var r = level.getRandom();
        double x = pos.getX() + 0.5;
        double z = pos.getZ() + 0.5;
        // The low pitch, 0.55 to 0.65, turns the piston sound into a thump.
        level.playSound(null, x, pos.getY() + 0.5, z, SoundEvents.PISTON_CONTRACT,
                SoundSource.BLOCKS, 0.25f, 0.55f + r.nextFloat() * 0.1f);
        level.playSound(null, x, pos.getY() + 0.9, z, SoundEvents.FIRE_EXTINGUISH,
                SoundSource.BLOCKS, 0.10f, 1.5f);
        server.sendParticles(ParticleTypes.CLOUD, x, pos.getY() + 0.95, z, 2, 0.12, 0.05, 0.12, 0.01);
    }
}
