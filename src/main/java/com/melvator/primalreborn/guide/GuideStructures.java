package com.melvator.primalreborn.guide;

import com.melvator.primalreborn.block.BatchKilnStructure;
import com.melvator.primalreborn.block.BlastFurnaceStructure;
import com.melvator.primalreborn.block.BloomeryStructure;
import com.melvator.primalreborn.block.CrucibleFurnaceStructure;
import com.melvator.primalreborn.block.EnrichingFurnaceStructure;
import com.melvator.primalreborn.block.GlassFurnaceStructure;
import com.melvator.primalreborn.block.MultiblockShape;
import com.melvator.primalreborn.block.RollingMillStructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The structure definitions the guide renders, as DATA: each structure is a
 * set of cells with a position and a glyph.
 *
 * Cell glyphs:
 *   - plain id              a material block ("stone_bricks")
 *   - "!id"                 a surrounding block, not counted as a material
 *   - "@..."                a marker ("@flow", "@water", "@air", "@fire", "@belt")
 *   - "~id"                 the mod's own block
 *   - "id|axis"             a block with an axis suffix (shaft, belt, door, …)
 *
 * A multiblock entry is generated straight from its runtime
 * {@code *Structure.SHAPE} (see {@code multiblock} below); the other entries
 * are hand-authored.
 */
public final class GuideStructures {

    /** One cell: position and one of the glyphs documented above. */
    public record Cell(int x, int y, int z, String glyph) {}

    /** A structure: layers are implied by {@code y}. */
    public record Def(String id, int sx, int sy, int sz, List<Cell> cells, int defaultLayer) {
        /**
         * Linear scan over the cells. Returns null for an empty position.
         */
        public Cell at(int x, int y, int z) {
            for (Cell c : cells) {
                if (c.x() == x && c.y() == y && c.z() == z) return c;
            }
            return null;
        }

        /** Material ids (not "!" or "@" cells) → count. */
        public Map<String, Integer> materials() {
            Map<String, Integer> out = new LinkedHashMap<>();
            for (Cell c : cells) {
                // The axis is stripped before counting, so "~shaft|x" and "~shaft|z" merge into
                // one "~shaft" entry. "~" cells count as materials.
                String g = noAxis(c.glyph());
                // "!" and "@" cells are not materials.
                if (g.startsWith("!") || g.startsWith("@")) continue;
                out.merge(g, 1, Integer::sum);
            }
            return out;
        }

        /**
         * The distinct {@code @} marker glyphs ("@flow"/"@water"/"@air"/"@fire"/
         * "@belt") used in this structure, in first-seen order.
         */
        public List<String> markers() {
            List<String> out = new ArrayList<>();
            for (Cell c : cells) {
                String g = noAxis(c.glyph());
                // "@belt|z" is reported as "@belt".
                if (g.startsWith("@") && !out.contains(g)) out.add(g);
            }
            return out;
        }
    }

    /** Strip a "|axis" suffix: {@code shaft|z} → {@code shaft}. */
    static String noAxis(String glyph) {
        // Cuts at the first '|', dropping everything after it.
        int i = glyph.indexOf('|');
        return i < 0 ? glyph : glyph.substring(0, i);
    }

    private GuideStructures() {}

    /** Look up by id, or null. */
    public static Def get(String id) { return all().get(id); }

    /** Every structure, keyed by id. Built once, lazily. */
    public static Map<String, Def> all() {
        // The map is read-only, and each Def's cell list is immutable from List.copyOf.
        if (all == null) all = Collections.unmodifiableMap(build());
        return all;
    }

    private static Map<String, Def> all;

    // ─── Builder ────────────────────────────────────────────────────────────

    private static final class B {
        final String id;
        /**
         * Keyed by packed position, so a second put at one spot replaces the cell but keeps its
         * original place in iteration order. Only remove followed by put moves a cell to the end.
         */
        final Map<Long, Cell> cells = new LinkedHashMap<>();
        int sx, sy, sz;
        /**
         * -1 means no default layer was set.
         */
        int defaultLayer = -1;

        B(String id) { this.id = id; }

        B layer(int y) { this.defaultLayer = y; return this; }

        /**
         * Bounds grow to the largest coordinate + 1 and never shrink. A fill from (0,0,0) to
         * (3,0,4) alone gives sx=4, sy=1, sz=5.
         */
        B put(int x, int y, int z, String glyph) {
            cells.put(key(x, y, z), new Cell(x, y, z, glyph));
            sx = Math.max(sx, x + 1);
            sy = Math.max(sy, y + 1);
            sz = Math.max(sz, z + 1);
            return this;
        }

        /** Fill the inclusive box; later puts overwrite earlier cells. */
        B fill(int x1, int y1, int z1, int x2, int y2, int z2, String glyph) {
            for (int y = y1; y <= y2; y++)
                for (int z = z1; z <= z2; z++)
                    for (int x = x1; x <= x2; x++)
                        put(x, y, z, glyph);
            return this;
        }

        /** Hollow rectangle over X/Z (one cell thick) at height y. */
        B ring(int x1, int y, int z1, int x2, int z2, String glyph) {
            // Corner cells are put twice. The second put replaces the first with an identical
            // cell.
            for (int x = x1; x <= x2; x++) { put(x, y, z1, glyph); put(x, y, z2, glyph); }
            for (int z = z1; z <= z2; z++) { put(x1, y, z, glyph); put(x2, y, z, glyph); }
            return this;
        }

        /** Remove a cell. */
        B remove(int x, int y, int z) {
            // Sizes are left unchanged.
            cells.remove(key(x, y, z));
            return this;
        }

        Def done() {
            // List.copyOf gives an immutable list in builder insertion order.
            return new Def(id, sx, sy, sz, List.copyOf(cells.values()), defaultLayer);
        }

        // Packs 20 bits per axis into one long.
        private static long key(int x, int y, int z) {
            // Each axis is masked to 20 bits, so only 0..1048575 map uniquely. A negative
            // coordinate wraps, with -1 giving 0xFFFFF, and coordinates 2^20 apart collide.
            // Example: key(1, 2, 3) = 1 | (2 << 20) | (3 << 40).
            return ((long) (x & 0xFFFFF)) | ((long) (y & 0xFFFFF) << 20) | ((long) (z & 0xFFFFF) << 40);
        }
    }

    // ─── The structures ─────────────────────────────────────────────────────

    private static Map<String, Def> build() {
        Map<String, Def> m = new LinkedHashMap<>();
        // List.of rejects a null Def.
        for (Def d : List.of(
                boiler(),
                steamAppliances(),
                charcoalPit(), waterWheel(), windmill(), pulleys(),
                forgeBellows(), forgeHammer(),
                conveyor(),
                cellar(), well(), irrigation(), canoe(), electric(),
                // Generated from the same SHAPE constants the machines use.
                multiblock("batch_kiln", "batch_kiln", "batch_kiln_casing",
                        BatchKilnStructure.SHAPE),
                multiblock("glass_furnace", "glass_furnace", "glass_furnace_casing",
                        GlassFurnaceStructure.SHAPE),
                multiblock("bloomery", "bloomery", "bloomery_casing",
                        BloomeryStructure.SHAPE),
                multiblock("blast_furnace", "blast_furnace", "blast_furnace_casing",
                        BlastFurnaceStructure.SHAPE),
                multiblock("crucible_furnace", "crucible_furnace", "crucible_furnace_casing",
                        CrucibleFurnaceStructure.SHAPE),
                multiblock("enriching_furnace", "enriching_furnace", "enriching_furnace_casing",
                        EnrichingFurnaceStructure.SHAPE),
                multiblock("rolling_mill", "rolling_mill", "rolling_mill_casing",
                        RollingMillStructure.SHAPE),
                // Dwellings: same silhouette, different materials.
                house("dwelling_shelter", "oak_leaves", "hay_block",
                        "~pole_door"),
                house("dwelling_timber", "oak_planks", "oak_planks", "oak_door"),
                house("dwelling_stone", "stone_bricks", "stone_bricks",
                        "oak_door"),
                village())) {
            // A later Def with the same id replaces the earlier one. Insertion order is the
            // structure order above.
            m.put(d.id(), d);
        }
        return m;
    }

    /**
     * Build a multiblock straight from its shape's {@code isPart} predicate.
     * The CONTROLLER sits at the shape's ctrl position, the CASING at every
     * other part.
     */
    private static Def multiblock(String id, String controller, String casing,
                                  MultiblockShape s) {
        B b = new B(id);
        // Sizes come from the outermost part cells, so rows the predicate leaves empty on the high
        // side add nothing to sx/sy/sz.
        for (int y = 0; y < s.height; y++)
            for (int z = 0; z < s.depth; z++)
                for (int x = 0; x < s.width; x++) {
                    if (!s.isPart(x, y, z)) continue;
                    // Only the ctrl position gets the controller glyph. If isPart is false there,
                    // the structure has no controller cell.
                    boolean ctrl = x == s.ctrlX && y == s.ctrlY && z == s.ctrlZ;
                    // Both controller and casing get the "~" prefix.
                    b.put(x, y, z, "~" + (ctrl ? controller : casing));
                }
        return b.done();
    }

    /**
     * The boiler rig: a firebox with three tanks stacked on it, and a steam
     * engine driving a crusher through a shaft.
     */
    private static Def boiler() {
        B b = new B("boiler");
        // The "!" base is excluded from materials() but still sets sx=4 and sz=5.
        b.fill(0, 0, 0, 3, 0, 4, "!cobblestone"); // base
        b.put(1, 1, 1, "~boiler_firebox");
        b.put(1, 2, 1, "~boiler_tank");
        b.put(1, 3, 1, "~boiler_tank");
        b.put(1, 4, 1, "~boiler_tank");
        // The steam engine + shaft + crusher the rig drives.
        b.put(2, 2, 1, "~steam_engine");
        b.put(2, 2, 2, "~shaft|z");
        b.put(2, 2, 3, "~shaft|z");
        b.put(2, 2, 4, "~crusher");
        b.put(2, 1, 2, "!cobblestone"); // supports under the drive line
        b.put(2, 1, 3, "!cobblestone");
        b.put(2, 1, 4, "!cobblestone");
        return b.done();
    }

    /**
     * Steam Appliances: a firebox with two tanks, a steam hammer over a stone
     * anvil beside it, and a hose line leading to a steam winch.
     */
    private static Def steamAppliances() {
        B b = new B("steam_appliances");
        b.fill(0, 0, 0, 3, 0, 4, "!cobblestone"); // base
        b.put(1, 1, 1, "~boiler_firebox");
        b.put(1, 2, 1, "~boiler_tank");
        b.put(1, 3, 1, "~boiler_tank");
        // The anvil on a support, the hammer above it.
        b.put(2, 1, 1, "!cobblestone");
        b.put(2, 2, 1, "~stone_anvil");
        b.put(2, 3, 1, "~steam_hammer");
        // Hose row ending at the winch, on supports.
        b.put(0, 3, 1, "~steam_hose");
        b.put(0, 3, 2, "~steam_hose");
        b.put(0, 3, 3, "~steam_winch");
        b.put(0, 2, 1, "!cobblestone");
        b.put(0, 2, 2, "!cobblestone");
        b.put(0, 2, 3, "!cobblestone");
        return b.done();
    }

    /**
     * Charcoal pit: a 3×3×2 stack of logs sunk in dirt, covered with dirt,
     * with fire at the centre of the cover.
     */
    private static Def charcoalPit() {
        B b = new B("charcoal_pit");
        b.fill(0, 0, 0, 4, 0, 4, "!dirt");                 // base
        for (int y = 1; y <= 2; y++) {
            b.fill(0, y, 0, 4, y, 4, "!dirt");             // surrounding dirt
            // The logs overwrite the inner 3×3 of each dirt layer: 2 × 9 = 18 oak_log.
            b.fill(1, y, 1, 3, y, 3, "oak_log");           // logs inside
        }
        b.fill(0, 3, 0, 4, 3, 4, "!dirt");                 // cover
        // Overwrites the cover's centre, leaving 24 "!dirt" cells at y=3.
        b.put(2, 3, 2, "@fire");                          // the lit spot
        // y=2 is the upper log layer.
        return b.layer(2).done();                          // show the logs
    }

    /**
     * Water Wheel: the wheel with flow markers beside and above it, and a
     * short drive line to the crusher.
     */
    private static Def waterWheel() {
        B b = new B("water_wheel");
        b.fill(0, 0, 0, 5, 0, 2, "!cobblestone");
        b.put(1, 1, 1, "~water_wheel");
        b.put(1, 1, 0, "@flow");                  // the flowing water
        b.put(1, 2, 1, "@flow");
        b.put(2, 1, 1, "~shaft|x");
        b.put(3, 1, 1, "~shaft|x");
        b.put(4, 1, 1, "~crusher");
        return b.done();
    }

    /**
     * Windmill: the hub raised on supports with open air in front of it, and
     * a drive line to the sawmill.
     */
    private static Def windmill() {
        B b = new B("windmill");
        b.fill(0, 0, 0, 5, 0, 4, "!grass_block");
        b.put(1, 3, 2, "~windmill");              // hub
        // The air column raises sy to 6, above the hub at y=3.
        for (int y = 1; y <= 5; y++)               // open air beside the hub
            for (int z = 0; z <= 4; z++)
                b.put(0, y, z, "@air");
        b.put(2, 3, 2, "~shaft|x");
        b.put(3, 3, 2, "~shaft|x");
        b.put(4, 3, 2, "~sawmill");
        b.put(1, 2, 2, "!cobblestone");
        b.put(2, 2, 2, "!cobblestone");
        b.put(3, 2, 2, "!cobblestone");
        b.put(4, 2, 2, "!cobblestone");
        return b.done();
    }

    /**
     * Pulleys: a driven shaft turns one pulley, a belt runs along z to a
     * second pulley, which drives a millstone through another shaft.
     */
    private static Def pulleys() {
        B b = new B("pulleys");
        b.fill(0, 0, 0, 3, 0, 5, "!cobblestone");
        b.put(0, 1, 1, "~shaft|x");
        b.put(1, 1, 1, "~pulley");
        // "@belt" is a marker, so belt cells are not counted as materials.
        b.put(1, 1, 2, "@belt|z");                // belt between pulleys
        b.put(1, 1, 3, "@belt|z");
        b.put(1, 1, 4, "@belt|z");
        b.put(1, 1, 5, "~pulley");
        b.put(2, 1, 5, "~shaft|x");
        b.put(3, 1, 5, "~millstone");
        return b.done();
    }

    /**
     * Bellows forge: brick furnace → bellows → shaft → water wheel.
     */
    private static Def forgeBellows() {
        B b = new B("forge_bellows");
        b.fill(0, 0, 0, 5, 0, 2, "!cobblestone");
        b.put(1, 1, 1, "~brick_furnace");
        b.put(2, 1, 1, "~forge_bellows");
        b.put(3, 1, 1, "~shaft|x");
        b.put(4, 1, 1, "~shaft|x");
        b.put(5, 1, 1, "~water_wheel");
        b.put(5, 1, 0, "@flow");                  // the flowing water
        b.put(5, 2, 1, "@flow");
        return b.done();
    }

    /**
     * Water-driven forge hammer: an anvil with the hammer above it, a shaft
     * run on supports, and the water wheel at the far end.
     */
    private static Def forgeHammer() {
        B b = new B("forge_hammer");
        b.fill(0, 0, 0, 5, 0, 2, "!cobblestone");
        b.put(1, 1, 1, "~stone_anvil");
        b.put(1, 2, 1, "~forge_hammer");
        b.put(2, 1, 1, "!cobblestone");
        b.put(3, 1, 1, "!cobblestone");
        b.put(4, 1, 1, "!cobblestone");
        b.put(2, 2, 1, "~shaft|x");
        b.put(3, 2, 1, "~shaft|x");
        b.put(4, 2, 1, "~water_wheel");
        b.put(4, 2, 0, "@flow");                  // the flowing water
        b.put(4, 3, 1, "@flow");
        return b.done();
    }

    /**
     * Mechanical conveyor: shaft → belt run → sorter → belt run → chest, with
     * a second chest beside the sorter.
     */
    private static Def conveyor() {
        B b = new B("conveyor");
        b.fill(0, 0, 0, 7, 0, 3, "!cobblestone");
        b.put(0, 1, 1, "~shaft|x");
        b.put(1, 1, 1, "~conveyor_belt|x");
        b.put(2, 1, 1, "~conveyor_belt|x");
        b.put(3, 1, 1, "~belt_sorter");
        b.put(4, 1, 1, "~conveyor_belt|x");
        b.put(5, 1, 1, "~conveyor_belt|x");
        // A plain id like "chest" counts as a material.
        b.put(6, 1, 1, "chest");
        b.put(3, 1, 2, "chest");
        return b.done();
    }

    /**
     * The cellar: an underground room with a cellar barrel and an ice pit,
     * grass above, and an air shaft to the surface marked "@air".
     */
    private static Def cellar() {
        B b = new B("cellar");
        b.fill(0, 0, 0, 6, 0, 4, "!dirt");        // earth ground
        b.fill(0, 1, 0, 6, 1, 4, "!dirt");        // the room level
        b.fill(0, 2, 0, 6, 2, 4, "!dirt");
        b.fill(0, 3, 0, 6, 3, 4, "!grass_block"); // surface above
        b.put(2, 1, 2, "~cellar_barrel");
        b.put(4, 1, 2, "~ice_pit");
        b.put(5, 2, 2, "@air");
        b.put(5, 3, 2, "@air");
        // y=1 is the level holding the barrel and ice pit.
        return b.layer(1).done();                  // show the room
    }

    /**
     * The well: on a raised dirt bank beside a row of water.
     */
    private static Def well() {
        B b = new B("well");
        b.fill(0, 0, 0, 4, 0, 4, "!stone");        // ground
        b.fill(0, 1, 0, 2, 2, 4, "!dirt");         // bank
        b.fill(0, 3, 0, 2, 3, 4, "!grass_block");  // bank top
        // The water is a marker at y=1, beside the bank.
        b.fill(3, 1, 0, 4, 1, 4, "@water");        // water beside the bank
        b.put(1, 4, 2, "~well");                   // on top of the bank
        return b.done();
    }

    /**
     * The irrigation rig: a shaft-driven pump drawing from water, feeding a
     * 5-block channel that runs between rows of farmland.
     */
    private static Def irrigation() {
        B b = new B("irrigation");
        b.fill(0, 0, 0, 5, 0, 5, "!dirt");
        b.put(0, 1, 1, "~shaft|x");
        b.put(1, 1, 1, "~water_pump");
        b.put(1, 1, 0, "@water");                  // the water source
        b.put(1, 1, 2, "~irrigation_channel");
        b.put(1, 1, 3, "~irrigation_channel");
        b.put(2, 1, 3, "~irrigation_channel");
        b.put(3, 1, 3, "~irrigation_channel");
        b.put(4, 1, 3, "~irrigation_channel");
        b.put(2, 1, 2, "farmland");                // fields on both sides
        b.put(3, 1, 2, "farmland");
        b.put(2, 1, 4, "farmland");
        b.put(3, 1, 4, "farmland");
        b.put(4, 1, 2, "farmland");
        b.put(4, 1, 4, "farmland");
        return b.done();
    }

    /**
     * The canoe: three hull blocks in a row over water.
     */
    private static Def canoe() {
        B b = new B("canoe");
        b.fill(0, 0, 0, 4, 0, 2, "@water");
        b.put(1, 1, 1, "~canoe_hull");
        b.put(2, 1, 1, "~canoe_hull");
        b.put(3, 1, 1, "~canoe_hull");
        return b.done();
    }

    /**
     * The electric line: water wheel → shaft → dynamo → wire → accumulator,
     * with a lamp and the telegraph pair beside the wire.
     */
    private static Def electric() {
        B b = new B("electric");
        b.fill(0, 0, 0, 7, 0, 3, "!cobblestone");
        b.put(0, 1, 1, "~water_wheel");
        b.put(0, 1, 0, "@flow");
        b.put(0, 2, 1, "@flow");
        b.put(1, 1, 1, "~shaft|x");
        b.put(2, 1, 1, "~dynamo");
        b.put(3, 1, 1, "~copper_wire");
        b.put(4, 1, 1, "~copper_wire");
        b.put(5, 1, 1, "~copper_wire");
        b.put(6, 1, 1, "~accumulator");
        b.put(4, 1, 2, "~electric_lamp");
        b.put(3, 1, 0, "~telegraph_key");
        b.put(5, 1, 0, "~telegraph_sounder");
        return b.done();
    }

    /**
     * A house: a 5×5 footprint, walls two hollow rings tall, a door in the
     * front, a flat roof on top, and a bed inside. Materials vary; silhouette
     * and footprint don't.
     */
    private static Def house(String id, String wall, String roof, String door) {
        B b = new B(id);
        b.fill(0, 0, 0, 4, 0, 4, "!dirt");         // floor
        for (int y = 1; y <= 2; y++)
            b.ring(0, y, 0, 4, 4, wall);            // the two-tall walls
        // Removing first moves the door cells to the end of iteration order. A put alone would
        // keep the wall's slot.
        b.remove(2, 1, 4);                          // the doorway
        b.remove(2, 2, 4);
        // The axis suffix is stripped in materials(), so "oak_door|x" counts as "oak_door".
        b.put(2, 1, 4, door + "|x");
        // Leaves 31 wall cells. When wall and roof match, as in dwelling_timber, they merge to 31
        // + 25 = 56 oak_planks.
        b.put(2, 2, 4, wall);                       // wall above the door
        b.put(1, 1, 1, "red_bed");
        b.fill(0, 3, 0, 4, 3, 4, roof);             // roof
        return b.layer(2).done();
    }

    /**
     * A village: the totem in the square, storage, two beds, an anvil and a
     * drying rack.
     */
    private static Def village() {
        B b = new B("village");
        b.fill(0, 0, 0, 8, 0, 8, "!grass_block");   // the square
        b.put(4, 1, 4, "~tribal_totem");
        b.put(6, 1, 3, "chest");
        b.put(6, 1, 5, "chest");
        b.put(2, 1, 3, "barrel");
        b.put(1, 1, 7, "red_bed");
        b.put(7, 1, 7, "red_bed");
        b.put(3, 1, 6, "~stone_anvil");
        b.put(4, 1, 7, "~drying_rack");
        return b.done();
    }
}
