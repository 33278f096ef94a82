package com.melvator.primalreborn.wildlife;

import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.attachment.WildState;
import com.melvator.primalreborn.farming.Season;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Habitat rules for the wild species:
 *
 * <ul>
 *   <li>Each species has a summer and a winter range (biome tags), and
 *       {@link #score} rates a position against the range that fits the
 *       current season.</li>
 *   <li>Migration moves one leg at a time: {@link #nextStop} walks the herd
 *       towards its winter anchor in autumn and winter and back home in
 *       spring and summer, along a {@linkplain #herdAngle heading} that is
 *       stable per region and species.</li>
 * </ul>
 *
 * Everything here is computed from the world and the mob's stored home; no
 * extra state is kept.
 */
public final class Habitat {
    private Habitat() {
    }

    /** How well a position suits a species: 1, 0.5 or 0; below 0.5 is poor. */
    public static float score(WildSpecies species, Level level, BlockPos pos, Season season) {
        Holder<Biome> biome = level.getBiome(pos);
        // Spring and summer favour the summer range; autumn and winter the winter range.
        boolean homeSeason = season == null || season == Season.SPRING || season == Season.SUMMER;
        // A null season scores like spring and summer. A biome in both tags scores 1, because the
        // first check wins.
        if (biome.is(homeSeason ? species.summerRange : species.winterRange)) return 1F;
        if (biome.is(homeSeason ? species.winterRange : species.summerRange)) return 0.5F;
        return 0F;
    }

    /**
     * The next stop for this mob, or {@code null} when there's nowhere better
     * to go (no home yet, already near its target, or no suitable spot found).
     */
    public static BlockPos nextStop(WildSpecies species, ServerLevel level, PathfinderMob mob, Season season) {
        WildState state = mob.getData(ModAttachments.WILD_STATE);
        // No home exists until the first lifecycle update initialises the state. Long.MIN_VALUE
        // also means no home.
        if (!state.init() || state.home() == Long.MIN_VALUE) return null;
        BlockPos home = BlockPos.of(state.home());
        // The angle is computed even for species that don't migrate, because the refuge search
        // starts its rings at this heading.
        double angle = herdAngle(species, home);

        // Seasonal displacement: the herd walks out to the winter anchor in
        // autumn and winter and back home in spring and summer.
        if (species.migrationRange > 0) {
            boolean toWinter = season == Season.AUTUMN || season == Season.WINTER;
            double tx = home.getX() + (toWinter ? Math.cos(angle) * species.migrationRange : 0);
            double tz = home.getZ() + (toWinter ? Math.sin(angle) * species.migrationRange : 0);
            double dx = tx - mob.getX(), dz = tz - mob.getZ();
            double dist = Math.sqrt(dx * dx + dz * dz);
            // Within 14 blocks the herd counts as arrived, and only the poor-ground check below
            // runs.
            if (dist > 14) {
                // Walk one leg per decision, trying perpendicular offsets when
                // the straight spot is unusable.
                double step = Math.min(dist, 22);
                double nx = dx / dist, nz = dz / dist;
                // The side offset runs along the perpendicular (-nz, nx), so 7 shifts the stop 7
                // blocks to one side. Straight ahead is tried first.
                for (int side : new int[]{0, 7, -7, 14, -14}) {
                    BlockPos stop = surface(level, Mth.floor(mob.getX() + nx * step - nz * side),
                            Mth.floor(mob.getZ() + nz * step + nx * side));
                    // A waypoint in the off-season range (0.5) is enough here, while a refuge
                    // needs the full range.
                    if (stop != null && score(species, level, stop, season) >= 0.5F) return stop;
                }
            }
        }

        // Standing on poor ground: look for a good spot nearby.
        if (score(species, level, mob.blockPosition(), season) < 0.5F) {
            return findRefuge(species, level, mob.blockPosition(), season, angle);
        }
        return null;
    }

    /** Nearest good-biome surface in a ring around us, rings near to far (no grid scan). */
    private static BlockPos findRefuge(WildSpecies species, ServerLevel level,
                                       BlockPos from, Season season, double angle) {
        for (int radius : new int[]{14, 26, 40}) {
            // 8 samples per ring, starting at the herd heading.
            for (int k = 0; k < 8; k++) {
                double a = angle + k * (Math.PI / 4);
                BlockPos pos = surface(level, from.getX() + (int) Math.round(Math.cos(a) * radius),
                        from.getZ() + (int) Math.round(Math.sin(a) * radius));
                // Only a score of 1 passes, so refuges lie in the range that fits the season.
                if (pos != null && score(species, level, pos, season) >= 0.99F) return pos;
            }
        }
        return null;
    }

    /** Top of terrain, or null when the column is unloaded, submerged or has no solid floor. */
    private static BlockPos surface(ServerLevel level, int x, int z) {
        if (!level.hasChunkAt(new BlockPos(x, level.getSeaLevel(), z))) return null;
        // This heightmap skips leaves, so y is the air block above the ground under a canopy.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos pos = new BlockPos(x, y, z);
        if (!level.getFluidState(pos).isEmpty() || !level.getFluidState(pos.below()).isEmpty()) return null;
        BlockPos ground = pos.below();
        return level.getBlockState(ground).isFaceSturdy(level, ground, Direction.UP) ? pos : null;
    }

    /**
     * The direction this herd's corridor runs, stable from spawn: hashed from
     * the species and the 64-block cell of the home position.
     */
    private static double herdAngle(WildSpecies species, BlockPos home) {
        // The key packs the 64-block cell: x >> 6 in the high 32 bits, z >> 6 masked to the low
        // 32. The shift floors, so x = -1 falls in cell -1 and x = 0 to 63 in cell 0.
        long key = (((long) (home.getX() >> 6)) << 32) ^ (home.getZ() >> 6) & 0xFFFFFFFFL;
        // Species sharing a cell get different headings. Deer have ordinal 0, so they keep the
        // bare cell key. Reordering the enum changes every herd's corridor.
        key ^= species.ordinal() * -7046029254386353131L;
        key *= -4658895280553007687L; // bit mixing so neighbouring cells get unrelated angles
        key ^= key >>> 31;
        key *= -7723592293110705685L;
        key ^= key >>> 29;
        // Sixteen bits give 65536 headings over [0, 2π). For example 0x8000 gives π, and 2π is
        // never reached.
        return ((key >>> 8) & 0xFFFFL) / 65536d * Math.PI * 2;
    }
}
