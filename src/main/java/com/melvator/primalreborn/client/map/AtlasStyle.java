package com.melvator.primalreborn.client.map;

import net.minecraft.world.level.material.MapColor;

/**
 * Paper-atlas renderer: sorts map colors into biome classes and paints a tiled
 * paper texture per class, sprite glyphs for mountains, badlands and forests,
 * and a coast line between water and land.
 *
 * <p>Classes and the baked MIP chains of the tiles are built once at class-init.
 */
public final class AtlasStyle {
    /**
     * Class ids index PAPER, TILE_ROW and MIPS and are stored in byte class grids, so they must
     * stay within 0..7.
     */
    public static final int UNKNOWN = 0, WATER = 1, PLAINS = 2, FOREST = 3,
            DESERT = 4, MOUNTAIN = 5, SNOW = 6, BADLANDS = 7;

    // index 0 unused; the digits in the AtlasTiles glyphs index into this
    private static final int[] PAL = {
            0x00000000, 0xFF3B2220, 0xFF6B4630, 0xFF9A7552, 0xFFC2A474, 0xFFDCC594};

    /**
     * Paper color per class id, used for every '.' of that class's tiles; UNKNOWN and WATER share
     * the same shade.
     */
    private static final int[] PAPER = {
            0xFFE3CFA0, 0xFFE3CFA0, 0xFFE5D1A0, 0xFFE2CC9A, 0xFFEAD7A6,
            0xFFE3CE9C, 0xFFF0E2BC, 0xFFDDBF8A};

    // class -> tile row: unknown/water -> 0, plains -> 1, forest -> 2, desert -> 3, mountain -> 4, snow -> 5, badlands -> 6
    private static final int[] TILE_ROW = {0, 0, 1, 2, 3, 4, 5, 6};

    public static final int COAST = 0xFF4A2D24;
    /**
     * Class per MapColor id, filled for ids 1..63; slot 0 is never read because classify maps id 0
     * to PLAINS.
     */
    private static final byte[] CLS = new byte[64];

    // [class][variant][mip level: 0=16x16, 1=8x8, 2=4x4][tile pixels]
    private static final int[][][][] MIPS = new int[8][2][3][];

    static {
        for (int id = 1; id < 64; id++) {
            MapColor c = MapColor.byId(id);
            // Any map color not matched below falls back to PLAINS.
            byte k = PLAINS;
            if (c == MapColor.WATER) k = WATER;
            else if (c == MapColor.PLANT) k = FOREST;
            else if (c == MapColor.SAND) k = DESERT;
            else if (c == MapColor.SNOW || c == MapColor.ICE) k = SNOW;
            else if (c == MapColor.STONE || c == MapColor.DEEPSLATE || c == MapColor.METAL
                    || c == MapColor.COLOR_GRAY || c == MapColor.COLOR_LIGHT_GRAY) k = MOUNTAIN;
            else if (c == MapColor.TERRACOTTA_ORANGE || c == MapColor.TERRACOTTA_RED
                    || c == MapColor.TERRACOTTA_YELLOW || c == MapColor.TERRACOTTA_BROWN
                    || c == MapColor.TERRACOTTA_WHITE || c == MapColor.COLOR_ORANGE
                    || c == MapColor.TERRACOTTA_LIGHT_GRAY) k = BADLANDS;
            CLS[id] = k;
        }
        // Class 0 gets no MIP chain; render skips UNKNOWN cells before sampling, so MIPS[0] stays
        // null.
        for (int k = 1; k < 8; k++)
            for (int v = 0; v < 2; v++) {
                // WATER and UNKNOWN both take tile row 0 through TILE_ROW.
                String src = AtlasTiles.TILES[TILE_ROW[k]][v];
                int[] m0 = new int[256];
                for (int i = 0; i < 256; i++) {
                    char ch = src.charAt(i);
                    // '.' becomes the class's paper color and a digit indexes PAL; the source must
                    // hold at least 256 chars or charAt throws.
                    m0[i] = ch == '.' ? PAPER[k] : PAL[ch - '0'];
                }
                MIPS[k][v][0] = m0;
                // Each level halves the side: 16×16 (256 px), then 8×8 (64 px), then 4×4 (16 px).
                MIPS[k][v][1] = down(MIPS[k][v][0], 16);
                MIPS[k][v][2] = down(MIPS[k][v][1], 8);
            }
    }

    private AtlasStyle() {
    }

    /**
     * 2×2 box filter over a size×size tile, with size even; each channel, alpha included, is
     * averaged on its own and truncated, e.g. reds 10,11,11,11 give 43/4 = 10.
     */
    private static int[] down(int[] src, int size) {
        int h = size / 2;
        int[] out = new int[h * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < h; x++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int dy = 0; dy < 2; dy++)
                    for (int dx = 0; dx < 2; dx++) {
                        int c = src[(y * 2 + dy) * size + x * 2 + dx];
                        // Unsigned shift keeps alpha in 0..255 rather than sign-extending opaque
                        // colors.
                        a += c >>> 24;
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                    }
                // Each channel sum is at most 4×255 = 1020, so the quarter fits back into 8 bits.
                out[y * h + x] = (a / 4) << 24 | (r / 4) << 16 | (g / 4) << 8 | (b / 4);
            }
        return out;
    }

    public static int classify(int colorId) {
        // Ids outside 1..63, including 0 and negatives, read as PLAINS and never as UNKNOWN.
        return colorId > 0 && colorId < 64 ? CLS[colorId] : PLAINS;
    }

    public static int base(int cls, int brightness) {
        return PAPER[cls];
    }

    /** Render {@code n×n} classified cells ({@code cellPx} image px each) into the
     *  {@code side×side} image {@code img}; {@code curLeft}/{@code curTop} are the world
     *  coordinates of the first cell and {@code bpp} the blocks per cell. */
    public static void render(int[] img, int side, byte[] cls, int n,
                              int curLeft, int curTop, int bpp, int cellPx) {
        // floorDiv rounds toward negative infinity, so curLeft -1 falls in tile -1, not 0.
        int tx0 = Math.floorDiv(curLeft, 16), tz0 = Math.floorDiv(curTop, 16);
        int cw = Math.floorDiv(curLeft + n * bpp, 16) - tx0 + 1;
        // Coarser zooms sample smaller mips: bpp 1..3 uses 16×16, 4..7 uses 8×8, 8 and up uses
        // 4×4. Since tsz × 2^m is always 16, a tile spans 16 blocks at every level.
        int m = bpp >= 8 ? 2 : bpp >= 4 ? 1 : 0;
        int tsz = 16 >> m;
        boolean sprites = bpp < 8; // sprites only below 8 blocks per cell

        // MIP-sampled paper texture, tiled in world space; the variant is picked per 16-block tile
        for (int py = 0; py < side; py++) {
            // Rows past the n-th cell are left as they were.
            int cz = py / cellPx;
            if (cz >= n) break;
            // World z of this pixel, e.g. bpp 2, cellPx 4, py 6 gives curTop + 3.
            int wz = curTop + Math.floorDiv(py * bpp, cellPx);
            // Texel row within the tile, e.g. m 1, wz 21 gives 10 mod 8 = 2.
            int v = Math.floorMod(Math.floorDiv(wz, 1 << m), tsz);
            for (int px = 0; px < side; px++) {
                int cx = px / cellPx;
                if (cx >= n) break;
                int k = cls[cz * n + cx];
                // Pixels of UNKNOWN cells keep their previous content.
                if (k == UNKNOWN) continue;
                if (sprites && (k == FOREST || k == MOUNTAIN)) k = PLAINS; // glyphs carry it down here
                int wx = curLeft + Math.floorDiv(px * bpp, cellPx);
                int u = Math.floorMod(Math.floorDiv(wx, 1 << m), tsz);
                // The variant comes from the 16-block tile's world coordinates, so a tile keeps
                // its look while the view scrolls.
                int variant = hash(tx0 + Math.floorDiv(wx, 16) - tx0, tz0 + Math.floorDiv(wz, 16) - tz0) & 1;
                img[py * side + px] = MIPS[k][variant][m][v * tsz + u];
            }
        }

        // sprites: mountain/badlands masses first, then tree canopies on top
        if (sprites) {
            // At one block per cell, glyph pixels are drawn as 2×2 blocks.
            int s = bpp == 1 ? 2 : 1;
            // glyph grid in base-buffer PIXEL coordinates: continuous across zoom steps
            int baseX = Math.floorDiv(curLeft, bpp) * cellPx;
            int baseZ = Math.floorDiv(curTop, bpp) * cellPx;
            // Masses are drawn before canopies so trees overdraw them; grid spacing scales with s.
            placeSprites(img, side, cls, n, cellPx, baseX, baseZ, s, 11 * s, 8 * s, 0); // masses
            placeSprites(img, side, cls, n, cellPx, baseX, baseZ, s, 6 * s, 5 * s, 1);  // canopies
        }

        // coast line between water and land
        for (int py = 0; py < side; py++) {
            int cz = py / cellPx;
            if (cz >= n) break;
            int dy = py % cellPx;
            for (int px = 0; px < side; px++) {
                int cx = px / cellPx;
                if (cx >= n) break;
                int i = cz * n + cx;
                int k = cls[i];
                if (k == UNKNOWN) continue;
                int dx = px % cellPx;
                boolean w = k == WATER;
                // A border pixel is inked when the neighbour across it lies on the other side of
                // water/land, so each coast gets one pixel on each side. Image edges and UNKNOWN
                // neighbours draw nothing.
                if ((dx == 0 && cx > 0 && edge(cls[i - 1], w)) || (dx == cellPx - 1 && cx < n - 1 && edge(cls[i + 1], w))
                        || (dy == 0 && cz > 0 && edge(cls[i - n], w)) || (dy == cellPx - 1 && cz < n - 1 && edge(cls[i + n], w)))
                    img[py * side + px] = COAST;
            }
        }
    }

    // Places sprites on a jittered grid of gw×gh cells in base-buffer pixels, anchored at
    // their feet. Pass 0 draws peaks on mountains and mesas on badlands, pass 1 trees on
    // forest. A sprite is skipped if its top lands on unknown or water.
    private static void placeSprites(int[] img, int side, byte[] cls, int n,
                                     int cellPx, int baseX, int baseZ, int s, int gw, int gh, int pass) {
        // Extra grid cells around the view let anchors jitter in from outside; anchors that still
        // land off the image are dropped below.
        int gx0 = Math.floorDiv(baseX, gw) - 2, gx1 = Math.floorDiv(baseX + side, gw) + 2;
        int gz0 = Math.floorDiv(baseZ, gh) - 1, gz1 = Math.floorDiv(baseZ + side, gh) + 3;
        for (int gz = gz0; gz <= gz1; gz++)
            for (int gx = gx0; gx <= gx1; gx++) {
                // The hash is seeded by grid position and pass, so placement is the same every
                // frame and the two passes use different jitter.
                int h = hash(gx * 7 + pass, gz * 13 + 5);
                // Jitter lies in [-gw/2, gw - 1 - gw/2], e.g. gw 11 gives -5..5; the hash is
                // non-negative, so the remainder is too.
                int jx = (h >>> 6) % Math.max(1, gw) - gw / 2;
                int jz = (h >>> 14) % Math.max(1, gh) - gh / 2;
                // Anchor (sprite foot, horizontal centre) in image pixels.
                int cxp = gx * gw + gw / 2 + jx - baseX;
                int czp = gz * gh + gh / 2 + jz - baseZ;
                if (cxp < 0 || czp < 0 || cxp >= side || czp >= side) continue;
                int cell = czp / cellPx * n + cxp / cellPx;
                if (cell < 0 || cell >= n * n) continue;
                int k = cls[cell];
                String[] spr;
                if (pass == 1) {
                    if (k != FOREST) continue;
                    spr = AtlasTiles.TREES[Math.floorMod(h >>> 3, AtlasTiles.TREES.length)];
                } else if (k == MOUNTAIN) {
                    // h & 127 runs 0..127, and 97 of those 128 values keep the peak.
                    if ((h & 127) > 96) continue; // ~75% of grid cells get a peak
                    spr = AtlasTiles.PEAKS[Math.floorMod(h >>> 3, AtlasTiles.PEAKS.length)];
                } else if (k == BADLANDS) {
                    if ((h & 127) > 60) continue; // ~47% of grid cells get a mesa
                    spr = AtlasTiles.MESAS[Math.floorMod(h >>> 3, AtlasTiles.MESAS.length)];
                } else continue;
                // Integer division truncates toward zero, so a top up to cellPx-1 px above the
                // image still reads row 0; only higher tops are skipped.
                int topCell = (czp - spr.length * s + 1) / cellPx;
                if (topCell < 0) continue;
                int tc = cls[topCell * n + cxp / cellPx];
                if (tc == UNKNOWN || tc == WATER) continue;
                drawSprite(img, side, spr, cxp, czp, s);
            }
    }

    /** Draws {@code spr} centred on {@code cx} with its bottom row at {@code bottom},
     *  each glyph pixel as an {@code s×s} block; '.' is transparent. */
    private static void drawSprite(int[] img, int side, String[] spr, int cx, int bottom, int s) {
        // Width comes from the first row; every row must be at least that long.
        int w = spr[0].length(), hgt = spr.length;
        // Centring example: w 11, s 2 gives x0 = cx - 11; y0 puts the last glyph row's bottom
        // pixel at bottom.
        int x0 = cx - w * s / 2, y0 = bottom - hgt * s + 1;
        for (int r = 0; r < hgt; r++) {
            String row = spr[r];
            for (int c = 0; c < w; c++) {
                char ch = row.charAt(c);
                if (ch == '.') continue;
                int col = PAL[ch - '0'];
                for (int dy = 0; dy < s; dy++)
                    for (int dx = 0; dx < s; dx++) {
                        int x = x0 + c * s + dx, y = y0 + r * s + dy;
                        // Clipped per pixel, so sprites at the border are drawn in part.
                        if (x >= 0 && y >= 0 && x < side && y < side) img[y * side + x] = col;
                    }
            }
        }
    }

    private static boolean edge(int neighbor, boolean selfWater) {
        // True only when the neighbour is known and differs in being water; two land classes never
        // form an edge.
        return neighbor != UNKNOWN && (neighbor == WATER) != selfWater;
    }

    private static int hash(int x, int z) {
        // Spatial hash of both coordinates; the final mask keeps the result non-negative so
        // callers can use % and & directly.
        int h = x * 73856093 ^ z * 19349663;
        h ^= h >>> 13;
        h *= 0x85EBCA6B;
        h ^= h >>> 16;
        return h & 0x7FFFFFFF;
    }
}
