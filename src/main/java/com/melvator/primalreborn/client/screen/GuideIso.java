package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.guide.GuideStructures;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * Isometric projection for the guide preview, with painter-order drawing (far blocks first) so it
 * is correct from all four sides. Glyphs that denote block tints render as scaled translucent
 * cubes; everything else renders as its block item.
 */
final class GuideIso {
    private GuideIso() {}

    /**
     * A block's top diamond is 14 px wide and 8 px tall, and each layer lifts it 8 px. At rotation
     * 0, cell (1,0,0) lands at (7,4) and cell (0,1,0) at (0,-8).
     */
    private static final float HALF_W = 7f;
    private static final float HALF_H = 4f;
    private static final float LAYER_H = 8f;

    /**
     * Keyed by the bare glyph, so "|x", "|y" and "|z" variants share one entry. "@" tags cache
     * ItemStack.EMPTY.
     */
    private static final Map<String, ItemStack> STACKS = new HashMap<>();

    static ItemStack stack(String glyph) {
        return STACKS.computeIfAbsent(base(glyph), g -> {
            if (g.startsWith("@")) return ItemStack.EMPTY;
            // A leading "!" only changes how neighbours connect, so it is dropped for the item
            // lookup. A "~" prefix selects the primalreborn namespace; anything else uses the
            // default namespace.
            String s = g.startsWith("!") ? g.substring(1) : g;
            Identifier id = s.startsWith("~")
                    ? Identifier.fromNamespaceAndPath("primalreborn", s.substring(1))
                    : Identifier.withDefaultNamespace(s);
            return new ItemStack(BuiltInRegistries.ITEM.getValue(id));
        });
    }

    /** Strips a "|x"/"|y"/"|z" orientation suffix, leaving the bare glyph. */
    static String base(String glyph) {
        int i = glyph.indexOf('|');
        return i < 0 ? glyph : glyph.substring(0, i);
    }

    /** Axis for an orientable glyph: the explicit suffix, or horizontal x by default. */
    private static char axisOf(String glyph) {
        int i = glyph.indexOf('|');
        // The suffix is the single character right after '|'.
        return i < 0 ? 'x' : glyph.charAt(i + 1);
    }

    /** Machines / thin parts drawn as custom isometric shapes instead of a cube or a flat item. */
    private static boolean custom(String base) {
        return switch (base) {
            case "~shaft", "~bronze_shaft", "~steam_hose", "~copper_wire", "~irrigation_channel", "~conveyor_belt",
                    "@belt", "~pole_door", "oak_door", "red_bed", "~well" -> true;
            default -> false;
        };
    }

    /** Tint for a @tag glyph; anything else gets a faint white ghost. */
    static int tint(String glyph) {
        return switch (glyph) {
            case "@water" -> 0xb03f76e4;
            case "@flow" -> 0xb06fa0f5;
            case "@fire" -> 0xf0e8841a;
            case "@belt" -> 0xe0303030;
            default -> 0x38ffffff;
        };
    }

    /**
     * One projected block: its cell, rotated position, screen offset and painter-order depth.
     */
    private record Draw(GuideStructures.Cell cell, int rx, int rz, float px, float py, int order) {}

    static ItemStack draw(GuiGraphicsExtractor g, GuideStructures.Def def, int rot, int maxLayer,
            int x, int y, int w, int h, int mouseX, int mouseY) {
        List<Draw> list = new ArrayList<>();
        // A plain block with all six neighbours present isn't visible from any view — skip it.
        Set<Long> solid = new HashSet<>();
        Map<Long, String> glyphs = new HashMap<>();
        for (GuideStructures.Cell c : def.cells()) {
            // Only plain blocks can hide a neighbour. Tags and custom shapes never enter the solid
            // set, and neither do cells above the cut layer.
            if (c.y() <= maxLayer && !c.glyph().startsWith("@") && !custom(base(c.glyph()))) {
                solid.add(key(c.x(), c.y(), c.z()));
            }
            // All visible cells are kept here, tags included, so drawArms can see every neighbour
            // glyph.
            if (c.y() <= maxLayer) glyphs.put(key(c.x(), c.y(), c.z()), c.glyph());
        }
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (GuideStructures.Cell c : def.cells()) {
            if (c.y() > maxLayer) continue;
            // Custom-drawn parts (wires, shafts, the well) never count as hidden, since they are
            // not in the solid set.
            if (solid.contains(key(c.x(), c.y(), c.z())) && hidden(solid, c)) continue; // flush interior
            int rx;
            int rz;
            // "& 3" maps any rot into 0..3, negatives included: -1 & 3 = 3.
            switch (rot & 3) {
                // Quarter turn. With sz = 3, cell (x=0, z=0) becomes rx = 2, rz = 0.
                case 1: rx = def.sz() - 1 - c.z(); rz = c.x(); break;
                case 2: rx = def.sx() - 1 - c.x(); rz = def.sz() - 1 - c.z(); break;
                case 3: rx = c.z(); rz = def.sx() - 1 - c.x(); break;
                default: rx = c.x(); rz = c.z();
            }
            float px = (rx - rz) * HALF_W;
            // Worked example: rx = 2, rz = 1, y = 1 gives px = 7, py = 12 - 8 = 4.
            float py = (rx + rz) * HALF_H - c.y() * LAYER_H;
            minX = Math.min(minX, px);
            minY = Math.min(minY, py);
            // Each block or item occupies a 16 px square from its (px, py) corner.
            maxX = Math.max(maxX, px + 16);
            maxY = Math.max(maxY, py + 16);
            // Depth rx + rz + y grows toward the viewer, so cells with a larger depth are painted
            // over smaller ones.
            list.add(new Draw(c, rx, rz, px, py, rx + rz + c.y()));
        }
        // With nothing to draw, bw and bh would stay infinite, so return before the scale is
        // computed.
        if (list.isEmpty()) return ItemStack.EMPTY;
        // Painter order: larger depth (closer to the viewer) last/on top; lower layers behind.
        list.sort(Comparator.comparingInt(Draw::order).thenComparingInt(d -> d.cell().y()));
        float bw = maxX - minX;
        float bh = maxY - minY;
        // Leaves a 5 px margin on each side.
        float scale = Math.min((w - 10) / bw, (h - 10) / bh);
        // Example: w = 200 and bw = 50 gives 3.8, rounded down to 3.5. The result is clamped to
        // 1..4, so it stays 1 even when the structure overflows the area.
        scale = Math.max(1f, Math.min(4f, (float) Math.floor(scale * 2) / 2)); // half-step uniform
        // Integer translation: a non-integer origin would shift the pixel quantization per screen
        // position, so the origin is rounded to whole px once.
        float ox = Math.round(x + (w - bw * scale) / 2 - minX * scale);
        float oy = Math.round(y + (h - bh * scale) / 2 - minY * scale);
        for (Draw d : list) {
            float sx = Math.round(ox + d.px() * scale);
            float sy = Math.round(oy + d.py() * scale);
            String g0 = d.cell().glyph();
            if (custom(base(g0))) {
                drawCustom(g, d.cell(), glyphs, rot, def, sx, sy, scale);
            } else if (g0.startsWith("@")) {
                cube(g, sx, sy, scale, tint(g0));
            } else {
                ItemStack stack = stack(g0);
                g.pose().pushMatrix();
                g.pose().translate(sx, sy);
                g.pose().scale(scale, scale);
                g.item(stack, 0, 0);
                g.pose().popMatrix();
            }
        }
        ItemStack hovered = ItemStack.EMPTY;
        // The last-painted cell is on top, so it wins the hit test.
        for (int i = list.size() - 1; i >= 0; i--) { // topmost first
            Draw d = list.get(i);
            // Tint-only glyphs aren't pickable; custom machines hit-test with the full cube outline.
            if (d.cell().glyph().startsWith("@") && !custom(base(d.cell().glyph()))) continue;
            // Converts the mouse into the block's own unscaled 16 px frame.
            float u = (mouseX - (ox + d.px() * scale)) / scale;
            float v = (mouseY - (oy + d.py() * scale)) / scale;
            if (v < 0 || v > 16) continue;
            // Hexagon outline: the half-width grows from 0 to 7 over v 0..4, stays 7 until v = 12,
            // then shrinks to 0 at v = 16. For example, v = 2 gives 3.5.
            float hw = v < 4 ? HALF_W * v / HALF_H : v <= 12 ? HALF_W : HALF_W * (16 - v) / HALF_H;
            if (Math.abs(u - 8) <= hw) {
                cube(g, Math.round(ox + d.px() * scale), Math.round(oy + d.py() * scale), scale, 0x40ffffff);
                hovered = stack(d.cell().glyph());
                break;
            }
        }
        return hovered;
    }

    // ---- custom 3D shapes: unit block x,z in [0,1], y in [0,1] (top up) --------------------------

    /** Isometric projection of a unit-cube point (a,b,c) to screen, relative to the block origin. */
    private static float px(float ox, float s, float a, float c) {
        // Adding 8 centres the projection in the 16 px frame. Point (0,b,0) sits on the vertical
        // centre line.
        return ox + (8 + (a - c) * HALF_W) * s;
    }

    private static float py(float oy, float s, float a, float b, float c) {
        // (1 - b) puts the top at the frame top. Point (0,1,0) maps to oy; point (1,0,1) maps to
        // oy + 16·s.
        return oy + ((a + c) * HALF_H + (1 - b) * LAYER_H) * s;
    }

    /** Convex polygon fill via per-scanline edge intersection, so slanted faces fill right. */
    private static void poly(GuiGraphicsExtractor g, float[] xs, float[] ys, int color) {
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (float y : ys) {
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
        }
        int n = xs.length;
        // Samples at pixel-row centres. The half-open edge test counts a shared vertex once and
        // never matches a horizontal edge, so y2 - y1 is never zero in the division.
        for (int row = (int) Math.ceil(minY - 0.5f); row <= (int) Math.floor(maxY - 0.5f); row++) {
            float yy = row + 0.5f;
            float lo = Float.MAX_VALUE;
            float hi = -Float.MAX_VALUE;
            for (int i = 0; i < n; i++) {
                int j = (i + 1) % n;
                float y1 = ys[i];
                float y2 = ys[j];
                if ((y1 <= yy && yy < y2) || (y2 <= yy && yy < y1)) {
                    float x = xs[i] + (yy - y1) * (xs[j] - xs[i]) / (y2 - y1);
                    lo = Math.min(lo, x);
                    hi = Math.max(hi, x);
                }
            }
            // Rows that touch only a vertex produce no span.
            if (hi > lo) g.fill(Math.round(lo), row, Math.round(hi), row + 1, color);
        }
    }

    /** A unit-block sub-box drawn as three shaded faces. */
    private static void box(GuiGraphicsExtractor g, float ox, float oy, float s,
                            float a0, float a1, float b0, float b1, float c0, float c1, int argb) {
        int left = shade(argb, 0.78f);
        int right = shade(argb, 0.58f);
        // Only the faces toward the viewer are drawn: c = c1 (lighter side), then a = a1 (darker
        // side), then the top at b1. The shade factors match cube().
        poly(g, new float[]{px(ox, s, a0, c1), px(ox, s, a1, c1), px(ox, s, a1, c1), px(ox, s, a0, c1)},
                new float[]{py(oy, s, a0, b0, c1), py(oy, s, a1, b0, c1), py(oy, s, a1, b1, c1), py(oy, s, a0, b1, c1)}, left);
        poly(g, new float[]{px(ox, s, a1, c0), px(ox, s, a1, c1), px(ox, s, a1, c1), px(ox, s, a1, c0)},
                new float[]{py(oy, s, a1, b0, c0), py(oy, s, a1, b0, c1), py(oy, s, a1, b1, c1), py(oy, s, a1, b1, c0)}, right);
        poly(g, new float[]{px(ox, s, a0, c0), px(ox, s, a1, c0), px(ox, s, a1, c1), px(ox, s, a0, c1)},
                new float[]{py(oy, s, a0, b1, c0), py(oy, s, a1, b1, c0), py(oy, s, a1, b1, c1), py(oy, s, a0, b1, c1)}, argb);
    }

    /** Whether a neighbour glyph joins an arm to this block. */
    private static boolean connects(String base, String neighbor) {
        // Empty cells and "!"-marked neighbours never get an arm.
        if (neighbor == null || neighbor.startsWith("!")) return false;
        String n = base(neighbor);
        // Irrigation joins only channels and pumps. Every other arm joins any glyph except tags
        // and farmland.
        return base.equals("~irrigation_channel")
                ? (n.equals("~irrigation_channel") || n.equals("~water_pump"))
                : !n.startsWith("@") && !n.equals("farmland");
    }

    /** Horizontal offset under the view rotation: index 0 is the screen a axis, 1 the c axis. */
    private static int[] turn(int rot, int dx, int dz) {
        // Must stay in step with the rotation in draw(). At rot 1, rx = sz-1-z, so a +z step
        // becomes -a.
        return switch (rot & 3) {
            case 1 -> new int[]{-dz, dx};
            case 2 -> new int[]{-dx, -dz};
            case 3 -> new int[]{dz, -dx};
            default -> new int[]{dx, dz};
        };
    }

    /** The bespoke isometric art: a colored cube alone reads as a wrong block, so these machines
     *  render their real part — a cross-axis shaft, a belt, wire/pipe arms toward neighbours,
     *  or the well bin and its roof-frame pillars, in the orientation of the glyph's axis suffix. */
    private static void drawCustom(GuiGraphicsExtractor g, GuideStructures.Cell cell, Map<Long, String> glyphs,
                                   int rot, GuideStructures.Def def, float ox, float oy, float s) {
        String glyph = cell.glyph();
        String base = base(glyph);
        char axis = axisOf(glyph);
        // On odd rotations the horizontal axes trade places on screen. A vertical axis stays
        // vertical.
        if (axis != 'y' && (rot & 1) == 1) axis = axis == 'x' ? 'z' : 'x'; // quarter turn
        boolean alongA = axis == 'x';
        switch (base) {
            case "~shaft", "~bronze_shaft" -> {
                int color = base.equals("~shaft") ? 0xFFA27A48 : 0xFFC08040;
                float t0 = 0.35f, t1 = 0.65f;  // a square rod section
                if (axis == 'y') box(g, ox, oy, s, t0, t1, 0, 1, t0, t1, color);
                else if (alongA) box(g, ox, oy, s, 0, 1, t0, t1, t0, t1, color);
                else box(g, ox, oy, s, t0, t1, t0, t1, 0, 1, color);
            }
            case "~conveyor_belt" -> {
                if (alongA) {
                    box(g, ox, oy, s, 0, 1, 0.00f, 0.28f, 0.10f, 0.90f, 0xFF4A4A52); // frame rim
                    box(g, ox, oy, s, 0, 1, 0.28f, 0.34f, 0.18f, 0.82f, 0xFF2E2E34); // belt slab
                } else {
                    box(g, ox, oy, s, 0.10f, 0.90f, 0.00f, 0.28f, 0, 1, 0xFF4A4A52);
                    box(g, ox, oy, s, 0.18f, 0.82f, 0.28f, 0.34f, 0, 1, 0xFF2E2E34);
                }
            }
            case "@belt" -> { // a belt drawn as two thin runs, upper and lower
                int color = 0xFF2B2B30;
                if (alongA) {
                    box(g, ox, oy, s, 0, 1, 0.80f, 0.92f, 0.42f, 0.58f, color);
                    box(g, ox, oy, s, 0, 1, 0.08f, 0.20f, 0.42f, 0.58f, color);
                } else {
                    box(g, ox, oy, s, 0.42f, 0.58f, 0.80f, 0.92f, 0, 1, color);
                    box(g, ox, oy, s, 0.42f, 0.58f, 0.08f, 0.20f, 0, 1, color);
                }
            }
            case "~steam_hose", "~copper_wire", "~irrigation_channel" ->
                    drawArms(g, cell, glyphs, rot, base, ox, oy, s);
            case "~pole_door", "oak_door" -> {
                int color = base.equals("oak_door") ? 0xFF9A7544 : 0xFF7A5C35;
                if (alongA) box(g, ox, oy, s, 0.10f, 0.90f, 0, 1, 0.42f, 0.58f, color);
                else box(g, ox, oy, s, 0.42f, 0.58f, 0, 1, 0.10f, 0.90f, color);
            }
            case "red_bed" -> { // a bed lying flat on the frame: red blanket, pale pillow
                box(g, ox, oy, s, 0.05f, 0.95f, 0, 0.22f, 0.05f, 0.95f, 0xFF8A6A3E); // frame
                box(g, ox, oy, s, 0.05f, 0.95f, 0.22f, 0.46f, 0.05f, 0.95f, 0xFFB43C3C); // blanket
                box(g, ox, oy, s, 0.10f, 0.40f, 0.46f, 0.56f, 0.15f, 0.85f, 0xFFEDEDED); // pillow
            }
            case "~well" -> {
                int stone = 0xFF8A8D93;
                int wood = 0xFF8A6A3E;
                box(g, ox, oy, s, 0.05f, 0.95f, 0, 0.42f, 0.05f, 0.95f, stone); // storage bin
                box(g, ox, oy, s, 0.22f, 0.78f, 0.42f, 0.43f, 0.22f, 0.78f, 0xFF2F5FB8); // water line
                box(g, ox, oy, s, 0.05f, 0.14f, 0.42f, 0.95f, 0.05f, 0.14f, wood); // frame posts
                box(g, ox, oy, s, 0.86f, 0.95f, 0.42f, 0.95f, 0.05f, 0.14f, wood);
                box(g, ox, oy, s, 0.05f, 0.14f, 0.42f, 0.95f, 0.86f, 0.95f, wood);
                box(g, ox, oy, s, 0.86f, 0.95f, 0.42f, 0.95f, 0.86f, 0.95f, wood);
                box(g, ox, oy, s, 0, 1, 0.95f, 1, 0, 1, 0xFF6B4A2A); // roof
            }
            default -> {}
        }
    }

    /** Arms from the block core toward each neighbour that connects, in the glyph's own color. */
    private static void drawArms(GuiGraphicsExtractor g, GuideStructures.Cell cell, Map<Long, String> glyphs,
                                 int rot, String base, float ox, float oy, float s) {
        boolean trough = base.equals("~irrigation_channel");
        // Half-thickness of the core. A wire is 0.22 wide, a hose 0.34, and a trough 0.68.
        float t = base.equals("~copper_wire") ? 0.11f : trough ? 0.34f : 0.17f;
        int color = switch (base) {
            case "~copper_wire" -> 0xFFD0803F;
            case "~irrigation_channel" -> 0xFF7E94B0;
            default -> 0xFF6E727B;
        };
        float lo = 0.5f - t;
        float hi = 0.5f + t;
        float b0 = trough ? 0 : lo;
        float b1 = trough ? 0.3f : hi; // a trough's walls stand under the water deck; pipes sit central
        List<float[]> parts = new ArrayList<>();
        parts.add(new float[]{lo, hi, b0, b1, lo, hi});
        // Directions as {dx, dy, dz}. Index 1 is the vertical step.
        int[][] dirs = {{1, 0, 0}, {-1, 0, 0}, {0, 0, 1}, {0, 0, -1}, {0, 1, 0}, {0, -1, 0}};
        for (int[] d : dirs) {
            String n = glyphs.get(key(cell.x() + d[0], cell.y() + d[1], cell.z() + d[2]));
            // Troughs run only horizontally.
            if (!connects(base, n) || (trough && d[1] != 0)) continue;
            int[] r = turn(rot, d[0], d[2]);
            // An arm spans from the core face to the block edge: hi..1 on the positive side, 0..lo
            // on the negative side, and the core width when that axis is unchanged.
            float a0 = r[0] > 0 ? hi : r[0] < 0 ? 0 : lo;
            float a1 = r[0] > 0 ? 1 : r[0] < 0 ? lo : hi;
            float c0 = r[1] > 0 ? hi : r[1] < 0 ? 0 : lo;
            float c1 = r[1] > 0 ? 1 : r[1] < 0 ? lo : hi;
            float bb0 = d[1] > 0 ? hi : d[1] < 0 ? 0 : b0; // vertical arms run up or down
            float bb1 = d[1] > 0 ? 1 : d[1] < 0 ? lo : b1;
            parts.add(new float[]{a0, a1, bb0, bb1, c0, c1});
        }
        // Back-to-front so overlaps read like the in-world shape.
        parts.sort(Comparator.comparingDouble(p -> p[0] + p[1] + (p[4] + p[5]) + (p[2] + p[3])));
        for (float[] p : parts) box(g, ox, oy, s, p[0], p[1], p[2], p[3], p[4], p[5], color);
        // Water surface, inset 0.06 from the core, at the top of the trough walls.
        if (trough) box(g, ox, oy, s, lo + 0.06f, hi - 0.06f, 0.30f, 0.31f, lo + 0.06f, hi - 0.06f, 0xFF3F76E4);
    }

    /**
     * A block at the top of the cut layer has no solid neighbour above it, so it stays visible.
     */
    private static boolean hidden(Set<Long> solid, GuideStructures.Cell c) {
        return solid.contains(key(c.x() + 1, c.y(), c.z())) && solid.contains(key(c.x() - 1, c.y(), c.z()))
                && solid.contains(key(c.x(), c.y() + 1, c.z())) && solid.contains(key(c.x(), c.y() - 1, c.z()))
                && solid.contains(key(c.x(), c.y(), c.z() + 1)) && solid.contains(key(c.x(), c.y(), c.z() - 1));
    }

    private static long key(int x, int y, int z) {
        // Packs 20 bits per axis. Negative values wrap, so -1 becomes 0xFFFFF. Coordinates 2^20
        // apart share a key.
        return (x & 0xFFFFFL) | ((y & 0xFFFFFL) << 20) | ((z & 0xFFFFFL) << 40);
    }

    private static int shade(int argb, float k) {
        // ">>>" keeps the sign bit from spreading. Alpha passes through unshaded.
        int a = argb >>> 24;
        int r = Math.min(255, (int) (((argb >> 16) & 0xFF) * k));
        int green = Math.min(255, (int) (((argb >> 8) & 0xFF) * k));
        int b = Math.min(255, (int) ((argb & 0xFF) * k));
        return (a << 24) | (r << 16) | (green << 8) | b;
    }

    /** A scaled unit cube; screen row r maps to v = (r + 0.5) / s in the 16px frame. */
    private static void cube(GuiGraphicsExtractor g, float ox, float oy, float s, int argb) {
        int top = argb;
        int left = shade(argb, 0.78f);
        int right = shade(argb, 0.58f);
        float k = HALF_H / HALF_W; // 4/7
        // A cube is always at least one row tall.
        int rows = Math.max(1, Math.round(16 * s));
        for (int r = 0; r < rows; r++) {
            float v = (r + 0.5f) / s;
            int py = Math.round(oy) + r;
            if (v <= 8) { // top face
                // The top diamond is widest (7) at v = 4 and closes at v = 0 and v = 8.
                float hw = HALF_W * (1 - Math.abs(v - HALF_H) / HALF_H);
                if (hw > 0) g.fill(Math.round(ox + (8 - hw) * s), py, Math.round(ox + (8 + hw) * s), py + 1, top);
            }
            if (v >= 4) {
                // Side edges slope 4/7. At v = 12 the span is -7..0, the full face. At v = 4 and v
                // = 16 it is empty.
                float lo = Math.max(-HALF_W, (v - 12) / k - HALF_W); // left (darker) face
                float hi = Math.min(0, (v - 4) / k - HALF_W);        // right face
                if (hi > lo) {
                    g.fill(Math.round(ox + (8 + lo) * s), py, Math.round(ox + (8 + hi) * s), py + 1, left);
                    // The right face mirrors the left face around the centre x = 8.
                    g.fill(Math.round(ox + (8 - hi) * s), py, Math.round(ox + (8 - lo) * s), py + 1, right);
                }
            }
        }
    }
}
