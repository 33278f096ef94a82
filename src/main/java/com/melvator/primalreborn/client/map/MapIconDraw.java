/*
 * Turns each 7×7 icon bitmap from MapIcons into row runs stored as {start x, row, length}, once
 * for ink and once for the halo, then draw replays those runs as rectangle fills scaled by z. The
 * halo test includes the pixel itself, so the halo band covers the ink plus a one-pixel border
 * around it.
 */
package com.melvator.primalreborn.client.map;

import com.melvator.primalreborn.map.MapIcons;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Renders map icons flat. Each icon is split into horizontal ink runs and a halo
 * band (the ink's eight-neighborhood) once at class-init. The halo is drawn
 * first so icons stay legible over any biome color.
 */
public final class MapIconDraw {
    private static final int[][][] INK  = new int[MapIcons.COUNT][][];
    private static final int[][][] HALO = new int[MapIcons.COUNT][][];
    static {
        // The halo rows and columns span -1..7, one icon pixel beyond the bitmap on every side.
        int n = 7;
        for (int i = 0; i < MapIcons.COUNT; i++) {
            List<int[]> ink = new ArrayList<>(), halo = new ArrayList<>();
            for (int y = -1; y <= n; y++) {
                int inkStart = -2, haloStart = -2; // -2 = closed
                // x runs to n+1, where both on and near are false, so any run still open is closed
                // and recorded before the row ends.
                for (int x = -1; x <= n + 1; x++) {
                    boolean on = x >= 0 && x < n && y >= 0 && y < n && MapIcons.pixel(i, x, y);
                    boolean near = false;
                    // The guard keeps column n+1 out of the halo so that it only serves to close
                    // runs.
                    if (x <= n)
                        search:
                        for (int dy = -1; dy <= 1; dy++)
                            for (int dx = -1; dx <= 1; dx++) {
                                int sx = x + dx, sy = y + dy;
                                if (sx >= 0 && sy >= 0 && sx < n && sy < n && MapIcons.pixel(i, sx, sy)) {
                                    near = true;
                                    break search;
                                }
                            }
                    if (on && inkStart == -2) inkStart = x;
                    if (!on && inkStart != -2) {
                        // For example, ink at x = 2..4 closes at x = 5 and gives {2, y, 3}.
                        ink.add(new int[]{inkStart, y, x - inkStart});
                        inkStart = -2;
                    }
                    if (near && haloStart == -2) haloStart = x;
                    if (!near && haloStart != -2) {
                        halo.add(new int[]{haloStart, y, x - haloStart});
                        haloStart = -2;
                    }
                }
            }
            INK[i] = ink.toArray(new int[0][]);
            HALO[i] = halo.toArray(new int[0][]);
        }
    }

    private MapIconDraw() {
    }

    public static void draw(GuiGraphicsExtractor g, int icon, int color, int left, int top, int z, int haloColor) {
        // Halo runs can start at -1, so halo fills reach z pixels to the left of and above
        // left/top.
        if (haloColor != 0) // a halo color of 0 skips the halo
            for (int[] r : HALO[icon])
                g.fill(left + r[0] * z, top + r[1] * z, left + (r[0] + r[2]) * z, top + (r[1] + 1) * z, haloColor);
        // color is an index into MapIcons.COLORS, not an ARGB value.
        int c = MapIcons.COLORS[color];
        for (int[] r : INK[icon])
            g.fill(left + r[0] * z, top + r[1] * z, left + (r[0] + r[2]) * z, top + (r[1] + 1) * z, c);
    }
}
