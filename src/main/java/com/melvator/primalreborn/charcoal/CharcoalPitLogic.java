package com.melvator.primalreborn.charcoal;

import com.melvator.primalreborn.block.ModBlockTags;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.item.ModItems;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public final class CharcoalPitLogic {

    private CharcoalPitLogic() {}

    /**
     * Only server players are told anything, on the action bar; a null player gets nothing.
     */
    private static void say(@Nullable Player player, Component message) {
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.sendSystemMessage(message, true);
        }
    }

    public static final int MIN_LOGS = 4;
    public static final int MAX_LOGS = 96;
    /**
     * At most 40% of a pile's outer faces may be open. A flat 2×2 pile of 4 logs has 16 outer
     * faces, so up to 6 may be open.
     */
    public static final double MAX_OPEN_FRACTION = 0.4;
    public static final int GRACE_TICKS = 20 * 30;   // 30 s
    public static final int STEP_TICKS = 20 * 20;    // 20 s
    public static final int MAX_AGE = 11;

    /**
     * A side counts as closed when the neighbour is a smoldering or charred log; upwards it must be a sturdy
     * charcoal-pit cover, on the other sides any sturdy face.
     */
    public static boolean isClosed(ServerLevel level, BlockPos from, Direction dir) {
        BlockPos n = from.relative(dir);
        BlockState s = level.getBlockState(n);
        // Smoldering and charred logs seal a side whatever their faces, so piles touching burning
        // or burnt logs stay closed.
        if (s.is(ModBlocks.SMOLDERING_LOG.get()) || s.is(ModBlocks.CHARRED_LOG.get())) return true;
        // upwards only a cover seals
        if (dir == Direction.UP && !s.is(ModBlockTags.CHARCOAL_PIT_COVER)) return false;
        // It is the neighbour's face pointing back at from that must be sturdy.
        return s.isFaceSturdy(level, n, dir.getOpposite());
    }

    /**
     * True when {@code pos} has at least one open side.
     */
    public static boolean isLeaking(ServerLevel level, BlockPos pos) {
        for (Direction d : Direction.values()) {
            if (!isClosed(level, pos, d)) return true;
        }
        return false;
    }

    /**
     * Tries to start burning the pile containing {@code cover}: flood-fill the connected log cluster of every log
     * touching the cover and, if it's valid, set it smoldering.
     */
    public static void tryStart(ServerLevel level, BlockPos cover, @Nullable Player player) {
        Set<BlockPos> cluster = new LinkedHashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        for (Direction d : Direction.values()) {
            BlockPos n = cover.relative(d);
            if (level.getBlockState(n).is(ModBlockTags.LOGS_THAT_BURN) && cluster.add(n)) queue.add(n);
        }
        // No burnable log touches the cover: nothing happens and no message is sent.
        if (cluster.isEmpty()) return;
        while (!queue.isEmpty()) {
            BlockPos p = queue.poll();
            for (Direction d : Direction.values()) {
                BlockPos n = p.relative(d);
                if (cluster.contains(n) || !level.getBlockState(n).is(ModBlockTags.LOGS_THAT_BURN)) continue;
                // An oversized pile aborts before any block changes, with no message. The check
                // runs only when a new log is about to be added, so exactly 96 logs is accepted.
                if (cluster.size() >= MAX_LOGS) return; // too many logs to work with
                cluster.add(n);
                queue.add(n);
            }
        }
        if (cluster.size() < MIN_LOGS) {
            say(player, Component.translatable("message.primalreborn.charcoal_pit_too_small", MIN_LOGS));
            return;
        }
        // check airtightness
        int openFaces = 0, totalFaces = 0;
        for (BlockPos p : cluster) {
            for (Direction d : Direction.values()) {
                // A face touching another log of the same pile is internal and does not count
                // toward the total.
                if (cluster.contains(p.relative(d))) continue;
                totalFaces++;
                if (!isClosed(level, p, d)) openFaces++;
            }
        }
        // A pile that is too open fails without a message. The comparison uses a double, so for 16
        // faces the limit is 6.4, and 7 open faces fail.
        if (totalFaces == 0 || openFaces > totalFaces * MAX_OPEN_FRACTION) {
            return;
        }

        Block smoldering = ModBlocks.SMOLDERING_LOG.get();
        for (BlockPos p : cluster) {
            level.setBlock(p, smoldering.defaultBlockState(), Block.UPDATE_ALL);
            // The random 0–99 extra ticks spread the logs' first ticks over up to 5 s, so they
            // don't all act on the same tick.
            level.scheduleTick(p, smoldering, GRACE_TICKS + level.getRandom().nextInt(100));
        }
        // A null player plays the sound to everyone nearby, including the placer.
        level.playSound(null, cover, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.8f, 0.7f);
        say(
            player,
            Component.translatable(
                "message.primalreborn.charcoal_pit_started",
                // total burn time in minutes
                String.format("%.0f", (GRACE_TICKS + STEP_TICKS * MAX_AGE) / 20.0 / 60.0)
            )
        );
    }

    /**
     * Turns the log at {@code pos} into fire, sometimes dropping wood ash, and makes neighbouring smoldering logs
     * tick soon.
     */
    public static void flare(ServerLevel level, BlockPos pos) {
        Block smoldering = ModBlocks.SMOLDERING_LOG.get();
        // Replaces the log with the fire state suited to this position.
        level.setBlock(pos, BaseFireBlock.getState(level, pos), Block.UPDATE_ALL);
        level.playSound(null, pos, SoundEvents.GENERIC_BURN, SoundSource.BLOCKS, 0.6f, 1.0f);
        // Ash drops with a 50% chance.
        if (level.getRandom().nextBoolean()) {
            Block.popResource(level, pos, new ItemStack(ModItems.WOOD_ASH.get()));
        }
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            if (level.getBlockState(n).is(smoldering)) {
                // A 3–12 tick delay makes one flare run quickly through the adjacent smoldering
                // logs.
                level.scheduleTick(n, smoldering, 3 + level.getRandom().nextInt(10));
            }
        }
    }

    /**
     * Smoke rising from the cover above {@code pos}, if that cover is open to the air.
     */
    public static void smoke(ServerLevel level, BlockPos pos) {
        BlockPos above = pos.above();
        if (!level.getBlockState(above).is(ModBlockTags.CHARCOAL_PIT_COVER)) return;
        // Smoke appears only when there is air directly above the cover.
        if (!level.getBlockState(above.above()).isAir()) return;
        // One particle, just above the centre of the cover's top face, jittered 0.2 horizontally.
        level.sendParticles(
            ParticleTypes.CAMPFIRE_COSY_SMOKE,
            above.getX() + 0.5,
            above.getY() + 1.05,
            above.getZ() + 0.5,
            1,
            0.2,
            0.0,
            0.2,
            0.01
        );
    }
}
