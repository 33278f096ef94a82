package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.SteamWinchBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Steam winch — moves entities along a horizontal cable extending from the
 * face opposite its steam side. While running it pulls them toward the winch
 * at a speed scaled by the steam efficiency; with REVERSE set it pushes them
 * away instead.
 */
public class SteamWinchBlockEntity extends SteamApplianceBlockEntity {

    public static final int NEED = 48;
    /** Cable reach in blocks. */
    public static final int REACH = 12;

    private int calcCounter = 0;

    public SteamWinchBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.STEAM_WINCH_BE.get(), pos, state);
    }

    @Override
    public int steamNeed() {
        return NEED;
    }

    /** The cable axis: opposite of the face the steam fires from. */
    public Direction cableDirection() {
        return steamSide().getOpposite();
    }

    private int freeLength(Level level) {
        Direction d = cableDirection();
        int len = 0;
        for (int i = 1; i <= REACH; i++) {
            BlockPos p = worldPosition.relative(d, i);
            if (!level.hasChunkAt(p) || !level.getBlockState(p).getCollisionShape(level, p).isEmpty()) break;
            // Same rule as the lift shaft: the cable stops at the first collidable block or
            // unloaded chunk.
            len = i;
        }
        return len;
    }

    /** Cargo along the free cable: living, non-player entities that are not riding anything. */
    private List<Entity> cargo(Level level) {
        int len = freeLength(level);
        if (len <= 0) return List.of();
        Direction d = cableDirection();
        // From the first block along the cable, extended by len−1 along the axis and one block up.
        // With len 4 this covers 4 blocks long and 2 blocks tall.
        AABB box = new AABB(worldPosition.relative(d))
                .expandTowards(d.getStepX() * (len - 1.0), 1.0, d.getStepZ() * (len - 1.0));
        return level.getEntitiesOfClass(Entity.class, box,
                e -> e.isAlive() && !(e instanceof Player) && !e.isPassenger());
    }

    public static void tick(Level level, BlockPos pos, BlockState state, SteamWinchBlockEntity be) {
        if (level.isClientSide()) return;
        long now = level.getGameTime();

        if (++be.calcCounter >= 5) {
            be.calcCounter = 0;
            List<Entity> cargo = be.cargo(level);
            boolean busy = !cargo.isEmpty();
            be.efficiency = be.computeEfficiency(level, busy);
            be.setActive(level, busy && be.efficiency > 0);
        }

        // Reads ACTIVE from the live block state; the state parameter can lag behind a setActive
        // made this tick.
        if (!be.getBlockState().getValue(SteamWinchBlock.ACTIVE) || be.efficiency <= 0) return;

        Direction cable = be.cableDirection();
        // toggled (REVERSE) winches push away from the mover instead.
        int sign = state.getValue(SteamWinchBlock.REVERSE) ? 1 : -1;
        int sx = sign * cable.getStepX();
        int sz = sign * cable.getStepZ();
        // Ranges from 0.10 with no steam to 0.22 at full efficiency; 0.5 gives 0.16.
        double speed = 0.10 + 0.12 * Math.min(1.0F, be.efficiency);

        for (Entity e : be.cargo(level)) {
            Vec3 m = e.getDeltaMovement();
            // drive along the cable axis, damp motion across it
            e.setDeltaMovement(
                    sx != 0 ? sx * speed : m.x * 0.4,
                    m.y,
                    sz != 0 ? sz * speed : m.z * 0.4
            );
        }

        if (now % 10 == 0 && level instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.CLOUD, pos.getX() + 0.5, pos.getY() + 0.9,
                    pos.getZ() + 0.5, 1, 0.1, 0.05, 0.1, 0.005);
            server.sendParticles(ParticleTypes.CRIT, pos.getX() + 0.5 + cable.getStepX() * 1.5,
                    pos.getY() + 0.55, pos.getZ() + 0.5 + cable.getStepZ() * 1.5,
                    1, 0.05, 0.02, 0.05, 0.0);
        }
        if (now % 20 == 0) {
            level.playSound(null, pos, SoundEvents.WOOD_HIT,
                    SoundSource.BLOCKS, 0.4F, 0.5F);
        }
    }
}
