// Stand-in for the host class net.minecraft.world.level.block.Blocks: plain instances of the vanilla blocks the mod
// names, registered under minecraft: ids.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

/**
 * Most entries are plain Block instances where the game uses dedicated classes, so fire, torches,
 * lamps, leaves, saplings, furnaces, fences, walls, bars and lanterns have none of their real
 * properties or behaviour, and sand and gravel never fall.
 */
public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().noCollision().replaceable()));
    public static final Block ANDESITE = register("andesite", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block ATTACHED_MELON_STEM = register("attached_melon_stem", new BushBlock(Properties.of().mapColor(MapColor.PLANT).noCollision().instabreak()));
    public static final Block ATTACHED_PUMPKIN_STEM = register("attached_pumpkin_stem", new BushBlock(Properties.of().mapColor(MapColor.PLANT).noCollision().instabreak()));
    public static final Block BARREL = register("barrel", new BarrelBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.0F)));
    public static final Block BEETROOTS = register("beetroots", new CropBlock(Properties.of().mapColor(MapColor.PLANT).noCollision().randomTicks().instabreak()));
    public static final Block BONE_BLOCK = register("bone_block", new Block(Properties.of().mapColor(MapColor.SAND).strength(0.5F)));
    public static final Block BOOKSHELF = register("bookshelf", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.0F)));
    public static final Block BROWN_MUSHROOM = register("brown_mushroom", new BushBlock(Properties.of().mapColor(MapColor.PLANT).noCollision().instabreak()));
    public static final Block CARROTS = register("carrots", new CropBlock(Properties.of().mapColor(MapColor.PLANT).noCollision().randomTicks().instabreak()));
    public static final Block CLAY = register("clay", new Block(Properties.of().mapColor(MapColor.CLAY).strength(0.5F)));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block COBWEB = register("cobweb", new Block(Properties.of().noCollision().strength(4.0F)));
    public static final Block CRACKED_STONE_BRICKS = register("cracked_stone_bricks", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block DEEPSLATE_REDSTONE_ORE = register("deepslate_redstone_ore", new Block(Properties.of().mapColor(MapColor.STONE).strength(3.0F).requiresCorrectToolForDrops()));
    public static final Block DIRT = register("dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F)));
    public static final Block DIRT_PATH = register("dirt_path", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F)));
    public static final Block FARMLAND = register("farmland", new FarmlandBlock(Properties.of().mapColor(MapColor.DIRT).strength(0.6F).randomTicks()));
    public static final Block FERN = register("fern", new BushBlock(Properties.of().mapColor(MapColor.PLANT).noCollision().instabreak().replaceable()));
    /**
     * As a plain Block, this fire never spreads, ages, burns out or damages entities, unlike the
     * game's FireBlock.
     */
    public static final Block FIRE = register("fire", new Block(Properties.of().mapColor(MapColor.FIRE).noCollision().instabreak().replaceable().lightLevel(s -> 15)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().mapColor(MapColor.GRASS).strength(0.5F)));
    /**
     * The game gives gravel a strength of 0.6, no correct-tool requirement, and lets it fall.
     */
    public static final Block GRAVEL = register("gravel", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block ICE = register("ice", new Block(Properties.of().mapColor(MapColor.ICE).strength(1.5F)));
    public static final Block IRON_BARS = register("iron_bars", new Block(Properties.of().mapColor(MapColor.METAL).strength(5.0F).noOcclusion()));
    public static final Block LADDER = register("ladder", new LadderBlock(Properties.of().strength(0.4F).noOcclusion()));
    /**
     * This lantern has no hanging or waterlogged properties.
     */
    public static final Block LANTERN = register("lantern", new Block(Properties.of().mapColor(MapColor.METAL).strength(3.5F).lightLevel(s -> 15).noOcclusion()));
    public static final Block LARGE_FERN = register("large_fern", new BushBlock(Properties.of().mapColor(MapColor.PLANT).noCollision().instabreak().replaceable()));
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(Properties.of().mapColor(MapColor.NETHER).strength(0.5F).lightLevel(s -> 3)));
    public static final Block MELON = register("melon", new Block(Properties.of().mapColor(MapColor.COLOR_LIGHT_GREEN).strength(1.5F)));
    public static final Block MELON_STEM = register("melon_stem", new StemBlock(Properties.of().mapColor(MapColor.PLANT).noCollision().instabreak()));
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block MOSSY_STONE_BRICKS = register("mossy_stone_bricks", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block MOSS_BLOCK = register("moss_block", new Block(Properties.of().mapColor(MapColor.COLOR_GREEN).strength(1.5F)));
    public static final Block MUD = register("mud", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F)));
    public static final Block MYCELIUM = register("mycelium", new Block(Properties.of().mapColor(MapColor.COLOR_PURPLE).strength(1.5F)));
    public static final Block OAK_FENCE = register("oak_fence", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.0F).noOcclusion()));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.0F)));
    public static final Block PODZOL = register("podzol", new Block(Properties.of().mapColor(MapColor.PODZOL).strength(0.5F)));
    public static final Block POTATOES = register("potatoes", new CropBlock(Properties.of().mapColor(MapColor.PLANT).noCollision().randomTicks().instabreak()));
    public static final Block PUMPKIN = register("pumpkin", new Block(Properties.of().mapColor(MapColor.COLOR_ORANGE).strength(0.5F)));
    public static final Block PUMPKIN_STEM = register("pumpkin_stem", new StemBlock(Properties.of().mapColor(MapColor.PLANT).noCollision().instabreak()));
    /**
     * This lamp has no lit property and does not react to power, unlike the game's
     * RedstoneLampBlock.
     */
    public static final Block REDSTONE_LAMP = register("redstone_lamp", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block REDSTONE_ORE = register("redstone_ore", new Block(Properties.of().mapColor(MapColor.STONE).strength(3.0F).requiresCorrectToolForDrops()));
    /**
     * As a plain Block, this torch has none of the game's redstone torch signal or burnout
     * behaviour.
     */
    public static final Block REDSTONE_TORCH = register("redstone_torch", new Block(Properties.of().noCollision().instabreak().lightLevel(s -> 7)));
    public static final Block REDSTONE_WALL_TORCH = register("redstone_wall_torch", new Block(Properties.of().noCollision().instabreak().lightLevel(s -> 7)));
    public static final Block RED_BED = register("red_bed", new BedBlock(Properties.of().mapColor(MapColor.WOOL).strength(0.2F)));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new PoweredBlock(Properties.of().mapColor(MapColor.FIRE).strength(5.0F).requiresCorrectToolForDrops()));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(BlockSetType.OAK, Properties.of().mapColor(MapColor.WOOD).strength(3.0F).noOcclusion()));
    public static final Block RED_MUSHROOM = register("red_mushroom", new BushBlock(Properties.of().mapColor(MapColor.PLANT).noCollision().instabreak()));
    public static final Block ROOTED_DIRT = register("rooted_dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F)));
    public static final Block SHORT_GRASS = register("short_grass", new BushBlock(Properties.of().mapColor(MapColor.PLANT).noCollision().instabreak().replaceable()));
    public static final Block SNOW = register("snow", new SnowLayerBlock(Properties.of().mapColor(MapColor.SNOW).strength(0.1F).replaceable().noCollision())); // thin layers: not solid, no heightmap top
    public static final Block SOUL_SAND = register("soul_sand", new Block(Properties.of().mapColor(MapColor.COLOR_BROWN).strength(1.5F)));
    public static final Block SOUL_TORCH = register("soul_torch", new Block(Properties.of().noCollision().instabreak().lightLevel(s -> 10)));
    /**
     * strength with one value sets explosion resistance to the same 1.5, while the game gives
     * stone 6.0; the other stone-like entries here have the same difference.
     */
    public static final Block STONE = register("stone", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block STONE_BRICK_WALL = register("stone_brick_wall", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", new SweetBerryBushBlock(Properties.of().mapColor(MapColor.PLANT).noCollision().randomTicks()));
    public static final Block TALL_GRASS = register("tall_grass", new BushBlock(Properties.of().mapColor(MapColor.PLANT).noCollision().instabreak().replaceable()));
    public static final Block TORCH = register("torch", new Block(Properties.of().noCollision().instabreak().lightLevel(s -> 14)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().mapColor(MapColor.WATER).replaceable()));
    public static final Block WHEAT = register("wheat", new CropBlock(Properties.of().mapColor(MapColor.PLANT).noCollision().randomTicks().instabreak()));
    public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.0F)));
    public static final Block SPRUCE_LOG = register("spruce_log", new RotatedPillarBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.0F)));
    public static final Block BIRCH_LOG = register("birch_log", new RotatedPillarBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.0F)));
    public static final Block JUNGLE_LOG = register("jungle_log", new RotatedPillarBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.0F)));
    public static final Block ACACIA_LOG = register("acacia_log", new RotatedPillarBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.0F)));
    public static final Block DARK_OAK_LOG = register("dark_oak_log", new RotatedPillarBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.0F)));
    public static final Block CHERRY_LOG = register("cherry_log", new RotatedPillarBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.0F)));
    public static final Block MANGROVE_LOG = register("mangrove_log", new RotatedPillarBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.0F)));
    /**
     * Without distance or persistent properties these leaves never decay, despite random ticks
     * being enabled.
     */
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Properties.of().mapColor(MapColor.PLANT).strength(0.2F).randomTicks().noOcclusion()));
    /**
     * As a plain Block this sapling has no stage property and never grows into a tree, unlike the
     * game's SaplingBlock.
     */
    public static final Block OAK_SAPLING = register("oak_sapling", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block SAND = register("sand", new Block(Properties.of().mapColor(MapColor.SAND).strength(0.5F)));
    public static final Block GLASS = register("glass", new Block(Properties.of().strength(0.3F).noOcclusion()));
    public static final Block TINTED_GLASS = register("tinted_glass", new Block(Properties.of().strength(0.3F))); // glass that stops light
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.0F)));
    public static final Block FURNACE = register("furnace", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block CAMPFIRE = register("campfire", new CampfireBlock(true, 1, Properties.of().mapColor(MapColor.PODZOL).strength(2.0F).lightLevel(s -> s.getValue(CampfireBlock.LIT) ? 15 : 0).noOcclusion()));
    public static final Block COAL_BLOCK = register("coal_block", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block COPPER_ORE = register("copper_ore", new Block(Properties.of().mapColor(MapColor.STONE).strength(3.0F).requiresCorrectToolForDrops()));
    public static final Block IRON_ORE = register("iron_ore", new Block(Properties.of().mapColor(MapColor.STONE).strength(3.0F).requiresCorrectToolForDrops()));
    public static final Block GOLD_ORE = register("gold_ore", new Block(Properties.of().mapColor(MapColor.STONE).strength(3.0F).requiresCorrectToolForDrops()));
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", new Block(Properties.of().mapColor(MapColor.STONE).strength(3.0F).requiresCorrectToolForDrops()));
    public static final Block DEEPSLATE_COPPER_ORE = register("deepslate_copper_ore", new Block(Properties.of().mapColor(MapColor.STONE).strength(3.0F).requiresCorrectToolForDrops()));
    public static final Block DEEPSLATE_GOLD_ORE = register("deepslate_gold_ore", new Block(Properties.of().mapColor(MapColor.STONE).strength(3.0F).requiresCorrectToolForDrops()));
    public static final Block COAL_ORE = register("coal_ore", new Block(Properties.of().mapColor(MapColor.STONE).strength(3.0F).requiresCorrectToolForDrops()));
    public static final Block DEEPSLATE_COAL_ORE = register("deepslate_coal_ore", new Block(Properties.of().mapColor(MapColor.STONE).strength(3.0F).requiresCorrectToolForDrops()));
    public static final Block GRANITE = register("granite", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block DIORITE = register("diorite", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block DEEPSLATE = register("deepslate", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block TUFF = register("tuff", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block CALCITE = register("calcite", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block RED_SAND = register("red_sand", new Block(Properties.of().mapColor(MapColor.COLOR_ORANGE).strength(0.5F)));
    public static final Block SPRUCE_PLANKS = register("spruce_planks", new Block(Properties.of().mapColor(MapColor.PODZOL).strength(0.5F)));
    public static final Block BIRCH_PLANKS = register("birch_planks", new Block(Properties.of().mapColor(MapColor.SAND).strength(0.5F)));

    private Blocks() {}

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
    }
}
