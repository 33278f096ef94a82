package com.melvator.primalreborn.camp;

import com.melvator.primalreborn.attachment.ModAttachments;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The position-keyed directory of known camps. Worldgen queues each camp's
 * position as it lands and this class flushes that queue into the overworld
 * attachment on the next server tick.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class CampRegistry {
    /** Hard cap so a long-lived world can't grow the list without bound. */
    private static final int MAX_CAMPS = 4096;

    /**
     * Concurrent because register may be called from worldgen off the server thread; only
     * onServerTick reads it and writes the attachment.
     */
    private static final Queue<Long> PENDING = new ConcurrentLinkedQueue<>();

    private CampRegistry() {
    }

    /** Queues a freshly placed camp for the next flush into the registry. */
    public static void register(BlockPos pos) {
        PENDING.add(pos.asLong());
    }

    /** Every registered camp in the world. */
    public static List<Long> all(ServerLevel level) {
        return level.getServer().overworld().getData(ModAttachments.CAMPS.get());
    }

    /** The closest registered camp to {@code from} within {@code radius} blocks, or null. */
    public static BlockPos nearest(ServerLevel level, BlockPos from, int radius) {
        BlockPos best = null;
        // Starting at radius squared admits only camps within radius. Distance is horizontal, so Y
        // is ignored. Long maths keeps large radii from overflowing, and with <= a tie goes to the
        // later list entry.
        long bestDist = (long) radius * radius;
        for (long packed : all(level)) {
            BlockPos p = BlockPos.of(packed);
            long dx = p.getX() - from.getX();
            long dz = p.getZ() - from.getZ();
            long d = dx * dx + dz * dz;
            if (d <= bestDist) {
                bestDist = d;
                best = p;
            }
        }
        return best;
    }

    /**
     * Stable identity for the camp whose zone contains {@code pos}. Places with
     * no camp nearby share key {@code 0}, so they're their own little market too.
     */
    public static long marketKey(ServerLevel level, BlockPos pos) {
        // A 48-block zone. Two camps within 48 blocks of the same spot split it by distance.
        BlockPos camp = nearest(level, pos, 48);
        return camp == null ? 0L : camp.asLong();
    }

    /** Drains the handoff queue into the registry on the server thread. */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Skips the attachment write on ticks with nothing queued.
        if (PENDING.isEmpty()) {
            return;
        }
        ServerLevel level = event.getServer().overworld();
        // A fresh list is built and set, so the attachment is replaced as a whole rather than
        // edited in place.
        List<Long> next = new ArrayList<>(all(level));
        Long packed;
        while ((packed = PENDING.poll()) != null) {
            // Duplicates are dropped. Once the cap is hit, the rest of the queue is still polled
            // and discarded, not kept for a later tick.
            if (next.contains(packed) || next.size() >= MAX_CAMPS) {
                continue;
            }
            next.add(packed);
        }
        level.setData(ModAttachments.CAMPS.get(), next);
    }
}
