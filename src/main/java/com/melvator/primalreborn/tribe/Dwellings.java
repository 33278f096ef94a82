package com.melvator.primalreborn.tribe;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Grades the room around a bed. The air pocket is traced by flood-fill from
 * the cell above the bed, outward through passable cells. A pocket that is
 * too large, has an uncovered cell, or spreads too far from the bed is no
 * dwelling; otherwise it is graded by the solid blocks that hem it in.
 */
public final class Dwellings {

    // ---- Dwelling grade ----

    public enum Grade { NONE, SHELTER, TIMBER, STONE }

    private static final int MAX_CELLS = 96; // air pockets bigger than this are not a room
    private static final int MAX_SPREAD = 6; // horizontal distance from the bed the air may spread
    private static final int ROOF_HEIGHT = 6; // how far above each cell we look for a ceiling
    private static final int MIN_SHELL = 6; // fewest wall blocks a dwelling needs

    private Dwellings() {}

    /** Walls graded from the solid blocks hemming in the bed's air pocket. */
    public static Grade evaluate(ServerLevel level, BlockPos bedHead) {
        // The pocket is traced from the block above the bed head. A solid block there means there
        // is no room.
        BlockPos start = bedHead.above();
        if (!level.isLoaded(start) || solid(level, start, level.getBlockState(start))) return Grade.NONE;

        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        seen.add(start);
        queue.add(start);
        int stone = 0, timber = 0, shelter = 0, other = 0;
        boolean door = false;
        Set<BlockPos> counted = new HashSet<>(); // a wall block may border several cells

        while (!queue.isEmpty()) {
            BlockPos cell = queue.poll();
            // seen counts queued cells as well as visited ones, so the limit trips once more than
            // 96 cells have been reached.
            if (seen.size() > MAX_CELLS) return Grade.NONE; // open plain, not a room
            // Every air cell needs a roof within ROOF_HEIGHT, or it is no dwelling.
            if (!covered(level, cell)) return Grade.NONE;
            for (Direction dir : Direction.values()) {
                BlockPos next = cell.relative(dir);
                // An unloaded neighbour aborts the grade, so an unloaded border never passes as a
                // wall.
                if (!level.isLoaded(next)) return Grade.NONE;
                BlockState state = level.getBlockState(next);
                // The spread limit applies per axis. With the bed at x=10, air may reach x=4..16,
                // a 13x13 footprint.
                if (!solid(level, next, state)) {
                    // Air spreading too far from the bed means the room is not enclosed.
                    if (Math.abs(next.getX() - bedHead.getX()) > MAX_SPREAD
                            || Math.abs(next.getZ() - bedHead.getZ()) > MAX_SPREAD) return Grade.NONE;
                    if (seen.add(next)) queue.add(next);
                    continue;
                }
                // The DOWN test short-circuits before counted.add, so a floor block stays
                // uncounted. It can still count later as a wall or ceiling seen from another cell.
                if (dir == Direction.DOWN || !counted.add(next)) continue; // the floor doesn't wall you in
                // A door anywhere in the counted shell sets the flag. The door block is still
                // tallied by its tags below.
                if (state.getBlock() instanceof DoorBlock) door = true;
                // Tags are tested in order stone, timber, shelter. Untagged blocks count as other,
                // except beds, which are not tallied at all.
                if (state.is(TribeTags.STONE_WALLS)) stone++;
                else if (state.is(TribeTags.TIMBER_WALLS)) timber++;
                else if (state.is(TribeTags.SHELTER_WALLS)) shelter++;
                else if (!(state.getBlock() instanceof BedBlock)) other++;
            }
        }
        // The total includes ceiling blocks met going UP, not only the walls.
        int total = stone + timber + shelter + other;
        if (total < MIN_SHELL) return Grade.NONE;
        // Stone and timber grades require a door.
        if (door && stone * 2 >= total) return Grade.STONE;
        // Counts stone as well as timber. For example, 2 stone and 3 timber out of 10 gives
        // TIMBER, and 5 stone out of 10 gives STONE. Without a door, any shell of 6 or more is
        // SHELTER.
        if (door && (stone + timber) * 2 >= total) return Grade.TIMBER;
        return Grade.SHELTER;
    }

    /** Whether some solid block stands above the cell within ROOF_HEIGHT. */
    private static boolean covered(ServerLevel level, BlockPos cell) {
        // An unloaded block above counts as uncovered.
        for (int dy = 1; dy <= ROOF_HEIGHT; dy++) {
            BlockPos p = cell.above(dy);
            if (!level.isLoaded(p)) return false;
            if (solid(level, p, level.getBlockState(p))) return true;
        }
        return false;
    }

    private static boolean solid(ServerLevel level, BlockPos pos, BlockState state) {
        // Solid means it has a collision shape. Blocks the player walks through are treated as air
        // by the fill.
        return !state.getCollisionShape(level, pos).isEmpty();
    }

    /** A resolved dwelling: its bed and its grade. */
    public record Dwelling(BlockPos bed, Grade grade) {}

}
