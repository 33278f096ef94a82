/*
 * Drives a steam appliance that draws steam only while a player is near. Once a second, on a tick
 * slot taken from hashSlot, the server-side tick looks for a player within WAKE_RADIUS. It then
 * recomputes efficiency with that presence flag and lights the block only if a player is near and
 * there is steam. setActive is overridden so that ACTIVE and LIT always change together in one
 * block update.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.SteamApplianceBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Steam Radiator — runs only while a player is within {@link #WAKE_RADIUS}
 * and the boiler supplies steam. It checks once a second, on a tick slot
 * derived from its position.
 */
public class SteamRadiatorBlockEntity extends SteamApplianceBlockEntity {

    public static final int NEED = 16;
    public static final double WAKE_RADIUS = 8.0;

    public SteamRadiatorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.STEAM_RADIATOR_BE.get(), pos, state);
    }

    @Override
    public int steamNeed() {
        return NEED;
    }

    /** Keeps LIT in sync with ACTIVE. */
    @Override
    protected void setActive(Level level, boolean active) {
        BlockState state = getBlockState();
        // The block is rewritten only when either property differs, so a steady state causes no
        // block updates; setting both in one call keeps them from drifting apart.
        if (state.getValue(SteamApplianceBlock.ACTIVE) != active
                || state.getValue(BlockStateProperties.LIT) != active) {
            level.setBlock(worldPosition,
                    state.setValue(SteamApplianceBlock.ACTIVE, active)
                            .setValue(BlockStateProperties.LIT, active), Block.UPDATE_ALL);
        }
    }

    public static void tick(Level level, BlockPos pos, BlockState state, SteamRadiatorBlockEntity be) {
        // Runs only when gameTime % 20 equals this block's slot, so radiators at different
        // positions spread their checks across the 20 ticks of each second.
        if (level.isClientSide() || level.getGameTime() % 20 != be.hashSlot()) return;

        boolean someoneNear = level.getNearestPlayer(pos.getX() + 0.5, pos.getY() + 0.5,
                pos.getZ() + 0.5, WAKE_RADIUS, false) != null;
        // The presence flag is passed even when it is false, so efficiency is refreshed on every
        // check.
        be.efficiency = be.computeEfficiency(level, someoneNear);
        boolean lit = someoneNear && be.efficiency > 0;
        be.setActive(level, lit);

        if (lit && level instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.CLOUD, pos.getX() + 0.5, pos.getY() + 1.0,
                    pos.getZ() + 0.5, 1, 0.3, 0.05, 0.3, 0.005);
            // This code runs only when gameTime % 20 equals the slot, and the slot is below 20, so
            // the test holds on one run in five, giving one hiss every 100 ticks.
            if (level.getGameTime() % 100 == be.hashSlot()) {
                level.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH,
                        SoundSource.BLOCKS, 0.12F, 1.3F);
            }
        }
    }

    private int hashSlot() {
        // floorMod keeps the slot in 0..19 even for a negative hash code (a hash of -3 gives 17),
        // so it can match the non-negative gameTime % 20.
        return Math.floorMod(worldPosition.hashCode(), 20);
    }
}
