/*
 * Declares every block of the mod as an entry in one deferred register under the primalreborn
 * namespace, each holding a factory that builds the block with its map colour, hardness and blast
 * resistance, sound, collision, light and tool rules. No block is built while the class loads. The
 * factories run in declaration order once the register is attached to the mod event bus and the
 * block registry event fires, and the DeferredBlock fields are handles resolved later with get().
 * Some factories read an earlier entry through get(), so that entry must be declared above them.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.farming.CropProfile;
import com.melvator.primalreborn.garden.GardenPlant;
import com.melvator.primalreborn.garden.GardenTreeGrowers;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.worldgen.ModTreeGrowers;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TintedParticleLeavesBlock;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static registry handles and is never instantiated. Field order is registration order,
 * which matters for the straw roof and rubber stairs because their factories read an earlier
 * block's default state.
 */
public class ModBlocks {
    /**
     * Every entry below is added to this one register, and the string is the namespace, so the
     * name wood_pole becomes primalreborn:wood_pole. Until this register is attached to the mod
     * event bus, none of the handles are bound and calling get() on any of them throws.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("primalreborn");

    /** Unstripped wood pole. No tool needed. */
    public static final DeferredBlock<RotatedPillarBlock> WOOD_POLE = BLOCKS.register("wood_pole",
            id -> new RotatedPillarBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.WOOD)
                    .strength(1.0F)
                    .sound(SoundType.WOOD)));

    // Primitive workstations
    public static final DeferredBlock<StoneAnvilBlock> STONE_ANVIL = BLOCKS.register("stone_anvil",
            id -> new StoneAnvilBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.STONE)
                    .strength(3.5F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .sound(SoundType.STONE)));

    /**
     * Uses the same dirt colour, gravel sound and 0.6 hardness as the compost pit and ice pit.
     * noOcclusion keeps the faces of neighbouring blocks rendered beside it, and without
     * requiresCorrectToolForDrops its drops do not depend on the tool.
     */
    public static final DeferredBlock<TanningPitBlock> TANNING_PIT = BLOCKS.register("tanning_pit",
            id -> new TanningPitBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.DIRT)
                    .noOcclusion()
                    .strength(0.6F)
                    .sound(SoundType.GRAVEL)));

    /**
     * A single strength argument sets both hardness and blast resistance, here 1.0 each. Wood
     * colour and sound, with noOcclusion so faces next to it are still drawn.
     */
    public static final DeferredBlock<DryingRackBlock> DRYING_RACK = BLOCKS.register("drying_rack",
            id -> new DryingRackBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.WOOD)
                    .noOcclusion()
                    .strength(1.0F)
                    .sound(SoundType.WOOD)));

    /** Primitive torch. Light level 14. */
    public static final DeferredBlock<TorchBlock> PRIMITIVE_TORCH = BLOCKS.register("primitive_torch",
            id -> new TorchBlock(ParticleTypes.FLAME,
                    BlockBehaviour.Properties.of()
                            .setId(ResourceKey.create(Registries.BLOCK, id))
                            .noCollision()
                            .instabreak()
                            .lightLevel(s -> 14)
                            .sound(SoundType.WOOD)));

    // Hunter-Gatherer progression blocks
    public static final DeferredBlock<CompostPitBlock> COMPOST_PIT = BLOCKS.register("compost_pit",
            id -> new CompostPitBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.DIRT)
                    .noOcclusion()
                    .strength(0.6F)
                    .sound(SoundType.GRAVEL)));

    /**
     * randomTicks is what makes the game call this block's random tick, which growth logic depends
     * on; without it the crop never advances on its own. No collision and instabreak let entities
     * pass through it and let one hit remove it.
     */
    public static final DeferredBlock<WildGrainCropBlock> WILD_GRAIN_CROP = BLOCKS.register("wild_grain_crop",
            id -> new WildGrainCropBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .noCollision()
                    .randomTicks()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED)));

    /** Primitive wall torch — wall-mounted variant. Light level 14. */
    public static final DeferredBlock<WallTorchBlock> PRIMITIVE_WALL_TORCH = BLOCKS.register("primitive_wall_torch",
            id -> new WallTorchBlock(ParticleTypes.FLAME,
                    BlockBehaviour.Properties.of()
                            .setId(ResourceKey.create(Registries.BLOCK, id))
                            .noCollision()
                            .instabreak()
                            .lightLevel(s -> 14)
                            .sound(SoundType.WOOD)));

    /** Primitive campfire — light level 15 while lit. */
    public static final DeferredBlock<PrimitiveCampfireBlock> PRIMITIVE_CAMPFIRE = BLOCKS.register("primitive_campfire",
            id -> new PrimitiveCampfireBlock(true, 1,
                    BlockBehaviour.Properties.of()
                            .setId(ResourceKey.create(Registries.BLOCK, id))
                            .mapColor(MapColor.TERRACOTTA_ORANGE)
                            .noOcclusion()
                            .strength(2.0F)
                            .lightLevel(s -> s.getValue(net.minecraft.world.level.block.CampfireBlock.LIT) ? 15 : 0)
                            .sound(SoundType.WOOD)));

    /** Straw block — also the base state of the straw roof. */
    public static final DeferredBlock<net.minecraft.world.level.block.Block> STRAW_BLOCK = BLOCKS.register("straw_block",
            id -> new net.minecraft.world.level.block.Block(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.SAND)
                    .strength(0.5F)
                    .sound(SoundType.GRASS)));

    /** Wattle wall — plain placeable building block. */
    public static final DeferredBlock<net.minecraft.world.level.block.Block> WATTLE_WALL = BLOCKS.register("wattle_wall",
            id -> new net.minecraft.world.level.block.Block(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.WOOD)
                    .strength(1.5F)
                    .sound(SoundType.WOOD)));

    /**
     * Uses the vanilla sweet berry bush sound set with the same plant flags as the crops: no
     * collision, random ticks so it can change over time, instant breaking and the POPPED push
     * reaction.
     */
    public static final DeferredBlock<WildBerryBushBlock> WILD_BERRY_BUSH = BLOCKS.register("wild_berry_bush",
            id -> new WildBerryBushBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.PLANT)
                    .noCollision()
                    .randomTicks()
                    .instabreak()
                    .sound(SoundType.SWEET_BERRY_BUSH)
                    .pushReaction(PushReaction.POPPED)));

    /**
     * Has no collision, but hardness 0.5 means it takes a short moment to break, unlike the
     * instabreak snare trap further down. It uses the wool sound, which the snare trap shares.
     */
    public static final DeferredBlock<SmallAnimalTrapBlock> SMALL_ANIMAL_TRAP = BLOCKS.register("small_animal_trap",
            id -> new SmallAnimalTrapBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.WOOD)
                    .noCollision()
                    .strength(0.5F)
                    .sound(SoundType.WOOL)));

    /**
     * First entry in the registerBlock style. The properties p arrive already carrying the
     * fishing_net id, so the chain starts at noCollision instead of Properties.of() and setId.
     * Hardness 0.2 makes it quick to break.
     */
    public static final DeferredBlock<FishingNetBlock> FISHING_NET_BLOCK = BLOCKS.registerBlock("fishing_net",
            p -> new FishingNetBlock(p.noCollision().strength(0.2F).sound(SoundType.WET_GRASS).noOcclusion()));

    /**
     * StairBlock takes a base state that it delegates part of its behaviour to, and here that
     * state comes from STRAW_BLOCK. The get() call runs inside the factory during registration,
     * after STRAW_BLOCK is bound because it is declared earlier. Moving this entry above
     * STRAW_BLOCK, or calling get() outside the lambda, would hit an unbound holder.
     */
    public static final DeferredBlock<StairBlock> STRAW_ROOF = BLOCKS.registerBlock("straw_roof",
            p -> new StairBlock(STRAW_BLOCK.get().defaultBlockState(),
                    p.strength(0.5F).sound(SoundType.GRASS).noOcclusion()));

    /**
     * The block set type from ModBlockSetTypes supplies the door's open and close sounds and
     * whether a hand can open it. DoorBlock occupies two blocks vertically, and noOcclusion keeps
     * it from hiding the faces behind it.
     */
    public static final DeferredBlock<DoorBlock> POLE_DOOR = BLOCKS.registerBlock("pole_door",
            p -> new DoorBlock(ModBlockSetTypes.POLE,
                    p.strength(2.0F).sound(SoundType.WOOD).noOcclusion()));

    /**
     * Sand-coloured mat with hardness 0.5 and the grass sound. noOcclusion so it does not cull the
     * faces of blocks it touches; all sleeping behaviour lives in SleepingMatBlock.
     */
    public static final DeferredBlock<SleepingMatBlock> SLEEPING_MAT = BLOCKS.registerBlock("sleeping_mat",
            p -> new SleepingMatBlock(p.mapColor(MapColor.SAND).strength(0.5F).sound(SoundType.GRASS).noOcclusion()));

    /**
     * Wood colour, hardness 2.0 and noOcclusion. Nothing here gates its drops on a tool.
     */
    public static final DeferredBlock<TribalTotemBlock> TRIBAL_TOTEM = BLOCKS.registerBlock("tribal_totem",
            p -> new TribalTotemBlock(p.mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD).noOcclusion()));

    /**
     * Instabreak and no collision, so a single hit removes it and entities overlap it freely. It
     * shares the wool sound with the small animal trap.
     */
    public static final DeferredBlock<SnareTrapBlock> SNARE_TRAP = BLOCKS.register("snare_trap",
            id -> new SnareTrapBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.WOOD)
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.WOOL)));

    /**
     * DropExperienceBlock rolls UniformInt.of(0, 2) when the block is mined, so each break yields
     * 0, 1 or 2 experience, with both ends inclusive. strength(3.0F, 3.0F) gives the same hardness
     * and resistance as vanilla stone ores. requiresCorrectToolForDrops means mining without a
     * suitable tool yields no drops.
     */
    public static final DeferredBlock<DropExperienceBlock> TIN_ORE = BLOCKS.register("tin_ore",
            id -> new DropExperienceBlock(UniformInt.of(0, 2),
                    BlockBehaviour.Properties.of()
                            .setId(ResourceKey.create(Registries.BLOCK, id))
                            .mapColor(MapColor.STONE)
                            .requiresCorrectToolForDrops()
                            .strength(3.0F, 3.0F)
                            .sound(SoundType.STONE)));

    // Surface ore stones — no collision, break instantly
    public static final DeferredBlock<SurfaceOreBlock> COPPER_SURFACE_ORE = BLOCKS.register("copper_surface_ore",
            id -> new SurfaceOreBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.COLOR_ORANGE)
                    .noCollision()
                    .instabreak()
                    .noOcclusion()
                    .sound(SoundType.STONE)));

    /**
     * Shares the SurfaceOreBlock class with the copper, iron and coal entries. All four pass the
     * same flags (no collision, instant break, noOcclusion, stone sound) and differ only in id and
     * map colour.
     */
    public static final DeferredBlock<SurfaceOreBlock> TIN_SURFACE_ORE = BLOCKS.register("tin_surface_ore",
            id -> new SurfaceOreBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.STONE)
                    .noCollision()
                    .instabreak()
                    .noOcclusion()
                    .sound(SoundType.STONE)));

    /**
     * The terracotta brown map colour is the only setting that separates this entry from the other
     * surface ores. noOcclusion keeps neighbouring faces rendered around it.
     */
    public static final DeferredBlock<SurfaceOreBlock> IRON_SURFACE_ORE = BLOCKS.register("iron_surface_ore",
            id -> new SurfaceOreBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.TERRACOTTA_BROWN)
                    .noCollision()
                    .instabreak()
                    .noOcclusion()
                    .sound(SoundType.STONE)));

    /**
     * Black map colour; otherwise it matches the copper, tin and iron surface ores, including
     * instant breaking and no collision.
     */
    public static final DeferredBlock<SurfaceOreBlock> COAL_SURFACE_ORE = BLOCKS.register("coal_surface_ore",
            id -> new SurfaceOreBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.COLOR_BLACK)
                    .noCollision()
                    .instabreak()
                    .noOcclusion()
                    .sound(SoundType.STONE)));

    // Furnace blocks
    public static final DeferredBlock<BrickFurnaceBlock> BRICK_FURNACE = BLOCKS.register("brick_furnace",
            id -> new BrickFurnaceBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.STONE)
                    .strength(3.5F)
                    .requiresCorrectToolForDrops()
                    .lightLevel(s -> s.getValue(BrickFurnaceBlock.LIT) ? 13 : 0)
                    .sound(SoundType.STONE)));

    /**
     * A plain vanilla Block with no custom class. Unlike the brick furnace it omits
     * requiresCorrectToolForDrops, so its drops are not gated on the tool, although hardness 3.5
     * still makes it slow to break by hand.
     */
    public static final DeferredBlock<Block> ENRICHING_FURNACE_CASING = BLOCKS.register("enriching_furnace_casing",
            id -> new Block(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.STONE)
                    .strength(3.5F)
                    .sound(SoundType.STONE)));

    /**
     * Light follows the LIT property, giving 13 while lit and 0 otherwise. The light function is
     * applied to every state when the block's states are built, and getValue throws if a state
     * lacks the property, so EnrichingFurnaceBlock must declare LIT in its state definition.
     */
    public static final DeferredBlock<EnrichingFurnaceBlock> ENRICHING_FURNACE = BLOCKS.register("enriching_furnace",
            id -> new EnrichingFurnaceBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.STONE)
                    .strength(3.5F)
                    .lightLevel(s -> s.getValue(EnrichingFurnaceBlock.LIT) ? 13 : 0)
                    .sound(SoundType.STONE)));

    /**
     * The part glows dimmer than its controller, 10 against 13 while lit. The same rule applies:
     * EnrichingFurnacePartBlock's states must carry its LIT property or building them fails.
     */
    public static final DeferredBlock<EnrichingFurnacePartBlock> ENRICHING_FURNACE_PART = BLOCKS.register("enriching_furnace_part",
            id -> new EnrichingFurnacePartBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.STONE)
                    .strength(3.5F)
                    .lightLevel(s -> s.getValue(EnrichingFurnacePartBlock.LIT) ? 10 : 0)
                    .sound(SoundType.STONE)));

    // Blast Furnace + Part
    public static final DeferredBlock<Block> BLAST_FURNACE_CASING = BLOCKS.register("blast_furnace_casing",
            id -> new Block(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.STONE)
                    .strength(4.0F)
                    .sound(SoundType.STONE)));

    /**
     * This is the BlastFurnaceBlock from this package, not the vanilla class of the same name,
     * because only the package's class is visible here without an import. It emits full light 15
     * while LIT, and hardness 4.0 matches its casing and part.
     */
    public static final DeferredBlock<BlastFurnaceBlock> BLAST_FURNACE = BLOCKS.register("blast_furnace",
            id -> new BlastFurnaceBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.STONE)
                    .strength(4.0F)
                    .lightLevel(s -> s.getValue(BlastFurnaceBlock.LIT) ? 15 : 0)
                    .sound(SoundType.STONE)));

    /**
     * Lit parts emit 12, three below the controller's 15; the same offset is used by the crucible,
     * batch kiln and glass furnace parts.
     */
    public static final DeferredBlock<BlastFurnacePartBlock> BLAST_FURNACE_PART = BLOCKS.register("blast_furnace_part",
            id -> new BlastFurnacePartBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.STONE)
                    .strength(4.0F)
                    .lightLevel(s -> s.getValue(BlastFurnacePartBlock.LIT) ? 12 : 0)
                    .sound(SoundType.STONE)));

    // Bloomery + Part
    public static final DeferredBlock<Block> BLOOMERY_CASING = BLOCKS.register("bloomery_casing",
            id -> new Block(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.TERRACOTTA_ORANGE)
                    .strength(3.0F)
                    .sound(SoundType.STONE)));

    /**
     * Terracotta orange with hardness 3.0 for casing, controller and part alike. The controller
     * emits 13 while its LIT property is true.
     */
    public static final DeferredBlock<BloomeryBlock> BLOOMERY = BLOCKS.register("bloomery",
            id -> new BloomeryBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.TERRACOTTA_ORANGE)
                    .strength(3.0F)
                    .lightLevel(s -> s.getValue(BloomeryBlock.LIT) ? 13 : 0)
                    .sound(SoundType.STONE)));

    /**
     * Emits 10 while LIT, the same level as the enriching furnace part.
     */
    public static final DeferredBlock<BloomeryPartBlock> BLOOMERY_PART = BLOCKS.register("bloomery_part",
            id -> new BloomeryPartBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.TERRACOTTA_ORANGE)
                    .strength(3.0F)
                    .lightLevel(s -> s.getValue(BloomeryPartBlock.LIT) ? 10 : 0)
                    .sound(SoundType.STONE)));

    // Crucible Furnace + Part
    public static final DeferredBlock<Block> CRUCIBLE_FURNACE_CASING = BLOCKS.register("crucible_furnace_casing",
            id -> new Block(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.TERRACOTTA_ORANGE)
                    .strength(4.0F)
                    .sound(SoundType.STONE)));

    /**
     * Matches the blast furnace in hardness 4.0 and in full light 15 while lit, and differs from
     * it only in map colour.
     */
    public static final DeferredBlock<CrucibleFurnaceBlock> CRUCIBLE_FURNACE = BLOCKS.register("crucible_furnace",
            id -> new CrucibleFurnaceBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.TERRACOTTA_ORANGE)
                    .strength(4.0F)
                    .lightLevel(s -> s.getValue(CrucibleFurnaceBlock.LIT) ? 15 : 0)
                    .sound(SoundType.STONE)));

    /**
     * Emits 12 while lit, three below the crucible controller.
     */
    public static final DeferredBlock<CrucibleFurnacePartBlock> CRUCIBLE_FURNACE_PART = BLOCKS.register("crucible_furnace_part",
            id -> new CrucibleFurnacePartBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.TERRACOTTA_ORANGE)
                    .strength(4.0F)
                    .lightLevel(s -> s.getValue(CrucibleFurnacePartBlock.LIT) ? 12 : 0)
                    .sound(SoundType.STONE)));

    // Batch Kiln multi-block
    public static final DeferredBlock<Block> BATCH_KILN_CASING = BLOCKS.registerBlock("batch_kiln_casing",
            p -> new Block(p.mapColor(MapColor.TERRACOTTA_RED).strength(3.5F).sound(SoundType.STONE)));

    /**
     * Uses the registerBlock style, so p already carries the id. The light lambda reads
     * BatchKilnBlock.LIT and gives 15 or 0.
     */
    public static final DeferredBlock<BatchKilnBlock> BATCH_KILN = BLOCKS.registerBlock("batch_kiln",
            p -> new BatchKilnBlock(p.mapColor(MapColor.TERRACOTTA_RED).strength(3.5F)
                    .lightLevel(s -> s.getValue(BatchKilnBlock.LIT) ? 15 : 0).sound(SoundType.STONE)));

    /**
     * Emits 12 while lit. The casing, controller and part all use terracotta red and hardness 3.5.
     */
    public static final DeferredBlock<BatchKilnPartBlock> BATCH_KILN_PART = BLOCKS.registerBlock("batch_kiln_part",
            p -> new BatchKilnPartBlock(p.mapColor(MapColor.TERRACOTTA_RED).strength(3.5F)
                    .lightLevel(s -> s.getValue(BatchKilnPartBlock.LIT) ? 12 : 0).sound(SoundType.STONE)));

    // Glass Furnace multi-block
    public static final DeferredBlock<Block> GLASS_FURNACE_CASING = BLOCKS.registerBlock("glass_furnace_casing",
            p -> new Block(p.mapColor(MapColor.COLOR_GRAY).strength(4.0F).sound(SoundType.STONE)));

    /**
     * Emits 15 while its LIT property is true. Its casing and part repeat the gray colour and the
     * 4.0 hardness.
     */
    public static final DeferredBlock<GlassFurnaceBlock> GLASS_FURNACE = BLOCKS.registerBlock("glass_furnace",
            p -> new GlassFurnaceBlock(p.mapColor(MapColor.COLOR_GRAY).strength(4.0F)
                    .lightLevel(s -> s.getValue(GlassFurnaceBlock.LIT) ? 15 : 0).sound(SoundType.STONE)));

    /**
     * Emits 12 while lit, three below the glass furnace controller.
     */
    public static final DeferredBlock<GlassFurnacePartBlock> GLASS_FURNACE_PART = BLOCKS.registerBlock("glass_furnace_part",
            p -> new GlassFurnacePartBlock(p.mapColor(MapColor.COLOR_GRAY).strength(4.0F)
                    .lightLevel(s -> s.getValue(GlassFurnacePartBlock.LIT) ? 12 : 0).sound(SoundType.STONE)));

    // Rolling Mill multi-block
    public static final DeferredBlock<Block> ROLLING_MILL_CASING = BLOCKS.registerBlock("rolling_mill_casing",
            p -> new Block(p.mapColor(MapColor.METAL).strength(3.5F).sound(SoundType.METAL)));

    /**
     * No light function is set on the rolling mill or its part, so their properties give light 0
     * in every state, unlike the furnace controllers above.
     */
    public static final DeferredBlock<RollingMillBlock> ROLLING_MILL = BLOCKS.registerBlock("rolling_mill",
            p -> new RollingMillBlock(p.mapColor(MapColor.METAL).strength(3.5F).sound(SoundType.METAL)));

    /**
     * Uses the metal colour and sound with hardness 3.5, the same as the casing and controller.
     */
    public static final DeferredBlock<RollingMillPartBlock> ROLLING_MILL_PART = BLOCKS.registerBlock("rolling_mill_part",
            p -> new RollingMillPartBlock(p.mapColor(MapColor.METAL).strength(3.5F).sound(SoundType.METAL)));

    // Hunter-gatherer processing blocks
    // Forge Hearth
    public static final DeferredBlock<ForgeHearthBlock> FORGE_HEARTH = BLOCKS.register("forge_hearth",
            id -> new ForgeHearthBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.STONE)
                    .strength(3.0F)
                    .noOcclusion()
                    .lightLevel(s -> s.getValue(ForgeHearthBlock.LIT) ? 14 : 0)
                    .sound(SoundType.STONE)));

    /**
     * The light lambda reads FiringBlock.LIT rather than a property declared on ClayOvenBlock, so
     * the oven's states must include that property; it gives 11 while lit. Drops require the
     * correct tool.
     */
    public static final DeferredBlock<ClayOvenBlock> CLAY_OVEN = BLOCKS.register("clay_oven",
            id -> new ClayOvenBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.TERRACOTTA_BROWN)
                    .strength(2.0F)
                    .requiresCorrectToolForDrops()
                    .lightLevel(s -> s.getValue(FiringBlock.LIT) ? 11 : 0)
                    .sound(SoundType.STONE)));

    /**
     * A plain stone-sounding block with hardness 2.0 whose drops are gated on the correct tool.
     */
    public static final DeferredBlock<Block> SLAG_BRICK = BLOCKS.register("slag_brick",
            id -> new Block(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.STONE)
                    .strength(2.0F)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.STONE)));

    /**
     * Light depends on the numeric FUEL property, not a boolean: any value above 0 gives 9, and 0
     * gives darkness, so the lamp goes dark as soon as its state reaches FUEL 0. randomTicks lets
     * the block's random tick run.
     */
    public static final DeferredBlock<OilLampBlock> OIL_LAMP = BLOCKS.register("oil_lamp",
            id -> new OilLampBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.TERRACOTTA_ORANGE)
                    .noOcclusion()
                    .instabreak()
                    .lightLevel(s -> s.getValue(OilLampBlock.FUEL) > 0 ? 9 : 0)
                    .randomTicks()
                    .sound(SoundType.LANTERN)));

    /**
     * Uses the decorated pot sound set, hardness 1.0 and noOcclusion, and its drops are not gated
     * on a tool.
     */
    public static final DeferredBlock<ClayUrnBlock> CLAY_URN = BLOCKS.register("clay_urn",
            id -> new ClayUrnBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.TERRACOTTA_ORANGE)
                    .noOcclusion()
                    .strength(1.0F)
                    .sound(SoundType.DECORATED_POT)));

    // ===== Wild Vegetable Blocks =====

    public static final DeferredBlock<WildVegetableBlock> WILD_TOMATO = BLOCKS.register("wild_tomato",
            id -> new WildVegetableBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.PLANT)
                    .noCollision()
                    .randomTicks()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.POPPED),
                    ModItems.TOMATO, 1, 2, ModItems.TOMATO_SEEDS, 0.30f));

    /**
     * Follows the wild tomato layout: the plant properties, then the product item, two integers,
     * the seed item and 0.30f. Cabbage passes 1 and 1 where tomato passes 1 and 2;
     * WildVegetableBlock decides how the integers and the float are applied.
     */
    public static final DeferredBlock<WildVegetableBlock> WILD_CABBAGE = BLOCKS.register("wild_cabbage",
            id -> new WildVegetableBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.PLANT)
                    .noCollision()
                    .randomTicks()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.POPPED),
                    ModItems.CABBAGE, 1, 1, ModItems.CABBAGE_SEEDS, 0.30f));

    /**
     * Passes 1 and 2 like tomato and garlic. The 0.30f float is the same for all five wild
     * vegetables.
     */
    public static final DeferredBlock<WildVegetableBlock> WILD_CUCUMBER = BLOCKS.register("wild_cucumber",
            id -> new WildVegetableBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.PLANT)
                    .noCollision()
                    .randomTicks()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.POPPED),
                    ModItems.CUCUMBER, 1, 2, ModItems.CUCUMBER_SEEDS, 0.30f));

    /**
     * Passes 1 and 1, like cabbage; the plant properties match the other wild vegetables.
     */
    public static final DeferredBlock<WildVegetableBlock> WILD_ONION = BLOCKS.register("wild_onion",
            id -> new WildVegetableBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.PLANT)
                    .noCollision()
                    .randomTicks()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.POPPED),
                    ModItems.ONION, 1, 1, ModItems.ONION_SEEDS, 0.30f));

    /**
     * Passes 1 and 2 with the garlic item and garlic seeds. The ModItems constants are passed
     * without a get() call, so resolving them is left to WildVegetableBlock.
     */
    public static final DeferredBlock<WildVegetableBlock> WILD_GARLIC = BLOCKS.register("wild_garlic",
            id -> new WildVegetableBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.PLANT)
                    .noCollision()
                    .randomTicks()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.POPPED),
                    ModItems.GARLIC, 1, 2, ModItems.GARLIC_SEEDS, 0.30f));

    // ===== Vegetable Crop Blocks =====

    public static final DeferredBlock<VegetableCropBlock> TOMATO_CROP = BLOCKS.register("tomato_crop",
            id -> new VegetableCropBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.PLANT)
                    .noCollision()
                    .randomTicks()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED),
                    ModItems.TOMATO_SEEDS, CropProfile.TOMATO));

    /**
     * VegetableCropBlock receives a seed item and a CropProfile constant. The cabbage seed
     * constant used here is the same one passed to WILD_CABBAGE above.
     */
    public static final DeferredBlock<VegetableCropBlock> CABBAGE_CROP = BLOCKS.register("cabbage_crop",
            id -> new VegetableCropBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.PLANT)
                    .noCollision()
                    .randomTicks()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED),
                    ModItems.CABBAGE_SEEDS, CropProfile.CABBAGE));

    /**
     * Uses the crop sound and the plant flags shared by every vegetable crop; only the seed item
     * and the profile change between entries.
     */
    public static final DeferredBlock<VegetableCropBlock> CUCUMBER_CROP = BLOCKS.register("cucumber_crop",
            id -> new VegetableCropBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.PLANT)
                    .noCollision()
                    .randomTicks()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED),
                    ModItems.CUCUMBER_SEEDS, CropProfile.CUCUMBER));

    /**
     * Pairs ONION_SEEDS with CropProfile.ONION and otherwise uses the same properties as the other
     * vegetable crops.
     */
    public static final DeferredBlock<VegetableCropBlock> ONION_CROP = BLOCKS.register("onion_crop",
            id -> new VegetableCropBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.PLANT)
                    .noCollision()
                    .randomTicks()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED),
                    ModItems.ONION_SEEDS, CropProfile.ONION));

    /**
     * The last of the five vegetable crops declared together. FLAX_CROP further down reuses the
     * VegetableCropBlock class with FLAX_SEEDS and CropProfile.FLAX.
     */
    public static final DeferredBlock<VegetableCropBlock> GARLIC_CROP = BLOCKS.register("garlic_crop",
            id -> new VegetableCropBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.PLANT)
                    .noCollision()
                    .randomTicks()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED),
                    ModItems.GARLIC_SEEDS, CropProfile.GARLIC));

    // ===== Kinetic Blocks =====

    public static final DeferredBlock<ShaftBlock> SHAFT = BLOCKS.registerBlock("shaft",
            p -> new ShaftBlock(p.mapColor(MapColor.WOOD).strength(1.0F).sound(SoundType.WOOD)));

    /**
     * A wooden kinetic block with hardness 1.0, the same as the shaft. Its mechanics live entirely
     * in PulleyBlock.
     */
    public static final DeferredBlock<PulleyBlock> PULLEY = BLOCKS.registerBlock("pulley",
            p -> new PulleyBlock(p.mapColor(MapColor.WOOD).strength(1.0F).sound(SoundType.WOOD)));

    /**
     * Hardness 2.0 places it with the gearboxes, above the 1.0 of the shaft and pulley.
     */
    public static final DeferredBlock<WaterWheelBlock> WATER_WHEEL = BLOCKS.registerBlock("water_wheel",
            p -> new WaterWheelBlock(p.mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD)));

    /**
     * Uses the one-argument constructor. BRONZE_GEARBOX below passes KineticTier.BRONZE to the
     * same class, so the tier of this wooden variant is left to the one-argument constructor.
     */
    public static final DeferredBlock<GearboxBlock> GEARBOX = BLOCKS.registerBlock("gearbox",
            p -> new GearboxBlock(p.mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD)));

    /**
     * Uses the same wood settings as GEARBOX. BRONZE_ANGLED_GEARBOX reuses this class with a tier
     * argument.
     */
    public static final DeferredBlock<AngledGearboxBlock> ANGLED_GEARBOX = BLOCKS.registerBlock("angled_gearbox",
            p -> new AngledGearboxBlock(p.mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD)));

    // ===== Production Machines =====

    public static final DeferredBlock<CrusherBlock> CRUSHER = BLOCKS.registerBlock("crusher",
            p -> new CrusherBlock(p.mapColor(MapColor.STONE).strength(2.5F).sound(SoundType.STONE).requiresCorrectToolForDrops().noOcclusion()));

    /**
     * A wooden machine with hardness 2.5. It lacks the requiresCorrectToolForDrops and noOcclusion
     * flags that the stone crusher and millstone carry.
     */
    public static final DeferredBlock<RubberPressBlock> RUBBER_PRESS = BLOCKS.registerBlock("rubber_press",
            p -> new RubberPressBlock(p.mapColor(MapColor.WOOD).strength(2.5F).sound(SoundType.WOOD)));

    /**
     * A stone machine whose drops need the correct tool; noOcclusion keeps neighbouring faces
     * drawn.
     */
    public static final DeferredBlock<MillstoneBlock> MILLSTONE = BLOCKS.registerBlock("millstone",
            p -> new MillstoneBlock(p.mapColor(MapColor.STONE).strength(2.5F).sound(SoundType.STONE).requiresCorrectToolForDrops().noOcclusion()));

    /**
     * Wood with hardness 2.0, and its drops are not gated on a tool.
     */
    public static final DeferredBlock<ForgeBellowsBlock> FORGE_BELLOWS = BLOCKS.registerBlock("forge_bellows",
            p -> new ForgeBellowsBlock(p.mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD)));

    /**
     * Wood with hardness 2.5, like the sawmill and windmill, and no tool requirement.
     */
    public static final DeferredBlock<ForgeHammerBlock> FORGE_HAMMER = BLOCKS.registerBlock("forge_hammer",
            p -> new ForgeHammerBlock(p.mapColor(MapColor.WOOD).strength(2.5F).sound(SoundType.WOOD)));

    /**
     * Hardness 2.0 with the wood colour and sound; the pumping logic is in WaterPumpBlock.
     */
    public static final DeferredBlock<WaterPumpBlock> WATER_PUMP = BLOCKS.registerBlock("water_pump",
            p -> new WaterPumpBlock(p.mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD)));

    /**
     * Hardness 1.5, between the shaft's 1.0 and the gearbox's 2.0.
     */
    public static final DeferredBlock<IrrigationChannelBlock> IRRIGATION_CHANNEL = BLOCKS.registerBlock("irrigation_channel",
            p -> new IrrigationChannelBlock(p.mapColor(MapColor.WOOD).strength(1.5F).sound(SoundType.WOOD)));

    /**
     * The wooden sawmill. ELECTRIC_SAWMILL further down is a separate class with its own light,
     * driven by a WORKING property.
     */
    public static final DeferredBlock<SawmillBlock> SAWMILL = BLOCKS.registerBlock("sawmill",
            p -> new SawmillBlock(p.mapColor(MapColor.WOOD).strength(2.5F).sound(SoundType.WOOD)));

    /**
     * Hardness 2.0 like the gearboxes, with wood colour and sound.
     */
    public static final DeferredBlock<ClutchBlock> CLUTCH = BLOCKS.registerBlock("clutch",
            p -> new ClutchBlock(p.mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD)));

    /**
     * Hardness 2.5, matching the press, hammer and sawmill among the wooden machines.
     */
    public static final DeferredBlock<WindmillBlock> WINDMILL = BLOCKS.registerBlock("windmill",
            p -> new WindmillBlock(p.mapColor(MapColor.WOOD).strength(2.5F).sound(SoundType.WOOD)));

    // ===== Bronze Kinetic Blocks =====

    public static final DeferredBlock<ShaftBlock> BRONZE_SHAFT = BLOCKS.registerBlock("bronze_shaft",
            p -> new ShaftBlock(p.mapColor(MapColor.GOLD).strength(1.5F).sound(SoundType.COPPER).noOcclusion(), KineticTier.BRONZE));

    /**
     * Reuses GearboxBlock with KineticTier.BRONZE. Like the other bronze kinetic blocks it uses
     * the gold map colour, copper sound and noOcclusion, and it is harder than the wooden gearbox,
     * 2.5 against 2.0.
     */
    public static final DeferredBlock<GearboxBlock> BRONZE_GEARBOX = BLOCKS.registerBlock("bronze_gearbox",
            p -> new GearboxBlock(p.mapColor(MapColor.GOLD).strength(2.5F).sound(SoundType.COPPER).noOcclusion(), KineticTier.BRONZE));

    /**
     * Passes tier BRONZE to the angled gearbox class, with the same properties as the bronze
     * gearbox.
     */
    public static final DeferredBlock<AngledGearboxBlock> BRONZE_ANGLED_GEARBOX = BLOCKS.registerBlock("bronze_angled_gearbox",
            p -> new AngledGearboxBlock(p.mapColor(MapColor.GOLD).strength(2.5F).sound(SoundType.COPPER).noOcclusion(), KineticTier.BRONZE));

    // ===== Steam Age Blocks =====

    public static final DeferredBlock<BoilerFireboxBlock> BOILER_FIREBOX = BLOCKS.registerBlock("boiler_firebox",
            p -> new BoilerFireboxBlock(p.mapColor(MapColor.STONE).strength(3.0F).sound(SoundType.STONE).requiresCorrectToolForDrops().lightLevel(s -> s.getValue(BoilerFireboxBlock.LIT) ? 13 : 0)));

    /**
     * An orange, copper-sounding tank whose drops need the correct tool, like the firebox above.
     * The engine and the other steam machines below have no such requirement.
     */
    public static final DeferredBlock<BoilerTankBlock> BOILER_TANK = BLOCKS.registerBlock("boiler_tank",
            p -> new BoilerTankBlock(p.mapColor(MapColor.COLOR_ORANGE).strength(3.0F).sound(SoundType.COPPER).requiresCorrectToolForDrops()));

    /**
     * Hardness 1.0 with the wool sound and noOcclusion, making it the quickest of the steam blocks
     * to break.
     */
    public static final DeferredBlock<SteamHoseBlock> STEAM_HOSE = BLOCKS.registerBlock("steam_hose",
            p -> new SteamHoseBlock(p.mapColor(MapColor.COLOR_BLACK).strength(1.0F).sound(SoundType.WOOL).noOcclusion()));

    /**
     * Gold colour, copper sound, hardness 3.0 and noOcclusion; its drops are not gated on a tool.
     */
    public static final DeferredBlock<SteamEngineBlock> STEAM_ENGINE = BLOCKS.registerBlock("steam_engine",
            p -> new SteamEngineBlock(p.mapColor(MapColor.GOLD).strength(3.0F).sound(SoundType.COPPER).noOcclusion()));

    /**
     * Metal colour with hardness 3.0 and noOcclusion, the same settings as the winch and lift.
     */
    public static final DeferredBlock<SteamHammerBlock> STEAM_HAMMER = BLOCKS.registerBlock("steam_hammer",
            p -> new SteamHammerBlock(p.mapColor(MapColor.METAL).strength(3.0F).sound(SoundType.COPPER).noOcclusion()));

    /**
     * Shares its metal colour, copper sound and 3.0 hardness with the steam hammer and steam lift.
     */
    public static final DeferredBlock<SteamWinchBlock> STEAM_WINCH = BLOCKS.registerBlock("steam_winch",
            p -> new SteamWinchBlock(p.mapColor(MapColor.METAL).strength(3.0F).sound(SoundType.COPPER).noOcclusion()));

    /**
     * Same properties as the winch; the lifting behaviour is all in SteamLiftBlock.
     */
    public static final DeferredBlock<SteamLiftBlock> STEAM_LIFT = BLOCKS.registerBlock("steam_lift",
            p -> new SteamLiftBlock(p.mapColor(MapColor.METAL).strength(3.0F).sound(SoundType.COPPER).noOcclusion()));

    /**
     * Hardness 2.0 with the gold colour, lighter than the 3.0 steam machines.
     */
    public static final DeferredBlock<SteamWhistleBlock> STEAM_WHISTLE = BLOCKS.registerBlock("steam_whistle",
            p -> new SteamWhistleBlock(p.mapColor(MapColor.GOLD).strength(2.0F).sound(SoundType.COPPER).noOcclusion()));

    /**
     * Hardness 2.0 with the metal colour and noOcclusion.
     */
    public static final DeferredBlock<SteamRadiatorBlock> STEAM_RADIATOR = BLOCKS.registerBlock("steam_radiator",
            p -> new SteamRadiatorBlock(p.mapColor(MapColor.METAL).strength(2.0F).sound(SoundType.COPPER).noOcclusion()));

    // ===== Rubber Blocks =====

    public static final DeferredBlock<RubberLogBlock> RUBBER_LOG = BLOCKS.registerBlock("rubber_log",
            p -> new RubberLogBlock(p.mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD).ignitedByLava()));

    /**
     * strength(2.0F, 3.0F) gives hardness 2 and blast resistance 3, the vanilla plank values, and
     * ignitedByLava lets nearby lava set it alight. RUBBER_STAIRS reads this block's default
     * state, so this entry must stay declared above that one.
     */
    public static final DeferredBlock<Block> RUBBER_PLANKS = BLOCKS.registerBlock("rubber_planks",
            p -> new Block(p.mapColor(MapColor.TERRACOTTA_PINK).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava()));

    /**
     * The leading 0.01F is the leaf particle chance passed to the vanilla tinted leaves class.
     * isSuffocating returns false for every state and position, so entities inside the leaves take
     * no suffocation damage, and randomTicks lets the vanilla leaf decay run.
     */
    public static final DeferredBlock<TintedParticleLeavesBlock> RUBBER_LEAVES = BLOCKS.registerBlock("rubber_leaves",
            p -> new TintedParticleLeavesBlock(0.01F, p.mapColor(MapColor.PLANT).strength(0.2F).randomTicks().sound(SoundType.GRASS)
                    .noOcclusion().isSuffocating((s, l, pos) -> false).ignitedByLava().pushReaction(PushReaction.POPPED)));

    /**
     * ModTreeGrowers.RUBBER chooses what grows when the sapling advances. randomTicks lets it grow
     * over time; without it only bone meal could advance it.
     */
    public static final DeferredBlock<SaplingBlock> RUBBER_SAPLING = BLOCKS.registerBlock("rubber_sapling",
            p -> new SaplingBlock(ModTreeGrowers.RUBBER,
                    p.mapColor(MapColor.PLANT).noCollision().randomTicks().instabreak()
                            .sound(SoundType.GRASS).pushReaction(PushReaction.POPPED)));

    /**
     * Hardness 0.4 with random ticks, so LatexCupBlock can change state over time. It reuses the
     * decorated pot sound like the clay urn.
     */
    public static final DeferredBlock<LatexCupBlock> LATEX_CUP = BLOCKS.registerBlock("latex_cup",
            p -> new LatexCupBlock(p.mapColor(MapColor.TERRACOTTA_ORANGE).strength(0.4F).randomTicks()
                    .sound(SoundType.DECORATED_POT).noOcclusion().pushReaction(PushReaction.POPPED)));

    // ===== Transport Blocks =====

    public static final DeferredBlock<ConveyorBeltBlock> CONVEYOR_BELT = BLOCKS.registerBlock("conveyor_belt",
            p -> new ConveyorBeltBlock(p.mapColor(MapColor.COLOR_GRAY).strength(1.5F).sound(SoundType.WOOD)));

    /**
     * Uses the same gray colour, 1.5 hardness and wood sound as the conveyor belt above.
     */
    public static final DeferredBlock<BeltSorterBlock> BELT_SORTER = BLOCKS.registerBlock("belt_sorter",
            p -> new BeltSorterBlock(p.mapColor(MapColor.COLOR_GRAY).strength(1.5F).sound(SoundType.WOOD)));

    /**
     * A vanilla RotatedPillarBlock, so its axis follows the face it is placed against. It takes
     * the pink plank colour, while RUBBER_LOG uses the plain wood colour.
     */
    public static final DeferredBlock<RotatedPillarBlock> STRIPPED_RUBBER_LOG = BLOCKS.registerBlock("stripped_rubber_log",
            p -> new RotatedPillarBlock(p.mapColor(MapColor.TERRACOTTA_PINK).strength(2.0F).sound(SoundType.WOOD).ignitedByLava()));

    // ===== Rubber Wood Set =====

    public static final DeferredBlock<SlabBlock> RUBBER_SLAB = BLOCKS.registerBlock("rubber_slab",
            p -> new SlabBlock(p.mapColor(MapColor.TERRACOTTA_PINK).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava()));

    /**
     * Uses the plank values 2.0 and 3.0. The vanilla fence class connects it to neighbouring
     * fences and solid faces.
     */
    public static final DeferredBlock<FenceBlock> RUBBER_FENCE = BLOCKS.registerBlock("rubber_fence",
            p -> new FenceBlock(p.mapColor(MapColor.TERRACOTTA_PINK).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava()));

    /**
     * Takes the vanilla OAK wood type, which supplies the gate's open and close sounds, rather
     * than a rubber-specific wood type.
     */
    public static final DeferredBlock<FenceGateBlock> RUBBER_FENCE_GATE = BLOCKS.registerBlock("rubber_fence_gate",
            p -> new FenceGateBlock(net.minecraft.world.level.block.state.properties.WoodType.OAK,
                    p.mapColor(MapColor.TERRACOTTA_PINK).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava()));

    /**
     * Hardness 3.0 with ModBlockSetTypes.RUBBER, the set type shared by the rubber trapdoor,
     * pressure plate and button.
     */
    public static final DeferredBlock<DoorBlock> RUBBER_DOOR = BLOCKS.registerBlock("rubber_door",
            p -> new DoorBlock(ModBlockSetTypes.RUBBER,
                    p.mapColor(MapColor.TERRACOTTA_PINK).strength(3.0F).sound(SoundType.WOOD).noOcclusion().ignitedByLava()));

    /**
     * Uses the same RUBBER set type, hardness 3.0 and noOcclusion as the rubber door.
     */
    public static final DeferredBlock<TrapDoorBlock> RUBBER_TRAPDOOR = BLOCKS.registerBlock("rubber_trapdoor",
            p -> new TrapDoorBlock(ModBlockSetTypes.RUBBER,
                    p.mapColor(MapColor.TERRACOTTA_PINK).strength(3.0F).sound(SoundType.WOOD).noOcclusion().ignitedByLava()));

    /**
     * forceSolidOn makes the game treat the plate as solid even though noCollision lets entities
     * stand in it. The RUBBER set type decides which entities press it and which sounds it plays.
     */
    public static final DeferredBlock<PressurePlateBlock> RUBBER_PRESSURE_PLATE = BLOCKS.registerBlock("rubber_pressure_plate",
            p -> new PressurePlateBlock(ModBlockSetTypes.RUBBER,
                    p.mapColor(MapColor.TERRACOTTA_PINK).forceSolidOn().noCollision().strength(0.5F)
                            .sound(SoundType.WOOD).ignitedByLava()));

    /**
     * The 30 is how many ticks the button stays pressed, one and a half seconds at 20 ticks per
     * second. It is the only member of the rubber set that sets no map colour and no
     * ignitedByLava.
     */
    public static final DeferredBlock<ButtonBlock> RUBBER_BUTTON = BLOCKS.registerBlock("rubber_button",
            p -> new ButtonBlock(ModBlockSetTypes.RUBBER, 30,
                    p.noCollision().strength(0.5F).sound(SoundType.WOOD)));

    /**
     * Calls ModBlocks.RUBBER_PLANKS.get() inside the factory, which works only because the planks
     * are registered earlier in this class. It uses the same plank values as the slab and fence.
     */
    public static final DeferredBlock<StairBlock> RUBBER_STAIRS = BLOCKS.registerBlock("rubber_stairs",
            p -> new StairBlock(ModBlocks.RUBBER_PLANKS.get().defaultBlockState(),
                    p.mapColor(MapColor.TERRACOTTA_PINK).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava()));

    /**
     * Uses the same dirt colour, gravel sound and 0.6 hardness as the tanning pit and compost pit.
     */
    public static final DeferredBlock<IcePitBlock> ICE_PIT = BLOCKS.register("ice_pit",
            id -> new IcePitBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.DIRT)
                    .noOcclusion()
                    .strength(0.6F)
                    .sound(SoundType.GRAVEL)));

    /** Smoldering Log — glows with light level 4. */
    public static final DeferredBlock<SmolderingLogBlock> SMOLDERING_LOG =
            BLOCKS.registerBlock("smoldering_log",
                    props -> new SmolderingLogBlock(props.mapColor(MapColor.COLOR_BLACK)
                            .strength(0.8F).lightLevel(s -> 4)
                            .sound(SoundType.WOOD)));

    /** Charred Log. */
    public static final DeferredBlock<net.minecraft.world.level.block.Block> CHARRED_LOG =
            BLOCKS.registerBlock("charred_log",
                    props -> new net.minecraft.world.level.block.Block(props
                            .mapColor(MapColor.COLOR_BLACK)
                            .strength(1.0F)
                            .sound(SoundType.BASALT)));

    /**
     * A single CanoeHullBlock class backs both the plain hull and the charred hull; only colour
     * and sound separate them here.
     */
    public static final DeferredBlock<CanoeHullBlock> CANOE_HULL =
            BLOCKS.registerBlock("canoe_hull",
                    p -> new CanoeHullBlock(p.mapColor(MapColor.WOOD).strength(1.0F)
                            .noOcclusion().sound(SoundType.WOOD)));

    /**
     * Black with the basalt sound, matching CHARRED_LOG, and the same 1.0 hardness as the plain
     * hull.
     */
    public static final DeferredBlock<CanoeHullBlock> CHARRED_CANOE_HULL =
            BLOCKS.registerBlock("charred_canoe_hull",
                    p -> new CanoeHullBlock(p.mapColor(MapColor.COLOR_BLACK).strength(1.0F)
                            .noOcclusion().sound(SoundType.BASALT)));

    /** Cellar barrel — wooden storage block. */
    public static final DeferredBlock<CellarBarrelBlock> CELLAR_BARREL = BLOCKS.register(
            "cellar_barrel",
            id -> new CellarBarrelBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.WOOD)
                    .strength(1.5F)
                    .sound(SoundType.WOOD)));

    /** Ruined machine block. */
    public static final DeferredBlock<RuinedMachineBlock> OLD_MACHINE = BLOCKS.register(
            "old_machine",
            id -> new RuinedMachineBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.METAL)
                    .strength(3.5F, 8.0F)
                    .sound(SoundType.METAL)));

    /**
     * This is the LoomBlock from this package, not the vanilla loom, since the vanilla class is
     * not imported. Hardness 2 and resistance 3.
     */
    public static final DeferredBlock<LoomBlock> LOOM = BLOCKS.register(
            "loom",
            id -> new LoomBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.WOOD)
                    .strength(2.0F, 3.0F)
                    .sound(SoundType.WOOD)));

    /**
     * Blast resistance 6.0 is three times its hardness of 2.0, so explosions remove it far less
     * readily than its break speed suggests.
     */
    public static final DeferredBlock<WellBlock> WELL = BLOCKS.register(
            "well",
            id -> new WellBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.STONE)
                    .strength(2.0F, 6.0F)
                    .sound(SoundType.STONE)));

    /**
     * Emits a constant light of 7 in every state; nothing in its state changes the level.
     */
    public static final DeferredBlock<ShimmeringChestBlock> SHIMMERING_CHEST = BLOCKS.register(
            "shimmering_chest",
            id -> new ShimmeringChestBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.WOOD)
                    .strength(2.5F)
                    .lightLevel(s -> 7)
                    .sound(SoundType.WOOD)));

    /**
     * Reuses VegetableCropBlock with FLAX_SEEDS and CropProfile.FLAX and the same crop properties
     * as the five vegetable crops.
     */
    public static final DeferredBlock<VegetableCropBlock> FLAX_CROP = BLOCKS.register("flax_crop",
            id -> new VegetableCropBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.PLANT)
                    .noCollision()
                    .randomTicks()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED),
                    ModItems.FLAX_SEEDS, CropProfile.FLAX));

    /** Rice crop. */
    public static final DeferredBlock<RiceCropBlock> RICE_CROP = BLOCKS.register("rice_crop",
            id -> new RiceCropBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.PLANT)
                    .noCollision()
                    .randomTicks()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED),
                    ModItems.RICE_SEEDS, CropProfile.RICE));

    // ===== Natural Blocks =====

    public static final DeferredBlock<net.minecraft.world.level.block.Block> PEAT = BLOCKS.register("peat",
            id -> new net.minecraft.world.level.block.Block(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.PODZOL)
                    .strength(0.8F)
                    .sound(SoundType.MUD)));

    /**
     * Hardness 1.5 and resistance 6.0, the vanilla stone values, on a plain Block whose drops are
     * not gated on a tool.
     */
    public static final DeferredBlock<net.minecraft.world.level.block.Block> SPRING_STONE = BLOCKS.register("spring_stone",
            id -> new net.minecraft.world.level.block.Block(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.STONE)
                    .strength(1.5F, 6.0F)
                    .sound(SoundType.STONE)));

    /**
     * Quartz colour, sand sound and hardness 0.8, the same hardness as peat.
     */
    public static final DeferredBlock<net.minecraft.world.level.block.Block> SALT_CRUST = BLOCKS.register("salt_crust",
            id -> new net.minecraft.world.level.block.Block(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.QUARTZ)
                    .strength(0.8F)
                    .sound(SoundType.SAND)));

    /**
     * Hardness 0.5 with the copper sound and noOcclusion, so it breaks quickly and leaves
     * neighbouring faces drawn.
     */
    public static final DeferredBlock<CopperWireBlock> COPPER_WIRE = BLOCKS.registerBlock("copper_wire",
            p -> new CopperWireBlock(p.mapColor(MapColor.COLOR_ORANGE).strength(0.5F)
                    .sound(SoundType.COPPER).noOcclusion()));

    /**
     * Drops need the correct tool, and noOcclusion keeps adjacent faces rendered.
     */
    public static final DeferredBlock<DynamoBlock> DYNAMO = BLOCKS.registerBlock("dynamo",
            p -> new DynamoBlock(p.mapColor(MapColor.METAL).strength(3.0F)
                    .sound(SoundType.COPPER).requiresCorrectToolForDrops().noOcclusion()));

    /**
     * Harder than the dynamo, 4.0 against 3.0, and uses the metal sound instead of copper.
     */
    public static final DeferredBlock<HighDynamoBlock> HIGH_DYNAMO = BLOCKS.registerBlock("high_dynamo",
            p -> new HighDynamoBlock(p.mapColor(MapColor.COLOR_LIGHT_BLUE).strength(4.0F)
                    .sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()));

    /**
     * Emits 13 while LIT, the same level as the brick furnace.
     */
    public static final DeferredBlock<ElectricFurnaceBlock> ELECTRIC_FURNACE = BLOCKS.registerBlock("electric_furnace",
            p -> new ElectricFurnaceBlock(p.mapColor(MapColor.COLOR_GRAY).strength(3.5F)
                    .sound(SoundType.METAL).requiresCorrectToolForDrops()
                    .lightLevel(s -> s.getValue(ElectricFurnaceBlock.LIT) ? 13 : 0)));

    /**
     * Has no light function, so it stays dark, and its drops need the correct tool.
     */
    public static final DeferredBlock<ElectricCrusherBlock> ELECTRIC_CRUSHER = BLOCKS.registerBlock("electric_crusher",
            p -> new ElectricCrusherBlock(p.mapColor(MapColor.COLOR_GRAY).strength(3.5F)
                    .sound(SoundType.METAL).requiresCorrectToolForDrops()));

    /**
     * Light reads WORKING instead of LIT and gives a faint 5 while it is true.
     * ElectricSawmillBlock's states must carry that property.
     */
    public static final DeferredBlock<ElectricSawmillBlock> ELECTRIC_SAWMILL = BLOCKS.registerBlock("electric_sawmill",
            p -> new ElectricSawmillBlock(p.mapColor(MapColor.COLOR_GRAY).strength(3.5F)
                    .sound(SoundType.METAL).requiresCorrectToolForDrops()
                    .lightLevel(s -> s.getValue(ElectricSawmillBlock.WORKING) ? 5 : 0).noOcclusion()));

    /**
     * Hardness 3.0 and metal sound, with drops gated on the correct tool.
     */
    public static final DeferredBlock<ElectricPumpBlock> ELECTRIC_PUMP = BLOCKS.registerBlock("electric_pump",
            p -> new ElectricPumpBlock(p.mapColor(MapColor.COLOR_GRAY).strength(3.0F)
                    .sound(SoundType.METAL).requiresCorrectToolForDrops()));

    /**
     * Hardness 1.5 with the copper sound and noOcclusion, and its drops are not gated on a tool.
     */
    public static final DeferredBlock<FluidPipeBlock> FLUID_PIPE = BLOCKS.registerBlock("fluid_pipe",
            p -> new FluidPipeBlock(p.mapColor(MapColor.COLOR_ORANGE).strength(1.5F)
                    .sound(SoundType.COPPER).noOcclusion()));

    /**
     * Emits 12 only when LAVA is true and FILL is above 0. A lava tank at FILL 0 stays dark, and a
     * filled tank with LAVA false also stays dark. Both properties must exist on FluidTankBlock's
     * states.
     */
    public static final DeferredBlock<FluidTankBlock> FLUID_TANK = BLOCKS.registerBlock("fluid_tank",
            p -> new FluidTankBlock(p.mapColor(MapColor.METAL).strength(3.0F)
                    .sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()
                    .lightLevel(s -> s.getValue(FluidTankBlock.LAVA) && s.getValue(FluidTankBlock.FILL) > 0 ? 12 : 0)));

    /**
     * Hardness 3.5 with drops gated on the correct tool, and noOcclusion.
     */
    public static final DeferredBlock<SteamGeneratorBlock> STEAM_GENERATOR = BLOCKS.registerBlock("steam_generator",
            p -> new SteamGeneratorBlock(p.mapColor(MapColor.METAL).strength(3.5F)
                    .sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()));

    /**
     * Light blue, hardness 3.5, drops gated on the correct tool; it has no noOcclusion.
     */
    public static final DeferredBlock<WaterTurbineBlock> WATER_TURBINE = BLOCKS.registerBlock("water_turbine",
            p -> new WaterTurbineBlock(p.mapColor(MapColor.COLOR_LIGHT_BLUE).strength(3.5F)
                    .sound(SoundType.METAL).requiresCorrectToolForDrops()));

    /**
     * Hardness 2.0 with the glass sound and noOcclusion, and its drops are not gated on a tool.
     */
    public static final DeferredBlock<SolarPanelBlock> SOLAR_PANEL = BLOCKS.registerBlock("solar_panel",
            p -> new SolarPanelBlock(p.mapColor(MapColor.COLOR_BLUE).strength(2.0F)
                    .sound(SoundType.GLASS).noOcclusion()));

    /**
     * Snow colour, hardness 3.5, drops gated on the correct tool.
     */
    public static final DeferredBlock<WindGeneratorBlock> WIND_GENERATOR = BLOCKS.registerBlock("wind_generator",
            p -> new WindGeneratorBlock(p.mapColor(MapColor.SNOW).strength(3.5F)
                    .sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()));

    /**
     * Snow colour, hardness 3.0, with drops gated on the correct tool.
     */
    public static final DeferredBlock<IndustrialFridgeBlock> INDUSTRIAL_FRIDGE = BLOCKS.registerBlock("industrial_fridge",
            p -> new IndustrialFridgeBlock(p.mapColor(MapColor.SNOW).strength(3.0F)
                    .sound(SoundType.METAL).requiresCorrectToolForDrops()));

    /**
     * AccumulatorBlock is registered twice. Nothing passed here separates this entry from
     * LEAD_ACCUMULATOR except colour, hardness and sound.
     */
    public static final DeferredBlock<AccumulatorBlock> ACCUMULATOR = BLOCKS.registerBlock("accumulator",
            p -> new AccumulatorBlock(p.mapColor(MapColor.COLOR_GRAY).strength(2.0F)
                    .sound(SoundType.COPPER).noOcclusion()));

    /**
     * Blue, hardness 2.5 and the metal sound, against the plain accumulator's gray, 2.0 and
     * copper.
     */
    public static final DeferredBlock<AccumulatorBlock> LEAD_ACCUMULATOR = BLOCKS.registerBlock("lead_accumulator",
            p -> new AccumulatorBlock(p.mapColor(MapColor.COLOR_BLUE).strength(2.5F)
                    .sound(SoundType.METAL).noOcclusion()));

    /**
     * Emits full light 15 while LIT and 0 otherwise; hardness 0.3 makes it quick to break.
     */
    public static final DeferredBlock<ElectricLampBlock> ELECTRIC_LAMP = BLOCKS.registerBlock("electric_lamp",
            p -> new ElectricLampBlock(p.mapColor(MapColor.COLOR_YELLOW).strength(0.3F)
                    .sound(SoundType.GLASS).noOcclusion()
                    .lightLevel(s -> s.getValue(ElectricLampBlock.LIT) ? 15 : 0)));

    /**
     * Hardness 0.5 with the copper sound and noOcclusion.
     */
    public static final DeferredBlock<FuseBlock> FUSE = BLOCKS.registerBlock("fuse",
            p -> new FuseBlock(p.mapColor(MapColor.TERRACOTTA_ORANGE).strength(0.5F)
                    .sound(SoundType.COPPER).noOcclusion()));

    /**
     * Wood with hardness 1.0, the same as the telegraph sounder.
     */
    public static final DeferredBlock<TelegraphKeyBlock> TELEGRAPH_KEY = BLOCKS.registerBlock("telegraph_key",
            p -> new TelegraphKeyBlock(p.mapColor(MapColor.WOOD).strength(1.0F)
                    .sound(SoundType.WOOD).noOcclusion()));

    /**
     * Uses the same properties as the telegraph key; its behaviour is all in
     * TelegraphSounderBlock.
     */
    public static final DeferredBlock<TelegraphSounderBlock> TELEGRAPH_SOUNDER = BLOCKS.registerBlock("telegraph_sounder",
            p -> new TelegraphSounderBlock(p.mapColor(MapColor.WOOD).strength(1.0F)
                    .sound(SoundType.WOOD).noOcclusion()));

    /**
     * Passes false as the constructor's boolean. WIRE_RELAY passes true to the same class, and
     * that is the only argument that differs between the two entries.
     */
    public static final DeferredBlock<WireConnectorBlock> WIRE_CONNECTOR = BLOCKS.registerBlock("wire_connector",
            p -> new WireConnectorBlock(p.mapColor(net.minecraft.world.level.material.MapColor.TERRACOTTA_WHITE)
                    .strength(1.0F).sound(SoundType.COPPER).noOcclusion(), false));

    /**
     * Identical to WIRE_CONNECTOR except for the true flag.
     */
    public static final DeferredBlock<WireConnectorBlock> WIRE_RELAY = BLOCKS.registerBlock("wire_relay",
            p -> new WireConnectorBlock(p.mapColor(net.minecraft.world.level.material.MapColor.TERRACOTTA_WHITE)
                    .strength(1.0F).sound(SoundType.COPPER).noOcclusion(), true));

    // ===== Speratura Trial Blocks =====

    public static final DeferredBlock<net.minecraft.world.level.block.Block> ANCIENT_BRICKS = BLOCKS.registerBlock("ancient_bricks",
            p -> new net.minecraft.world.level.block.Block(p.mapColor(net.minecraft.world.level.material.MapColor.DEEPSLATE)
                    .strength(30.0F, 1200.0F).sound(SoundType.DEEPSLATE_BRICKS).requiresCorrectToolForDrops()));

    /**
     * Hardness -1 makes it unbreakable by mining, and resistance 3600000 keeps explosions from
     * removing it. noLootTable means it drops nothing even if removed some other way.
     */
    public static final DeferredBlock<net.minecraft.world.level.block.Block> SEALED_GATE = BLOCKS.registerBlock("sealed_gate",
            p -> new net.minecraft.world.level.block.Block(p.mapColor(net.minecraft.world.level.material.MapColor.DEEPSLATE)
                    .strength(-1.0F, 3600000.0F).sound(SoundType.DEEPSLATE_BRICKS).noLootTable()));

    /**
     * Uses the same unbreakable, lootless settings as the sealed gate, with behaviour in
     * RuneStoneBlock.
     */
    public static final DeferredBlock<RuneStoneBlock> RUNE_STONE = BLOCKS.registerBlock("rune_stone",
            p -> new RuneStoneBlock(p.mapColor(net.minecraft.world.level.material.MapColor.DEEPSLATE)
                    .strength(-1.0F, 3600000.0F).sound(SoundType.DEEPSLATE_BRICKS).noLootTable()));

    // ===== Speratura Puzzle Blocks =====

    public static final DeferredBlock<GlyphPlateBlock> GLYPH_PLATE = BLOCKS.registerBlock("glyph_plate",
            p -> new GlyphPlateBlock(p.mapColor(net.minecraft.world.level.material.MapColor.DEEPSLATE)
                    .strength(-1.0F, 3600000.0F).sound(SoundType.DEEPSLATE_BRICKS).noLootTable()));

    /**
     * Unbreakable and lootless like the other trial blocks, with noOcclusion added.
     */
    public static final DeferredBlock<OfferingAltarBlock> OFFERING_ALTAR = BLOCKS.registerBlock("offering_altar",
            p -> new OfferingAltarBlock(p.mapColor(net.minecraft.world.level.material.MapColor.DEEPSLATE)
                    .strength(-1.0F, 3600000.0F).sound(SoundType.DEEPSLATE_BRICKS).noOcclusion().noLootTable()));

    /**
     * Same settings as the offering altar: unbreakable, no loot and noOcclusion.
     */
    public static final DeferredBlock<StrataPedestalBlock> STRATA_PEDESTAL = BLOCKS.registerBlock("strata_pedestal",
            p -> new StrataPedestalBlock(p.mapColor(net.minecraft.world.level.material.MapColor.DEEPSLATE)
                    .strength(-1.0F, 3600000.0F).sound(SoundType.DEEPSLATE_BRICKS).noOcclusion().noLootTable()));

    /**
     * Never fully dark: it emits 2 while SOLVED is false and 8 once it is true.
     */
    public static final DeferredBlock<AncientLockBlock> ANCIENT_LOCK = BLOCKS.registerBlock("ancient_lock",
            p -> new AncientLockBlock(p.mapColor(net.minecraft.world.level.material.MapColor.GOLD)
                    .strength(-1.0F, 3600000.0F).sound(SoundType.COPPER).noLootTable().lightLevel(s -> s.getValue(AncientLockBlock.SOLVED) ? 8 : 2)));

    /**
     * Emits 3 while inactive and 14 once ACTIVE is true, so it stays faintly lit either way.
     */
    public static final DeferredBlock<AncientMechanismBlock> ANCIENT_MECHANISM = BLOCKS.registerBlock("ancient_mechanism",
            p -> new AncientMechanismBlock(p.mapColor(net.minecraft.world.level.material.MapColor.GOLD)
                    .strength(-1.0F, 3600000.0F).sound(SoundType.COPPER).noOcclusion().noLootTable().lightLevel(s -> s.getValue(AncientMechanismBlock.ACTIVE) ? 14 : 3)));

    // ===== Chopping Block =====

    public static final DeferredBlock<ChoppingBlock> CHOPPING_BLOCK = BLOCKS.register("chopping_block",
            id -> new ChoppingBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.WOOD)
                    .strength(2.0F)
                    .noOcclusion()
                    .sound(SoundType.WOOD)));

    // ===== Surface Stick =====

    /** Surface stick — a stick lying on the ground; no collision, breaks instantly. */
    public static final DeferredBlock<SurfaceStickBlock> SURFACE_STICK = BLOCKS.register(
            "surface_stick",
            id -> new SurfaceStickBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.WOOD)
                    .noCollision()
                    .instabreak()
                    .noOcclusion()
                    .sound(SoundType.WOOD)));

    // ===== Fruit Tree Leaves and Saplings =====

    public static final DeferredBlock<FruitLeavesBlock> APPLE_LEAVES = BLOCKS.registerBlock("apple_leaves",
            p -> new FruitLeavesBlock(GardenPlant.APPLE,
                    p.mapColor(MapColor.PLANT).strength(0.2F).randomTicks().sound(SoundType.GRASS)
                            .noOcclusion().isSuffocating((s, l, pos) -> false).ignitedByLava().pushReaction(PushReaction.POPPED)));
    /**
     * Grown by GardenTreeGrowers.APPLE rather than ModTreeGrowers like the rubber sapling; random
     * ticks let it grow over time.
     */
    public static final DeferredBlock<SaplingBlock> APPLE_SAPLING = BLOCKS.registerBlock("apple_sapling",
            p -> new SaplingBlock(GardenTreeGrowers.APPLE, p.mapColor(MapColor.PLANT).noCollision().randomTicks().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.POPPED)));

    /**
     * FruitLeavesBlock receives a GardenPlant constant ahead of the properties. The properties
     * copy the rubber leaves settings, except that no particle chance is passed here.
     */
    public static final DeferredBlock<FruitLeavesBlock> PEAR_LEAVES = BLOCKS.registerBlock("pear_leaves",
            p -> new FruitLeavesBlock(GardenPlant.PEAR,
                    p.mapColor(MapColor.PLANT).strength(0.2F).randomTicks().sound(SoundType.GRASS)
                            .noOcclusion().isSuffocating((s, l, pos) -> false).ignitedByLava().pushReaction(PushReaction.POPPED)));
    /**
     * Grown by GardenTreeGrowers.PEAR, with the same plant flags as the other fruit saplings.
     */
    public static final DeferredBlock<SaplingBlock> PEAR_SAPLING = BLOCKS.registerBlock("pear_sapling",
            p -> new SaplingBlock(GardenTreeGrowers.PEAR, p.mapColor(MapColor.PLANT).noCollision().randomTicks().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.POPPED)));

    /**
     * Passes GardenPlant.CHERRY; the leaf properties match the apple, pear and plum leaves.
     */
    public static final DeferredBlock<FruitLeavesBlock> CHERRY_LEAVES = BLOCKS.registerBlock("cherry_leaves",
            p -> new FruitLeavesBlock(GardenPlant.CHERRY,
                    p.mapColor(MapColor.PLANT).strength(0.2F).randomTicks().sound(SoundType.GRASS)
                            .noOcclusion().isSuffocating((s, l, pos) -> false).ignitedByLava().pushReaction(PushReaction.POPPED)));
    /**
     * Grown by GardenTreeGrowers.CHERRY, with random ticks, no collision and instant breaking.
     */
    public static final DeferredBlock<SaplingBlock> CHERRY_SAPLING = BLOCKS.registerBlock("cherry_sapling",
            p -> new SaplingBlock(GardenTreeGrowers.CHERRY, p.mapColor(MapColor.PLANT).noCollision().randomTicks().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.POPPED)));

    /**
     * Passes GardenPlant.PLUM; the rest is identical to the other fruit leaves.
     */
    public static final DeferredBlock<FruitLeavesBlock> PLUM_LEAVES = BLOCKS.registerBlock("plum_leaves",
            p -> new FruitLeavesBlock(GardenPlant.PLUM,
                    p.mapColor(MapColor.PLANT).strength(0.2F).randomTicks().sound(SoundType.GRASS)
                            .noOcclusion().isSuffocating((s, l, pos) -> false).ignitedByLava().pushReaction(PushReaction.POPPED)));
    /**
     * Grown by GardenTreeGrowers.PLUM, the last of the four fruit saplings.
     */
    public static final DeferredBlock<SaplingBlock> PLUM_SAPLING = BLOCKS.registerBlock("plum_sapling",
            p -> new SaplingBlock(GardenTreeGrowers.PLUM, p.mapColor(MapColor.PLANT).noCollision().randomTicks().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.POPPED)));

    // ===== Shrubs + Perennial Plants =====

    public static final DeferredBlock<FruitShrubBlock> RASPBERRY_BUSH = BLOCKS.registerBlock("raspberry_bush",
            p -> new FruitShrubBlock(GardenPlant.RASPBERRY,
                    p.mapColor(MapColor.PLANT).noCollision().randomTicks().instabreak().sound(SoundType.SWEET_BERRY_BUSH).pushReaction(PushReaction.POPPED)));

    /**
     * FruitShrubBlock with GardenPlant.BLUEBERRY and the berry bush sound, like the raspberry
     * bush.
     */
    public static final DeferredBlock<FruitShrubBlock> BLUEBERRY_BUSH = BLOCKS.registerBlock("blueberry_bush",
            p -> new FruitShrubBlock(GardenPlant.BLUEBERRY,
                    p.mapColor(MapColor.PLANT).noCollision().randomTicks().instabreak().sound(SoundType.SWEET_BERRY_BUSH).pushReaction(PushReaction.POPPED)));

    /**
     * Same shrub settings as the other bushes, differing only in GardenPlant.CURRANT.
     */
    public static final DeferredBlock<FruitShrubBlock> CURRANT_BUSH = BLOCKS.registerBlock("currant_bush",
            p -> new FruitShrubBlock(GardenPlant.CURRANT,
                    p.mapColor(MapColor.PLANT).noCollision().randomTicks().instabreak().sound(SoundType.SWEET_BERRY_BUSH).pushReaction(PushReaction.POPPED)));

    /**
     * GardenPlant.GOOSEBERRY with the shared shrub properties.
     */
    public static final DeferredBlock<FruitShrubBlock> GOOSEBERRY_BUSH = BLOCKS.registerBlock("gooseberry_bush",
            p -> new FruitShrubBlock(GardenPlant.GOOSEBERRY,
                    p.mapColor(MapColor.PLANT).noCollision().randomTicks().instabreak().sound(SoundType.SWEET_BERRY_BUSH).pushReaction(PushReaction.POPPED)));

    /**
     * PerennialPlantBlock with GardenPlant.ASPARAGUS. Perennials use the crop sound, where the
     * shrubs use the berry bush sound.
     */
    public static final DeferredBlock<PerennialPlantBlock> ASPARAGUS_PLANT = BLOCKS.registerBlock("asparagus_plant",
            p -> new PerennialPlantBlock(GardenPlant.ASPARAGUS,
                    p.mapColor(MapColor.PLANT).noCollision().randomTicks().instabreak().sound(SoundType.CROP).pushReaction(PushReaction.POPPED)));

    /**
     * Same perennial properties, differing only in GardenPlant.RHUBARB.
     */
    public static final DeferredBlock<PerennialPlantBlock> RHUBARB_PLANT = BLOCKS.registerBlock("rhubarb_plant",
            p -> new PerennialPlantBlock(GardenPlant.RHUBARB,
                    p.mapColor(MapColor.PLANT).noCollision().randomTicks().instabreak().sound(SoundType.CROP).pushReaction(PushReaction.POPPED)));

    /**
     * GardenPlant.STRAWBERRY with the shared perennial flags.
     */
    public static final DeferredBlock<PerennialPlantBlock> STRAWBERRY_PLANT = BLOCKS.registerBlock("strawberry_plant",
            p -> new PerennialPlantBlock(GardenPlant.STRAWBERRY,
                    p.mapColor(MapColor.PLANT).noCollision().randomTicks().instabreak().sound(SoundType.CROP).pushReaction(PushReaction.POPPED)));

    /**
     * GardenPlant.HORSERADISH, the last of the four perennials.
     */
    public static final DeferredBlock<PerennialPlantBlock> HORSERADISH_PLANT = BLOCKS.registerBlock("horseradish_plant",
            p -> new PerennialPlantBlock(GardenPlant.HORSERADISH,
                    p.mapColor(MapColor.PLANT).noCollision().randomTicks().instabreak().sound(SoundType.CROP).pushReaction(PushReaction.POPPED)));

    // ===== Trial Disturbance Blocks =====

    /** Dig layer — drops nothing when broken. */
    public static final DeferredBlock<DigLayerBlock> DIG_LAYER = BLOCKS.registerBlock("dig_layer",
            p -> new DigLayerBlock(p.mapColor(MapColor.SAND).strength(0.6F).sound(SoundType.GRAVEL).noLootTable()));

    /** Ancient trap — unbreakable, drops nothing. */
    public static final DeferredBlock<AncientTrapBlock> ANCIENT_TRAP = BLOCKS.registerBlock("ancient_trap",
            p -> new AncientTrapBlock(p.mapColor(MapColor.DEEPSLATE).strength(-1.0F, 3600000.0F).sound(SoundType.DEEPSLATE_BRICKS).noOcclusion().noLootTable()));

    /** Toggle tile — unbreakable, light level 7 while lit. */
    public static final DeferredBlock<ToggleTileBlock> TOGGLE_TILE = BLOCKS.registerBlock("toggle_tile",
            p -> new ToggleTileBlock(p.mapColor(MapColor.DEEPSLATE).strength(-1.0F, 3600000.0F).sound(SoundType.DEEPSLATE_BRICKS).noLootTable()
                    .lightLevel(s -> s.getValue(ToggleTileBlock.LIT) ? 7 : 0)));

    /**
     * Unbreakable, lootless and non-occluding, like the ancient trap.
     */
    public static final DeferredBlock<SequencePlateBlock> SEQUENCE_PLATE = BLOCKS.registerBlock("sequence_plate",
            p -> new SequencePlateBlock(p.mapColor(MapColor.DEEPSLATE).strength(-1.0F, 3600000.0F).sound(SoundType.DEEPSLATE_BRICKS).noOcclusion().noLootTable()));

    // ===== NPC Economy: Trading Post =====
    public static final DeferredBlock<TradingPostBlock> TRADING_POST = BLOCKS.registerBlock("trading_post",
            p -> new TradingPostBlock(p.mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD)));
}
