package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.StoneAnvilBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Steam Hammer — a steam-driven hammer above a stone anvil. While it is
 * working, it strikes on a {@link #STRIKE_INTERVAL}-tick grid, thinned out in
 * proportion to the steam efficiency. Without an anvil underneath the strike
 * only makes a soft knock, and the wrench status reports the missing anvil.
 */
public class SteamHammerBlockEntity extends SteamApplianceBlockEntity implements AnvilHammer {

    /** Steam drawn per operation. */
    public static final int NEED = 96;
    /** Ticks between strikes (0.6 s). */
    public static final int STRIKE_INTERVAL = 12;

    /** Game time until which the hammer counts as working; extended by {@link #noteWork}. */
    private long workUntil = 0L;
    private int calcCounter = 0;

    public SteamHammerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.STEAM_HAMMER_BE.get(), pos, state);
    }

    @Override
    public int steamNeed() {
        return NEED;
    }

    /** Powered = the last efficiency computation found steam. */
    @Override
    public boolean isPowered() {
        return efficiency > 0.0F;
    }

    @Override
    public void noteWork(long gameTime) {
        // Sets the deadline rather than adding to it: repeated calls keep the hammer working until
        // 40 ticks after the latest one.
        workUntil = gameTime + 40L;
    }

    /**
     * Strike ticks lie on the {@link #STRIKE_INTERVAL} grid; below full
     * efficiency only a matching fraction of grid slots strike, e.g. 50%
     * efficiency strikes on every other slot.
     */
    @Override
    public boolean isStrikeTick(long gameTime) {
        // Only ticks on the 12-tick grid can strike, and only if the last efficiency computation
        // found steam.
        if (gameTime % STRIKE_INTERVAL != 0 || !isPowered()) return false;
        double eff = Math.min(1.0, efficiency);
        long index = gameTime / STRIKE_INTERVAL;
        // A slot strikes when floor(index·eff) steps up. At eff 0.5, index 0 gives 0 > 0 (no) and
        // index 1 gives 1 > 0 (yes), so every other slot strikes. At eff 0.25, one slot in four
        // strikes.
        return (long) ((index + 1L) * eff) > (long) (index * eff);
    }

    @Override
    public void sendStatus(Player player) {
        Level lvl = this.level;
        // With no level, this falls through to the generic status.
        if (lvl != null && !(lvl.getBlockState(worldPosition.below())
                .getBlock() instanceof StoneAnvilBlock)) {
            // No anvil below: report that instead of the generic status.
            player.sendSystemMessage(Component.translatable(
                    "message.primalreborn.steam_hammer_no_anvil"));
            return;
        }
        super.sendStatus(player);
        player.sendSystemMessage(Component.translatable("message.primalreborn.steam_hammer_hint"));
    }

    public static void tick(Level level, BlockPos pos, BlockState state, SteamHammerBlockEntity be) {
        if (level.isClientSide()) return;

        long now = level.getGameTime();
        // Strict comparison: the hammer stops on exactly workUntil.
        boolean working = now < be.workUntil;

        // recompute efficiency and the active state every 5 ticks
        if (++be.calcCounter >= 5) {
            be.calcCounter = 0;
            be.efficiency = be.computeEfficiency(level, working);
            be.setActive(level, working && be.efficiency > 0);
        }

        if (working && be.isStrikeTick(now)) {
            double x = pos.getX() + 0.5;
            double z = pos.getZ() + 0.5;
            // The anvil is rechecked on every strike, so removing it takes effect at once.
            if (level.getBlockState(pos.below()).getBlock() instanceof StoneAnvilBlock) {
                level.playSound(null, x, pos.getY(), z,
                        SoundEvents.ANVIL_LAND, SoundSource.BLOCKS, 0.7F, 0.45F);
                if (level instanceof ServerLevel server) {
                    server.sendParticles(ParticleTypes.CRIT, x, pos.getY() + 0.05, z,
                            4, 0.2, 0.02, 0.2, 0.18);
                    server.sendParticles(ParticleTypes.CLOUD, x, pos.getY() + 0.8, z,
                            2, 0.15, 0.05, 0.15, 0.02);
                }
            } else {
                // nothing to strike: only a soft knock
                level.playSound(null, x, pos.getY(), z,
                        SoundEvents.WOOD_HIT, SoundSource.BLOCKS, 0.6F, 0.4F);
            }
        }
    }
}
