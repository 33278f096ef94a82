/*
 * Server side of the leather map sync. handleView and handleMark first resolve the map item: the
 * one in the named hand, or for mini-map views any upgraded map that already has an id. They stamp
 * a uuid if missing, load the map's LeatherMapData from LeatherMapStorage and work on the entry
 * for the player's current dimension. View replies carry only tiles and marks whose rev is newer
 * than the client's since value, or everything when since is zero or less. Mark edits bump the map
 * rev, flag storage dirty and echo the mark list back.
 */
package com.melvator.primalreborn.map;

import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.network.LeatherMapMarkPayload;
import com.melvator.primalreborn.network.LeatherMapTilesPayload;
import com.melvator.primalreborn.network.LeatherMapViewPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Explored Leather Map protocol: identity (uuid component), the view sync
 * (requested viewport → rev-filtered tile payload) and marks. The viewport
 * is clamped to MAX_VIEW_TILES per axis.
 */
public final class LeatherMapService {
    /**
     * A mark whose x or z exceeds this in absolute value is neither added nor removed, but the
     * current list is still sent back.
     */
    private static final int COORD_LIMIT = 30_000_000;

    private LeatherMapService() {
    }

    /** The per-map state key — the dimension id. */
    public static String dimKey(Level level) {
        // Each dimension gets its own tiles and marks inside one map, keyed by this id string,
        // e.g. minecraft:overworld.
        return level.dimension().identifier().toString();
    }

    /** The map's uuid — stamped lazily on first server-side touch. */
    public static UUID ensureId(ItemStack stack) {
        // A stack without the component gets the uuid from LeatherMapStorage.create written onto
        // it, so every later call on that stack returns the same id.
        UUID id = stack.get(ModDataComponents.LEATHER_MAP_ID.get());
        if (id != null) return id;
        id = LeatherMapStorage.create();
        stack.set(ModDataComponents.LEATHER_MAP_ID.get(), id);
        return id;
    }

    private static ItemStack held(ServerPlayer player, boolean mainHand) {
        ItemStack stack = player.getItemInHand(mainHand ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
        // Returns null rather than an empty stack, so callers test for a missing map with one null
        // check.
        return stack.is(ModItems.LEATHER_MAP.get()) ? stack : null;
    }

    /** Is this an upgraded leather map? */
    public static boolean isUpgraded(ItemStack stack) {
        // Null-safe; a missing or non-TRUE upgraded component counts as not upgraded.
        return stack != null && stack.is(ModItems.LEATHER_MAP.get())
                && Boolean.TRUE.equals(stack.get(ModDataComponents.LEATHER_MAP_UPGRADED.get()));
    }

    /** The upgraded map with an identity to feed the mini-map: main hand,
     *  then off hand, then any inventory slot. */
    public static ItemStack findUpgraded(ServerPlayer player) {
        ItemStack main = player.getMainHandItem();
        if (isUpgraded(main) && main.get(ModDataComponents.LEATHER_MAP_ID.get()) != null) return main;
        ItemStack off = player.getOffhandItem();
        if (isUpgraded(off) && off.get(ModDataComponents.LEATHER_MAP_ID.get()) != null) return off;
        // Inventory slots are scanned in index order after both hands, so a map in hand wins over
        // one in slot 0. Maps without an id are skipped, so this lookup never creates a new map.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (isUpgraded(stack) && stack.get(ModDataComponents.LEATHER_MAP_ID.get()) != null) return stack;
        }
        return null;
    }

    public static void handleView(ServerPlayer player, LeatherMapViewPayload payload) {
        // Mini-map requests search the whole inventory; normal requests use only the hand named in
        // the payload.
        ItemStack stack = payload.mini() ? findUpgraded(player) : held(player, payload.mainHand());
        if (stack == null) return;
        UUID id = ensureId(stack);
        LeatherMapData map = LeatherMapStorage.get(id);
        String dim = dimKey(player.level());
        LeatherMapData.Dim d = map.dim(dim);

        int tx0 = payload.tx0();
        int tz0 = payload.tz0();
        // Clamps the far corner to at most 96 tiles from the start, e.g. tx0=10 and tx1=500 give
        // min(500, 105)=105, which is 96 columns. If tx0+95 overflows, the sum turns negative, tx1
        // falls below tx0 and the next line drops the request.
        int tx1 = Math.min(payload.tx1(), tx0 + LeatherMapData.MAX_VIEW_TILES - 1);
        int tz1 = Math.min(payload.tz1(), tz0 + LeatherMapData.MAX_VIEW_TILES - 1);
        if (tx1 < tx0 || tz1 < tz0) return;

        // A since of zero or below asks for every stored tile and the full mark list.
        boolean full = payload.since() <= 0;
        List<LeatherMapTilesPayload.TileSnap> snaps = new ArrayList<>();
        // Loops compare offsets from the start rather than tz <= tz1. With tz1 at
        // Integer.MAX_VALUE, the plain form would never end because tz wraps on overflow; the
        // offset form still stops after 96 steps.
        for (int tz = tz0; tz - tz0 <= tz1 - tz0; tz++) {
            for (int tx = tx0; tx - tx0 <= tx1 - tx0; tx++) {
                LeatherMapData.Tile t = d.tiles.get(LeatherMapData.key(tx, tz));
                // Unexplored tiles are absent from the sparse store and are not sent. Pixels are
                // cloned so the payload holds its own copy of the tile array.
                if (t != null && (full || t.rev > payload.since())) {
                    snaps.add(new LeatherMapTilesPayload.TileSnap(tx, tz, t.px.clone()));
                }
            }
        }
        // marksRev takes its value from map.rev in handleMark, so it is compared with the same
        // since number as tile revs.
        boolean marks = full || d.marksRev > payload.since();
        // A full request is always answered, even with no tiles, so the client still receives
        // map.rev.
        if (!full && snaps.isEmpty() && !marks) return; // nothing the client is missing

        PacketDistributor.sendToPlayer(player,
                new LeatherMapTilesPayload(id, dim, map.rev, full, snaps, marks,
                        marks ? List.copyOf(d.marks) : List.of(), payload.mini()), new CustomPacketPayload[0]);
    }

    /** Sends the dimension's current mark list to the player. */
    private static void sendMarks(ServerPlayer to, UUID id, String dim, LeatherMapData.Dim d) {
        // A marks-only update: no tiles, full set to false, rev passed as -1 and the mark flag
        // set.
        PacketDistributor.sendToPlayer(to,
                new LeatherMapTilesPayload(id, dim, -1, false, List.of(), true, List.copyOf(d.marks), false), new CustomPacketPayload[0]);
    }

    public static void handleMark(ServerPlayer player, LeatherMapMarkPayload payload) {
        ItemStack stack = held(player, payload.mainHand());
        if (stack == null) return;
        UUID id = ensureId(stack);
        LeatherMapData map = LeatherMapStorage.get(id);
        String dim = dimKey(player.level());
        LeatherMapData.Dim d = map.dim(dim);

        boolean changed = false;
        if (Math.abs(payload.x()) <= COORD_LIMIT && Math.abs(payload.z()) <= COORD_LIMIT) {
            if (!payload.add()) {
                // remove the first manual mark at this position
                for (int i = 0; i < d.marks.size(); i++) {
                    MapMark m = d.marks.get(i);
                    if (!m.auto() && m.x() == payload.x() && m.z() == payload.z()) {
                        d.marks.remove(i);
                        changed = true;
                        break;
                    }
                }
            } else if (d.manualCount() < LeatherMapData.MAX_MARKS
                    && payload.icon() >= 0 && payload.icon() < MapIcons.COUNT
                    && payload.color() >= 0 && payload.color() < MapIcons.COLORS.length) {
                // A null label becomes empty. The label is stripped and then cut to 24 characters,
                // so a 30-character label keeps its first 24.
                String label = payload.label() == null ? "" : payload.label().strip();
                if (label.length() > LeatherMapData.MAX_LABEL) label = label.substring(0, LeatherMapData.MAX_LABEL);
                d.marks.add(new MapMark(payload.x(), payload.z(), payload.icon(), payload.color(), label));
                changed = true;
            }
        }
        if (changed) {
            // The map-wide rev is bumped and given to the marks. A later view whose since equals
            // the old rev then sees marksRev as greater and resends the marks.
            d.marksRev = ++map.rev;
            LeatherMapStorage.markDirty(id);
        }
        // Sent whether or not anything changed, so a rejected edit still resyncs the client's mark
        // list.
        sendMarks(player, id, dim, d);
    }
}
