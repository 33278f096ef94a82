package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.SteamApplianceBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Steam-powered lift — moves entities up the open shaft directly above the
 * block. Living riders get levitation (stronger at higher efficiency) plus
 * slow falling, and sink by sneaking; other entities are pushed upward.
 */
public class SteamLiftBlockEntity extends SteamApplianceBlockEntity {

    public static final int NEED = 64;
    /** Max shaft height. */
    public static final int HEIGHT = 24;

    private int calcCounter = 0;

    public SteamLiftBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.STEAM_LIFT_BE.get(), pos, state);
    }

    @Override
    public int steamNeed() {
        return NEED;
    }

    /** Open air above the lift, up to {@link #HEIGHT} (the shaft they ride). */
    private int shaftHeight(Level level) {
        int h = 0;
        for (int i = 1; i <= HEIGHT; i++) {
            BlockPos p = worldPosition.above(i);
            // Stops at an unloaded chunk before reading its block state.
            if (!level.hasChunkAt(p) || !level.getBlockState(p).getCollisionShape(level, p).isEmpty()) break;
            // h counts only contiguous open blocks. With blocks 1–3 open and block 4 solid, the
            // height is 3.
            h = i;
        }
        return h;
    }

    /** Entities in the shaft column above the lift. */
    private List<Entity> riders(Level level) {
        int h = shaftHeight(level);
        if (h <= 0) return List.of();
        double x = worldPosition.getX();
        double y = worldPosition.getY();
        double z = worldPosition.getZ();
        // Starts 0.3 above the lift's base and reaches the top of the open shaft, so entities
        // standing on the lift count as riders.
        AABB shaft = new AABB(x, y + 0.3, z, x + 1, y + 1 + h, z + 1);
        return level.getEntitiesOfClass(Entity.class, shaft,
                e -> e.isAlive() && !e.isSpectator());
    }

    public static void tick(Level level, BlockPos pos, BlockState state, SteamLiftBlockEntity be) {
        if (level.isClientSide()) return;
        long now = level.getGameTime();
        // Every 5 ticks, riders are rescanned, efficiency recomputed and levitation refreshed.
        if (++be.calcCounter >= 5) {
            be.calcCounter = 0;
            List<Entity> riders = be.riders(level);
            boolean busy = !riders.isEmpty();
            be.efficiency = be.computeEfficiency(level, busy);
            boolean active = busy && be.efficiency > 0;
            be.setActive(level, active);
            if (active) {
                be.carryLiving(riders);
                if (level instanceof ServerLevel server) {
                    server.sendParticles(ParticleTypes.CLOUD, pos.getX() + 0.5, pos.getY() + 0.5,
                            pos.getZ() + 0.5, 3, 0.25, 0.1, 0.25, 0.02);
                }
                if (now % 20 == 0) {
                    level.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS,
                            0.35F, 1.4F);
                }
            }
        }
        // While running, push non-living riders upward every tick (capped
        // speed) and damp their sideways drift.
        if (be.getBlockState().getValue(SteamApplianceBlock.ACTIVE) && be.efficiency > 0.0F) {
            for (Entity e : be.riders(level)) {
                if (e instanceof LivingEntity) continue;
                Vec3 m = e.getDeltaMovement();
                // Upward speed grows by 0.08 per tick but is capped at 0.30. Starting at 0.25
                // gives 0.30, not 0.33. Sideways motion keeps 80% each tick.
                e.setDeltaMovement(m.x * 0.8, Math.min(0.30, m.y + 0.08), m.z * 0.8);
            }
        }
    }

    /**
     * Living riders get vanilla levitation (amplifier 2 at full efficiency,
     * 1 from half, 0 below). A sneaking rider gets no new levitation and loses
     * the lift's own, so it sinks; slow falling softens the descent.
     */
    private void carryLiving(List<Entity> riders) {
        // 0.99 rather than 1.0, so a nearly full efficiency still gets amplifier 2.
        int amplifier = efficiency >= 0.99F ? 2 : efficiency >= 0.5F ? 1 : 0;
        for (Entity e : riders) {
            if (!(e instanceof LivingEntity living)) continue;
            if (living.isShiftKeyDown()) {
                // clear only the lift's own (ambient) levitation
                MobEffectInstance current = living.getEffect(MobEffects.LEVITATION);
                // The lift adds its effects as ambient, so levitation from non-ambient sources is
                // kept.
                if (current != null && current.isAmbient()) {
                    living.removeEffect(MobEffects.LEVITATION);
                }
            } else {
                // A 10-tick duration outlasts the 5-tick refresh, so levitation stays continuous
                // while the lift is active.
                living.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 10,
                        amplifier, true, false, false));
            }
            // Lasts 25 ticks, so the fall stays softened for a while after leaving the shaft or
            // sneaking.
            living.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 25, 0,
                    true, false, false));
        }
    }
}
