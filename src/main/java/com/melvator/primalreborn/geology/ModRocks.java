/*
 * Registers the rock building blocks and the ore blocks with ModBlocks.BLOCKS, and their block
 * items with ModItems.ITEMS. All of it happens in a static initializer, so it runs once, when the
 * class is first loaded; init() exists only to trigger that load. For each Rock it creates a raw
 * block, four worked full blocks, stairs, a slab and a wall for each worked form, and a pebble.
 * Then, for each OreKind, it creates an ore block per host rock and, for some kinds, a nugget
 * surface block. Lookup maps are filled along the way, and block() and oreState() read them.
 */
package com.melvator.primalreborn.geology;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.SurfaceOreBlock;
import com.melvator.primalreborn.item.ModItems;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * The rock blocks: per rock the raw block, cobble, smooth, bricks and polished
 * forms with their stairs, slabs and walls, a pebble, and the ore blocks of
 * every ore kind hosted in it, together with their block items.
 */
public final class ModRocks {

    /**
     * Each of these per-rock maps gets exactly one entry per Rock during the static block. BLOCKS
     * holds the raw form that block() returns.
     */
    public static final Map<Rock, DeferredBlock<? extends Block>> BLOCKS = new EnumMap<>(Rock.class);
    public static final Map<Rock, DeferredBlock<? extends Block>> COBBLES = new EnumMap<>(Rock.class);
    public static final Map<Rock, DeferredBlock<? extends Block>> SMOOTH = new EnumMap<>(Rock.class);
    public static final Map<Rock, DeferredBlock<? extends Block>> BRICKS = new EnumMap<>(Rock.class);
    public static final Map<Rock, DeferredBlock<? extends Block>> POLISHED = new EnumMap<>(Rock.class);
    /** Every wall/stairs/slab block, keyed by block id ("smooth_granite_wall"). */
    public static final Map<String, DeferredBlock<? extends Block>> VARIANTS = new LinkedHashMap<>();
    public static final Map<Rock, DeferredBlock<? extends Block>> PEBBLES = new EnumMap<>(Rock.class);
    /** Ore blocks keyed by "kind:rock". */
    public static final Map<String, DeferredBlock<? extends Block>> ORES = new LinkedHashMap<>();
    /**
     * Holds only the raw block's item. The items for the other forms, the variants, pebbles and
     * ores are reachable only through ALL_ITEMS.
     */
    public static final Map<Rock, DeferredItem<BlockItem>> ITEMS = new EnumMap<>(Rock.class);
    /** Every block item this class registers, in registration order. */
    public static final List<DeferredItem<BlockItem>> ALL_ITEMS = new ArrayList<>();

    static {
        for (Rock rock : Rock.values()) {
            // The raw block is named by rock.blockName() rather than by a prefix on rock.id(), and
            // it gets no stairs, slab or wall.
            DeferredBlock<Block> raw = solid(rock.blockName(), rock.hardness, mapColor(rock));
            BLOCKS.put(rock, raw);
            ITEMS.put(rock, item(rock.blockName(), raw));

            COBBLES.put(rock, solidWithItem("cobble_" + rock.id(), rock.hardness, mapColor(rock)));
            SMOOTH.put(rock, solidWithItem("smooth_" + rock.id(), rock.hardness, mapColor(rock)));
            // Bricks add 0.5 and polished adds 0.25 to the rock's hardness. solid() sets
            // resistance to twice the hardness, so a rock of hardness 1.5 gives bricks a strength
            // of 2.0 and a resistance of 4.0.
            BRICKS.put(rock, solidWithItem("bricks_" + rock.id(), rock.hardness + 0.5F, mapColor(rock)));
            POLISHED.put(rock, solidWithItem("polished_" + rock.id(), rock.hardness + 0.25F, mapColor(rock)));
            // Stairs, slab and wall for each of the four worked forms.
            variants("cobble_" + rock.id(), COBBLES.get(rock), rock.hardness, mapColor(rock));
            // Each variants call passes the same hardness offset as its source block, so the
            // stairs, slab and wall break like the full block.
            variants("smooth_" + rock.id(), SMOOTH.get(rock), rock.hardness, mapColor(rock));
            variants("bricks_" + rock.id(), BRICKS.get(rock), rock.hardness + 0.5F, mapColor(rock));
            variants("polished_" + rock.id(), POLISHED.get(rock), rock.hardness + 0.25F, mapColor(rock));

            String pebble = "pebble_" + rock.id();
            // The pebble is a SurfaceOreBlock with no collision that breaks instantly and uses
            // PEBBLE_SHAPE. It takes the rock's map color.
            DeferredBlock<SurfaceOreBlock> pebbleBlock = ModBlocks.BLOCKS.register(pebble,
                    id -> new SurfaceOreBlock(BlockBehaviour.Properties.of()
                            .setId(ResourceKey.create(Registries.BLOCK, id))
                            .mapColor(mapColor(rock))
                            .noCollision()
                            .instabreak()
                            .noOcclusion()
                            .sound(SoundType.STONE),
                            SurfaceOreBlock.PEBBLE_SHAPE));
            PEBBLES.put(rock, pebbleBlock);
            item(pebble, pebbleBlock);
        }

        // One ore block per kind and host rock.
        for (OreKind kind : OreKind.values()) {
            // Only the rocks in kind.hosts get this ore. For any other rock, no ORES entry exists,
            // and oreState returns null.
            for (Rock rock : kind.hosts) {
                String name = kind.blockName(rock);
                // Strength is fixed at 3.0 whatever the host rock's hardness; only the map color
                // follows the host. The experience dropped is drawn from kind.xpMin to kind.xpMax.
                DeferredBlock<? extends Block> ore = ModBlocks.BLOCKS.register(name,
                        id -> new DropExperienceBlock(UniformInt.of(kind.xpMin, kind.xpMax),
                                BlockBehaviour.Properties.of()
                                        .setId(ResourceKey.create(Registries.BLOCK, id))
                                        .mapColor(mapColor(rock))
                                        .strength(3.0F, 3.0F)
                                        .requiresCorrectToolForDrops()
                                        .sound(SoundType.STONE)));
                // oreState must build exactly this "key:id" string to find the block again.
                ORES.put(kind.key + ":" + rock.id(), ore);
                item(name, ore);
            }
            // Kinds with their own nugget also get a surface-ore block for it.
            if (kind.ownNugget) {
                // Unlike the pebble, this block gets no shape argument and uses the STONE map
                // color instead of a rock color. No map keeps the block.
                DeferredBlock<SurfaceOreBlock> nugget = ModBlocks.BLOCKS.register(kind.nuggetName(),
                        id -> new SurfaceOreBlock(BlockBehaviour.Properties.of()
                                .setId(ResourceKey.create(Registries.BLOCK, id))
                                .mapColor(net.minecraft.world.level.material.MapColor.STONE)
                                .noCollision()
                                .instabreak()
                                .noOcclusion()
                                .sound(SoundType.STONE)));
                item(kind.nuggetName(), nugget);
            }
        }
    }

    /**
     * Every full block built here requires the correct tool for drops and has a blast resistance
     * of twice its hardness.
     */
    private static DeferredBlock<Block> solid(String name, float hardness, net.minecraft.world.level.material.MapColor color) {
        return ModBlocks.BLOCKS.register(name,
                id -> new Block(BlockBehaviour.Properties.of()
                        .setId(ResourceKey.create(Registries.BLOCK, id))
                        .mapColor(color)
                        .strength(hardness, hardness * 2.0F)
                        .requiresCorrectToolForDrops()
                        .sound(SoundType.STONE)));
    }

    // A solid rock block together with its block item.
    private static DeferredBlock<Block> solidWithItem(String name, float hardness, net.minecraft.world.level.material.MapColor color) {
        DeferredBlock<Block> block = solid(name, hardness, color);
        item(name, block);
        return block;
    }

    // Stairs, slab and wall for one source block, each with its block item.
    private static void variants(String base, DeferredBlock<? extends Block> source, float hardness, net.minecraft.world.level.material.MapColor color) {
        // source.get() is evaluated inside the factory, when the stair block is actually built,
        // not at this call. Every caller registers the source block before calling variants.
        DeferredBlock<StairBlock> stairs = ModBlocks.BLOCKS.register(base + "_stairs",
                id -> new StairBlock(source.get().defaultBlockState(), BlockBehaviour.Properties.of()
                        .setId(ResourceKey.create(Registries.BLOCK, id))
                        .mapColor(color)
                        .strength(hardness, hardness * 2.0F)
                        .requiresCorrectToolForDrops()
                        .sound(SoundType.STONE)));
        DeferredBlock<SlabBlock> slab = ModBlocks.BLOCKS.register(base + "_slab",
                id -> new SlabBlock(BlockBehaviour.Properties.of()
                        .setId(ResourceKey.create(Registries.BLOCK, id))
                        .mapColor(color)
                        .strength(hardness, hardness * 2.0F)
                        .requiresCorrectToolForDrops()
                        .sound(SoundType.STONE)));
        // Only the wall sets forceSolidOn; the stairs and slab otherwise share the same
        // properties.
        DeferredBlock<WallBlock> wall = ModBlocks.BLOCKS.register(base + "_wall",
                id -> new WallBlock(BlockBehaviour.Properties.of()
                        .setId(ResourceKey.create(Registries.BLOCK, id))
                        .mapColor(color)
                        .forceSolidOn()
                        .strength(hardness, hardness * 2.0F)
                        .requiresCorrectToolForDrops()
                        .sound(SoundType.STONE)));
        // Keys equal the registry names, base plus "_stairs", "_slab" or "_wall", so they can be
        // looked up by the same id the block was registered under.
        VARIANTS.put(base + "_stairs", stairs);
        VARIANTS.put(base + "_slab", slab);
        VARIANTS.put(base + "_wall", wall);
        item(base + "_stairs", stairs);
        item(base + "_slab", slab);
        item(base + "_wall", wall);
    }

    /**
     * Every block item in this class is registered through this method, which is what keeps
     * ALL_ITEMS complete and in registration order.
     */
    private static DeferredItem<BlockItem> item(String name, DeferredBlock<? extends Block> block) {
        DeferredItem<BlockItem> item = ModItems.ITEMS.registerSimpleBlockItem(name, block);
        ALL_ITEMS.add(item);
        return item;
    }

    private static net.minecraft.world.level.material.MapColor mapColor(Rock rock) {
        // The switch expression has no default, so adding a Rock constant without a case here
        // stops compilation.
        return switch (rock) {
            case GRANITE -> net.minecraft.world.level.material.MapColor.DIRT;
            case LIMESTONE -> net.minecraft.world.level.material.MapColor.SAND;
            case BASALT -> net.minecraft.world.level.material.MapColor.COLOR_BLACK;
            case SANDSTONE -> net.minecraft.world.level.material.MapColor.COLOR_ORANGE;
            case SHALE -> net.minecraft.world.level.material.MapColor.DEEPSLATE;
            case ANDESITE -> net.minecraft.world.level.material.MapColor.STONE;
        };
    }

    /** The raw block of a rock. */
    public static Block block(Rock rock) {
        // After the static block, every Rock has an entry, so the map lookup is not null; get()
        // then resolves the registered block.
        return BLOCKS.get(rock).get();
    }

    /** The ore block of this kind hosted in the rock, or null if the rock does not host it. */
    public static BlockState oreState(OreKind kind, Rock rock) {
        // null means the rock is not among kind.hosts, since only host pairs were put into ORES.
        DeferredBlock<? extends Block> ore = ORES.get(kind.key + ":" + rock.id());
        return ore == null ? null : ore.get().defaultBlockState();
    }

    /**
     * The body is empty; calling it loads the class and so runs the static registrations.
     */
    public static void init() {
    }

    private ModRocks() {
    }
}
