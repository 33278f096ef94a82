package com.melvator.primalreborn.worldgen;

import com.melvator.primalreborn.block.GlyphPlateBlock;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.StrataPedestalBlock;
import com.melvator.primalreborn.geology.ModRocks;
import com.melvator.primalreborn.geology.Rock;
import com.melvator.primalreborn.geology.RockMap;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The themed chambers built into a {@link VaultGen} vault. Each room gets a
 * winding corridor from the shell wall and a reward chest. Coordinates are
 * room-relative: u (mirrored by sx), w, and dy above the gen's floor level.
 */
final class AncientRooms {

    enum Kind { ARCHIVE, GALLERY, CISTERN, STOREROOM, OSSUARY }

    private AncientRooms() {}

    /**
     * u is multiplied by sx, so an sx of -1 mirrors the room across u = 0; dy is added to the
     * floor level fy.
     */
    private static void box(VaultGen g, int sx, int u1, int u2, int dy1, int dy2, int w1, int w2, BlockState s) {
        g.fill(sx * u1, g.fy + dy1, w1, sx * u2, g.fy + dy2, w2, s);
    }

    private static void put(VaultGen g, int sx, int u, int dy, int w, BlockState s) {
        g.set(sx * u, g.fy + dy, w, s);
    }

    static void build(VaultGen g, RandomSource random, int sx, Kind kind,
                      RockMap.Province province, Rock accent, int surfaceY, List<ItemStack> notes) {
        BlockState bricks = ModBlocks.ANCIENT_BRICKS.get().defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        BlockState torch = Blocks.SOUL_TORCH.defaultBlockState();

        // solid brick shell, hollowed out below
        box(g, sx, 7, 15, 0, 5, -15, -7, bricks);
        // corridor: brick casing around each path cell, then a 1-wide, 2-high passage carved through
        int[][] path = {{4, -7}, {4, -8}, {4, -9}, {4, -10}, {4, -11}, {5, -11}, {6, -11}, {7, -11}};
        // Each cell's 3x3 casing overlaps its neighbours' passages, so all casing must be laid
        // before any carving. The room air carved later also clears the casing that the last cell
        // (7,-11) pushes into u = 8.
        for (int[] c : path) {
            for (int du = -1; du <= 1; du++) for (int dw = -1; dw <= 1; dw++) {
                box(g, sx, c[0] + du, c[0] + du, 0, 3, c[1] + dw, c[1] + dw, bricks);
            }
        }
        // The casing around (4,-7) also covers this doorway cell, so it is cleared only here.
        box(g, sx, 4, 4, 1, 2, -6, -6, air); // doorway through the shell wall
        for (int[] c : path) box(g, sx, c[0], c[0], 1, 2, c[1], c[1], air);
        // room air
        box(g, sx, 8, 14, 1, 4, -14, -8, air);
        // soul torches in the two corners on the corridor side
        put(g, sx, 8, 1, -14, torch);
        put(g, sx, 8, 1, -8, torch);

        // There is no default branch, so a new Kind without a case gets only the bare room.
        switch (kind) {
            case ARCHIVE -> archive(g, sx, random, notes);
            case GALLERY -> gallery(g, sx, accent, surfaceY, notes);
            case CISTERN -> cistern(g, sx, notes);
            case STOREROOM -> storeroom(g, sx, random, notes);
            case OSSUARY -> ossuary(g, sx, random, notes);
        }
    }

    /* Bookshelf walls, cobwebs under the ceiling, and the reward chest. */
    private static void archive(VaultGen g, int sx, RandomSource random, List<ItemStack> notes) {
        BlockState shelf = Blocks.BOOKSHELF.defaultBlockState();
        box(g, sx, 14, 14, 1, 3, -14, -8, shelf);
        box(g, sx, 10, 13, 1, 3, -14, -14, shelf);
        box(g, sx, 10, 13, 1, 3, -8, -8, shelf);
        // Cobwebs go in the top air row (dy 4, u 9-13, w -14 to -8). Repeated rolls can hit the
        // same cell, so there are up to six.
        for (int i = 0; i < 6; i++) {
            put(g, sx, 9 + random.nextInt(5), 4, -14 + random.nextInt(7),
                Blocks.COBWEB.defaultBlockState());
        }
        // Chest coordinates bypass put, so u is mirrored by sx here by hand.
        g.chest(sx * 12, g.fy + 1, -11, notes);
    }

    /* Three strata samples: polished accent below, the rock at that layer's depth above, each with a glyph plate. */
    private static void gallery(VaultGen g, int sx, Rock accent, int surfaceY, List<ItemStack> notes) {
        int[] ws = {-13, -11, -9};
        for (int k = 0; k < 3; k++) {
            // This reads LAYER_DEPTHS[0] to [2], so that array needs at least three entries.
            int y = surfaceY - StrataPedestalBlock.LAYER_DEPTHS[k];
            // Rocks are sampled at the vault origin rather than the room, so mirrored rooms show
            // the same rocks.
            Rock rock = RockMap.at(g.level.getSeed(), g.ox, y, g.oz);
            put(g, sx, 13, 1, ws[k], ModRocks.POLISHED.get(accent).get().defaultBlockState());
            put(g, sx, 13, 2, ws[k], ModRocks.BLOCKS.get(rock).get().defaultBlockState());
            put(g, sx, 14, 2, ws[k], ModBlocks.GLYPH_PLATE.get().defaultBlockState()
                .setValue(GlyphPlateBlock.SYMBOL, k));
        }
        g.chest(sx * 9, g.fy + 1, -14, notes);
    }

    /* A shallow pool split by a one-block brick weir. */
    private static void cistern(VaultGen g, int sx, List<ItemStack> notes) {
        BlockState bricks = ModBlocks.ANCIENT_BRICKS.get().defaultBlockState();
        box(g, sx, 9, 14, 1, 1, -14, -8, Blocks.WATER.defaultBlockState());
        // This row at w = -11 divides the one-deep pool into two halves.
        box(g, sx, 8, 14, 1, 1, -11, -11, bricks); // weir
        box(g, sx, 12, 14, 1, 1, -12, -10, bricks); // platform under the chest
        // The chest sits at dy 2 on the platform, above the water line.
        g.chest(sx * 13, g.fy + 2, -11, notes);
    }

    /* Loot barrels along the back wall, cobwebs, and the reward chest. */
    private static void storeroom(VaultGen g, int sx, RandomSource random, List<ItemStack> notes) {
        int[][] spots = {{14, -14}, {13, -14}, {14, -8}, {13, -8}, {14, -13}};
        for (int[] s : spots) {
            put(g, sx, s[0], 1, s[1], Blocks.BARREL.defaultBlockState());
            g.lootContainer(sx * s[0], g.fy + 1, s[1]);
        }
        for (int i = 0; i < 4; i++) {
            put(g, sx, 9 + random.nextInt(5), 4, -14 + random.nextInt(7),
                Blocks.COBWEB.defaultBlockState());
        }
        g.chest(sx * 14, g.fy + 1, -11, notes);
    }

    /* Bone and soul sand floor with cobwebs, bone pillars in the back corners. */
    private static void ossuary(VaultGen g, int sx, RandomSource random, List<ItemStack> notes) {
        for (int u = 8; u <= 14; u++) {
            for (int w = -14; w <= -8; w++) {
                // The roll gives 25% bone floor, 15% soul sand floor and 6% cobweb at dy 1. The
                // remaining 54% of cells stay as they are.
                float f = random.nextFloat();
                if (f < 0.25f) put(g, sx, u, 0, w, Blocks.BONE_BLOCK.defaultBlockState());
                else if (f < 0.40f) put(g, sx, u, 0, w, Blocks.SOUL_SAND.defaultBlockState());
                else if (f < 0.46f) put(g, sx, u, 1, w, Blocks.COBWEB.defaultBlockState());
            }
        }
        // Pillars are placed after the floor rolls, so they replace any cobweb in these corners.
        box(g, sx, 14, 14, 1, 2, -14, -14, Blocks.BONE_BLOCK.defaultBlockState());
        box(g, sx, 14, 14, 1, 2, -8, -8, Blocks.BONE_BLOCK.defaultBlockState());
        g.chest(sx * 14, g.fy + 1, -11, notes); // the reward rests among the bones
    }
}
