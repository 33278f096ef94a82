package com.melvator.primalreborn.economy;

import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.block.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

/**
 * Persists the set of trading posts as a single list attached to the overworld, so the daily market
 * tick doesn't scan blocks. Posts register when placed and are removed when broken; the daily tick
 * also drops entries whose block is no longer a trading post.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class PostRegistry {
    private PostRegistry() {
    }

    /**
     * Returns the attachment's own list. add and remove copy it before changing anything.
     */
    public static List<Long> all(MinecraftServer server) {
        return server.overworld().getData(ModAttachments.TRADING_POSTS.get());
    }

    public static void add(MinecraftServer server, BlockPos pos) {
        // The list is copied, then replaced with setData, never edited in place. A position
        // already present is not added twice.
        List<Long> next = new ArrayList<>(all(server));
        if (!next.contains(pos.asLong())) {
            next.add(pos.asLong());
            server.overworld().setData(ModAttachments.TRADING_POSTS.get(), next);
        }
    }

    public static void remove(MinecraftServer server, BlockPos pos) {
        List<Long> next = new ArrayList<>(all(server));
        // Long.valueOf selects remove(Object). A bare long would widen to the remove(int index)
        // overload instead.
        if (next.remove(Long.valueOf(pos.asLong()))) {
            server.overworld().setData(ModAttachments.TRADING_POSTS.get(), next);
        }
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        // The level has no server on the client side, so only the server registers posts.
        if (event.getPlacedBlock().is(ModBlocks.TRADING_POST.get()) && event.getLevel().getServer() != null) {
            add(event.getLevel().getServer(), event.getPos());
        }
    }

    @SubscribeEvent
    public static void onBreak(BreakBlockEvent event) {
        // Checks the state being broken, so only trading posts are unregistered.
        if (event.getState().is(ModBlocks.TRADING_POST.get()) && event.getLevel().getServer() != null) {
            remove(event.getLevel().getServer(), event.getPos());
        }
    }
}
