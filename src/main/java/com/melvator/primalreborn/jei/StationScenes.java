/*
 * Builds the schematic scene for a JEI station category and places its recipe slots. forType
 * matches the category key by identity and returns a new Scene. Each Scene subclass fixes its
 * canvas size, input slot positions and output position in its constructor. layout turns those
 * positions into JEI input and output slots. draw paints the subclass's pixel sketch and then a
 * time label on top. Every sketch is built from the shared static helpers, which only fill
 * axis-aligned rectangles.
 */
package com.melvator.primalreborn.jei;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Hand-drawn schematic scenes, one per station. Every scene pairs real JEI item slots (so
 * JEI's own input rotation still shows item variants) with a pixel-art background sketching the
 * machine. Drawing goes through {@link GuiGraphicsExtractor#fill}, so a scene is just a list of
 * framed tiles and lines.
 */
final class StationScenes {

    /**
     * Colours are ARGB ints with the top byte at full opacity; ARROW is used by every arrow, LABEL
     * by the time text, and the two flame colours by flame.
     */
    private static final int ARROW = 0xFF8C6A46;
    private static final int LABEL = 0xFFB0A088;
    private static final int FLAME_A = 0xFFE8841A;
    private static final int FLAME_B = 0xFFF5C542;

    private StationScenes() {
    }

    /**
     * Keys are compared with ==, so only the exact StationJeiCategory constants match; any other
     * object, including null, gets the compost scene.
     */
    static Scene forType(Object type) {
        if (type == StationJeiCategory.COMPOST) return new Compost();
        if (type == StationJeiCategory.TANNING) return new Tanning();
        if (type == StationJeiCategory.DRYING) return new Drying();
        if (type == StationJeiCategory.BRICK_FURNACE) return new Furnace();
        if (type == StationJeiCategory.MILLING) return new Milling();
        if (type == StationJeiCategory.FERMENTING) return new Fermenting();
        if (type == StationJeiCategory.BARTER) return new Barter();
        if (type == StationJeiCategory.LOOM) return new Loom();
        // These stations share the generic machine sketch, told apart by colour and input count.
        if (type == StationJeiCategory.BATCH_KILN) return new Machine(0xFF4A2418, 0xFF8E4B34, 0xFF6E3626, 2);
        if (type == StationJeiCategory.GLASS_FURNACE) return new Machine(0xFF2E4A52, 0xFF6C9AA6, 0xFF4F7B87, 2);
        if (type == StationJeiCategory.BLOOMERY) return new Machine(0xFF3B2A22, 0xFF7B5A48, 0xFF5C4033, 3);
        if (type == StationJeiCategory.BLAST_FURNACE) return new Machine(0xFF2B2B30, 0xFF5E5E66, 0xFF46464E, 3);
        if (type == StationJeiCategory.CRUCIBLE) return new Machine(0xFF3C3733, 0xFF7A6F66, 0xFF5E564F, 3);
        if (type == StationJeiCategory.ENRICHING) return new Machine(0xFF3A2A44, 0xFF6F5A82, 0xFF54426A, 3);
        if (type == StationJeiCategory.ROLLING_MILL) return new Machine(0xFF3C3733, 0xFF8A857E, 0xFF5E5A56, 2);
        if (type == StationJeiCategory.OVEN) return new Oven();
        if (type == StationJeiCategory.RUBBER_PRESS) return new Press();
        // unknown types fall back to the compost scene
        return new Compost();
    }

    /** Size, input slot positions and output slot position a scene declares. */
    abstract static class Scene {
        /**
         * Geometry set once in the constructor and read by both layout and draw; width and height
         * are the canvas size in pixels.
         */
        final int width;
        final int height;
        /**
         * Each entry is {x, y}; layout indexes in[in.length - 1], so a scene must declare at least
         * one position if its recipes have inputs.
         */
        final int[][] in;   // top-left of each ingredient slot
        final int outX, outY;

        Scene(int width, int height, int[][] in, int outX, int outY) {
            this.width = width;
            this.height = height;
            this.in = in;
            this.outX = outX;
            this.outY = outY;
        }

        /** Place the real slots; surplus inputs continue to the right of the last position so every one still shows. */
        void layout(IRecipeLayoutBuilder b, StationJeiRecipe r) {
            // Input i takes position i while positions last, then reuses the last position shifted
            // 20px right per surplus input: with 3 positions, input 4 uses in[2] with extra 2, so
            // x = in[2][0] + 40.
            List<List<ItemStack>> inputs = r.inputs();
            for (int i = 0; i < inputs.size(); i++) {
                int[] pos = in[Math.min(i, in.length - 1)];
                int extra = Math.max(0, i - (in.length - 1));
                IRecipeSlotBuilder slot = b.addSlot(RecipeIngredientRole.INPUT, pos[0] + extra * 20, pos[1]);
                // All variants go into one slot so JEI cycles through them; an empty variant list
                // leaves that slot empty.
                for (ItemStack variant : inputs.get(i)) {
                    slot.add(variant);
                }
            }
            // The output slot is added after all inputs, whatever their count.
            b.addSlot(RecipeIngredientRole.OUTPUT, outX, outY).add(r.output());
        }

        void draw(StationJeiRecipe r, GuiGraphicsExtractor g) {
            scene(r, g);
            // A non-positive tick count draws no label; otherwise ticks become whole seconds at 20
            // ticks per second with integer division, e.g. 70 ticks shows "3".
            if (r.ticks() > 0) {
                Component label = Component.translatable("category.primalreborn.time",
                        String.valueOf(r.ticks() / 20));
                // The label starts at x 36, 9px above the canvas bottom, drawn after scene so it
                // sits over the sketch.
                g.text(Minecraft.getInstance().font, label, 36, height - 9, LABEL, false);
            }
        }

        abstract void scene(StationJeiRecipe r, GuiGraphicsExtractor g);
    }

    // ---------------------------------------------------------------------------------------------
    // Drawing toolbox
    // ---------------------------------------------------------------------------------------------

    static void rect(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int color) {
        g.fill(x0, y0, x1, y1, color);
    }

    /** A framed tile: one-pixel rim around an inner face. */
    static void frame(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int edge, int face) {
        // The rim fill comes first and the face overwrites all but a one-pixel border, so a tile
        // needs at least 3px each way to show any face.
        g.fill(x0, y0, x1, y1, edge);
        g.fill(x0 + 1, y0 + 1, x1 - 1, y1 - 1, face);
    }

    /**
     * For a right arrow at x 90 with len 14 the tip is 104, the 2px stem runs 90 to 98, and the
     * head is 6px long; a left arrow mirrors this with the tip at x. A len of 6 leaves no stem.
     */
    static void arrow(GuiGraphicsExtractor g, int x, int cy, int len, boolean right) {
        int tip = right ? x + len : x;
        int stemFrom = right ? x : x + 6;
        int stemTo = right ? x + len - 6 : x + len;
        g.fill(stemFrom, cy - 1, stemTo, cy + 1, ARROW);
        for (int dy = -4; dy <= 4; dy++) {
            // Head row widths for dy 0, ±1, ±2, ±3, ±4 are 6, 4, 3, 2, 1 after integer division,
            // with a floor of one pixel, forming the triangle.
            int w = Math.max(1, 6 * (5 - Math.abs(dy)) / 5);
            if (right) {
                g.fill(tip - 6, cy + dy, tip - 6 + w, cy + dy + 1, ARROW);
            } else {
                g.fill(tip + 6 - w, cy + dy, tip + 6, cy + dy + 1, ARROW);
            }
        }
    }

    /**
     * Filled disc drawn row by row: half-width is round(sqrt(r² − dy²)), and the +1 makes each row
     * span cx − half to cx + half inclusive. For r 2 the rows are 1, 5, 5, 5, 1 pixels wide.
     */
    static void circle(GuiGraphicsExtractor g, int cx, int cy, int r, int color) {
        for (int dy = -r; dy <= r; dy++) {
            int half = (int) Math.round(Math.sqrt(r * r - dy * dy));
            g.fill(cx - half, cy + dy, cx + half + 1, cy + dy + 1, color);
        }
    }

    /**
     * A 6×9 flame from (x, y): an orange body widening downwards, with a yellow tip and a yellow
     * core painted over it.
     */
    static void flame(GuiGraphicsExtractor g, int x, int y) {
        g.fill(x + 2, y, x + 4, y + 2, FLAME_B);
        g.fill(x + 1, y + 2, x + 5, y + 6, FLAME_A);
        g.fill(x, y + 6, x + 6, y + 9, FLAME_A);
        g.fill(x + 2, y + 5, x + 4, y + 9, FLAME_B);
    }

    // ---------------------------------------------------------------------------------------------
    // Scenes
    // ---------------------------------------------------------------------------------------------

    /** Wooden compost bin with leaves on top. */
    static final class Compost extends Scene {
        Compost() {
            // One input at (5, 18) and the output at (108, 18) on a 130×58 canvas.
            super(130, 58, new int[][]{{5, 18}}, 108, 18);
        }

        @Override
        void scene(StationJeiRecipe r, GuiGraphicsExtractor g) {
            frame(g, 34, 8, 86, 46, 0xFF2E2014, 0xFF4B3420);
            rect(g, 36, 10, 84, 16, 0xFF6B4A2B);
            rect(g, 36, 22, 84, 26, 0xFF3A2918);
            rect(g, 36, 34, 84, 38, 0xFF3A2918);
            // x steps 40, 49, 58, 67, 76, giving five leaf clumps, each a dark stalk with a
            // lighter tip above.
            for (int x = 40; x < 82; x += 9) {
                // leaf clumps
                rect(g, x, 6, x + 2, 12, 0xFF4F8A3A);
                rect(g, x + 2, 4, x + 4, 8, 0xFF6BB04A);
            }
            arrow(g, 25, 27, 9, true);
            arrow(g, 90, 27, 14, true);
        }
    }

    static final class Tanning extends Scene {
        Tanning() {
            // Three input slots stacked 18px apart down the left edge.
            super(130, 64, new int[][]{{5, 4}, {5, 22}, {5, 40}}, 108, 22);
        }

        @Override
        void scene(StationJeiRecipe r, GuiGraphicsExtractor g) {
            frame(g, 34, 14, 86, 52, 0xFF3A2A1C, 0xFF5A4630);
            rect(g, 36, 20, 84, 50, 0xFF7A5A30);
            rect(g, 36, 20, 84, 23, 0xFF9A7A46); // liquor surface
            // sampling of pore "dots"
            circle(g, 48, 34, 2, 0xFFB89A62);
            circle(g, 62, 40, 3, 0xFFB89A62);
            circle(g, 74, 30, 2, 0xFFB89A62);
            arrow(g, 26, 31, 8, true);
            arrow(g, 90, 33, 14, true);
        }
    }

    static final class Drying extends Scene {
        Drying() {
            super(130, 58, new int[][]{{5, 8}, {5, 32}}, 108, 18);
        }

        @Override
        void scene(StationJeiRecipe r, GuiGraphicsExtractor g) {
            rect(g, 40, 8, 42, 48, 0xFF6B4A2B); // vertical posts
            rect(g, 80, 8, 82, 48, 0xFF6B4A2B);
            rect(g, 38, 8, 84, 11, 0xFF8A6238); // drying rack beam
            // pieces hanging from the beam
            for (int x = 50; x <= 70; x += 10) {
                rect(g, x, 11, x + 1, 17, 0xFFB0A088);
                frame(g, x - 2, 17, x + 4, 28, 0xFF6E2A22, 0xFFA8463A);
            }
            // The base embers depend on the recipe's input count, so the same scene looks
            // different for one-input and two-input recipes.
            if (r.inputs().size() >= 2) {
                // embers and two flames at the base, only with a second input
                rect(g, 50, 44, 72, 48, 0xFF4A3A2A);
                flame(g, 54, 36);
                flame(g, 62, 37);
            }
            arrow(g, 88, 27, 16, true);
        }
    }

    static final class Furnace extends Scene {
        Furnace() {
            super(130, 66, new int[][]{{5, 8}, {5, 34}}, 108, 20);
        }

        @Override
        void scene(StationJeiRecipe r, GuiGraphicsExtractor g) {
            frame(g, 30, 6, 90, 54, 0xFF3C3733, 0xFF7A6F66); // shell
            // Seams at y 10, 18, …, 50, six in all; the two chambers drawn afterwards cover the
            // middle of them.
            for (int y = 10; y < 52; y += 8) {
                rect(g, 32, y, 88, y + 1, 0xFF5E564F); // block courses
            }
            frame(g, 44, 14, 76, 28, 0xFF1E1B19, 0xFF2A2623); // upper chamber
            frame(g, 44, 34, 76, 50, 0xFF1E1B19, 0xFF2A2623); // firebox
            flame(g, 54, 38);
            flame(g, 62, 40);
            arrow(g, 92, 30, 14, true);
        }
    }

    static final class Milling extends Scene {
        Milling() {
            super(130, 62, new int[][]{{5, 18}}, 108, 18);
        }

        @Override
        void scene(StationJeiRecipe r, GuiGraphicsExtractor g) {
            // Circles are painted largest first and smaller ones overwrite the centre, so 21 then
            // 19 leaves a 2px rim ring.
            circle(g, 62, 28, 21, 0xFF4A4642);   // case rim
            circle(g, 62, 28, 19, 0xFF8A857E);
            circle(g, 62, 28, 15, 0xFF9C978F);   // workings
            // Offsets −12 to 12 in steps of 6 draw five vertical spokes at x 50 to 74 across the
            // wheel.
            for (int i = -12; i <= 12; i += 6) { // spokes
                rect(g, 62 + i, 16, 63 + i, 40, 0xFF7A756E);
            }
            circle(g, 62, 28, 3, 0xFF2A2623);    // hub
            rect(g, 62, 24, 78, 26, 0xFF6B4A2B); // chute out
            arrow(g, 26, 27, 10, true);
            arrow(g, 86, 27, 12, true);
        }
    }

    static final class Fermenting extends Scene {
        Fermenting() {
            super(130, 58, new int[][]{{5, 6}, {5, 30}}, 108, 18);
        }

        @Override
        void scene(StationJeiRecipe r, GuiGraphicsExtractor g) {
            // airlock + tapered fermentation vessel
            frame(g, 54, 6, 70, 14, 0xFF5E331F, 0xFF9A5A38); // airlock
            // Row t from the airlock: half-width grows 8 + t up to 21 at t 13, steps to 22 at t
            // 14, then shrinks by one every two rows to 13 at the last row (t 33).
            for (int y = 14; y < 48; y++) {
                int t = y - 14;
                int half = t < 14 ? 8 + t : 22 - (t - 14) / 2; // widens, then tapers towards the bottom
                // The full-width row in the outline colour is overdrawn by a row one pixel
                // narrower on each side, leaving a one-pixel wall.
                rect(g, 62 - half, y, 62 + half, y + 1, 0xFF5E331F);
                rect(g, 62 - half + 1, y, 62 + half - 1, y + 1, 0xFF9A5A38);
            }
            rect(g, 48, 26, 76, 28, 0xFF7E4428); // liquid surface
            circle(g, 58, 4, 1, 0xFFBFD8A0);     // bubbles
            circle(g, 66, 2, 1, 0xFFBFD8A0);
            arrow(g, 26, 27, 8, true);
            arrow(g, 88, 27, 16, true);
        }
    }

    static final class Barter extends Scene {
        Barter() {
            // Smaller 114×44 canvas with the single input and the output on one row at y 13.
            super(114, 44, new int[][]{{8, 13}}, 88, 13);
        }

        @Override
        void scene(StationJeiRecipe r, GuiGraphicsExtractor g) {
            // trade arrows, there and back
            arrow(g, 32, 17, 48, true);
            arrow(g, 32, 29, 48, false);
        }
    }

    static final class Loom extends Scene {
        Loom() {
            super(130, 62, new int[][]{{5, 18}}, 108, 18);
        }

        @Override
        void scene(StationJeiRecipe r, GuiGraphicsExtractor g) {
            rect(g, 32, 6, 36, 50, 0xFF6B4A2B); // frame
            rect(g, 84, 6, 88, 50, 0xFF6B4A2B);
            rect(g, 32, 6, 88, 10, 0xFF8A6238);
            rect(g, 32, 46, 88, 50, 0xFF8A6238);
            for (int x = 40; x < 84; x += 4) {  // warp threads
                rect(g, x, 10, x + 1, 46, 0xFFD8CBA8);
            }
            // Blocks alternate between two rows 4px apart, stepping x by 8 from 40 to 80 to give a
            // checked weave over the warp threads.
            for (int x = 40; x < 84; x += 8) {  // woven cloth
                rect(g, x, 24, x + 4, 28, 0xFFB89A62);
                rect(g, x + 4, 28, x + 8, 32, 0xFFB89A62);
            }
            arrow(g, 26, 27, 6, true);
            arrow(g, 90, 27, 14, true);
        }
    }

    /**
     * A generic machine for single-stage stations: shell with course seams, a recessed firebox,
     * and the given number of input slots along the left. Parameterised by colour so each machine
     * reads as distinct.
     */
    static final class Machine extends Scene {
        /**
         * Rim, face and seam colours chosen per station in forType.
         */
        private final int edge, face, seam;

        Machine(int edge, int face, int seam, int inputs) {
            super(130, 62, slots(inputs), 108, 18);
            this.edge = edge;
            this.face = face;
            this.seam = seam;
        }

        /**
         * Positions run left to right 18px apart on row 18, e.g. 3 inputs give x 2, 20 and 38; a
         * count of 0 gives an empty array, which layout cannot use.
         */
        private static int[][] slots(int inputs) {
            int[][] pos = new int[inputs][];
            for (int i = 0; i < inputs; i++) {
                pos[i] = new int[]{2 + i * 18, 18};
            }
            return pos;
        }

        @Override
        void scene(StationJeiRecipe r, GuiGraphicsExtractor g) {
            // The shell spans x 60 to 100, clear of a third input slot at x 38.
            int bx = 60;
            frame(g, bx, 6, bx + 40, 50, edge, face);            // shell
            // Seams at y 10, 16, …, 46, seven in all; the firebox drawn next covers their middle.
            for (int y = 10; y < 48; y += 6) {                    // course seams
                rect(g, bx + 2, y, bx + 38, y + 1, seam);
            }
            frame(g, bx + 8, 14, bx + 32, 38, 0xFF1E1210, 0xFF2A1A16); // firebox
            flame(g, bx + 11, 28);
            flame(g, bx + 23, 28);
            // The arrow runs from x 101 to 107, ending just before the output slot at x 108.
            arrow(g, bx + 41, 27, 6, true);                       // towards the output
        }
    }

    static final class Oven extends Scene {
        Oven() {
            super(130, 66, new int[][]{{5, 18}}, 108, 18);
        }

        @Override
        void scene(StationJeiRecipe r, GuiGraphicsExtractor g) {
            // Two circles form the dome with a 2px rim; the rectangle below overwrites the lower
            // half of the dome so the front reads straight.
            circle(g, 62, 38, 22, 0xFF6A4A32);   // dome body
            circle(g, 62, 38, 20, 0xFFB08A5E);
            rect(g, 36, 38, 90, 52, 0xFFB08A5E); // straight front under the dome
            rect(g, 36, 52, 90, 54, 0xFF6A4A32); // base shadow
            rect(g, 70, 6, 76, 20, 0xFF8A6A48);  // chimney
            frame(g, 52, 34, 72, 52, 0xFF1E1B19, 0xFF2A2623); // mouth
            flame(g, 58, 42);
            arrow(g, 26, 27, 6, true);
            arrow(g, 92, 27, 12, true);
        }
    }

    static final class Press extends Scene {
        Press() {
            super(130, 70, new int[][]{{5, 18}}, 108, 18);
        }

        @Override
        void scene(StationJeiRecipe r, GuiGraphicsExtractor g) {
            rect(g, 36, 6, 40, 46, 0xFF5E5A56);  // side posts
            rect(g, 80, 6, 84, 46, 0xFF5E5A56);
            rect(g, 36, 6, 84, 10, 0xFF7A756E);  // fixed top crossbeam
            rect(g, 58, 10, 62, 20, 0xFF9C978F); // drive screw
            frame(g, 44, 20, 76, 26, 0xFF3C3733, 0xFF8A857E); // descending head
            rect(g, 46, 34, 74, 38, 0xFF2A2623); // mould
            rect(g, 36, 44, 84, 48, 0xFF7A756E); // bed
            // Four latex blobs at x 40, 52, 64 and 76, each 8px wide, under the bed.
            for (int i = 0; i < 4; i++) {
                rect(g, 40 + i * 12, 52, 48 + i * 12, 56, 0xFF8C6A46); // latex pooling out
            }
            arrow(g, 26, 27, 8, true);
            arrow(g, 90, 27, 14, true);
        }
    }
}
