/*
 * Places each of the mod's configured features on prepared flat land and checks for its typical
 * blocks, then grows two saplings into trees. The first test walks an ordered map from feature id
 * to a predicate. Each site sits 48 blocks further along z, is levelled by ground, gets its
 * feature placed with a fixed random, and must then pass its predicate. The helpers feature, is,
 * any and id all read the one shared LEVEL, so features and checks see the same blocks.
 */
package com.melvator.primalreborn.datapack;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.geology.ModRocks;
import com.melvator.primalreborn.geology.OreKind;
import com.melvator.primalreborn.geology.Rock;
import com.melvator.primalreborn.geology.RockMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import org.junit.jupiter.api.Test;

/** The mod's configured features, loaded into the feature registry at start and placed as world generation places them. */
class WorldgenDataTest {
    private static final ServerLevel LEVEL = Boot.level();

    /**
     * Looks the id up in the primalreborn namespace of the feature registry; an unknown id throws,
     * which fails the test with that exception rather than with an assertion.
     */
    private static Feature feature(String id) {
        return LEVEL.registryAccess().lookupOrThrow(Registries.FEATURE)
                .getOrThrow(ResourceKey.create(Registries.FEATURE, Identifier.fromNamespaceAndPath("primalreborn", id))).value();
    }

    private static boolean is(BlockPos p, Block b) { return LEVEL.getBlockState(p).is(b); }

    /** Whether some block in the box around c (dy from lo to hi) is b, or its id starts with the prefix. */
    private static boolean any(BlockPos c, int r, int lo, int hi, Predicate<BlockState> test) {
        // The box covers dx and dz from -r to r and dy from lo to hi, all inclusive; for r 1, lo
        // 0, hi 0 that is the 3 by 3 layer around and including c.
        for (BlockPos p : BlockPos.betweenClosed(c.offset(-r, lo, -r), c.offset(r, hi, r))) if (test.test(LEVEL.getBlockState(p))) return true;
        return false;
    }

    private static Predicate<BlockState> id(String prefix) {
        // Only the registry path is compared, so the block's namespace doesn't matter.
        return s -> BuiltInRegistries.BLOCK.getKey(s.getBlock()).getPath().startsWith(prefix);
    }

    /** Dry, flat land: stone from 10 to 2 below, grass at the top, air above. */
    private static void ground(BlockPos c) {
        // The box is 29 by 29 and reaches from 10 blocks below c to 1 below; the top layer, one
        // below c, is grass and the rest stone. UPDATE_KNOWN_SHAPE keeps this bulk write from
        // triggering neighbour shape updates.
        for (BlockPos p : BlockPos.betweenClosed(c.offset(-14, -10, -14), c.offset(14, -1, 14)))
            LEVEL.setBlock(p, (p.getY() == c.getY() - 1 ? Blocks.GRASS_BLOCK : Blocks.STONE).defaultBlockState(), Block.UPDATE_KNOWN_SHAPE);
    }

    @Test
    void eachFeaturePlacesWhatItBuildsOnPreparedLand() {
        // The level seed is kept so the rock_layers check can recompute the rock column the same
        // way the level does.
        long seed = LEVEL.getSeed();
        // A LinkedHashMap keeps insertion order, so each feature always lands at the same site
        // index.
        Map<String, Predicate<BlockPos>> built = new LinkedHashMap<>();
        built.put("primitive_camp", at -> is(at, ModBlocks.PRIMITIVE_CAMPFIRE.get()) && any(at, 1, 0, 0,
                s -> s.is(ModBlocks.SHIMMERING_CHEST.get())));
        built.put("old_ruins", at -> is(at, ModBlocks.OLD_MACHINE.get()) && LEVEL.getBlockEntity(at.offset(-2, 0, 2))
                instanceof RandomizableContainerBlockEntity c && c.getLootTable().location().getPath().equals("chests/old_ruins"));
        // The vault is checked only by its mechanism, 15 blocks under the placement point.
        built.put("ancient_vault", at -> is(at.below(15), ModBlocks.ANCIENT_MECHANISM.get()));
        built.put("spring", at -> any(at, 5, -2, -2, s -> s.is(ModBlocks.SPRING_STONE.get())) && any(at, 5, -1, -1, s -> s.is(Blocks.WATER)));
        built.put("salt_lake", at -> any(at, 10, -2, -2, s -> s.is(ModBlocks.SALT_CRUST.get())));
        built.put("peat_bog", at -> any(at, 8, -3, -1, s -> s.is(ModBlocks.PEAT.get())));
        built.put("ore_deposit", at -> any(at, 6, -12, 0, id("ore_")));
        // Recomputes from RockMap, with the level seed and this column, which rock should lie 6
        // blocks down, and requires that rock's block there.
        built.put("rock_layers", at -> is(at.below(6), ModRocks.block(RockMap.column(seed, at.getX(), at.getZ()).rockAt(at.getY() - 6))));
        built.put("pebble", at -> id("pebble_").test(LEVEL.getBlockState(at)));
        built.put("stick", at -> is(at, ModBlocks.SURFACE_STICK.get()));
        built.put("rubber_tree_gate", at -> is(at, ModBlocks.RUBBER_LOG.get()) && any(at, 2, 3, 10, s -> s.is(ModBlocks.RUBBER_LEAVES.get())));
        // The five ruins of RuinBuilders: each by a piece only its plan puts there.
        built.put("ancient_lab", at -> is(at.offset(-3, 0, 2), ModBlocks.ANCIENT_LOCK.get()) && is(at.offset(0, -1, -1), ModBlocks.TOGGLE_TILE.get()));
        built.put("ancient_temple", at -> is(at.offset(0, 0, -2), ModBlocks.ANCIENT_LOCK.get()) && is(at.offset(-3, 0, 1), ModBlocks.SEQUENCE_PLATE.get()));
        built.put("ancient_mine", at -> is(at.offset(0, -8, -1), Blocks.LADDER) && is(at.offset(13, -13, 0), ModBlocks.SHIMMERING_CHEST.get()));
        built.put("ancient_fortress", at -> is(at.offset(-8, 0, -8), Blocks.STONE_BRICKS) && is(at.offset(-6, 0, -7), ModBlocks.SHIMMERING_CHEST.get()));
        built.put("abandoned_settlement", at -> any(at, 14, -1, 2, s -> s.is(ModBlocks.SHIMMERING_CHEST.get())));
        built.put("dig_site", at -> any(at, 6, -5, 0, s -> s.is(ModBlocks.DIG_LAYER.get())));
        BlockPos base = Boot.area();
        int i = 0;
        for (Map.Entry<String, Predicate<BlockPos>> e : built.entrySet()) {
            // Sites are 48 apart along z while ground spans only 29 blocks, so each feature starts
            // on its own flat pad.
            BlockPos at = base.offset(0, 0, 48 * i++);
            ground(at);
            String id = e.getKey();
            if (id.equals("ore_deposit")) {
                // One deposit per ore family; the one whose host rock lies under this site.
                Rock rock = RockMap.at(seed, at.getX(), at.getY() - 6, at.getZ());
                // Takes the first of coal, copper, iron and tin whose hosts include that rock and
                // appends its key after an underscore; if none hosts it, orElseThrow fails the
                // test.
                id += "_" + List.of(OreKind.COAL, OreKind.COPPER, OreKind.IRON, OreKind.TIN).stream()
                        .filter(k -> k.hosts.contains(rock)).findFirst().orElseThrow().key;
            }
            // Places with no chunk generator and a random seeded with 7, so the layout is the same
            // on each run; place must report success.
            assertTrue(feature(id).place(LEVEL, null, RandomSource.create(7), at), id + " placed");
            assertTrue(e.getValue().test(at), id + " built");
        }
    }

    @Test
    void saplingsGrowIntoTheTreesTheirGrowersName() {
        // The current game time is saved and the finally block puts it back, so the noon setting
        // doesn't carry over to other tests on the shared level.
        long time = LEVEL.getGameTime();
        LEVEL.setGameTime(6000L); // a summer noon, when saplings grow
        try {
            BlockPos at = Boot.area();
            // Map.of has no fixed iteration order, but each sapling gets its own spot 12 blocks
            // further east, so the order doesn't matter.
            Map<Block, Block[]> trees = Map.of(ModBlocks.RUBBER_SAPLING.get(), new Block[]{ModBlocks.RUBBER_LOG.get(), ModBlocks.RUBBER_LEAVES.get()},
                    ModBlocks.APPLE_SAPLING.get(), new Block[]{Blocks.OAK_LOG, ModBlocks.APPLE_LEAVES.get()});
            for (Map.Entry<Block, Block[]> t : trees.entrySet()) {
                at = at.east(12);
                LEVEL.setBlock(at.below(), Blocks.DIRT.defaultBlockState(), 3);
                LEVEL.setBlock(at, t.getKey().defaultBlockState(), 3);
                // advanceTree is called up to 200 times while the sapling is still there; the loop
                // ends as soon as the block changes, that is, once the tree has grown.
                for (int n = 0; n < 200 && LEVEL.getBlockState(at).is(t.getKey()); n++)
                    ((SaplingBlock) t.getKey()).advanceTree(LEVEL, at, LEVEL.getBlockState(at), LEVEL.getRandom());
                // The trunk must be the expected log both at the sapling's spot and 3 blocks above
                // it.
                assertTrue(is(at, t.getValue()[0]) && is(at.above(3), t.getValue()[0]), t.getKey() + " trunk");
                // The crown is searched in a 5 by 5 column from 3 to 9 blocks up.
                assertTrue(any(at, 2, 3, 9, s -> s.is(t.getValue()[1])), t.getKey() + " crown");
            }
        } finally {
            LEVEL.setGameTime(time);
        }
    }
}
