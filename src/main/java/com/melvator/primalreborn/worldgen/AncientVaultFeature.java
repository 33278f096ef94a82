package com.melvator.primalreborn.worldgen;

import com.melvator.primalreborn.block.AncientMechanismBlock;
import com.melvator.primalreborn.block.GlyphPlateBlock;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.OfferingAltarBlock;
import com.melvator.primalreborn.block.RuneStoneBlock;
import com.melvator.primalreborn.block.StrataPedestalBlock;
import com.melvator.primalreborn.block.blockentity.AncientLockBlockEntity;
import com.melvator.primalreborn.block.blockentity.AncientMechanismBlockEntity;
import com.melvator.primalreborn.geology.ModRocks;
import com.melvator.primalreborn.geology.OreKind;
import com.melvator.primalreborn.geology.RegionGeology;
import com.melvator.primalreborn.geology.Rock;
import com.melvator.primalreborn.geology.RockMap;
import com.melvator.primalreborn.item.ModItems;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * The Ancient Vault: a buried hub hall with three sealed wings, each guarding a
 * different lock puzzle, two side rooms, and a reliquary below the hub reached
 * through a sealed hatch.
 */
public record AncientVaultFeature() implements Feature {

    /**
     * The record has no fields, so the codec carries no configuration and every instance is alike.
     */
    public static final MapCodec<AncientVaultFeature> CODEC = MapCodec.unit(AncientVaultFeature::new);

    /** How far below the landmark's ground the hub floor sits. */
    public static final int DEPTH = 16;

    public MapCodec<AncientVaultFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos pos) {
        BlockPos below = pos.below();
        // Fluid is checked both in the site and in the block below, so a submerged or waterlogged
        // site is rejected as well as one over air.
        if (level.getBlockState(below).isAir() || !level.getFluidState(below).isEmpty()
                || !level.getFluidState(pos).isEmpty()) {
            return false; // only sink the vault into dry land
        }
        int sy = pos.getY();                  // the site's ground — the vault is a hole in it
        int fy = sy - DEPTH;                  // the hub floor
        // The reliquary floor sits 8 below the hub floor, so this keeps it at least 8 above the
        // world's bottom. For example, with a minimum Y of -64, fy must be at least -48, which
        // means ground at -32 or higher.
        if (fy < level.getMinY() + 16) {
            return false;
        }
        // From here on, x and z passed to g are offsets from the site's column, while y stays
        // absolute.
        VaultGen g = new VaultGen(level, random, pos.getX(), pos.getZ(), fy);

        // ---- the hub: a stone box (y fy .. fy+6 is solid shell) ----
        g.fill(-6, fy, -6, 6, fy + 6, 6, ModBlocks.ANCIENT_BRICKS.get().defaultBlockState());
        // Hollowing one block in from every side leaves a one-thick shell, with walls at ±6, the
        // floor at fy and the ceiling at fy+6.
        g.fill(-5, fy + 1, -5, 5, fy + 5, 5, Blocks.AIR.defaultBlockState());

        // floor: cracked, with patches of cobweb — old, and forgotten
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                if (random.nextFloat() < 0.25f) {
                    g.set(x, fy, z, Blocks.CRACKED_STONE_BRICKS.defaultBlockState());
                } else if (random.nextFloat() < 0.04f) {
                    g.set(x, fy + 1, z, Blocks.COBWEB.defaultBlockState());
                }
            }
        }
        // four pillars holding up the ceiling, and soul torches in the corners
        for (int px = -3; px <= 3; px += 6) {
            // px and pz take only -3 and 3, giving one pillar per quadrant.
            for (int pz = -3; pz <= 3; pz += 6) {
                g.fill(px, fy + 1, pz, px, fy + 5, pz, ModBlocks.ANCIENT_BRICKS.get().defaultBlockState());
            }
        }
        g.set(-5, fy + 1, -5, Blocks.SOUL_TORCH.defaultBlockState());
        g.set(5, fy + 1, -5, Blocks.SOUL_TORCH.defaultBlockState());
        g.set(5, fy + 1, 5, Blocks.SOUL_TORCH.defaultBlockState());
        g.set(-5, fy + 1, 5, Blocks.SOUL_TORCH.defaultBlockState());

        // an inactive Ancient Mechanism with no shards at the centre of the floor
        g.set(0, fy + 1, 0, ModBlocks.ANCIENT_MECHANISM.get().defaultBlockState()
                .setValue(AncientMechanismBlock.SHARDS, 0).setValue(AncientMechanismBlock.ACTIVE, false));

        // inlay in the rock's colour: polished stone tracing worn grooves on the floor
        Rock accent = switch (RockMap
                .column(level.getSeed(), pos.getX(), pos.getZ()).province()) {
            // The switch has no default, so a new province will not compile until it is given an
            // accent rock.
            case VOLCANIC -> Rock.BASALT;
            case SEDIMENTARY -> Rock.LIMESTONE;
            case PLUTONIC -> Rock.GRANITE;
        };
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                // Java's % keeps the sign, so == 0 catches negative multiples of 4 too, tracing
                // diagonal lines. The distance test spares only the centre cell. This pass runs
                // after the crack pass and overwrites its cracks.
                if ((x + z) % 4 == 0 && (Math.abs(x) + Math.abs(z)) > 1) {
                    g.set(x, fy, z, ModRocks.POLISHED.get(accent).get().defaultBlockState());
                }
            }
        }

        // a chest in a corner with two ancient notes
        g.chest(-4, fy + 1, 4, List.of(
                new ItemStack(ModItems.ANCIENT_NOTES.get(0).get()),
                new ItemStack(ModItems.ANCIENT_NOTES.get(12).get())));

        // ---- the shaft: a wide descent from the ground down into the hall ----
        for (int y = fy; y <= sy - 1; y++) {
            for (int x = -2; x <= 2; x++) {
                for (int z = -10; z <= -6; z++) {
                    boolean edge = x == -2 || x == 2 || z == -10 || z == -6;
                    g.set(x, y, z, edge ? ModBlocks.ANCIENT_BRICKS.get().defaultBlockState()
                            : Blocks.AIR.defaultBlockState());
                }
            }
        }
        // This must follow the shaft loop, which rebuilt the edges as brick. It opens the 3×3 top
        // at ground level and cuts a 3-wide, 3-tall doorway through the shared wall.
        for (int x = -1; x <= 1; x++) {                               // break the lid
            for (int z = -9; z <= -7; z++) {
                g.set(x, sy, z, Blocks.AIR.defaultBlockState());
            }
            g.fill(x, fy + 1, -6, x, fy + 3, -6, Blocks.AIR.defaultBlockState());
        }
        // a ladder up the shaft
        BlockState ladder = Blocks.LADDER.defaultBlockState()
                .setValue(LadderBlock.FACING, Direction.SOUTH);
        // Facing south, each ladder hangs on the brick at z = -10. It stops at sy - 1, below the
        // opened top.
        for (int y = fy + 1; y <= sy - 1; y++) {
            g.set(0, y, -9, ladder);
        }
        // weathered pillar stumps at the shaft's corners
        for (int[] cap : new int[][]{{-2, -10}, {2, -10}, {-2, -6}, {2, -6}}) {
            // Stumps are 1 to 3 blocks tall and rise from sy. Only the bottom block is mossy.
            int h = 1 + random.nextInt(3);
            for (int i = 0; i < h; i++) {
                g.set(cap[0], sy + i, cap[1],
                        i == 0 ? Blocks.MOSSY_STONE_BRICKS.defaultBlockState()
                                : Blocks.CRACKED_STONE_BRICKS.defaultBlockState());
            }
        }

        // ---- three sealed wings, each with a puzzle picked in random order ----
        List<Integer> puzzles = new ArrayList<>(List.of(0, 1, 2, 3));
        // Seeding a java.util.Random from the feature's random keeps the order reproducible for
        // the same world random.
        Collections.shuffle(puzzles,
                new Random(random.nextLong()));
        // subList is a view of the shuffled list. Mode 3, the strata puzzle, may be among the
        // three or left out.
        puzzles = puzzles.subList(0, 3);                 // four puzzles exist; three gates per run
        for (int dir = 0; dir < 3; dir++) {
            // Wing numbers 0..2 pair with the chosen modes by index, and the province is the same
            // on every pass.
            buildWing(g, random, dir, fy, puzzles.get(dir), RockMap
                    .column(level.getSeed(), pos.getX(), pos.getZ()).province(), level.getSeed());
        }

        // ---- two side rooms ----
        int surface = fy + DEPTH;
        var col = RockMap.column(level.getSeed(), pos.getX(), pos.getZ());
        // the archive is always built; the second room is the gallery when the strata
        // puzzle is in play, otherwise a random one
        AncientRooms.Kind[] others = {AncientRooms.Kind.GALLERY, AncientRooms.Kind.CISTERN,
                AncientRooms.Kind.STOREROOM, AncientRooms.Kind.OSSUARY};
        // nextInt is drawn only when the strata puzzle is absent, so later rooms and loot see a
        // different random stream depending on the puzzles. GALLERY can also come from the random
        // pick.
        AncientRooms.Kind second = puzzles.contains(3)
                ? AncientRooms.Kind.GALLERY : others[random.nextInt(others.length)];
        AncientRooms.build(g, random, -1, AncientRooms.Kind.ARCHIVE, col.province(), accent, surface,
                List.of(new ItemStack(ModItems.ANCIENT_NOTES.get(13).get()),
                        new ItemStack(ModItems.ANCIENT_NOTES.get(16).get())));
        AncientRooms.build(g, random, 1, second, col.province(), accent, surface,
                List.of(new ItemStack(ModItems.ANCIENT_NOTES.get(14).get()),
                        new ItemStack(ModItems.ANCIENT_NOTES.get(15).get())));

        // ---- the reliquary below the hub, reached through a sealed hatch in the floor ----
        buildReliquary(g, random, col.province(), accent);

        return true;
    }

    /** A brick chamber below the hub holding the treasure chest, reached by a ladder
     *  from a sealed hatch in the hub floor. */
    private static void buildReliquary(VaultGen g, RandomSource rnd, RockMap.Province province, Rock accent) {
        int fy = g.fy;
        // The shell is six tall, so its roof is at fy-3, leaving a three-block shaft from fy-3 to
        // fy-1 up to the hub floor.
        int ry = fy - 8;                                  // reliquary floor
        BlockState bricks = ModBlocks.ANCIENT_BRICKS.get().defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        // chamber shell: y ry .. ry+5
        g.fill(-5, ry, -5, 5, ry + 5, 5, bricks);
        // ladder shaft in the corner, up to the hub floor
        g.fill(3, ry + 5, 3, 5, fy - 1, 5, bricks);
        g.fill(-4, ry + 1, -4, 4, ry + 4, 4, air);
        // This is a one-wide air column at (4, 4) through the brick block above the room. The
        // room's interior fill ends at ry+4, so both fills are needed.
        g.fill(4, ry + 5, 4, 4, fy - 1, 4, air);
        // Facing north, the ladder hangs on the z = 5 wall, which the shell and the shaft fill
        // both make brick.
        BlockState ladder = Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.NORTH);
        for (int y = ry + 1; y <= fy - 1; y++) {
            g.set(4, y, 4, ladder);
        }
        // four polished-stone pillars in the room
        for (int bx = -2; bx <= 2; bx += 4) {
            for (int bz = -2; bz <= 2; bz += 4) {
                g.fill(bx, ry + 1, bz, bx, ry + 3, bz, ModRocks.POLISHED.get(accent).get().defaultBlockState());
            }
        }
        // There is no torch at (4, 4) because the ladder occupies that spot.
        g.set(-4, ry + 1, -4, Blocks.SOUL_TORCH.defaultBlockState());
        g.set(4, ry + 1, -4, Blocks.SOUL_TORCH.defaultBlockState());
        g.set(-4, ry + 1, 4, Blocks.SOUL_TORCH.defaultBlockState());
        g.chest(0, ry + 1, 0, AncientRewards.treasure(province, rnd));
        // the sealed hatch in the hub floor, opened by the Ancient Mechanism above
        g.set(4, fy, 4, ModBlocks.SEALED_GATE.get().defaultBlockState());
        // If no mechanism block entity is found there, the hatch is left unlinked.
        if (g.level.getBlockEntity(g.at(0, fy + 1, 0)) instanceof AncientMechanismBlockEntity mech) {
            mech.setHatch(List.of(g.at(4, fy, 4)));
        }
    }

    /** The metals an offering altar can ask for, by index. */
    private static final OreKind[] ALTAR_METALS = {
            OreKind.COPPER, OreKind.TIN,
            OreKind.ZINC, OreKind.IRON};

    /** Three of the four altar metals in shuffled order; if one of them has ores in the
     *  province's rocks, the first such metal comes first. */
    private static int[] altarMetals(RandomSource rnd, RockMap.Province province) {
        // This collects the ores of the rocks that occur in this province.
        Set<OreKind> local = RegionGeology.ores(
                RegionGeology.rocks(EnumSet.of(province)));
        List<Integer> pool = new ArrayList<>(List.of(0, 1, 2, 3));
        // One long is drawn from rnd whether or not any metal is local.
        Collections.shuffle(pool, new Random(rnd.nextLong()));
        // This stays -1 when none of the four metals is local, and the result is then just the
        // first three of the shuffle.
        int firstLocal = -1;
        for (int m : pool) {
            if (local.contains(ALTAR_METALS[m])) {
                firstLocal = m;
                break;
            }
        }
        int[] out = new int[3];
        int n = 0;
        if (firstLocal >= 0) {
            out[n++] = firstLocal;
        }
        // For example, a shuffle of [2, 0, 3, 1] with only IRON local gives [3, 2, 0]. The result
        // always holds three distinct indices into ALTAR_METALS.
        for (int m : pool) {                       // fill the rest in shuffled order
            if (n < 3 && m != firstLocal) {
                out[n++] = m;
            }
        }
        return out;
    }

    /** One sealed wing: a hall behind a wall of sealed gates, with the puzzle for
     *  {@code mode} in front of it, an ancient lock, and a chest at the far end. */
    private static void buildWing(VaultGen g, RandomSource rnd, int wing, int fy, int mode,
                                  RockMap.Province province, long seed) {
        BlockState bricks = ModBlocks.ANCIENT_BRICKS.get().defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        BlockState gate = ModBlocks.SEALED_GATE.get().defaultBlockState();
        // the wing's shell
        for (int u = 6; u <= 15; u++) {
            for (int v = -4; v <= 4; v++) {
                for (int y = fy; y <= fy + 5; y++) {
                    g.wing(wing, u, v, y, bricks);
                }
            }
        }
        // doorway from the hub
        for (int u = 6; u <= 7; u++) {
            for (int v = -1; v <= 1; v++) {
                for (int y = fy + 1; y <= fy + 3; y++) {
                    g.wing(wing, u, v, y, air);
                }
            }
        }
        // the wing's hall
        for (int u = 8; u <= 14; u++) {
            for (int v = -3; v <= 3; v++) {
                for (int y = fy + 1; y <= fy + 4; y++) {
                    g.wing(wing, u, v, y, air);
                }
            }
        }
        // a wall of sealed gates across the hall
        List<BlockPos> gates = new ArrayList<>();
        // The gate wall fills the hall's full cross-section at u = 11, giving 7 × 4 = 28 gates,
        // all handed to the lock.
        for (int v = -3; v <= 3; v++) {
            for (int y = fy + 1; y <= fy + 4; y++) {
                g.wing(wing, 11, v, y, gate);
                gates.add(g.wingPos(wing, 11, v, y));
            }
        }
        List<BlockPos> first = new ArrayList<>();
        List<BlockPos> second = new ArrayList<>();
        // The province ordinal offsets glyph matching and is also passed to the lock.
        int shift = province.ordinal();
        BlockPos lockPos;
        if (mode == 0) {
            // glyph plates in the gate wall, rune stones in front that never show the matching symbol
            for (int v = -1; v <= 1; v++) {
                int plate = rnd.nextInt(4);
                // The rune never equals (plate + shift) % 4. For example, plate 2 with shift 1
                // gives target 3, and the rune is (3 + 1 + k) % 4 for k in 0..2, so 0, 1 or 2.
                int rune = ((plate + shift) % 4 + 1 + rnd.nextInt(3)) % 4;
                BlockPos platePos = g.wingPos(wing, 11, v, fy + 3);
                // BlockPos compares by value, so this drops the gate that the plate replaces from
                // the lock's list.
                gates.remove(platePos);
                g.wing(wing, 11, v, fy + 3,
                        ModBlocks.GLYPH_PLATE.get().defaultBlockState().setValue(GlyphPlateBlock.SYMBOL, plate));
                g.wing(wing, 9, v, fy + 1,
                        ModBlocks.RUNE_STONE.get().defaultBlockState().setValue(RuneStoneBlock.SYMBOL, rune));
                // first and second stay paired by index, so the rune stone and plate at the same v
                // line up.
                first.add(g.wingPos(wing, 9, v, fy + 1));
                second.add(platePos);
            }
            // The lock goes at the hall's v = 3 edge, one above the floor, clear of the puzzle
            // blocks at v -2..2.
            lockPos = g.wingPos(wing, 9, 3, fy + 2);
        } else if (mode == 1) {
            // three offering altars, each asking for a metal
            int[] metals = altarMetals(rnd, province);
            int i = 0;
            // Positions v = -2, 0 and 2 take metals[0..2], so the first altar gets a local metal
            // when there is one.
            for (int v = -2; v <= 2; v += 2) {
                g.wing(wing, 9, v, fy + 1,
                        ModBlocks.OFFERING_ALTAR.get().defaultBlockState()
                                .setValue(OfferingAltarBlock.METAL, metals[i++]));
                first.add(g.wingPos(wing, 9, v, fy + 1));
            }
            lockPos = g.wingPos(wing, 9, 3, fy + 2);
        } else if (mode == 3) {
            // three strata pedestals, each naming the rock found at its target depth
            int layer = 0;
            for (int v = -2; v <= 2; v += 2) {
                BlockPos pedestal = g.wingPos(wing, 9, v, fy + 1);
                int y = StrataPedestalBlock.targetY(pedestal, layer);
                // The rock is sampled in the site's centre column at each pedestal's target depth,
                // not below the pedestal itself.
                Rock rock = RockMap.at(seed, g.ox, y, g.oz);
                g.wing(wing, 9, v, fy + 1,
                        ModBlocks.STRATA_PEDESTAL.get().defaultBlockState()
                                .setValue(StrataPedestalBlock.ROCK, rock.ordinal())
                                .setValue(StrataPedestalBlock.LAYER, layer));
                first.add(pedestal);
                // Layers run 0, 1, 2 from v = -2 to v = 2.
                layer++;
            }
            lockPos = g.wingPos(wing, 9, 3, fy + 2);
        } else {
            // Mode 2, and any other value, places no puzzle blocks here, and the lock sits on the
            // floor at the hall's centre line.
            lockPos = g.wingPos(wing, 9, 0, fy + 1);
        }
        // Flag 3 updates neighbours and sends the change to clients.
        g.level.setBlock(lockPos, ModBlocks.ANCIENT_LOCK.get().defaultBlockState(), 3);
        if (g.level.getBlockEntity(lockPos) instanceof AncientLockBlockEntity lock) {
            // For modes other than 0, second stays empty. If the block entity is missing, the lock
            // is left unconfigured.
            lock.setup(mode, first, second, gates);
            lock.setShift(shift);
        }
        // Mode 2, and any unexpected value, falls through to note 10.
        int noteIndex = switch (mode) {
            case 0 -> 8;
            case 1 -> 9;
            case 3 -> 18;
            default -> 10;
        };
        // the wing's chest: a gear shard, the puzzle's note, and loot
        BlockPos chest = g.wingPos(wing, 14, 0, fy + 1);
        g.level.setBlock(chest, ModBlocks.SHIMMERING_CHEST.get().defaultBlockState(), 3);
        if (g.level.getBlockEntity(chest) instanceof RandomizableContainerBlockEntity container) {
            // Slots 12 and 13 hold fixed items, and the loot table seed comes from rnd.
            container.setItem(13, new ItemStack(ModItems.ANCIENT_GEAR_SHARD.get()));
            container.setItem(12, new ItemStack(ModItems.ANCIENT_NOTES.get(noteIndex).get()));
            container.setLootTable(VaultGen.LOOT_TABLE, rnd.nextLong());
        }
    }
}
