package com.melvator.primalreborn.farming;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/// Cold-season environment effects driven by the seasonal temperature: water freezes and snow
/// accumulates (while it is snowing) where it is cold, snow and ice melt where it is warm.
/// Each server tick samples a handful of random columns near each player, and every few ticks
/// sends snowfall particles to players standing under the open sky while it snows.
@EventBusSubscriber(modid = "primalreborn")
public final class WinterWorldEvents {

    private WinterWorldEvents() {
    }

    private static final int RADIUS = 56;
    private static final int SAMPLES_PER_PLAYER = 12;
    private static final int MAX_SNOW_LAYERS = 3;
    private static final int PARTICLE_INTERVAL = 5;
    /// Freeze and thaw thresholds on the seasonal temperature scale.
    private static final float FREEZE_BELOW = -0.5f;
    private static final float THAW_ABOVE = 1f;

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // The season state is advanced from the overworld once per server tick, before the enabled
        // check, so it keeps moving even when the climate effects are off.
        var level = event.getServer().overworld();
        SeasonState.update(level);
        if (!PrimalClimate.enabled(level)) {
            return;
        }
        var random = level.getRandom();

        // Only overworld players are sampled, 12 columns each. Where players stand close together,
        // their areas overlap and a column can be hit several times in one tick.
        for (var player : level.players()) {
            for (int i = 0; i < SAMPLES_PER_PLAYER; i++) {
                // The offset runs from -56 to 56 inclusive, so samples cover a 113 by 113 square
                // centred on the player.
                int x = player.getBlockX() + random.nextInt(2 * RADIUS + 1) - RADIUS;
                int z = player.getBlockZ() + random.nextInt(2 * RADIUS + 1) - RADIUS;
                var column = new BlockPos(x, 0, z);
                // Only x and z matter here. Unloaded columns are skipped so sampling never loads
                // chunks.
                if (!level.hasChunkAt(column)) {
                    continue;
                }
                // Permafrost columns are left alone.
                if (PrimalClimate.permafrost(z)) {
                    continue;
                }
                // The MOTION_BLOCKING heightmap counts fluids, so over a lake the block below is
                // the surface water.
                var top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, column);
                // The block just under the surface, where water or ice would sit.
                var below = top.below();
                float t = SeasonClimate.temperature(level, top);

                if (t < FREEZE_BELOW) {
                    freeze(level, below, random, t);
                    if (SeasonClimate.isSnowing(level, top)) {
                        snow(level, top, random);
                    }
                } else if (t > THAW_ABOVE) {
                    thaw(level, top, below, random, t);
                }
            }
            // This uses the player's own tickCount, so each player gets particles on one in five
            // of their ticks, not all players on the same tick.
            if (player.tickCount % PARTICLE_INTERVAL == 0) {
                snowParticles(level, player);
            }
        }
    }

    /// Sends snowflake particles around a player under the open sky while it is snowing there
    /// in a biome with precipitation.
    private static void snowParticles(ServerLevel level, ServerPlayer player) {
        var pos = player.blockPosition();
        if (!level.canSeeSky(pos)
                || !SeasonClimate.isSnowing(level, pos)
                || !SeasonClimate.hasPrecipitation(level.getBiome(pos))) {
            return;
        }
        // 30 flakes are spawned 5 blocks above the player with a spread of 9, 3 and 9 on each
        // axis.
        level.sendParticles(ParticleTypes.SNOWFLAKE,
                player.getX(), player.getY() + 5, player.getZ(), 30, 9, 3, 9, 0.02);
    }

    private static void freeze(ServerLevel level, BlockPos waterPos, RandomSource random, float temperature) {
        var state = level.getBlockState(waterPos);
        // Only plain water source blocks freeze. Flowing water and waterlogged blocks are left
        // alone.
        if (!state.is(Blocks.WATER) || !state.getFluidState().is(Fluids.WATER) || !state.getFluidState().isSource()) {
            return;
        }
        // Colder = faster freezing, capped.
        float chance = Math.min(0.6f, 0.05f + 0.04f * (-temperature));
        if (random.nextFloat() >= chance) {
            return;
        }
        // Water lit by block light of 10 or more stays liquid.
        if (level.getBrightness(LightLayer.BLOCK, waterPos) >= 10) {
            return;
        }
        level.setBlockAndUpdate(waterPos, Blocks.ICE.defaultBlockState());
    }

    private static void snow(ServerLevel level, BlockPos top, RandomSource random) {
        // Only half of the cold, snowing samples get a chance to add snow at all.
        if (random.nextFloat() >= 0.5f) {
            return;
        }
        if (level.getBrightness(LightLayer.BLOCK, top) >= 10) {
            return;
        }
        // Only biomes with precipitation collect snow.
        if (!SeasonClimate.hasPrecipitation(level.getBiome(top))) {
            return;
        }
        // Snow layers do not block motion, so an existing layer is the top position itself.
        var under = level.getBlockState(top);
        if (under.is(Blocks.SNOW)) {
            int layers = under.getValue(BlockStateProperties.LAYERS);
            // Together with the 0.5 roll, an existing layer grows in about 17.5% of samples, and
            // never past 3 layers.
            if (layers < MAX_SNOW_LAYERS && random.nextFloat() < 0.35f) {
                level.setBlockAndUpdate(top, under.setValue(BlockStateProperties.LAYERS, layers + 1));
            }
            return;
        }
        // A fresh layer only goes into air, and only where a snow layer can survive.
        if (level.getBlockState(top).isAir()) {
            var snow = Blocks.SNOW.defaultBlockState();
            if (snow.canSurvive(level, top)) {
                level.setBlockAndUpdate(top, snow);
            }
        }
    }

    private static void thaw(ServerLevel level, BlockPos top, BlockPos below, RandomSource random, float temperature) {
        // Gradual melt: warmer days melt faster, capped.
        float chance = Math.min(0.9f, 0.04f + 0.05f * temperature);
        if (random.nextFloat() >= chance) {
            return;
        }
        // Snow layers melt first, one layer at a time; only then does ice below turn back to water.
        for (var p : new BlockPos[] { top, below }) {
            var s = level.getBlockState(p);
            if (s.is(Blocks.SNOW)) {
                int layers = s.getValue(BlockStateProperties.LAYERS);
                if (layers > 1) {
                    level.setBlockAndUpdate(p, s.setValue(BlockStateProperties.LAYERS, layers - 1));
                } else {
                    level.setBlockAndUpdate(p, Blocks.AIR.defaultBlockState());
                }
                return;
            }
        }
        if (level.getBlockState(below).is(Blocks.ICE)) {
            // The ice becomes a water source block.
            level.setBlockAndUpdate(below, Blocks.WATER.defaultBlockState());
        }
    }
}
