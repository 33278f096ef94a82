/*
 * Flood-fills the collision-free space around a position to decide whether it lies in a small
 * enclosed room with a mostly glass roof, and reports the room's volume, its heat sources and its
 * roof coverage. report checks a position-keyed cache before running analyze. A qualifying result
 * is also stored under every interior cell, so later lookups anywhere in the room reuse one fill.
 * at narrows report to OK results, and Report turns the ratio of heaters to demand into added
 * warmth. The static cache is shared by all callers and is emptied by clear or when it grows past
 * MAX_CACHE.
 */
package com.melvator.primalreborn.farming;

import com.melvator.primalreborn.block.ElectricLampBlock;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;

public final class Greenhouse {

    /**
     * The flood fill returns OPEN as soon as the room grows past this many cells.
     */
    public static final int MAX_CELLS = 512;
    /**
     * Tested as max - min >= MAX_SPAN, so the interior may cover coordinates 0..11 on an axis but
     * not 0..12.
     */
    public static final int MAX_SPAN = 12; // max interior extent on each axis
    /**
     * Demand is ceil(volume / 40) with a minimum of 1; for example, 81 cells need ceil(2.025) = 3
     * heat sources.
     */
    public static final int CELLS_PER_HEATER = 40; // heating demand
    /**
     * Required glass is ceil(roofTotal * 0.4); for example, 7 roof cells need ceil(2.8) = 3 glass
     * blocks above them.
     */
    public static final float MIN_GLASS_ROOF = 0.4F; // glass fraction of the roof
    public static final float GLASS_WARMTH = 10F;    // bare, unheated glass
    public static final float HEAT_WARMTH = 20F;     // extra warmth at full heating
    public static final float MAX_TEMP = 16F;        // greenhouse heat is never tropical
    public static final float HUMIDITY_BONUS = 0.15F;

    /**
     * The entry expires at the game time of the lookup plus this many ticks.
     */
    private static final int TTL_TICKS = 200;      // qualifying result (10 s)
    private static final int FAIL_TTL_TICKS = 100; // non-qualifying — recheck sooner
    /**
     * When the map holds more than this, it is emptied completely before the next insert instead
     * of evicting single entries.
     */
    private static final int MAX_CACHE = 20000;

    /**
     * OPEN covers sky access, unloaded neighbours and rooms over the size limits. NOT_INTERIOR
     * means the start block itself is unloaded or solid.
     */
    public enum Status {OK, OPEN, NO_GLASS, NOT_INTERIOR}

    public record Report(Status status, int volume, int heaters, int heatersNeeded,
                         int roofTotal, int roofGlass) {

        public boolean ok() {
            return status == Status.OK;
        }

        /**
         * Fraction of the heating demand that is met, clamped to [0, 1].
         */
        public float heatRatio() {
            // Only the zero-filled non-OK reports have heatersNeeded 0. Example: 2 heaters for 3
            // needed gives 0.667.
            return heatersNeeded <= 0 ? 1F : Mth.clamp((float) heaters / heatersNeeded, 0F, 1F);
        }

        /** Warmth added to the base temperature in C */
        public float warmth() {
            // Full heating adds 10 + 20 = 30; 2 of 3 heaters adds 10 + 20 * 0.667 = 23.3.
            return ok() ? GLASS_WARMTH + HEAT_WARMTH * heatRatio() : 0F;
        }

        /**
         * Effective temperature: warmth may only warm, never cool, and the
         * greenhouse's own heat caps at {@link #MAX_TEMP}.
         */
        public float effectiveTemp(float outdoor) {
            if (!ok()) return outdoor;
            // Outdoor 5 with warmth 30 gives min(35, 16) = 16, then max(5, 16) = 16. Outdoor 20
            // gives max(20, 16) = 20, so hot weather passes through unchanged.
            return Math.max(outdoor, Math.min(outdoor + warmth(), MAX_TEMP));
        }
    }

    /**
     * The key is only the packed position, so the stored dimension stops equal coordinates in
     * another dimension from matching.
     */
    private record Entry(Report report, long expires, ResourceKey<Level> dimension) {
    }

    private static final Map<Long, Entry> CACHE = new HashMap<>();

    private Greenhouse() {
    }

    public static void clear() {
        CACHE.clear();
    }

    /**
     * Validated state at {@code pos}, or {@code null} outside any qualifying
     * greenhouse.
     */
    public static Report at(Level level, BlockPos pos) {
        // Client levels and climate-disabled levels never trigger a flood fill.
        if (level.isClientSide() || !PrimalClimate.enabled(level)) return null;
        Report r = report(level, pos);
        return r.ok() ? r : null;
    }

    /**
     * The full result, open rooms included.
     */
    public static Report report(Level level, BlockPos pos) {
        // Client callers get a fixed OPEN report and never touch the cache.
        if (level.isClientSide()) return new Report(Status.OPEN, 0, 0, 0, 0, 0);
        long now = level.getGameTime();
        Entry cached = CACHE.get(pos.asLong());
        if (cached != null && cached.expires() > now
                && cached.dimension().equals(level.dimension())) return cached.report();

        Set<BlockPos> interior = new HashSet<>();
        Report report = analyze(level, pos, interior);
        // Failed results expire after 100 ticks rather than 200, so a room that has just been
        // closed is recognised sooner.
        long expires = now + (report.ok() ? TTL_TICKS : FAIL_TTL_TICKS);
        if (CACHE.size() > MAX_CACHE) CACHE.clear();
        Entry entry = new Entry(report, expires, level.dimension());
        CACHE.put(pos.asLong(), entry);
        if (report.ok()) {
            // Only OK results are spread to interior cells. Every failed analysis empties interior
            // anyway.
            for (BlockPos p : interior) CACHE.put(p.asLong(), entry);
        }
        return report;
    }

    /**
     * Passable for the flood fill: a block without collision shape.
     */
    private static boolean passable(Level level, BlockPos p) {
        BlockState s = level.getBlockState(p);
        // Any block with a collision shape, even a partial one, counts as wall.
        return s.getCollisionShape(level, p).isEmpty();
    }

    // Common-namespace glass tags.
    private static final TagKey<Block> GLASS_BLOCKS = TagKey.create(Registries.BLOCK,
            Identifier.fromNamespaceAndPath("c", "glass_blocks"));
    private static final TagKey<Block> GLASS_PANES = TagKey.create(Registries.BLOCK,
            Identifier.fromNamespaceAndPath("c", "glass_panes"));

    private static boolean isGlass(BlockState s) {
        // Either tag counts, so glass panes and full glass blocks count equally toward the roof.
        return s.is(GLASS_BLOCKS) || s.is(GLASS_PANES);
    }

    /**
     * Counts fire, magma and lava, plus any block whose LIT property is true, except electric
     * lamps and the lit redstone blocks listed here.
     */
    private static boolean isHeat(Level level, BlockPos p) {
        BlockState s = level.getBlockState(p);
        if (s.isAir()) return false;
        if (s.is(BlockTags.FIRE) || s.is(Blocks.MAGMA_BLOCK)
                || s.getFluidState().is(FluidTags.LAVA))
            return true;
        // Lit, but not by electricity and not redstone.
        return s.hasProperty(BlockStateProperties.LIT)
                && Boolean.TRUE.equals(s.getValue(BlockStateProperties.LIT))
                && !(s.getBlock() instanceof ElectricLampBlock)
                && !s.is(Blocks.REDSTONE_LAMP)
                && !s.is(Blocks.REDSTONE_TORCH)
                && !s.is(Blocks.REDSTONE_WALL_TORCH)
                && !s.is(Blocks.REDSTONE_ORE)
                && !s.is(Blocks.DEEPSLATE_REDSTONE_ORE);
    }

    /**
     * Breadth-first fill over the six face neighbours. The caller passes an empty set, which holds
     * the room's cells on return only when the result is OK.
     */
    private static Report analyze(Level level, BlockPos start, Set<BlockPos> interior) {
        if (!level.hasChunkAt(start) || !passable(level, start)) {
            return new Report(Status.NOT_INTERIOR, 0, 0, 0, 0, 0);
        }
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(start);
        interior.add(start);
        int minX = start.getX(), maxX = minX, minY = start.getY(), maxY = minY,
                minZ = start.getZ(), maxZ = minZ;
        while (!queue.isEmpty()) {
            BlockPos cur = queue.poll();
            // Nothing blocks motion above: an opening to the sky, not a room (sky light passes glass).
            if (cur.getY() >= level.getHeight(Heightmap.Types.MOTION_BLOCKING, cur.getX(), cur.getZ())) {
                // Each failure path empties interior so the caller sees no partial room.
                interior.clear();
                return new Report(Status.OPEN, 0, 0, 0, 0, 0);
            }
            for (Direction d : Direction.values()) {
                BlockPos n = cur.relative(d);
                // Visited cells are skipped, so each cell is queued at most once.
                if (interior.contains(n)) continue;
                if (!level.hasChunkAt(n)) { // can't prove enclosure: don't claim it
                    interior.clear();
                    return new Report(Status.OPEN, 0, 0, 0, 0, 0);
                }
                // Solid neighbours are walls: they are not added or expanded.
                if (!passable(level, n)) continue;
                interior.add(n);
                minX = Math.min(minX, n.getX());
                maxX = Math.max(maxX, n.getX());
                minY = Math.min(minY, n.getY());
                maxY = Math.max(maxY, n.getY());
                minZ = Math.min(minZ, n.getZ());
                maxZ = Math.max(maxZ, n.getZ());
                // Limits are checked right after adding a cell, so the 513th cell or a 12-block
                // span ends the fill.
                if (interior.size() > MAX_CELLS || maxX - minX >= MAX_SPAN
                        || maxZ - minZ >= MAX_SPAN || maxY - minY >= MAX_SPAN) {
                    interior.clear();
                    return new Report(Status.OPEN, 0, 0, 0, 0, 0);
                }
                queue.add(n);
            }
        }
        int volume = interior.size();
        int roofTotal = 0;
        int roofGlass = 0;
        // A set, so a heat block that touches several interior cells counts once.
        Set<BlockPos> heatBlocks = new HashSet<>();
        for (BlockPos cell : interior) {
            BlockPos above = cell.above();
            // A roof cell is an interior cell with a non-interior block directly above. Overhangs
            // inside the room therefore add roof cells too.
            if (!interior.contains(above)) { // roof cell
                roofTotal++;
                if (isGlass(level.getBlockState(above))) roofGlass++;
            }
            // Heat sources inside the room or directly adjacent to it count.
            if (isHeat(level, cell)) heatBlocks.add(cell);
            for (Direction d : Direction.values()) {
                BlockPos n = cell.relative(d);
                if (interior.contains(n)) continue;
                if (isHeat(level, n)) heatBlocks.add(n);
            }
        }
        int needed = Math.max(1, Mth.ceil(volume / (float) CELLS_PER_HEATER));
        // A room with no roof cells never qualifies.
        boolean glassOk = roofTotal != 0
                && roofGlass >= Math.ceil(roofTotal * MIN_GLASS_ROOF);
        if (!glassOk) {
            interior.clear();
            // NO_GLASS still carries the measured counts, so callers of report can show why the
            // room failed.
            return new Report(Status.NO_GLASS, volume, heatBlocks.size(), needed,
                    roofTotal, roofGlass);
        }
        return new Report(Status.OK, volume, heatBlocks.size(), needed, roofTotal, roofGlass);
    }
}
