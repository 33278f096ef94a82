package com.melvator.primalreborn.client.map;

import com.melvator.primalreborn.map.LeatherMapData;
import com.melvator.primalreborn.map.MapMark;
import com.melvator.primalreborn.network.LeatherMapTilesPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Client-side copy of the leather map's tiles and marks. */
public final class ClientLeatherMaps {
    private static UUID id;
    private static String dim = "";
    private static final Map<Long, byte[]> TILES = new HashMap<>();
    private static List<MapMark> marks = List.of();
    private static int rev;
    private static boolean hasData;
    private static int version; // bumps on every update → atlas refreshes in place
    private static int pendingMarkOps; // server-bound add/remove not yet ack'd

    private ClientLeatherMaps() {
    }

    public static void accept(LeatherMapTilesPayload p) {
        // id starts null, and equals(null) is false, so the first payload always resets.
        if (!p.id().equals(id) || !p.dim().equals(dim)) { // different sheet/dim → start clean
            TILES.clear();
            marks = List.of();
            id = p.id();
            dim = p.dim();
            hasData = false;
            pendingMarkOps = 0;
        }
        for (LeatherMapTilesPayload.TileSnap t : p.tiles()) TILES.put(LeatherMapData.key(t.x(), t.z()), t.px());
        if (p.hasMarks()) {
            // A negative tilesRev counts as an ack of a local mark op. While local mark ops are pending,
            // use the ack as the ordering point instead of replacing with a stale pre-op list.
            if (p.tilesRev() < 0 && pendingMarkOps > 0) pendingMarkOps--;
            // While any local op is unacknowledged, incoming mark lists are ignored and the local
            // list stands.
            if (pendingMarkOps == 0) marks = List.copyOf(p.marks());
        }
        if (p.tilesRev() >= 0) {
            rev = p.tilesRev();
            hasData = true;
        }
        // Bumps even when the payload carried no tiles and no marks.
        version++;
    }

    public static void addMarkLocal(MapMark m) {
        List<MapMark> l = new ArrayList<>(marks);
        l.add(m);
        marks = l;
        // Each local op waits for one acknowledging payload, one with a negative tilesRev and
        // marks.
        pendingMarkOps++;
        version++;
    }

    public static void removeMarkLocal(int x, int z) {
        List<MapMark> l = new ArrayList<>(marks);
        // auto pins are never removed locally
        for (int i = 0; i < l.size(); i++)
            if (!l.get(i).auto() && l.get(i).x() == x && l.get(i).z() == z) {
                l.remove(i);
                break;
            }
        marks = l;
        pendingMarkOps++;
        version++;
    }

    public static byte[] tile(int tx, int tz) {
        return TILES.get(LeatherMapData.key(tx, tz));
    }

    public static List<MapMark> marks() {
        return marks;
    }

    /** 0 until the first tile data arrives, then the last received tiles revision. */
    public static int since() {
        return hasData ? rev : 0;
    }

    public static int version() {
        return version;
    }

    public static void clear() {
        id = null;
        dim = "";
        TILES.clear();
        marks = List.of();
        rev = 0;
        hasData = false;
        // With no pending ops, the next sheet's server marks apply at once.
        pendingMarkOps = 0;
        version++;
    }
}
