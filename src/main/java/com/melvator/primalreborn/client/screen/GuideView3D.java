package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.guide.GuideStructures;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;

/**
 * The guide's free-turning structure view: every cell up to the cut layer as a cube, turned by
 * {@code yaw} about the vertical and tilted by {@code pitch}, its faces shaded per side and painted
 * far to near with solid fills. Blocks take their map colour, {@code @} tags the translucent tints
 * of {@link GuideIso}. Once a frame throws, {@link #fail} switches the guide to {@link GuideIso}
 * for good.
 */
final class GuideView3D {
    private GuideView3D() {}

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Unit normals of the six faces: +x, -x, +y, -y, +z, -z. */
    private static final int[][] DIRS = {{1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};
    /** Fixed light per face: tops brightest, bottoms darkest, the two side axes in between. */
    private static final float[] SHADE = {0.58f, 0.58f, 1f, 0.5f, 0.78f, 0.78f};
    /** Blocks with no map colour (glass, torches...) are drawn stone grey. */
    private static final int NO_COLOR = 0xFF8A8D93;

    private static boolean failed;

    /** A face of a cell, as the direction index into {@link #DIRS}. */
    private record Face(GuideStructures.Cell cell, int dir, int color) {}

    /** The faces of one view, kept while the structure and the cut layer stay the same. */
    private record Faces(String id, int layer, List<Face> list) {}

    /** A face projected for this frame: screen corners and depth toward the viewer. */
    private record Shot(Face face, float[] xs, float[] ys, float depth) {}

    /** Keyed by the screen's view key, so each structure box keeps its own faces. */
    private static final Map<String, Faces> CACHE = new HashMap<>();
    /** Keyed by the bare glyph. */
    private static final Map<String, Integer> COLORS = new HashMap<>();

    static boolean failed() {
        return failed;
    }

    /** Records a failed frame; the first one is logged. */
    static void fail(Throwable t) {
        if (!failed) LOGGER.warn("Guide 3D view failed, falling back to the isometric view", t);
        failed = true;
    }

    /** Draws the structure into the box and returns the block under the mouse, or EMPTY. */
    static ItemStack draw(GuiGraphicsExtractor g, GuideStructures.Def def, float yaw, float pitch, int layer,
            String viewKey, int x, int y, int w, int h, int mx, int my) {
        Faces faces = CACHE.get(viewKey);
        if (faces == null || !faces.id().equals(def.id()) || faces.layer() != layer) {
            faces = new Faces(def.id(), layer, faces(def, layer));
            CACHE.put(viewKey, faces);
        }
        float cy = (float) Math.cos(Math.toRadians(yaw)), sy = (float) Math.sin(Math.toRadians(yaw));
        float cp = (float) Math.cos(Math.toRadians(pitch)), sp = (float) Math.sin(Math.toRadians(pitch));
        // Fitting the bounding box's diagonal keeps the size steady at every angle.
        float diag = (float) Math.sqrt(def.sx() * def.sx() + def.sy() * def.sy() + def.sz() * def.sz());
        float scale = Math.min(w, h) * 0.9f / Math.max(1f, diag);
        float ox = x + w / 2f, oy = y + h / 2f;

        List<Shot> shots = new ArrayList<>();
        for (Face f : faces.list()) {
            int[] n = DIRS[f.dir()];
            // Only faces turned toward the viewer are drawn; depth grows toward the viewer.
            float nd = n[0] * sy + n[2] * cy;
            if (nd * cp + n[1] * sp <= 0) continue;
            float[] xs = new float[4], ys = new float[4];
            float depth = 0;
            for (int k = 0; k < 4; k++) {
                float[] p = corner(f.dir(), k);
                // Structure coordinates centred on the box; y is up.
                float px = f.cell().x() + p[0] - def.sx() / 2f;
                float py = f.cell().y() + p[1] - def.sy() / 2f;
                float pz = f.cell().z() + p[2] - def.sz() / 2f;
                float u = px * cy - pz * sy;
                float d = px * sy + pz * cy;
                // A positive pitch looks down: far points rise on screen and tops face the viewer.
                xs[k] = ox + u * scale;
                ys[k] = oy - (py * cp - d * sp) * scale;
                depth += d * cp + py * sp;
            }
            shots.add(new Shot(f, xs, ys, depth));
        }
        // Painter's order: far faces first.
        shots.sort(Comparator.comparingDouble(Shot::depth));
        for (Shot s : shots) poly(g, s.xs(), s.ys(), s.face().color());

        // The nearest face under the mouse names the block; tag cells are not pickable.
        for (int i = shots.size() - 1; i >= 0; i--) {
            Shot s = shots.get(i);
            if (s.face().cell().glyph().startsWith("@") || !inside(s.xs(), s.ys(), mx, my)) continue;
            poly(g, s.xs(), s.ys(), 0x40FFFFFF);
            return GuideIso.stack(s.face().cell().glyph());
        }
        return ItemStack.EMPTY;
    }

    /** The faces that can show: those of cells up to the layer with no solid neighbour across them. */
    private static List<Face> faces(GuideStructures.Def def, int layer) {
        Set<Long> solid = new HashSet<>();
        Map<Long, String> glyphs = new HashMap<>();
        for (GuideStructures.Cell c : def.cells()) {
            if (c.y() > layer) continue;
            glyphs.put(key(c.x(), c.y(), c.z()), c.glyph());
            if (!c.glyph().startsWith("@")) solid.add(key(c.x(), c.y(), c.z()));
        }
        List<Face> out = new ArrayList<>();
        for (GuideStructures.Cell c : def.cells()) {
            if (c.y() > layer) continue;
            int color = color(c.glyph());
            for (int dir = 0; dir < 6; dir++) {
                int[] n = DIRS[dir];
                long k = key(c.x() + n[0], c.y() + n[1], c.z() + n[2]);
                // A tag next to the same tag (a body of water) shows no inner wall either.
                if (solid.contains(k) || c.glyph().startsWith("@") && c.glyph().equals(glyphs.get(k))) continue;
                out.add(new Face(c, dir, shade(color, SHADE[dir])));
            }
        }
        return out;
    }

    /** Corner {@code k} (0..3, in loop order) of face {@code dir} of the unit cube. */
    private static float[] corner(int dir, int k) {
        int axis = dir / 2;
        float[] p = new float[3];
        p[axis] = dir % 2 == 0 ? 1 : 0;
        p[(axis + 1) % 3] = k == 1 || k == 2 ? 1 : 0;
        p[(axis + 2) % 3] = k >= 2 ? 1 : 0;
        return p;
    }

    private static int color(String glyph) {
        if (glyph.startsWith("@")) return GuideIso.tint(glyph);
        return COLORS.computeIfAbsent(GuideIso.base(glyph), b -> {
            Level level = Minecraft.getInstance().level;
            if (level != null && GuideIso.stack(b).getItem() instanceof BlockItem bi) {
                int col = bi.getBlock().defaultBlockState().getMapColor(level, BlockPos.ZERO).col;
                if (col != 0) return 0xFF000000 | col;
            }
            return NO_COLOR;
        });
    }

    /** Convex polygon fill by scanline, sampling each pixel row at its centre. */
    private static void poly(GuiGraphicsExtractor g, float[] xs, float[] ys, int color) {
        float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (float v : ys) {
            minY = Math.min(minY, v);
            maxY = Math.max(maxY, v);
        }
        for (int row = (int) Math.ceil(minY - 0.5f); row <= (int) Math.floor(maxY - 0.5f); row++) {
            float yy = row + 0.5f;
            float lo = Float.MAX_VALUE, hi = -Float.MAX_VALUE;
            for (int i = 0; i < xs.length; i++) {
                int j = (i + 1) % xs.length;
                // Half-open edges count a shared vertex once and skip horizontal edges.
                if ((ys[i] <= yy && yy < ys[j]) || (ys[j] <= yy && yy < ys[i])) {
                    float xx = xs[i] + (yy - ys[i]) * (xs[j] - xs[i]) / (ys[j] - ys[i]);
                    lo = Math.min(lo, xx);
                    hi = Math.max(hi, xx);
                }
            }
            if (hi > lo) g.fill(Math.round(lo), row, Math.round(hi), row + 1, color);
        }
    }

    /** Whether the point lies in the convex quad: on the same side of all four edges. */
    private static boolean inside(float[] xs, float[] ys, float px, float py) {
        boolean neg = false, pos = false;
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            float cross = (xs[j] - xs[i]) * (py - ys[i]) - (ys[j] - ys[i]) * (px - xs[i]);
            if (cross < 0) neg = true;
            if (cross > 0) pos = true;
        }
        return !(neg && pos);
    }

    private static int shade(int argb, float k) {
        // Alpha passes through, so tag tints stay translucent.
        int r = (int) (((argb >> 16) & 0xFF) * k);
        int gr = (int) (((argb >> 8) & 0xFF) * k);
        int b = (int) ((argb & 0xFF) * k);
        return (argb & 0xFF000000) | (r << 16) | (gr << 8) | b;
    }

    private static long key(int x, int y, int z) {
        // 20 bits per axis, as in GuideIso.
        return (x & 0xFFFFFL) | ((y & 0xFFFFFL) << 20) | ((z & 0xFFFFFL) << 40);
    }
}
