package com.melvator.primalreborn.worldgen;

import com.melvator.primalreborn.block.AncientTrapBlock;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.AncientLockBlockEntity;
import com.melvator.primalreborn.geology.ModRocks;
import com.melvator.primalreborn.geology.Rock;
import com.melvator.primalreborn.geology.RockMap;
import com.melvator.primalreborn.item.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * The five ruins: an ancient lab, a mine, a temple, a fortress and an abandoned settlement. Each is
 * laid out by a {@link VaultGen} at the site, fills its chests from {@link RuinLoot} and leaves dig
 * layers around it through {@link DigGen}. The lab and the temple keep their cache behind sealed
 * gates opened by an ancient lock (toggle tiles, sequence plates) and add an {@link AncientRooms}
 * chamber. Each returns false, building nothing, when the site is not dry and level enough.
 */
final class RuinBuilders {

    private RuinBuilders() {}

    /** A brick hall with a lights puzzle before a sealed closet and an archive off its north wall. */
    static boolean lab(WorldGenLevel level, RandomSource random, BlockPos pos) {
        if (!site(level, pos, 6)) return false;
        int fy = pos.getY() - 1;
        VaultGen g = new VaultGen(level, random, pos.getX(), pos.getZ(), fy);
        RockMap.Province province = province(level, pos);
        BlockState bricks = ModBlocks.ANCIENT_BRICKS.get().defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        hall(g, 6, 5, bricks);
        // half the roof has fallen in
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                if (random.nextBoolean()) g.set(x, fy + 5, z, air);
            }
        }
        g.fill(6, fy + 1, -1, 6, fy + 3, 1, air); // doorway in the east wall
        // the closet at the south end: brick sides and lid, a row of sealed gates in front
        g.fill(-2, fy + 1, 3, 2, fy + 4, 5, bricks);
        g.fill(-1, fy + 1, 4, 1, fy + 3, 5, air);
        List<BlockPos> gates = gates(g, -1, fy + 1, 3, 1, fy + 3, 3);
        g.chest(0, fy + 1, 5, RuinLoot.cache(province, random, ModItems.BP_ELECTRIC, 0.2f));
        // a 3×3 field of toggle tiles in the floor; all lit opens the closet
        List<BlockPos> tiles = new ArrayList<>();
        for (int x = -1; x <= 1; x++) {
            for (int z = -2; z <= 0; z++) {
                g.set(x, fy, z, ModBlocks.TOGGLE_TILE.get().defaultBlockState());
                tiles.add(g.at(x, fy, z));
            }
        }
        lock(g, g.at(-3, fy + 1, 2), AncientLockBlockEntity.MODE_LIGHTS, tiles, List.of(), gates);
        // The archive's corridor opens through the north wall at x = 4.
        AncientRooms.build(g, random, 1, AncientRooms.Kind.ARCHIVE, province, accent(province), pos.getY(),
                List.of(note(random)));
        DigGen.bury(level, random, pos, 8, 3 + random.nextInt(3), 1);
        return true;
    }

    /** A timbered shaft down to a gallery with ore in its walls, gravel traps and the cache at its end. */
    static boolean mine(WorldGenLevel level, RandomSource random, BlockPos pos) {
        if (!site(level, pos, 2)) return false;
        int sy = pos.getY();
        int fy = sy - 14; // the gallery floor
        if (fy < level.getMinY() + 4) return false;
        VaultGen g = new VaultGen(level, random, pos.getX(), pos.getZ(), fy);
        RockMap.Province province = province(level, pos);
        BlockState planks = Blocks.OAK_PLANKS.defaultBlockState();
        BlockState post = Blocks.OAK_FENCE.defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        // the gallery: 3 wide, 3 high, running 13 east from under the shaft
        g.fill(-1, fy + 1, -1, 13, fy + 3, 1, air);
        // the shaft: plank casing above the gallery, and a ladder on its north face to the top
        for (int y = fy + 4; y <= sy; y++) {
            g.fill(-2, y, -2, 2, y, 2, planks);
            g.fill(-1, y, -1, 1, y, 1, air);
        }
        // Facing south, each ladder hangs on the block at z = -2.
        BlockState ladder = Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.SOUTH);
        for (int y = fy + 1; y <= sy; y++) g.set(0, y, -1, ladder);
        // the stumps of the headframe at the shaft's corners, 1 to 3 high
        for (int[] c : new int[][]{{-2, -2}, {2, -2}, {-2, 2}, {2, 2}}) {
            g.fill(c[0], sy + 1, c[1], c[0], sy + random.nextInt(3) + 1, c[1], post);
        }
        // timber frames along the gallery: posts at the sides, a plank lintel
        for (int x = 3; x <= 11; x += 4) {
            g.fill(x, fy + 1, -1, x, fy + 2, -1, post);
            g.fill(x, fy + 1, 1, x, fy + 2, 1, post);
            g.fill(x, fy + 3, -1, x, fy + 3, 1, planks);
        }
        // rare ore showing in the gallery walls
        for (int x = 0; x <= 13; x++) {
            if (random.nextFloat() < 0.3f) {
                g.set(x, fy + 1 + random.nextInt(3), random.nextBoolean() ? 2 : -2, RuinLoot.rareOre(province, x));
            }
        }
        // slowness-and-gravel traps down the middle of the gallery
        for (int i = 0; i < 3; i++) {
            g.set(4 + random.nextInt(8), fy + 1, 0,
                    ModBlocks.ANCIENT_TRAP.get().defaultBlockState().setValue(AncientTrapBlock.KIND, 2));
        }
        g.chest(13, fy + 1, 0, RuinLoot.cache(province, random, ModItems.BP_STEAM, 0.25f));
        DigGen.bury(level, random, pos, 6, 2 + random.nextInt(3), 1);
        return true;
    }

    /** A roofless hall: poison traps at the door, sequence plates before a sealed sanctum, an ossuary beside. */
    static boolean temple(WorldGenLevel level, RandomSource random, BlockPos pos) {
        if (!site(level, pos, 6)) return false;
        int fy = pos.getY() - 1;
        VaultGen g = new VaultGen(level, random, pos.getX(), pos.getZ(), fy);
        RockMap.Province province = province(level, pos);
        Rock accent = accent(province);
        BlockState bricks = ModBlocks.ANCIENT_BRICKS.get().defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        hall(g, 6, 6, bricks);
        g.fill(-5, fy + 6, -5, 5, fy + 6, 5, air); // the roof is gone
        // broken pillars of the province's polished rock, 2 to 4 high
        for (int[] c : new int[][]{{-3, 0}, {3, 0}, {-3, 3}, {3, 3}}) {
            g.fill(c[0], fy + 1, c[1], c[0], fy + 2 + random.nextInt(3), c[1],
                    ModRocks.POLISHED.get(accent).get().defaultBlockState());
        }
        g.fill(-1, fy + 1, 6, 1, fy + 3, 6, air); // the entrance in the south wall
        // poison traps just inside the entrance
        for (int x = -1; x <= 1; x++) {
            if (random.nextBoolean()) g.set(x, fy + 1, 5, ModBlocks.ANCIENT_TRAP.get().defaultBlockState());
        }
        // the sanctum at the north end, behind a row of sealed gates
        g.fill(-3, fy + 1, -5, 3, fy + 4, -3, bricks);
        g.fill(-2, fy + 1, -5, 2, fy + 3, -4, air);
        List<BlockPos> gates = gates(g, -2, fy + 1, -3, 2, fy + 3, -3);
        g.chest(0, fy + 1, -5, RuinLoot.cache(province, random, null, 0.6f));
        // four sequence plates across the hall; the order to step them is shuffled
        List<BlockPos> plates = new ArrayList<>();
        for (int x = -3; x <= 3; x += 2) {
            g.set(x, fy + 1, 1, ModBlocks.SEQUENCE_PLATE.get().defaultBlockState());
            plates.add(g.at(x, fy + 1, 1));
        }
        List<BlockPos> order = new ArrayList<>(plates);
        Collections.shuffle(order, new Random(random.nextLong()));
        lock(g, g.at(0, fy + 1, -2), AncientLockBlockEntity.MODE_SEQUENCE, plates, order, gates);
        // The ossuary's corridor opens through the north wall at x = -4, clear of the sanctum.
        AncientRooms.build(g, random, -1, AncientRooms.Kind.OSSUARY, province, accent, pos.getY(),
                List.of(note(random)));
        DigGen.bury(level, random, pos, 8, 2 + random.nextInt(3), 1);
        return true;
    }

    /** A crumbling curtain wall with corner towers, a trapped gate, an armory and a keep holding the cache. */
    static boolean fortress(WorldGenLevel level, RandomSource random, BlockPos pos) {
        if (!site(level, pos, 8)) return false;
        int fy = pos.getY() - 1;
        VaultGen g = new VaultGen(level, random, pos.getX(), pos.getZ(), fy);
        RockMap.Province province = province(level, pos);
        BlockState air = Blocks.AIR.defaultBlockState();
        // the curtain wall on the ±8 ring, each column worn down to 1..4 above the ground
        for (int i = -8; i <= 8; i++) {
            for (int[] c : new int[][]{{i, -8}, {i, 8}, {-8, i}, {8, i}}) {
                g.fill(c[0], fy, c[1], c[0], fy + 1 + random.nextInt(4), c[1], weathered(random));
            }
        }
        // corner towers, 3×3 and 5 to 7 high
        for (int[] c : new int[][]{{-8, -8}, {8, -8}, {-8, 8}, {8, 8}}) {
            g.fill(c[0] - 1, fy, c[1] - 1, c[0] + 1, fy + 5 + random.nextInt(3), c[1] + 1,
                    Blocks.STONE_BRICKS.defaultBlockState());
        }
        // the gate in the south wall, heavy traps behind it
        g.fill(-1, fy + 1, 8, 1, fy + 4, 8, air);
        for (int x = -1; x <= 1; x++) {
            if (random.nextBoolean()) {
                g.set(x, fy + 1, 7, ModBlocks.ANCIENT_TRAP.get().defaultBlockState().setValue(AncientTrapBlock.KIND, 1));
            }
        }
        // the armory against the north wall: its chest and a barrel of stores
        g.chest(-6, fy + 1, -7, RuinLoot.armory(random));
        g.set(6, fy + 1, -7, Blocks.BARREL.defaultBlockState());
        g.lootContainer(6, fy + 1, -7);
        // the keep: a small brick block in the middle, its door facing the gate
        hall(g, 2, 4, ModBlocks.ANCIENT_BRICKS.get().defaultBlockState());
        g.fill(0, fy + 1, 2, 0, fy + 2, 2, air);
        g.chest(0, fy + 1, -1, RuinLoot.cache(province, random, ModItems.BP_FORGE, 0.15f));
        DigGen.bury(level, random, pos, 10, 3 + random.nextInt(3), 1);
        return true;
    }

    /** Three to five ruined huts around a green, each on its own ground; the first holds the cache. */
    static boolean settlement(WorldGenLevel level, RandomSource random, BlockPos pos) {
        if (!site(level, pos, 0)) return false;
        VaultGen g = new VaultGen(level, random, pos.getX(), pos.getZ(), pos.getY() - 1);
        List<ItemStack> cache = RuinLoot.cache(province(level, pos), random, ModItems.BP_MECHANICS, 0.1f);
        int huts = 3 + random.nextInt(3);
        for (int i = 0; i < huts; i++) {
            // spread around the centre at 6..11 blocks
            double angle = i * 2 * Math.PI / huts + random.nextFloat() * 0.5;
            int d = 6 + random.nextInt(6);
            int hx = (int) Math.round(Math.cos(angle) * d);
            int hz = (int) Math.round(Math.sin(angle) * d);
            int y = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, g.ox + hx, g.oz + hz) - 1;
            if (!level.getFluidState(g.at(hx, y, hz)).isEmpty()) continue; // no huts on water
            hut(g, random, hx, y, hz, cache);
            cache = null;
        }
        DigGen.bury(level, random, pos, 12, 4 + random.nextInt(4), 0);
        return true;
    }

    /** A 5×5 floor at y with broken walls 1 to 3 high; the cache chest inside, or a barrel when it is null. */
    private static void hut(VaultGen g, RandomSource random, int hx, int y, int hz, List<ItemStack> cache) {
        g.fill(hx - 1, y + 1, hz - 1, hx + 1, y + 3, hz + 1, Blocks.AIR.defaultBlockState());
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                g.set(hx + dx, y, hz + dz, weathered(random));
                if ((Math.abs(dx) == 2 || Math.abs(dz) == 2) && random.nextFloat() < 0.7f) {
                    g.fill(hx + dx, y + 1, hz + dz, hx + dx, y + 1 + random.nextInt(3), hz + dz, weathered(random));
                }
            }
        }
        if (cache != null) {
            g.chest(hx, y + 1, hz, cache);
        } else {
            g.set(hx, y + 1, hz, Blocks.BARREL.defaultBlockState());
            g.lootContainer(hx, y + 1, hz);
        }
    }

    /**
     * Dry land under and at the site, and (for r > 0) the four corners at ±r within 2 blocks of
     * its height.
     */
    private static boolean site(WorldGenLevel level, BlockPos pos, int r) {
        BlockPos below = pos.below();
        if (level.getBlockState(below).isAir() || !level.getFluidState(below).isEmpty()
                || !level.getFluidState(pos).isEmpty()) {
            return false;
        }
        if (r == 0) return true;
        for (int dx = -r; dx <= r; dx += 2 * r) {
            for (int dz = -r; dz <= r; dz += 2 * r) {
                int h = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, pos.getX() + dx, pos.getZ() + dz);
                if (Math.abs(h - pos.getY()) > 2) return false;
            }
        }
        return true;
    }

    private static RockMap.Province province(WorldGenLevel level, BlockPos pos) {
        return RockMap.column(level.getSeed(), pos.getX(), pos.getZ()).province();
    }

    /** The province's accent rock, as the vault picks it. */
    private static Rock accent(RockMap.Province province) {
        return switch (province) {
            case VOLCANIC -> Rock.BASALT;
            case SEDIMENTARY -> Rock.LIMESTONE;
            case PLUTONIC -> Rock.GRANITE;
        };
    }

    /** A shell of {@code wall} from the gen's floor up h, within ±r, hollow inside. */
    private static void hall(VaultGen g, int r, int h, BlockState wall) {
        g.fill(-r, g.fy, -r, r, g.fy + h, r, wall);
        g.fill(-r + 1, g.fy + 1, -r + 1, r - 1, g.fy + h - 1, r - 1, Blocks.AIR.defaultBlockState());
    }

    /** Fills the box with sealed gates and returns their positions. */
    private static List<BlockPos> gates(VaultGen g, int x1, int y1, int z1, int x2, int y2, int z2) {
        g.fill(x1, y1, z1, x2, y2, z2, ModBlocks.SEALED_GATE.get().defaultBlockState());
        List<BlockPos> out = new ArrayList<>();
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) out.add(g.at(x, y, z));
            }
        }
        return out;
    }

    /** An ancient lock at {@code at}, set up to open {@code gates} once its puzzle is solved. */
    private static void lock(VaultGen g, BlockPos at, int mode, List<BlockPos> triggers, List<BlockPos> plates,
                             List<BlockPos> gates) {
        g.level.setBlock(at, ModBlocks.ANCIENT_LOCK.get().defaultBlockState(), 3);
        if (g.level.getBlockEntity(at) instanceof AncientLockBlockEntity lock) {
            lock.setup(mode, triggers, plates, gates);
        }
    }

    /** One of the field notes 1 to 7, as archaeology finds them. */
    private static ItemStack note(RandomSource random) {
        return new ItemStack(ModItems.ANCIENT_NOTES.get(1 + random.nextInt(7)).get());
    }

    private static BlockState weathered(RandomSource random) {
        return switch (random.nextInt(4)) {
            case 0 -> Blocks.MOSSY_STONE_BRICKS.defaultBlockState();
            case 1 -> Blocks.CRACKED_STONE_BRICKS.defaultBlockState();
            case 2 -> Blocks.MOSSY_COBBLESTONE.defaultBlockState();
            default -> Blocks.STONE_BRICKS.defaultBlockState();
        };
    }
}
