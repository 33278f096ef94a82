package com.melvator.primalreborn.cellar;

import com.melvator.primalreborn.block.blockentity.IcePitBlockEntity;
import com.melvator.primalreborn.farming.SeasonClimate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * The environment model behind the cellar. A covered hole in the earth, cooled by
 * ice stored inside it, keeps food cooler than the outdoors.
 *
 * <p>The inside temperature is pulled from the outdoor temperature towards a fixed
 * ground temperature by the weight of the cover (blocks overhead and earth around),
 * pushed back towards outdoors by an open air shaft, and lowered further by ice
 * stored in nearby ice pits.</p>
 */
public final class ColdStorage {

    /** The cellar floor's temperature, year round. */
    public static final float GROUND_TEMP = 8.0f;

    /** How much a salted, sealed barrel slows spoilage (multiplier, below 1). */
    public static final float BARREL_SEAL = 0.6f;

    /** The measured answer for one storage spot. */
    public record Climate(
            float outdoor,      // bare-ground temperature outside (SeasonClimate)
            float temp,         // temperature inside, with cover and ventilation
            float depth,        // 0..1 — cover blocks overhead
            float earth,        // 0..1 — earth mass around the cell
            float vent) {}      // 0..1 — open air columns overhead (the breathing shaft)

    /** Everything one observation produces — climate, nearby ice, the rate. */
    public record Report(
            Climate climate,
            int iceChunks,      // ice stored within reach of this spot
            float temp,         // final storage temperature (climate.temp lowered by ice)
            float spoilRate) {} // spoil rate expected here

    /**
     * Nine columns of at most 4 cover blocks each gives a depth of 1.0 at 36 blocks.
     */
    private static final int COVER_MAX = 4;  // cover blocks counted per column
    private static final int EARTH_MAX = 3;

    private ColdStorage() {}

    // -------------------------------------------------------------- the measurements

    /** Measure the cell at {@code pos}. */
    public static Climate climate(Level level, BlockPos pos) {
        float outdoor = SeasonClimate.outdoorTemp(level, pos);
        float depth = depth(level, pos);
        float earth = earth(level, pos);
        float vent = vent(level, pos);
        // For example, depth 0.5 and earth 1.0 give a shelter of 0.75. The result is capped at 1.
        float shelter = Math.min(1.0f, 0.50f * depth + 0.50f * earth);
        // Full shelter only closes 95% of the gap. With 20 outdoors: 20 + (8 - 20) * 0.95 = 8.6.
        float below = outdoor + (GROUND_TEMP - outdoor) * shelter * 0.95f;
        // an open shaft exchanges air with the outdoors
        float temp = below + (outdoor - below) * (0.35f * vent);
        return new Climate(outdoor, temp, depth, earth, vent);
    }

    /** Measure a storage spot end to end: climate plus what it does to the food. */
    public static Report analyze(Level level, BlockPos pos) {
        Climate c = climate(level, pos);
        int ice = 0;
        float iceCooling = 0;
        BlockPos.MutableBlockPos scan = new BlockPos.MutableBlockPos();
        // Scans a 7x7 area from 2 blocks below to 1 above. Pits in unloaded chunks are ignored.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                for (int dy = -2; dy <= 1; dy++) {
                    scan.set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
                    if (!level.hasChunkAt(scan)) continue;
                    if (level.getBlockEntity(scan) instanceof IcePitBlockEntity pit && pit.getIce() > 0) {
                        ice += pit.getIce();
                        // Each pit cools by up to 9 degrees, reached at 6 ice. For example, 3 ice
                        // gives 4.5.
                        iceCooling += Math.min(1f, pit.getIce() / 6.0f) * 9f;
                    }
                }
            }
        }
        // ice cools the inside further, down to a floor of 0.5
        float temp = c.temp();
        if (iceCooling > 0) {
            // Total cooling is capped at 14 and cannot push below 0.5. The min keeps a cell that
            // is already colder than 0.5 from being warmed.
            float iced = Math.max(0.5f, temp - Math.min(iceCooling, 14.0f));
            temp = Math.min(temp, iced);
        }
        // spoilage doubles for every 10 degrees above the outdoor temperature (and halves below)
        float rate = SeasonClimate.spoilRate(level, pos) * (float) Math.pow(2.0, (temp - c.outdoor()) / 10.0);
        if (ice > 0) rate *= 0.7f;              // kept ice: bonus beyond the cooling
        if (c.vent() < 0.2f) rate *= 1.10f;     // a sealed hole is penalised
        rate *= BARREL_SEAL;
        // Whatever the inputs, the final rate stays within 0.05 to 3.0.
        rate = Math.max(0.05f, Math.min(3.0f, rate));
        return new Report(c, ice, temp, rate);
    }

    // ------------------------------------------------------------ the three measures

    /** Cover above: cover blocks overhead, column by column over the 3x3 cell. */
    private static float depth(Level level, BlockPos pos) {
        int total = 0;
        BlockPos.MutableBlockPos cur = new BlockPos.MutableBlockPos();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                int x = pos.getX() + dx, z = pos.getZ() + dz;
                cur.set(x, pos.getY(), z);
                if (!level.hasChunkAt(cur)) continue;   // never force a chunk for a read
                int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
                int blocks = 0;
                // Only blocks below the motion-blocking surface count, and at most COVER_MAX per
                // column.
                for (int y = pos.getY() + 1; y < surface && blocks < COVER_MAX; y++) {
                    cur.set(x, y, z);
                    if (isCover(level, cur)) blocks++;
                }
                total += blocks;
            }
        }
        // Unloaded columns add nothing, so they lower the ratio.
        return total / (float) (COVER_MAX * 9);
    }

    /** Earth mass: earth in the nearest wall in each horizontal direction, plus the floor. */
    private static float earth(Level level, BlockPos pos) {
        int total = 0;
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            // walk out to the wall this direction: air first, then earth
            for (int dist = 1; dist <= 6; dist++) {
                BlockPos wall = pos.relative(dir, dist);
                if (!level.hasChunkAt(wall)) break;
                if (!isCover(level, wall)) continue;
                int thick = 0;
                for (int i = dist; i < dist + EARTH_MAX && isEarth(level.getBlockState(pos.relative(dir, i))); i++) {
                    thick++;
                }
                total += thick;
                break;      // first real wall decides this direction
            }
        }
        for (int i = 1; i <= EARTH_MAX && isEarth(level.getBlockState(pos.below(i))); i++) total++;
        // Four walls plus the floor, each worth up to 3 earth blocks, make 15.
        return total / (float) (EARTH_MAX * 5);
    }

    /** The chimney: open air columns overhead in the 5x5 area. */
    private static float vent(Level level, BlockPos pos) {
        int open = 0;
        BlockPos.MutableBlockPos cur = new BlockPos.MutableBlockPos();
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                int x = pos.getX() + dx, z = pos.getZ() + dz;
                cur.set(x, pos.getY(), z);
                if (!level.hasChunkAt(cur)) continue;
                int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
                boolean clear = true;
                // only the first 24 blocks overhead are checked
                for (int y = pos.getY() + 1; y < surface && y < pos.getY() + 25; y++) {
                    cur.set(x, y, z);
                    if (!passesAir(level.getBlockState(cur), level, cur)) { clear = false; break; }
                }
                if (clear) open++;
            }
        }
        // More than three open columns still counts as 1.
        return Math.min(1f, open / 3f);     // three open columns = fully vented
    }

    // ------------------------------------------------------------------- predicates

    private static boolean passesAir(BlockState s, Level level, BlockPos p) {
        if (s.isAir() || s.is(Blocks.IRON_BARS) || s.is(BlockTags.CLIMBABLE)) return true;
        if (s.getBlock() instanceof TrapDoorBlock && s.getValue(TrapDoorBlock.OPEN)) return true;
        // Fluids block air even without collision, so flooded blocks close the vent.
        return s.getCollisionShape(level, p).isEmpty() && s.getFluidState().isEmpty();
    }

    private static boolean isCover(Level level, BlockPos p) {
        return !passesAir(level.getBlockState(p), level, p);
    }

    private static boolean isEarth(BlockState s) {
        return s.is(BlockTags.DIRT) || s.is(BlockTags.BASE_STONE_OVERWORLD) || s.is(BlockTags.SAND)
                || s.is(Blocks.GRAVEL) || s.is(Blocks.CLAY);
    }
}
