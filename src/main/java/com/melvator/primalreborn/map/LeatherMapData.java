package com.melvator.primalreborn.map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-map world state (Explored Leather Map): sparse 8x8 tiles and marks,
 * stored per dimension.
 */
public final class LeatherMapData {
    /**
     * One tile side is 8 cells × 2 blocks = 16 blocks. TILE_AREA must stay equal to TILE_PX², i.e.
     * 64.
     */
    public static final int TILE_PX = 8; //            cells per tile edge → 8²
    public static final int TILE_AREA = 64;
    public static final int BLOCKS_PER_PX = 2; //      2x2 blocks per cell → 16 world blocks/tile
    /**
     * Counts manual marks only; see Dim.manualCount.
     */
    public static final int MAX_MARKS = 96;  //        cap on manual marks
    public static final int MAX_AUTO_MARKS = 64;
    /**
     * Longer labels are cut to this many chars when a mark is added.
     */
    public static final int MAX_LABEL = 24;
    /**
     * Caps the viewport per axis, e.g. 96×96 = 9216 tiles at most per request.
     */
    public static final int MAX_VIEW_TILES = 96; //    max tiles per axis in one view request

    public static final class Tile {
        /** TILE_AREA bytes of pixel data. */
        public final byte[] px;
        /** Map rev of the last change — used to filter syncs. */
        public int rev;

        /**
         * Stores the given array as is. Whoever passes it shares it with the tile.
         */
        public Tile(byte[] px, int rev) {
            this.px = px;
            this.rev = rev;
        }
    }

    /** Per-dimension state: terrain tiles + marks. */
    public static final class Dim {
        /** sparse tile store: key = tileX<<32 | (tileZ & 0xffffffff) */
        public final Map<Long, Tile> tiles = new HashMap<>();
        public final List<MapMark> marks = new ArrayList<>();
        /** Bumps on any marks change — lets the tile sync skip resending
         *  the mark list when nothing changed. */
        public int marksRev;
        /** MANUAL (player-placed) marks only — AUTO landmarks don't count
         *  toward the cap. */
        public int manualCount() {
            int n = 0;
            for (MapMark m : marks) if (!m.auto()) n++;
            return n;
        }
    }

    /** Map-wide revision counter; starts at 1. */
    public int rev = 1;
    private final Map<String, Dim> dims = new HashMap<>();

    public Dim dim(String d) {
        // Even a read creates and keeps an empty Dim for an unknown id.
        return dims.computeIfAbsent(d, k -> new Dim());
    }

    /** tileX<<32 | (tileZ & 0xffffffff) — one collision-free long key */
    public static long key(int tx, int tz) {
        // The mask stops a negative tz from sign-extending over the x half. Example: tx=1, tz=-1 →
        // 0x00000001_FFFFFFFF, which reads back as keyX=1, keyZ=-1.
        return ((long) tx << 32) | (tz & 0xffffffffL);
    }

    public static int keyX(long k) {
        // The arithmetic shift brings back a negative tx.
        return (int) (k >> 32);
    }

    public static int keyZ(long k) {
        return (int) k;
    }

    /** Tile pixels as Base64 strings. */
    private static final Codec<byte[]> BYTES_CODEC = Codec.STRING.comapFlatMap(
            s -> {
                try {
                    return DataResult.success(Base64.getDecoder().decode(s));
                } catch (IllegalArgumentException e) {
                    // Bad Base64 becomes a decode error instead of an exception.
                    return DataResult.error(() -> "Bad map tile");
                }
            },
            b -> Base64.getEncoder().encodeToString(b));

    private record TileEntry(int x, int z, byte[] c) {
        static final Codec<TileEntry> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("x").forGetter(TileEntry::x),
                Codec.INT.fieldOf("z").forGetter(TileEntry::z),
                BYTES_CODEC.fieldOf("c").forGetter(TileEntry::c)
        ).apply(i, TileEntry::new));
    }

    private record DimEntry(String dim, List<TileEntry> tiles, List<MapMark> marks, int marksRev) {
        static final Codec<DimEntry> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("dim").forGetter(DimEntry::dim),
                TileEntry.CODEC.listOf().optionalFieldOf("tiles", List.of()).forGetter(DimEntry::tiles),
                MapMark.CODEC.listOf().optionalFieldOf("marks", List.of()).forGetter(DimEntry::marks),
                Codec.INT.optionalFieldOf("marks_rev", 0).forGetter(DimEntry::marksRev)
        ).apply(i, DimEntry::new));
    }

    public static final Codec<LeatherMapData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.optionalFieldOf("rev", 1).forGetter(d -> d.rev),
            DimEntry.CODEC.listOf().optionalFieldOf("dims", List.of()).forGetter(LeatherMapData::toEntries)
    ).apply(i, LeatherMapData::fromEntries));

    private static LeatherMapData fromEntries(int rev, List<DimEntry> entries) {
        LeatherMapData d = new LeatherMapData();
        // A saved rev of 0 or below loads as 1, so rev stays at least 1.
        d.rev = Math.max(1, rev);
        for (DimEntry e : entries) {
            Dim dim = d.dim(e.dim());
            dim.marksRev = e.marksRev();
            for (MapMark m : e.marks()) {
                // Auto marks are dropped on load even though toEntries writes them. Only manual
                // marks survive a reload.
                if (!m.auto()) dim.marks.add(m);
            }
            for (TileEntry t : e.tiles()) {
                // pad or truncate pixel data to a full tile
                byte[] px = t.c().length == TILE_AREA
                        ? t.c()
                        : Arrays.copyOf(t.c(), TILE_AREA);
                // Loaded tiles get rev 0, below any since ≥ 1, so only full syncs send them until
                // they change again.
                dim.tiles.put(key(t.x(), t.z()), new Tile(px, 0));
            }
        }
        return d;
    }

    private List<DimEntry> toEntries() {
        List<DimEntry> out = new ArrayList<>();
        for (var e : dims.entrySet()) {
            List<TileEntry> ts = new ArrayList<>(e.getValue().tiles.size());
            for (var t : e.getValue().tiles.entrySet()) {
                ts.add(new TileEntry(keyX(t.getKey()), keyZ(t.getKey()), t.getValue().px));
            }
            // The mark list is copied, but tile px arrays are written as is.
            out.add(new DimEntry(e.getKey(), ts, List.copyOf(e.getValue().marks), e.getValue().marksRev));
        }
        return out;
    }
}
