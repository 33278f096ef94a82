package com.melvator.primalreborn.map;

import net.minecraft.world.level.material.MapColor;

/** Таблица цветов карты (ARGB): 6 бит id MapColor + 2 бита яруса яркости = 256 значений. */
public final class MapColors {

    private MapColors() {}

    // Множители яркости по ярусу (индекс — 2 младших бита пикселя).
    private static final int[] MOD = {180, 220, 255, 135};

    /** Кэш ARGB-цветов для пакованных пикселей ({@link #pack}). */
    private static int[] table;

    public static int argb(int packed) {
        if (table == null) {
            int[] t = new int[256];
            // Starts at 4, so id 0 (entries 0–3) stays 0, fully transparent.
            for (int p = 4; p < 256; p++) {
                MapColor mc = MapColor.byId(p >> 2);
                int rgb = mc.col;
                int m = MOD[p & 3];
                int r = (rgb >> 16 & 255) * m / 255;
                int g = (rgb >> 8 & 255) * m / 255;
                int b = (rgb & 255) * m / 255;
                t[p] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
            table = t;
        }
        // The mask maps signed pixel bytes into 0..255; byte -1 becomes entry 255.
        return table[packed & 0xFF];
    }

    /** Кэш цветов в стиле выцветшей бумаги; у пикселей без цвета (NONE) альфа = 0. */
    private static int[] atlasTable;

    public static int atlas(int packed) {
        if (atlasTable == null) {
            int[] t = new int[256];
            for (int p = 0; p < 256; p++) {
                int c = argb(p);
                // Transparent entries stay 0 here too.
                if (c >>> 24 == 0) continue;
                // Десатурация на 0.3, затем сжатие ×0.8 со сдвигом к тёплому тону (R≥G≥B).
                double r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255;
                double lum = 0.30 * r + 0.59 * g + 0.11 * b;
                r += (lum - r) * 0.30;
                g += (lum - g) * 0.30;
                b += (lum - b) * 0.30;
                r = r * 0.8 + 45.400000000000006;
                g = g * 0.8 + 41.400000000000006;
                b = b * 0.8 + 32.0;
                t[p] = 0xFF000000 | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
            }
            atlasTable = t;
        }
        return atlasTable[packed & 0xFF];
    }

    private static int clamp(double v) {
        // Truncates after clamping, so 254.9 becomes 254.
        return v < 0 ? 0 : v > 255 ? 255 : (int) v;
    }

    /** Упаковать MapColor + ярус яркости в пиксель тайла. */
    public static int pack(MapColor color, int brightness) {
        return (color.id << 2) | brightness;
    }
}
