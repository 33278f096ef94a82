package com.melvator.primalreborn.map;

/** Map mark icons as 7×7 pixel masks ('#' is ink), and the ink colours (ARGB) a mark can take. */
public final class MapIcons {

    private MapIcons() {}

    /** Icon index = position here; saved marks keep the index, so only append. */
    private static final String[][] ICONS = {
            // dot
            {".......", "..###..", ".#####.", ".#####.", ".#####.", "..###..", "......."},
            // cross
            {"#.....#", ".#...#.", "..#.#..", "...#...", "..#.#..", ".#...#.", "#.....#"},
            // flag
            {".####..", ".#####.", ".####..", ".#.....", ".#.....", ".#.....", "###...."},
            // house
            {"...#...", "..###..", ".#####.", ".#...#.", ".#.#.#.", ".#.#.#.", ".#####."},
            // pickaxe
            {".#####.", "#..#..#", "...#...", "...#...", "...#...", "...#...", "...#..."},
            // skull
            {".#####.", "#######", "#..#..#", "#######", ".#####.", ".#.#.#.", "......."},
    };

    public static final int COUNT = ICONS.length;

    /** Red, blue, green, yellow, black, white. */
    public static final int[] COLORS = {
            0xFFB02E26, 0xFF3C44AA, 0xFF5E7C16, 0xFFFED83D, 0xFF1D1D21, 0xFFF9FFFE
    };

    /** Whether pixel (x, y) of the icon is ink; x and y run 0..6 from the top left. */
    public static boolean pixel(int icon, int x, int y) {
        return ICONS[icon][y].charAt(x) == '#';
    }
}
