package com.melvator.primalreborn.client.map;

import com.melvator.primalreborn.map.LeatherMapData;
import com.melvator.primalreborn.map.MapMark;
import com.melvator.primalreborn.network.LeatherMapTilesPayload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Client-side mirror of the map tiles and marks. Keyed by sheet id: a new sheet or a
 *  dimension change wipes the stale tiles. */
public final class MiniMapClient {
    public static boolean enabled = true;
    public static boolean atlasOpen = false;

    private static UUID id;
    private static String dim = "";
    private static final Map<Long, byte[]> TILES = new HashMap<>();
    private static List<MapMark> marks = List.of();
    private static int rev;
    private static boolean hasData;
    private static int version; // bumps on every update → atlas refreshes in place

    private MiniMapClient() {
    }

    public static void accept(LeatherMapTilesPayload p) {
        // id starts null, so the first payload always wipes the state.
        if (!p.id().equals(id) || !p.dim().equals(dim)) { // different sheet/dim → start clean
            TILES.clear();
            marks = List.of();
            id = p.id();
            dim = p.dim();
            hasData = false;
        }
        for (LeatherMapTilesPayload.TileSnap t : p.tiles()) TILES.put(LeatherMapData.key(t.x(), t.z()), t.px());
        // Marks are replaced wholesale by an immutable copy whenever the payload carries them.
        if (p.hasMarks()) marks = List.copyOf(p.marks());
        if (p.tilesRev() >= 0) { // negative revision: keep our sync baseline
            rev = p.tilesRev();
            hasData = true;
        }
        version++;
    }

    /**
     * Returns null for a tile that has not been received.
     */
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
        // Bumped so open views redraw after the wipe.
        version++;
    }
}
