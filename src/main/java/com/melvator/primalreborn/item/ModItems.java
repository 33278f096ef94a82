/*
 * Declares every item the mod adds as a static DeferredItem handle in one DeferredRegister under
 * the primalreborn namespace: plain crafting materials, tools, armour, food, block items, spawn
 * eggs and archaeology loot. Fields initialise top to bottom when the class loads, which only
 * queues each name with a factory. The register must be attached to the mod event bus; the
 * factories then run during the item registry event, and only after that does get() on a handle
 * return the live Item. Several factories look up other handles, blocks or entity types, so those
 * entries have to be registered before the factory runs. The two helper methods register the
 * numbered notes and the spawn eggs, and BLUEPRINTS and COINS are fixed lists that group handles
 * for random picks or iteration.
 */
package com.melvator.primalreborn.item;

import com.melvator.primalreborn.archaeology.Relics;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.item.items.AncientNoteItem;
import com.melvator.primalreborn.item.items.BandageItem;
import com.melvator.primalreborn.item.items.BasketItem;
import com.melvator.primalreborn.item.items.BellowsItem;
import com.melvator.primalreborn.item.items.BlueprintItem;
import com.melvator.primalreborn.item.items.ClayJugItem;
import com.melvator.primalreborn.item.items.ClayMoldItem;
import com.melvator.primalreborn.item.items.ClayPotItem;
import com.melvator.primalreborn.item.items.CoinItem;
import com.melvator.primalreborn.item.items.ExcavationToolItem;
import com.melvator.primalreborn.item.items.FireStarterItem;
import com.melvator.primalreborn.item.items.FishingNetItem;
import com.melvator.primalreborn.item.items.FlintShardItem;
import com.melvator.primalreborn.item.items.FluidTankItem;
import com.melvator.primalreborn.item.items.GuideBookItem;
import com.melvator.primalreborn.item.items.JoinItem;
import com.melvator.primalreborn.item.items.LeatherMapItem;
import com.melvator.primalreborn.item.items.PartMoldItem;
import com.melvator.primalreborn.item.items.RelicItem;
import com.melvator.primalreborn.item.items.UnfiredClayItem;
import com.melvator.primalreborn.item.items.WaterFilterItem;
import com.melvator.primalreborn.item.items.WaterskinItem;
import com.melvator.primalreborn.item.items.WhetstoneItem;
import com.melvator.primalreborn.item.items.WildBerriesItem;
import com.melvator.primalreborn.item.items.WireSpoolItem;
import com.melvator.primalreborn.item.items.WrenchItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BoatItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BlockTransformers;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.equipment.ArmorType;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Every member is static, and each public DeferredItem field is a handle rather than an item, so
 * code that reads one must wait until ITEMS has been processed by the item registry event before
 * calling get().
 */
public class ModItems {

    /**
     * Every item in this class is queued here. The string is the namespace, so the name
     * "flint_shard" becomes the id primalreborn:flint_shard. Saved worlds, recipes, loot tables
     * and tags refer to items by that id, so changing a registration string leaves those
     * references pointing at nothing.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("primalreborn");

    /**
     * registerItem calls the factory with a fresh Item.Properties that already carries this
     * entry's id, so FlintShardItem's constructor must take Properties as its only argument for
     * the constructor reference to compile.
     */
    public static final DeferredItem<FlintShardItem> FLINT_SHARD =
            ITEMS.registerItem("flint_shard", FlintShardItem::new);

    /**
     * registerSimpleItem builds a plain Item with default properties, so these heads stack to 64
     * and have no behaviour of their own; any recipe or machine that uses them refers to them by
     * id or through these handles.
     */
    public static final DeferredItem<Item> PICKAXE_HEAD = ITEMS.registerSimpleItem("pickaxe_head");
    public static final DeferredItem<Item> AXE_HEAD = ITEMS.registerSimpleItem("axe_head");
    public static final DeferredItem<Item> SHOVEL_HEAD = ITEMS.registerSimpleItem("shovel_head");
    public static final DeferredItem<Item> HOE_HEAD = ITEMS.registerSimpleItem("hoe_head");
    public static final DeferredItem<Item> SWORD_HEAD = ITEMS.registerSimpleItem("sword_head");

    public static final DeferredItem<Item> PLANT_FIBER = ITEMS.registerSimpleItem("plant_fiber");
    public static final DeferredItem<Item> PLANT_ROPE = ITEMS.registerSimpleItem("plant_rope");
    public static final DeferredItem<Item> RAW_HIDE = ITEMS.registerSimpleItem("raw_hide");
    public static final DeferredItem<Item> ANTLER = ITEMS.registerSimpleItem("antler");
    public static final DeferredItem<Item> TANNED_LEATHER = ITEMS.registerSimpleItem("tanned_leather");

    /**
     * The handle is typed as DeferredItem<Item> even though the factory builds a FireStarterItem,
     * so code that needs FireStarterItem members has to cast the result of get().
     */
    public static final DeferredItem<Item> DRY_GRASS = ITEMS.registerItem("dry_grass", FireStarterItem::new);

    /**
     * The two floats are added to the player's base attack stats: the 1.0 damage comes on top of
     * the FLINT material's own damage bonus, and -2.8 speed against the player's base of 4.0 gives
     * 1.2 swings per second. Every tool built through these property helpers uses the same rule,
     * so only the numbers need comparing.
     */
    public static final DeferredItem<Item> FLINT_PICKAXE = ITEMS.registerItem("flint_pickaxe",
            p -> new Item(p.pickaxe(ModToolMaterials.FLINT, 1.0F, -2.8F)));
    /**
     * Axes, shovels and hoes also get a BLOCK_TRANSFORMER component, while pickaxes and swords get
     * none. delayedComponent takes a function of the lookup c rather than a fixed value, so the
     * AXE entry is resolved by getOrThrow only when that function runs, and it throws if the entry
     * is missing. The axe itself hits with a 6.0 baseline at -3.1 speed, or 0.9 swings per second.
     */
    public static final DeferredItem<Item> FLINT_AXE = ITEMS.registerItem("flint_axe",
            p -> new Item(p.axe(ModToolMaterials.FLINT, 6.0F, -3.1F)
                    .delayedComponent(DataComponents.BLOCK_TRANSFORMER, c -> c.getOrThrow(BlockTransformers.AXE))));
    /**
     * 1.5 damage baseline and -3.0 speed, giving 4.0 - 3.0 = 1.0 swing per second; the steel
     * shovel further down uses the same two numbers.
     */
    public static final DeferredItem<Item> FLINT_SHOVEL = ITEMS.registerItem("flint_shovel",
            p -> new Item(p.shovel(ModToolMaterials.FLINT, 1.5F, -3.0F)
                    .delayedComponent(DataComponents.BLOCK_TRANSFORMER, c -> c.getOrThrow(BlockTransformers.SHOVEL))));
    /**
     * The -2.0 damage baseline is subtracted from the material bonus, and -1.0 speed gives 3.0
     * swings per second, the fastest of the flint tools.
     */
    public static final DeferredItem<Item> FLINT_HOE = ITEMS.registerItem("flint_hoe",
            p -> new Item(p.hoe(ModToolMaterials.FLINT, -2.0F, -1.0F)
                    .delayedComponent(DataComponents.BLOCK_TRANSFORMER, c -> c.getOrThrow(BlockTransformers.HOE))));
    /**
     * 3.0 damage baseline and -2.4 speed give 1.6 swings per second, the same pair the steel sword
     * passes further down.
     */
    public static final DeferredItem<Item> FLINT_SWORD = ITEMS.registerItem("flint_sword",
            p -> new Item(p.sword(ModToolMaterials.FLINT, 3.0F, -2.4F)));
    /**
     * Built with sword properties but smaller numbers, so the knife gets whatever the sword helper
     * sets besides the two attack values: 1.0 damage baseline and -1.8 speed, which is 2.2 swings
     * per second.
     */
    public static final DeferredItem<Item> FLINT_KNIFE = ITEMS.registerItem("flint_knife",
            p -> new Item(p.sword(ModToolMaterials.FLINT, 1.0F, -1.8F)));

    /**
     * humanoidArmor takes defence, toughness and durability for the given slot from the material,
     * so the four pieces of a set differ only by ArmorType. Because it goes through durability,
     * each piece also stacks to one.
     */
    public static final DeferredItem<Item> TANNED_LEATHER_HELMET = ITEMS.registerItem("tanned_leather_helmet",
            p -> new Item(p.humanoidArmor(ModArmorMaterials.TANNED_LEATHER, ArmorType.HELMET)));
    public static final DeferredItem<Item> TANNED_LEATHER_CHESTPLATE = ITEMS.registerItem("tanned_leather_chestplate",
            p -> new Item(p.humanoidArmor(ModArmorMaterials.TANNED_LEATHER, ArmorType.CHESTPLATE)));
    public static final DeferredItem<Item> TANNED_LEATHER_LEGGINGS = ITEMS.registerItem("tanned_leather_leggings",
            p -> new Item(p.humanoidArmor(ModArmorMaterials.TANNED_LEATHER, ArmorType.LEGGINGS)));
    public static final DeferredItem<Item> TANNED_LEATHER_BOOTS = ITEMS.registerItem("tanned_leather_boots",
            p -> new Item(p.humanoidArmor(ModArmorMaterials.TANNED_LEATHER, ArmorType.BOOTS)));

    /**
     * registerSimpleBlockItem builds a BlockItem for the given block holder and resolves the block
     * when the factory runs. That works because the block registry is filled before the item
     * registry, and every other registerSimpleBlockItem line in this class depends on the same
     * order.
     */
    public static final DeferredItem<BlockItem> WOOD_POLE_ITEM =
            ITEMS.registerSimpleBlockItem("wood_pole", ModBlocks.WOOD_POLE);
    public static final DeferredItem<BlockItem> STRAW_BLOCK_ITEM =
            ITEMS.registerSimpleBlockItem("straw_block", ModBlocks.STRAW_BLOCK);

    public static final DeferredItem<BlockItem> WATTLE_WALL_ITEM =
            ITEMS.registerSimpleBlockItem("wattle_wall", ModBlocks.WATTLE_WALL);
    /**
     * Saturation restored is nutrition times modifier times two, so the berries give 2 hunger
     * points and 2 × 0.3 × 2 = 1.2 saturation. The same formula applies to every FoodProperties
     * here, so saturation can be compared by that product.
     */
    public static final DeferredItem<Item> WILD_BERRIES = ITEMS.registerItem("wild_berries",
            p -> new WildBerriesItem(p.food(new FoodProperties.Builder()
                    .nutrition(2).saturationModifier(0.3F).build())));

    public static final DeferredItem<Item> BONE_TIP =
            ITEMS.registerSimpleItem("bone_tip");
    public static final DeferredItem<Item> BONE_NEEDLE =
            ITEMS.registerSimpleItem("bone_needle");
    public static final DeferredItem<Item> BONE_HOOK =
            ITEMS.registerSimpleItem("bone_hook");

    public static final DeferredItem<Item> ROUGH_LEATHER =
            ITEMS.registerSimpleItem("rough_leather");
    public static final DeferredItem<Item> THIN_LEATHER =
            ITEMS.registerSimpleItem("thin_leather");

    /**
     * durability(20) sets a maximum of 20 damage, starts the stack undamaged and caps it at one
     * item. The reinforced net further down passes 48 to the same class, so the two registrations
     * differ only in durability and name.
     */
    public static final DeferredItem<FishingNetItem> FISHING_NET =
            ITEMS.registerItem("fishing_net", p -> new FishingNetItem(p.durability(20)));

    public static final DeferredItem<BlockItem> SMALL_ANIMAL_TRAP_ITEM =
            ITEMS.registerSimpleBlockItem("small_animal_trap", ModBlocks.SMALL_ANIMAL_TRAP);
    public static final DeferredItem<BlockItem> STRAW_ROOF_ITEM =
            ITEMS.registerSimpleBlockItem("straw_roof", ModBlocks.STRAW_ROOF);
    public static final DeferredItem<BlockItem> POLE_DOOR_ITEM =
            ITEMS.registerSimpleBlockItem("pole_door", ModBlocks.POLE_DOOR);
    public static final DeferredItem<BlockItem> TRIBAL_TOTEM_ITEM =
            ITEMS.registerSimpleBlockItem("tribal_totem", ModBlocks.TRIBAL_TOTEM);
    public static final DeferredItem<BlockItem> SLEEPING_MAT_ITEM =
            ITEMS.registerSimpleBlockItem("sleeping_mat", ModBlocks.SLEEPING_MAT);
    public static final DeferredItem<BlockItem> SNARE_TRAP_ITEM =
            ITEMS.registerSimpleBlockItem("snare_trap", ModBlocks.SNARE_TRAP);

    /**
     * This three-argument form takes a supplier for the starting Properties, here limited to one
     * per stack, and the constructor reference receives them with the id added. The clay pot, jug,
     * whetstone and baskets use the same form.
     */
    public static final DeferredItem<WaterskinItem> WATERSKIN = ITEMS.registerItem("waterskin",
            WaterskinItem::new, () -> new Item.Properties().stacksTo(1));

    // Unfired clay vessels and the fired ceramics they turn into
    public static final DeferredItem<Item> CLAY_POT_UNFIRED = ITEMS.registerItem("clay_pot_unfired",
            p -> new UnfiredClayItem(p, () -> ModItems.CLAY_POT.get()));
    /**
     * The fired results of the unfired pot, jug and bowl are declared further down, so the
     * suppliers name them as ModItems.CLAY_JUG and the like. Java rejects a simple-name forward
     * reference to a static field inside an initialiser, but allows the qualified form, and the
     * lambda body does not run until something calls the supplier, by which time class
     * initialisation has assigned every field.
     */
    public static final DeferredItem<Item> CLAY_JUG_UNFIRED = ITEMS.registerItem("clay_jug_unfired",
            p -> new UnfiredClayItem(p, () -> ModItems.CLAY_JUG.get(), true));
    public static final DeferredItem<Item> CLAY_BOWL_UNFIRED = ITEMS.registerItem("clay_bowl_unfired",
            p -> new UnfiredClayItem(p, () -> ModItems.CLAY_BOWL.get()));
    public static final DeferredItem<ClayPotItem> CLAY_POT = ITEMS.registerItem("clay_pot",
            ClayPotItem::new, () -> new Item.Properties().stacksTo(1));
    public static final DeferredItem<ClayJugItem> CLAY_JUG = ITEMS.registerItem("clay_jug",
            ClayJugItem::new, () -> new Item.Properties().stacksTo(1));
    /**
     * Declared before the bowl foods because their factories call CLAY_BOWL.get() while building
     * properties. Entries are registered in the order they were added to ITEMS, so clay_bowl
     * exists by the time those factories run; placing it after them would make get() fail during
     * registration.
     */
    public static final DeferredItem<Item> CLAY_BOWL = ITEMS.registerSimpleItem("clay_bowl");

    public static final DeferredItem<Item> BRONZE_INGOT =
            ITEMS.registerSimpleItem("bronze_ingot");

    public static final DeferredItem<Item> RAW_TIN =
            ITEMS.registerSimpleItem("raw_tin");
    public static final DeferredItem<BlockItem> TIN_ORE_ITEM =
            ITEMS.registerSimpleBlockItem("tin_ore", ModBlocks.TIN_ORE);
    public static final DeferredItem<BlockItem> COPPER_SURFACE_ORE_ITEM =
            ITEMS.registerSimpleBlockItem("copper_surface_ore", ModBlocks.COPPER_SURFACE_ORE);
    public static final DeferredItem<BlockItem> TIN_SURFACE_ORE_ITEM =
            ITEMS.registerSimpleBlockItem("tin_surface_ore", ModBlocks.TIN_SURFACE_ORE);
    public static final DeferredItem<BlockItem> IRON_SURFACE_ORE_ITEM =
            ITEMS.registerSimpleBlockItem("iron_surface_ore", ModBlocks.IRON_SURFACE_ORE);
    public static final DeferredItem<BlockItem> COAL_SURFACE_ORE_ITEM =
            ITEMS.registerSimpleBlockItem("coal_surface_ore", ModBlocks.COAL_SURFACE_ORE);

    /**
     * Unlike the unfired pot, jug, bowl, brick, cooking pot and urn, this unfired item is a plain
     * Item with no supplier of a fired result.
     */
    public static final DeferredItem<Item> CLAY_MOLD_UNFIRED = ITEMS.registerSimpleItem("clay_mold_unfired");
    /**
     * The plain, copper and bronze molds, and the brass and zinc molds further down, all use
     * ClayMoldItem with no extra argument, so the registrations differ only by name; anything that
     * tells them apart has to compare the item itself.
     */
    public static final DeferredItem<ClayMoldItem> CLAY_MOLD = ITEMS.registerItem("clay_mold", ClayMoldItem::new);
    public static final DeferredItem<ClayMoldItem> CLAY_MOLD_COPPER = ITEMS.registerItem("clay_mold_copper", ClayMoldItem::new);
    public static final DeferredItem<ClayMoldItem> CLAY_MOLD_BRONZE = ITEMS.registerItem("clay_mold_bronze", ClayMoldItem::new);

    public static final DeferredItem<BlockItem> BRICK_FURNACE_ITEM =
            ITEMS.registerSimpleBlockItem("brick_furnace", ModBlocks.BRICK_FURNACE);
    public static final DeferredItem<BlockItem> FORGE_HEARTH_ITEM =
            ITEMS.registerSimpleBlockItem("forge_hearth", ModBlocks.FORGE_HEARTH);
    public static final DeferredItem<BlockItem> ENRICHING_FURNACE_CASING_ITEM =
            ITEMS.registerSimpleBlockItem("enriching_furnace_casing", ModBlocks.ENRICHING_FURNACE_CASING);
    public static final DeferredItem<BlockItem> BLAST_FURNACE_CASING_ITEM =
            ITEMS.registerSimpleBlockItem("blast_furnace_casing", ModBlocks.BLAST_FURNACE_CASING);
    public static final DeferredItem<BlockItem> BLAST_FURNACE_ITEM =
            ITEMS.registerSimpleBlockItem("blast_furnace", ModBlocks.BLAST_FURNACE);
    public static final DeferredItem<BlockItem> ENRICHING_FURNACE_ITEM =
            ITEMS.registerSimpleBlockItem("enriching_furnace", ModBlocks.ENRICHING_FURNACE);
    public static final DeferredItem<Item> TIN_INGOT =
            ITEMS.registerSimpleItem("tin_ingot");
    /**
     * Same damage baseline as the flint pickaxe but -2.6 speed, giving 1.4 swings per second
     * instead of 1.2; any change in damage or mining power comes from ModToolMaterials.BRONZE.
     */
    public static final DeferredItem<Item> BRONZE_PICKAXE = ITEMS.registerItem("bronze_pickaxe",
            p -> new Item(p.pickaxe(ModToolMaterials.BRONZE, 1.0F, -2.6F)));
    /**
     * 7.0 damage baseline and -3.0 speed, which is 1.0 swing per second; like the other axes it
     * also carries the AXE block transformer.
     */
    public static final DeferredItem<Item> BRONZE_AXE = ITEMS.registerItem("bronze_axe",
            p -> new Item(p.axe(ModToolMaterials.BRONZE, 7.0F, -3.0F)
                    .delayedComponent(DataComponents.BLOCK_TRANSFORMER, c -> c.getOrThrow(BlockTransformers.AXE))));
    public static final DeferredItem<Item> BRONZE_SHOVEL = ITEMS.registerItem("bronze_shovel",
            p -> new Item(p.shovel(ModToolMaterials.BRONZE, 2.0F, -2.9F)
                    .delayedComponent(DataComponents.BLOCK_TRANSFORMER, c -> c.getOrThrow(BlockTransformers.SHOVEL))));
    /**
     * A 0.0 damage baseline instead of flint's -2.0, with the same -1.0 speed, so it also swings
     * 3.0 times per second.
     */
    public static final DeferredItem<Item> BRONZE_HOE = ITEMS.registerItem("bronze_hoe",
            p -> new Item(p.hoe(ModToolMaterials.BRONZE, 0.0F, -1.0F)
                    .delayedComponent(DataComponents.BLOCK_TRANSFORMER, c -> c.getOrThrow(BlockTransformers.HOE))));
    /**
     * 4.0 damage baseline and -2.2 speed, giving 1.8 swings per second.
     */
    public static final DeferredItem<Item> BRONZE_SWORD = ITEMS.registerItem("bronze_sword",
            p -> new Item(p.sword(ModToolMaterials.BRONZE, 4.0F, -2.2F)));
    public static final DeferredItem<Item> BRONZE_HELMET = ITEMS.registerItem("bronze_helmet",
            p -> new Item(p.humanoidArmor(ModArmorMaterials.BRONZE, ArmorType.HELMET)));
    public static final DeferredItem<Item> BRONZE_CHESTPLATE = ITEMS.registerItem("bronze_chestplate",
            p -> new Item(p.humanoidArmor(ModArmorMaterials.BRONZE, ArmorType.CHESTPLATE)));
    public static final DeferredItem<Item> BRONZE_LEGGINGS = ITEMS.registerItem("bronze_leggings",
            p -> new Item(p.humanoidArmor(ModArmorMaterials.BRONZE, ArmorType.LEGGINGS)));
    public static final DeferredItem<Item> BRONZE_BOOTS = ITEMS.registerItem("bronze_boots",
            p -> new Item(p.humanoidArmor(ModArmorMaterials.BRONZE, ArmorType.BOOTS)));
    /**
     * durability(20) in the properties supplier gives the whetstone 20 uses and a stack size of
     * one.
     */
    public static final DeferredItem<WhetstoneItem> WHETSTONE = ITEMS.registerItem("whetstone",
            WhetstoneItem::new, () -> new Item.Properties().durability(20));
    /**
     * The constructor reference passes only Properties, whereas the linen satchel and canvas pack
     * further down call BasketItem with two extra numbers.
     */
    public static final DeferredItem<BasketItem> PLANT_FIBER_BASKET = ITEMS.registerItem("plant_fiber_basket",
            BasketItem::new, () -> new Item.Properties().stacksTo(1));

    public static final DeferredItem<BlockItem> STONE_ANVIL_ITEM =
            ITEMS.registerSimpleBlockItem("stone_anvil", ModBlocks.STONE_ANVIL);

    /**
     * Each of these five heads is the output of one part mold further down: axe, sword, pickaxe,
     * shovel and hoe molds each return one through a supplier.
     */
    public static final DeferredItem<Item> BRONZE_PICKAXE_HEAD = ITEMS.registerSimpleItem("bronze_pickaxe_head");
    public static final DeferredItem<Item> BRONZE_AXE_HEAD = ITEMS.registerSimpleItem("bronze_axe_head");
    public static final DeferredItem<Item> BRONZE_SHOVEL_HEAD = ITEMS.registerSimpleItem("bronze_shovel_head");
    public static final DeferredItem<Item> BRONZE_HOE_HEAD = ITEMS.registerSimpleItem("bronze_hoe_head");
    public static final DeferredItem<Item> BRONZE_SWORD_HEAD = ITEMS.registerSimpleItem("bronze_sword_head");

    public static final DeferredItem<Item> WOOD_ASH = ITEMS.registerSimpleItem("wood_ash");
    public static final DeferredItem<Item> TREE_BARK = ITEMS.registerSimpleItem("tree_bark");
    /**
     * 5 × 0.5 × 2 = 5.0 saturation for 5 hunger points.
     */
    public static final DeferredItem<Item> JERKY = ITEMS.registerItem("jerky",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(5).saturationModifier(0.5F).build())));
    public static final DeferredItem<BlockItem> TANNING_PIT_ITEM =
            ITEMS.registerSimpleBlockItem("tanning_pit", ModBlocks.TANNING_PIT);
    public static final DeferredItem<BlockItem> DRYING_RACK_ITEM =
            ITEMS.registerSimpleBlockItem("drying_rack", ModBlocks.DRYING_RACK);

    public static final DeferredItem<BlockItem> SHAFT_ITEM =
            ITEMS.registerSimpleBlockItem("shaft", ModBlocks.SHAFT);
    public static final DeferredItem<BlockItem> WATER_WHEEL_ITEM =
            ITEMS.registerSimpleBlockItem("water_wheel", ModBlocks.WATER_WHEEL);

    public static final DeferredItem<Item> LEATHER_MAP = ITEMS.registerItem("leather_map",
            p -> new LeatherMapItem(p.stacksTo(1)));
    public static final DeferredItem<Item> GUIDE_BOOK = ITEMS.registerItem("guide_book",
            p -> new GuideBookItem(p.stacksTo(1)));
    public static final DeferredItem<Item> BRONZE_WRENCH = ITEMS.registerItem("bronze_wrench",
            p -> new WrenchItem(p.stacksTo(1)));
    public static final DeferredItem<BlockItem> GEARBOX_ITEM =
            ITEMS.registerSimpleBlockItem("gearbox", ModBlocks.GEARBOX);
    public static final DeferredItem<BlockItem> ANGLED_GEARBOX_ITEM =
            ITEMS.registerSimpleBlockItem("angled_gearbox", ModBlocks.ANGLED_GEARBOX);

    public static final DeferredItem<Item> FLOUR = ITEMS.registerSimpleItem("flour");
    public static final DeferredItem<Item> DOUGH = ITEMS.registerSimpleItem("dough");
    public static final DeferredItem<BlockItem> MILLSTONE_ITEM =
            ITEMS.registerSimpleBlockItem("millstone", ModBlocks.MILLSTONE);
    public static final DeferredItem<BlockItem> FORGE_BELLOWS_ITEM =
            ITEMS.registerSimpleBlockItem("forge_bellows", ModBlocks.FORGE_BELLOWS);
    public static final DeferredItem<BlockItem> FORGE_HAMMER_ITEM =
            ITEMS.registerSimpleBlockItem("forge_hammer", ModBlocks.FORGE_HAMMER);

    public static final DeferredItem<BlockItem> CRUSHER_ITEM =
            ITEMS.registerSimpleBlockItem("crusher", ModBlocks.CRUSHER);

    public static final DeferredItem<BlockItem> WATER_PUMP_ITEM =
            ITEMS.registerSimpleBlockItem("water_pump", ModBlocks.WATER_PUMP);

    public static final DeferredItem<BlockItem> CLUTCH_ITEM =
            ITEMS.registerSimpleBlockItem("clutch", ModBlocks.CLUTCH);

    public static final DeferredItem<BlockItem> BOILER_FIREBOX_ITEM =
            ITEMS.registerSimpleBlockItem("boiler_firebox", ModBlocks.BOILER_FIREBOX);
    public static final DeferredItem<BlockItem> BOILER_TANK_ITEM =
            ITEMS.registerSimpleBlockItem("boiler_tank", ModBlocks.BOILER_TANK);
    public static final DeferredItem<BlockItem> STEAM_ENGINE_ITEM =
            ITEMS.registerSimpleBlockItem("steam_engine", ModBlocks.STEAM_ENGINE);
    public static final DeferredItem<BlockItem> IRRIGATION_CHANNEL_ITEM =
            ITEMS.registerSimpleBlockItem("irrigation_channel", ModBlocks.IRRIGATION_CHANNEL);

    public static final DeferredItem<BlockItem> SAWMILL_ITEM =
            ITEMS.registerSimpleBlockItem("sawmill", ModBlocks.SAWMILL);

    // Crushed ores and zinc
    public static final DeferredItem<Item> CRUSHED_COPPER = ITEMS.registerSimpleItem("crushed_copper");
    /**
     * Plain materials, each with default properties and a stack size of 64.
     */
    public static final DeferredItem<Item> CRUSHED_TIN = ITEMS.registerSimpleItem("crushed_tin");
    public static final DeferredItem<Item> CRUSHED_IRON = ITEMS.registerSimpleItem("crushed_iron");
    public static final DeferredItem<Item> RAW_ZINC = ITEMS.registerSimpleItem("raw_zinc");
    public static final DeferredItem<Item> CRUSHED_ZINC = ITEMS.registerSimpleItem("crushed_zinc");
    public static final DeferredItem<Item> ZINC_INGOT = ITEMS.registerSimpleItem("zinc_ingot");

    public static final DeferredItem<Item> SULFUR = ITEMS.registerSimpleItem("sulfur");
    public static final DeferredItem<Item> QUARTZ_CRYSTAL = ITEMS.registerSimpleItem("quartz_crystal");
    public static final DeferredItem<Item> QUARTZ_SAND = ITEMS.registerSimpleItem("quartz_sand");
    public static final DeferredItem<Item> SALTPETER = ITEMS.registerSimpleItem("saltpeter");
    public static final DeferredItem<Item> GYPSUM = ITEMS.registerSimpleItem("gypsum");
    public static final DeferredItem<Item> KAOLIN = ITEMS.registerSimpleItem("kaolin");
    public static final DeferredItem<Item> GRAPHITE = ITEMS.registerSimpleItem("graphite");

    // Lead
    public static final DeferredItem<Item> RAW_LEAD = ITEMS.registerSimpleItem("raw_lead");
    public static final DeferredItem<Item> CRUSHED_LEAD = ITEMS.registerSimpleItem("crushed_lead");
    public static final DeferredItem<Item> LEAD_INGOT = ITEMS.registerSimpleItem("lead_ingot");
    public static final DeferredItem<Item> LEAD_SHEET = ITEMS.registerSimpleItem("lead_sheet");
    public static final DeferredItem<Item> SOLDER = ITEMS.registerSimpleItem("solder");

    // Silver and the items made from it
    public static final DeferredItem<Item> SILVER_PRILL = ITEMS.registerSimpleItem("silver_prill");
    public static final DeferredItem<Item> SILVER_INGOT = ITEMS.registerSimpleItem("silver_ingot");
    /**
     * Uses the three-argument BandageItem constructor with 400 and 2, while the plain BANDAGE
     * further down uses the Properties-only constructor reference.
     */
    public static final DeferredItem<BandageItem> SILVER_BANDAGE = ITEMS.registerItem("silver_bandage",
            p -> new BandageItem(p, 400, 2));
    /**
     * Same class as WATER_FILTER further down, but durability(48) against 12, so four times as
     * many uses before it breaks.
     */
    public static final DeferredItem<WaterFilterItem> SILVER_WATER_FILTER = ITEMS.registerItem("silver_water_filter",
            WaterFilterItem::new, () -> new Item.Properties().durability(48));

    // Nickel and cupronickel
    public static final DeferredItem<Item> RAW_NICKEL = ITEMS.registerSimpleItem("raw_nickel");
    public static final DeferredItem<Item> CRUSHED_NICKEL = ITEMS.registerSimpleItem("crushed_nickel");
    public static final DeferredItem<Item> NICKEL_INGOT = ITEMS.registerSimpleItem("nickel_ingot");
    public static final DeferredItem<Item> CUPRONICKEL_INGOT = ITEMS.registerSimpleItem("cupronickel_ingot");

    public static final DeferredItem<Item> SILICA_BRICK = ITEMS.registerSimpleItem("silica_brick");
    public static final DeferredItem<Item> VULCANIZED_RUBBER = ITEMS.registerSimpleItem("vulcanized_rubber");
    public static final DeferredItem<Item> PORCELAIN_BLANK = ITEMS.registerSimpleItem("porcelain_blank");
    public static final DeferredItem<Item> PORCELAIN_INSULATOR = ITEMS.registerSimpleItem("porcelain_insulator");
    public static final DeferredItem<BlockItem> LEAD_ACCUMULATOR_ITEM =
            ITEMS.registerSimpleBlockItem("lead_accumulator", ModBlocks.LEAD_ACCUMULATOR);

    public static final DeferredItem<Item> ANCIENT_GEAR_SHARD = ITEMS.registerSimpleItem("ancient_gear_shard");
    public static final DeferredItem<Item> ANCIENT_CORE = ITEMS.registerSimpleItem("ancient_core");

    /**
     * A compile-time constant, so Java gives it its value before any other static field is
     * initialised and ANCIENT_NOTES can rely on it. Changing it changes which ids exist: 20
     * registers ancient_note_0 through ancient_note_19.
     */
    public static final int NOTE_COUNT = 20;
    /**
     * Position in the list matches the number in the note's id, so ANCIENT_NOTES.get(7) is the
     * handle for ancient_note_7.
     */
    public static final List<DeferredItem<AncientNoteItem>> ANCIENT_NOTES = registerAncientNotes();

    /**
     * Runs once during class initialisation and registers one note per index from 0 to NOTE_COUNT
     * - 1, adding each handle in index order. With a NOTE_COUNT of 0 the loop would not run, no
     * notes would be registered and the list would be empty.
     */
    private static List<DeferredItem<AncientNoteItem>> registerAncientNotes() {
        List<DeferredItem<AncientNoteItem>> s = new ArrayList<>();
        for (int i = 0; i < NOTE_COUNT; i++) {
            // A lambda can only capture effectively final locals, and i changes on each pass, so
            // it is copied into index; each factory then keeps its own number even though it runs
            // later, during registration.
            final int index = i;
            // The same index goes into both the id and the AncientNoteItem, so the item built for
            // ancient_note_3 is constructed with 3.
            s.add(ITEMS.registerItem("ancient_note_" + i, p -> new AncientNoteItem(p.stacksTo(1), index)));
        }
        return s;
    }

    public static final DeferredItem<BlockItem> ANCIENT_BRICKS_ITEM =
            ITEMS.registerSimpleBlockItem("ancient_bricks", ModBlocks.ANCIENT_BRICKS);
    public static final DeferredItem<BlockItem> SEALED_GATE_ITEM =
            ITEMS.registerSimpleBlockItem("sealed_gate", ModBlocks.SEALED_GATE);
    public static final DeferredItem<BlockItem> RUNE_STONE_ITEM =
            ITEMS.registerSimpleBlockItem("rune_stone", ModBlocks.RUNE_STONE);
    public static final DeferredItem<BlockItem> GLYPH_PLATE_ITEM =
            ITEMS.registerSimpleBlockItem("glyph_plate", ModBlocks.GLYPH_PLATE);
    public static final DeferredItem<BlockItem> OFFERING_ALTAR_ITEM =
            ITEMS.registerSimpleBlockItem("offering_altar", ModBlocks.OFFERING_ALTAR);

    public static final DeferredItem<BlockItem> STRATA_PEDESTAL_ITEM =
            ITEMS.registerSimpleBlockItem("strata_pedestal", ModBlocks.STRATA_PEDESTAL);
    public static final DeferredItem<BlockItem> ANCIENT_LOCK_ITEM =
            ITEMS.registerSimpleBlockItem("ancient_lock", ModBlocks.ANCIENT_LOCK);
    public static final DeferredItem<BlockItem> ANCIENT_MECHANISM_ITEM =
            ITEMS.registerSimpleBlockItem("ancient_mechanism", ModBlocks.ANCIENT_MECHANISM);

    public static final DeferredItem<Item> BRASS_INGOT = ITEMS.registerSimpleItem("brass_ingot");
    public static final DeferredItem<ClayMoldItem> CLAY_MOLD_BRASS =
            ITEMS.registerItem("clay_mold_brass", ClayMoldItem::new);
    public static final DeferredItem<WireSpoolItem> WIRE_SPOOL =
            ITEMS.registerItem("wire_spool", WireSpoolItem::new);
    public static final DeferredItem<BlockItem> WIRE_CONNECTOR_ITEM =
            ITEMS.registerSimpleBlockItem("wire_connector", ModBlocks.WIRE_CONNECTOR);
    public static final DeferredItem<BlockItem> WIRE_RELAY_ITEM =
            ITEMS.registerSimpleBlockItem("wire_relay", ModBlocks.WIRE_RELAY);
    public static final DeferredItem<BlockItem> COPPER_WIRE_ITEM =
            ITEMS.registerSimpleBlockItem("copper_wire", ModBlocks.COPPER_WIRE);
    public static final DeferredItem<BlockItem> DYNAMO_ITEM =
            ITEMS.registerSimpleBlockItem("dynamo", ModBlocks.DYNAMO);
    public static final DeferredItem<BlockItem> HIGH_DYNAMO_ITEM =
            ITEMS.registerSimpleBlockItem("high_dynamo", ModBlocks.HIGH_DYNAMO);
    public static final DeferredItem<BlockItem> ELECTRIC_FURNACE_ITEM =
            ITEMS.registerSimpleBlockItem("electric_furnace", ModBlocks.ELECTRIC_FURNACE);
    public static final DeferredItem<BlockItem> ELECTRIC_CRUSHER_ITEM =
            ITEMS.registerSimpleBlockItem("electric_crusher", ModBlocks.ELECTRIC_CRUSHER);
    public static final DeferredItem<BlockItem> ELECTRIC_SAWMILL_ITEM =
            ITEMS.registerSimpleBlockItem("electric_sawmill", ModBlocks.ELECTRIC_SAWMILL);
    public static final DeferredItem<BlockItem> ELECTRIC_PUMP_ITEM =
            ITEMS.registerSimpleBlockItem("electric_pump", ModBlocks.ELECTRIC_PUMP);
    public static final DeferredItem<BlockItem> STEAM_GENERATOR_ITEM =
            ITEMS.registerSimpleBlockItem("steam_generator", ModBlocks.STEAM_GENERATOR);
    public static final DeferredItem<BlockItem> WATER_TURBINE_ITEM =
            ITEMS.registerSimpleBlockItem("water_turbine", ModBlocks.WATER_TURBINE);
    public static final DeferredItem<BlockItem> SOLAR_PANEL_ITEM =
            ITEMS.registerSimpleBlockItem("solar_panel", ModBlocks.SOLAR_PANEL);
    public static final DeferredItem<BlockItem> WIND_GENERATOR_ITEM =
            ITEMS.registerSimpleBlockItem("wind_generator", ModBlocks.WIND_GENERATOR);
    public static final DeferredItem<BlockItem> INDUSTRIAL_FRIDGE_ITEM =
            ITEMS.registerSimpleBlockItem("industrial_fridge", ModBlocks.INDUSTRIAL_FRIDGE);
    public static final DeferredItem<BlockItem> FLUID_PIPE_ITEM =
            ITEMS.registerSimpleBlockItem("fluid_pipe", ModBlocks.FLUID_PIPE);
    public static final DeferredItem<BlockItem> FLUID_TANK_ITEM =
            ITEMS.registerItem("fluid_tank", p -> new FluidTankItem(ModBlocks.FLUID_TANK.get(), p.useBlockDescriptionPrefix()));
    public static final DeferredItem<BlockItem> ACCUMULATOR_ITEM =
            ITEMS.registerSimpleBlockItem("accumulator", ModBlocks.ACCUMULATOR);
    public static final DeferredItem<BlockItem> ELECTRIC_LAMP_ITEM =
            ITEMS.registerSimpleBlockItem("electric_lamp", ModBlocks.ELECTRIC_LAMP);
    public static final DeferredItem<BlockItem> FUSE_ITEM =
            ITEMS.registerSimpleBlockItem("fuse", ModBlocks.FUSE);
    public static final DeferredItem<BlockItem> TELEGRAPH_KEY_ITEM =
            ITEMS.registerSimpleBlockItem("telegraph_key", ModBlocks.TELEGRAPH_KEY);
    public static final DeferredItem<BlockItem> TELEGRAPH_SOUNDER_ITEM =
            ITEMS.registerSimpleBlockItem("telegraph_sounder", ModBlocks.TELEGRAPH_SOUNDER);

    public static final DeferredItem<Item> TALLOW = ITEMS.registerSimpleItem("tallow");
    public static final DeferredItem<Item> TREE_RESIN = ITEMS.registerSimpleItem("tree_resin");
    public static final DeferredItem<Item> LATEX = ITEMS.registerSimpleItem("latex");
    public static final DeferredItem<Item> RAW_RUBBER = ITEMS.registerSimpleItem("raw_rubber");
    public static final DeferredItem<Item> RUBBER = ITEMS.registerSimpleItem("rubber");
    public static final DeferredItem<Item> RUBBER_BELT = ITEMS.registerSimpleItem("rubber_belt");
    public static final DeferredItem<Item> RUBBER_GASKET = ITEMS.registerSimpleItem("rubber_gasket");
    public static final DeferredItem<BlockItem> STEAM_HOSE_ITEM =
            ITEMS.registerSimpleBlockItem("steam_hose", ModBlocks.STEAM_HOSE);
    public static final DeferredItem<BlockItem> STEAM_HAMMER_ITEM =
            ITEMS.registerSimpleBlockItem("steam_hammer", ModBlocks.STEAM_HAMMER);
    public static final DeferredItem<BlockItem> STEAM_WINCH_ITEM =
            ITEMS.registerSimpleBlockItem("steam_winch", ModBlocks.STEAM_WINCH);
    public static final DeferredItem<BlockItem> STEAM_LIFT_ITEM =
            ITEMS.registerSimpleBlockItem("steam_lift", ModBlocks.STEAM_LIFT);
    public static final DeferredItem<BlockItem> STEAM_WHISTLE_ITEM =
            ITEMS.registerSimpleBlockItem("steam_whistle", ModBlocks.STEAM_WHISTLE);
    public static final DeferredItem<BlockItem> STEAM_RADIATOR_ITEM =
            ITEMS.registerSimpleBlockItem("steam_radiator", ModBlocks.STEAM_RADIATOR);

    /**
     * Only the chestplate and boots slots are registered for the RUBBERIZED material; the coat
     * occupies the chestplate slot.
     */
    public static final DeferredItem<Item> RUBBERIZED_COAT = ITEMS.registerItem("rubberized_coat",
            p -> new Item(p.humanoidArmor(ModArmorMaterials.RUBBERIZED, ArmorType.CHESTPLATE)));
    public static final DeferredItem<Item> RUBBERIZED_BOOTS = ITEMS.registerItem("rubberized_boots",
            p -> new Item(p.humanoidArmor(ModArmorMaterials.RUBBERIZED, ArmorType.BOOTS)));

    public static final DeferredItem<BlockItem> PULLEY_ITEM =
            ITEMS.registerSimpleBlockItem("pulley", ModBlocks.PULLEY);
    public static final DeferredItem<BlockItem> RUBBER_PRESS_ITEM =
            ITEMS.registerSimpleBlockItem("rubber_press", ModBlocks.RUBBER_PRESS);

    /**
     * Each block item here uses the same name as its block, so the item and block share one id
     * path in two separate registries.
     */
    public static final DeferredItem<BlockItem> RUBBER_LOG_ITEM = ITEMS.registerSimpleBlockItem("rubber_log", ModBlocks.RUBBER_LOG);
    public static final DeferredItem<BlockItem> RUBBER_PLANKS_ITEM = ITEMS.registerSimpleBlockItem("rubber_planks", ModBlocks.RUBBER_PLANKS);
    public static final DeferredItem<BlockItem> STRIPPED_RUBBER_LOG_ITEM = ITEMS.registerSimpleBlockItem("stripped_rubber_log", ModBlocks.STRIPPED_RUBBER_LOG);
    public static final DeferredItem<BlockItem> RUBBER_SLAB_ITEM = ITEMS.registerSimpleBlockItem("rubber_slab", ModBlocks.RUBBER_SLAB);
    public static final DeferredItem<BlockItem> RUBBER_FENCE_ITEM = ITEMS.registerSimpleBlockItem("rubber_fence", ModBlocks.RUBBER_FENCE);
    public static final DeferredItem<BlockItem> RUBBER_FENCE_GATE_ITEM = ITEMS.registerSimpleBlockItem("rubber_fence_gate", ModBlocks.RUBBER_FENCE_GATE);
    public static final DeferredItem<BlockItem> RUBBER_DOOR_ITEM = ITEMS.registerSimpleBlockItem("rubber_door", ModBlocks.RUBBER_DOOR);
    public static final DeferredItem<BlockItem> RUBBER_TRAPDOOR_ITEM = ITEMS.registerSimpleBlockItem("rubber_trapdoor", ModBlocks.RUBBER_TRAPDOOR);
    public static final DeferredItem<BlockItem> RUBBER_PRESSURE_PLATE_ITEM = ITEMS.registerSimpleBlockItem("rubber_pressure_plate", ModBlocks.RUBBER_PRESSURE_PLATE);
    public static final DeferredItem<BlockItem> RUBBER_BUTTON_ITEM = ITEMS.registerSimpleBlockItem("rubber_button", ModBlocks.RUBBER_BUTTON);
    public static final DeferredItem<BlockItem> RUBBER_STAIRS_ITEM = ITEMS.registerSimpleBlockItem("rubber_stairs", ModBlocks.RUBBER_STAIRS);
    public static final DeferredItem<BlockItem> RUBBER_LEAVES_ITEM = ITEMS.registerSimpleBlockItem("rubber_leaves", ModBlocks.RUBBER_LEAVES);
    public static final DeferredItem<BlockItem> RUBBER_SAPLING_ITEM = ITEMS.registerSimpleBlockItem("rubber_sapling", ModBlocks.RUBBER_SAPLING);

    public static final DeferredItem<BlockItem> LATEX_CUP_ITEM =
            ITEMS.registerSimpleBlockItem("latex_cup", ModBlocks.LATEX_CUP);
    public static final DeferredItem<BlockItem> CONVEYOR_BELT_ITEM =
            ITEMS.registerSimpleBlockItem("conveyor_belt", ModBlocks.CONVEYOR_BELT);
    public static final DeferredItem<BlockItem> BELT_SORTER_ITEM =
            ITEMS.registerSimpleBlockItem("belt_sorter", ModBlocks.BELT_SORTER);

    /**
     * 2 × 0.3 × 2 = 1.2 saturation, the same as cabbage; cucumber, onion and garlic give 1 × 0.2 ×
     * 2 = 0.4.
     */
    public static final DeferredItem<Item> TOMATO = ITEMS.registerItem("tomato",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.3F).build())));
    public static final DeferredItem<Item> CABBAGE = ITEMS.registerItem("cabbage",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.3F).build())));
    public static final DeferredItem<Item> CUCUMBER = ITEMS.registerItem("cucumber",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(1).saturationModifier(0.2F).build())));
    public static final DeferredItem<Item> ONION = ITEMS.registerItem("onion",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(1).saturationModifier(0.2F).build())));
    public static final DeferredItem<Item> GARLIC = ITEMS.registerItem("garlic",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(1).saturationModifier(0.2F).build())));
    public static final DeferredItem<Item> SALT = ITEMS.registerSimpleItem("salt");
    public static final DeferredItem<Item> BEESWAX = ITEMS.registerSimpleItem("beeswax");
    public static final DeferredItem<Item> SEED_OIL = ITEMS.registerSimpleItem("seed_oil");
    /**
     * alwaysEdible lets it be eaten with a full hunger bar, and the 0.0 modifier means it restores
     * 1 hunger point and no saturation at all.
     */
    public static final DeferredItem<Item> SPOILED_FOOD = ITEMS.registerItem("spoiled_food",
            p -> new Item(p.food(new FoodProperties.Builder()
                    .nutrition(1).saturationModifier(0.0F).alwaysEdible().build())));
    public static final DeferredItem<Item> SALTED_MEAT = ITEMS.registerItem("salted_meat",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.4F).build())));
    public static final DeferredItem<Item> SALTED_FISH = ITEMS.registerItem("salted_fish",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.4F).build())));
    /**
     * 8 × 0.8 × 2 = 12.8 saturation, four times the 3.2 of salted meat; smoked fish gives 7 × 0.7
     * × 2 = 9.8.
     */
    public static final DeferredItem<Item> SMOKED_MEAT = ITEMS.registerItem("smoked_meat",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(8).saturationModifier(0.8F).build())));
    public static final DeferredItem<Item> SMOKED_FISH = ITEMS.registerItem("smoked_fish",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(7).saturationModifier(0.7F).build())));
    public static final DeferredItem<Item> SAUERKRAUT = ITEMS.registerItem("sauerkraut",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.5F).build())));
    public static final DeferredItem<Item> PICKLED_CUCUMBER = ITEMS.registerItem("pickled_cucumber",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(3).saturationModifier(0.4F).build())));
    /**
     * stacksTo(16) and usingConvertsTo leave a clay bowl behind after eating. CLAY_BOWL.get() runs
     * while these properties are built, which is why clay_bowl must be registered earlier. The
     * soup gives 8 × 0.7 × 2 = 11.2 saturation.
     */
    public static final DeferredItem<Item> VEGETABLE_SOUP = ITEMS.registerItem("vegetable_soup",
            p -> new Item(p.stacksTo(16).usingConvertsTo(CLAY_BOWL.get())
                    .food(new FoodProperties.Builder().nutrition(8).saturationModifier(0.7F).build())));
    /**
     * 10 × 0.9 × 2 = 18.0 saturation, the highest of any food in this class.
     */
    public static final DeferredItem<Item> RAGU = ITEMS.registerItem("ragu",
            p -> new Item(p.stacksTo(16).usingConvertsTo(CLAY_BOWL.get())
                    .food(new FoodProperties.Builder().nutrition(10).saturationModifier(0.9F).build())));
    public static final DeferredItem<Item> HONEY_BOWL = ITEMS.registerItem("honey_bowl",
            p -> new Item(p.stacksTo(16).usingConvertsTo(CLAY_BOWL.get())
                    .food(new FoodProperties.Builder().nutrition(6).saturationModifier(0.3F).build())));
    public static final DeferredItem<Item> FRESH_CHEESE = ITEMS.registerItem("fresh_cheese",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.5F).build())));
    /**
     * Aging raises the cheese from 4 × 0.5 × 2 = 4.0 saturation to 8 × 0.8 × 2 = 12.8, and from 4
     * to 8 hunger points.
     */
    public static final DeferredItem<Item> AGED_CHEESE = ITEMS.registerItem("aged_cheese",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(8).saturationModifier(0.8F).build())));
    public static final DeferredItem<Item> BOILED_EGG = ITEMS.registerItem("boiled_egg",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(3).saturationModifier(0.5F).build())));
    /**
     * Consumables.DEFAULT_DRINK makes it drunk rather than eaten, with the drinking animation and
     * sound. alwaysEdible allows it at full hunger, the bowl comes back afterwards, and it gives 2
     * × 0.2 × 2 = 0.8 saturation.
     */
    public static final DeferredItem<Item> BEER = ITEMS.registerItem("beer",
            p -> new Item(p.stacksTo(16).usingConvertsTo(CLAY_BOWL.get())
                    .food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.2F).alwaysEdible().build(),
                            net.minecraft.world.item.component.Consumables.DEFAULT_DRINK)));
    /**
     * Same setup as beer with slightly more food value: 3 hunger points and 3 × 0.3 × 2 = 1.8
     * saturation.
     */
    public static final DeferredItem<Item> MEAD = ITEMS.registerItem("mead",
            p -> new Item(p.stacksTo(16).usingConvertsTo(CLAY_BOWL.get())
                    .food(new FoodProperties.Builder().nutrition(3).saturationModifier(0.3F).alwaysEdible().build(),
                            net.minecraft.world.item.component.Consumables.DEFAULT_DRINK)));
    public static final DeferredItem<Item> VINEGAR = ITEMS.registerSimpleItem("vinegar");
    /**
     * Unlike the bowl meals it stacks to one and has no usingConvertsTo, so eating it leaves
     * nothing behind; it gives 10 × 0.8 × 2 = 16.0 saturation.
     */
    public static final DeferredItem<Item> HEARTY_STEW = ITEMS.registerItem("hearty_stew",
            p -> new Item(p.stacksTo(1)
                    .food(new FoodProperties.Builder().nutrition(10).saturationModifier(0.8F).build())));

    /**
     * One item places two blocks: StandingAndWallBlockItem uses the wall torch when placed against
     * a side and the standing torch otherwise, and Direction.DOWN is the attachment direction for
     * the standing form, the same value vanilla torches pass. Both block holders are read while
     * the item is built, after the block registry has been filled.
     */
    public static final DeferredItem<BlockItem> PRIMITIVE_TORCH_ITEM = ITEMS.registerItem("primitive_torch",
            p -> new net.minecraft.world.item.StandingAndWallBlockItem(ModBlocks.PRIMITIVE_TORCH.get(),
                    ModBlocks.PRIMITIVE_WALL_TORCH.get(), net.minecraft.core.Direction.DOWN, p));
    public static final DeferredItem<BlockItem> PRIMITIVE_CAMPFIRE_ITEM =
            ITEMS.registerSimpleBlockItem("primitive_campfire", ModBlocks.PRIMITIVE_CAMPFIRE);

    public static final DeferredItem<net.minecraft.world.item.Item> KAZAN = ITEMS.registerSimpleItem("kazan");

    // Part molds, each casting the given bronze part
    public static final DeferredItem<PartMoldItem> MOLD_AXE_HEAD = ITEMS.registerItem("mold_axe_head",
            p -> new PartMoldItem(p, () -> BRONZE_AXE_HEAD.get()));
    /**
     * Its supplier returns BRONZE_SWORD_HEAD. Since the bronze heads are declared earlier in the
     * class, these mold suppliers can use simple names without a class prefix.
     */
    public static final DeferredItem<PartMoldItem> MOLD_SWORD_BLADE = ITEMS.registerItem("mold_sword_blade",
            p -> new PartMoldItem(p, () -> BRONZE_SWORD_HEAD.get()));

    public static final DeferredItem<net.minecraft.world.item.Item> FERTILIZER = ITEMS.registerSimpleItem("fertilizer");
    public static final DeferredItem<net.minecraft.world.item.Item> MANURE = ITEMS.registerSimpleItem("manure");
    public static final DeferredItem<BlockItem> COMPOST_PIT_ITEM =
            ITEMS.registerSimpleBlockItem("compost_pit", ModBlocks.COMPOST_PIT);

    public static final DeferredItem<net.minecraft.world.item.Item> BRONZE_NAILS = ITEMS.registerSimpleItem("bronze_nails");
    public static final DeferredItem<net.minecraft.world.item.Item> BRONZE_GEAR = ITEMS.registerSimpleItem("bronze_gear");
    public static final DeferredItem<net.minecraft.world.item.Item> BRONZE_BEARING = ITEMS.registerSimpleItem("bronze_bearing");
    public static final DeferredItem<BlockItem> BRONZE_SHAFT_ITEM = ITEMS.registerSimpleBlockItem("bronze_shaft", ModBlocks.BRONZE_SHAFT);
    public static final DeferredItem<BlockItem> BRONZE_GEARBOX_ITEM = ITEMS.registerSimpleBlockItem("bronze_gearbox", ModBlocks.BRONZE_GEARBOX);
    public static final DeferredItem<BlockItem> BRONZE_ANGLED_GEARBOX_ITEM = ITEMS.registerSimpleBlockItem("bronze_angled_gearbox", ModBlocks.BRONZE_ANGLED_GEARBOX);
    /**
     * Passes 4 as a third argument, where MOLD_GEAR passes 1 and the tool-head molds use the
     * two-argument constructor.
     */
    public static final DeferredItem<PartMoldItem> MOLD_NAILS = ITEMS.registerItem("mold_nails",
            p -> new PartMoldItem(p, () -> BRONZE_NAILS.get(), 4));
    public static final DeferredItem<PartMoldItem> MOLD_GEAR = ITEMS.registerItem("mold_gear",
            p -> new PartMoldItem(p, () -> BRONZE_GEAR.get(), 1));

    public static final DeferredItem<PartMoldItem> MOLD_PICKAXE_HEAD = ITEMS.registerItem("mold_pickaxe_head",
            p -> new PartMoldItem(p, () -> BRONZE_PICKAXE_HEAD.get()));
    public static final DeferredItem<PartMoldItem> MOLD_SHOVEL_HEAD = ITEMS.registerItem("mold_shovel_head",
            p -> new PartMoldItem(p, () -> BRONZE_SHOVEL_HEAD.get()));
    public static final DeferredItem<PartMoldItem> MOLD_HOE_HEAD = ITEMS.registerItem("mold_hoe_head",
            p -> new PartMoldItem(p, () -> BRONZE_HOE_HEAD.get()));

    /**
     * durability(64) gives 64 uses and a stack size of one.
     */
    public static final DeferredItem<BellowsItem> BELLOWS = ITEMS.registerItem("bellows",
            BellowsItem::new, () -> new Item.Properties().durability(64));

    /**
     * Registered as a helmet-slot armour piece using the MECHANIC_LOUPE material, so it is worn on
     * the head like other helmets.
     */
    public static final DeferredItem<Item> MECHANIC_LOUPE = ITEMS.registerItem("mechanic_loupe",
            p -> new Item(p.humanoidArmor(ModArmorMaterials.MECHANIC_LOUPE, ArmorType.HELMET)));

    public static final DeferredItem<Item> SLAG = ITEMS.registerSimpleItem("slag");
    public static final DeferredItem<Item> IRON_BLOOM = ITEMS.registerSimpleItem("iron_bloom");
    public static final DeferredItem<Item> FLUX = ITEMS.registerSimpleItem("flux");
    public static final DeferredItem<ClayMoldItem> CLAY_MOLD_ZINC =
            ITEMS.registerItem("clay_mold_zinc", ClayMoldItem::new);
    public static final DeferredItem<BlockItem> BLOOMERY_CASING_ITEM =
            ITEMS.registerSimpleBlockItem("bloomery_casing", ModBlocks.BLOOMERY_CASING);
    public static final DeferredItem<BlockItem> BLOOMERY_ITEM =
            ITEMS.registerSimpleBlockItem("bloomery", ModBlocks.BLOOMERY);
    public static final DeferredItem<BlockItem> CRUCIBLE_FURNACE_CASING_ITEM =
            ITEMS.registerSimpleBlockItem("crucible_furnace_casing", ModBlocks.CRUCIBLE_FURNACE_CASING);
    public static final DeferredItem<BlockItem> CRUCIBLE_FURNACE_ITEM =
            ITEMS.registerSimpleBlockItem("crucible_furnace", ModBlocks.CRUCIBLE_FURNACE);
    public static final DeferredItem<Item> FISHING_WEIGHT = ITEMS.registerSimpleItem("fishing_weight");
    /**
     * Same FishingNetItem as FISHING_NET with durability 48 instead of 20.
     */
    public static final DeferredItem<FishingNetItem> REINFORCED_FISHING_NET = ITEMS.registerItem("reinforced_fishing_net",
            p -> new FishingNetItem(p.durability(48)));
    public static final DeferredItem<BlockItem> SLAG_BRICK_ITEM =
            ITEMS.registerSimpleBlockItem("slag_brick", ModBlocks.SLAG_BRICK);
    public static final DeferredItem<Item> WICK = ITEMS.registerSimpleItem("wick");
    public static final DeferredItem<BlockItem> OIL_LAMP_ITEM =
            ITEMS.registerSimpleBlockItem("oil_lamp", ModBlocks.OIL_LAMP);
    public static final DeferredItem<BlockItem> BATCH_KILN_CASING_ITEM =
            ITEMS.registerSimpleBlockItem("batch_kiln_casing", ModBlocks.BATCH_KILN_CASING);
    public static final DeferredItem<BlockItem> BATCH_KILN_ITEM =
            ITEMS.registerSimpleBlockItem("batch_kiln", ModBlocks.BATCH_KILN);
    public static final DeferredItem<BlockItem> GLASS_FURNACE_CASING_ITEM =
            ITEMS.registerSimpleBlockItem("glass_furnace_casing", ModBlocks.GLASS_FURNACE_CASING);
    public static final DeferredItem<BlockItem> GLASS_FURNACE_ITEM =
            ITEMS.registerSimpleBlockItem("glass_furnace", ModBlocks.GLASS_FURNACE);
    public static final DeferredItem<BlockItem> ROLLING_MILL_CASING_ITEM =
            ITEMS.registerSimpleBlockItem("rolling_mill_casing", ModBlocks.ROLLING_MILL_CASING);
    public static final DeferredItem<BlockItem> ROLLING_MILL_ITEM =
            ITEMS.registerSimpleBlockItem("rolling_mill", ModBlocks.ROLLING_MILL);
    public static final DeferredItem<Item> CERAMIC_SHARDS = ITEMS.registerSimpleItem("ceramic_shards");
    public static final DeferredItem<Item> COPPER_SHEET = ITEMS.registerSimpleItem("copper_sheet");
    public static final DeferredItem<Item> IRON_SHEET = ITEMS.registerSimpleItem("iron_sheet");
    public static final DeferredItem<Item> TIN_SHEET = ITEMS.registerSimpleItem("tin_sheet");
    public static final DeferredItem<Item> ZINC_SHEET = ITEMS.registerSimpleItem("zinc_sheet");
    public static final DeferredItem<Item> BRONZE_SHEET = ITEMS.registerSimpleItem("bronze_sheet");
    public static final DeferredItem<Item> BRASS_SHEET = ITEMS.registerSimpleItem("brass_sheet");
    public static final DeferredItem<Item> STEEL_SHEET = ITEMS.registerSimpleItem("steel_sheet");
    /**
     * Plain Items whose properties supplier limits them to one per stack; Item::new receives those
     * properties with the id added.
     */
    public static final DeferredItem<Item> ROLLER_SHEET = ITEMS.registerItem("roller_sheet", net.minecraft.world.item.Item::new, () -> new net.minecraft.world.item.Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> ROLLER_WIRE = ITEMS.registerItem("roller_wire", net.minecraft.world.item.Item::new, () -> new net.minecraft.world.item.Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> ROLLER_SPOOL = ITEMS.registerItem("roller_spool", net.minecraft.world.item.Item::new, () -> new net.minecraft.world.item.Item.Properties().stacksTo(1));
    public static final DeferredItem<BlockItem> CLAY_OVEN_ITEM = ITEMS.registerSimpleBlockItem("clay_oven", ModBlocks.CLAY_OVEN);
    /**
     * Its fired result is the vanilla brick, read straight from Items because that item is already
     * present in the vanilla registry and needs no deferred handle.
     */
    public static final DeferredItem<Item> BRICK_UNFIRED =
            ITEMS.registerItem("brick_unfired", p -> new UnfiredClayItem(p, () -> Items.BRICK, true));
    public static final DeferredItem<Item> GLASS_BATCH = ITEMS.registerSimpleItem("glass_batch");
    /**
     * COOKING_POT is declared on the next statement, so the supplier needs the ModItems prefix for
     * the forward reference.
     */
    public static final DeferredItem<Item> COOKING_POT_UNFIRED =
            ITEMS.registerItem("cooking_pot_unfired", p -> new UnfiredClayItem(p, () -> ModItems.COOKING_POT.get(), true));
    /**
     * A plain Item given durability(64), so it stacks to one and can take 64 damage; anything that
     * uses it up has to apply that damage itself.
     */
    public static final DeferredItem<net.minecraft.world.item.Item> COOKING_POT =
            ITEMS.registerItem("cooking_pot", net.minecraft.world.item.Item::new, () -> new net.minecraft.world.item.Item.Properties().durability(64));
    public static final DeferredItem<BlockItem> CLAY_URN_ITEM = ITEMS.registerSimpleBlockItem("clay_urn", ModBlocks.CLAY_URN);
    /**
     * The supplier returns the clay urn BlockItem declared just above, so unlike the pot and jug
     * no class prefix is needed.
     */
    public static final DeferredItem<Item> CLAY_URN_UNFIRED =
            ITEMS.registerItem("clay_urn_unfired", p -> new UnfiredClayItem(p, () -> CLAY_URN_ITEM.get(), true));
    /**
     * Sets attack stats directly instead of through tool properties. Both modifiers use the
     * vanilla base ids with ADD_VALUE in the main hand, so they add to the player's base stats: 1
     * + 2.0 = 3 damage and 4.0 - 2.0 = 2.0 swings per second. durability(80) also caps the stack
     * at one.
     */
    public static final DeferredItem<Item> BONE_KNIFE = ITEMS.registerItem("bone_knife",
            p -> new Item(p.durability(80)
                    .attributes(ItemAttributeModifiers.builder()
                            .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(
                                    Item.BASE_ATTACK_DAMAGE_ID, 2.0, AttributeModifier.Operation.ADD_VALUE),
                                    EquipmentSlotGroup.MAINHAND)
                            .add(Attributes.ATTACK_SPEED, new AttributeModifier(
                                    Item.BASE_ATTACK_SPEED_ID, -2.0, AttributeModifier.Operation.ADD_VALUE),
                                    EquipmentSlotGroup.MAINHAND)
                            .build())));
    /**
     * The item id differs from the block it places: using wild_grain_seeds places the
     * WILD_GRAIN_CROP block, and the tomato, cabbage, cucumber, onion, garlic, flax and rice seeds
     * map to their crop blocks the same way.
     */
    public static final DeferredItem<BlockItem> WILD_GRAIN_SEEDS =
            ITEMS.registerSimpleBlockItem("wild_grain_seeds", ModBlocks.WILD_GRAIN_CROP);
    /**
     * The harvested grain is a plain item, separate from the seed block item that plants the crop.
     */
    public static final DeferredItem<Item> WILD_GRAIN = ITEMS.registerSimpleItem("wild_grain");
    public static final DeferredItem<BlockItem> WILD_TOMATO_ITEM =
            ITEMS.registerSimpleBlockItem("wild_tomato", ModBlocks.WILD_TOMATO);
    public static final DeferredItem<BlockItem> WILD_CABBAGE_ITEM =
            ITEMS.registerSimpleBlockItem("wild_cabbage", ModBlocks.WILD_CABBAGE);
    public static final DeferredItem<BlockItem> WILD_CUCUMBER_ITEM =
            ITEMS.registerSimpleBlockItem("wild_cucumber", ModBlocks.WILD_CUCUMBER);
    public static final DeferredItem<BlockItem> WILD_ONION_ITEM =
            ITEMS.registerSimpleBlockItem("wild_onion", ModBlocks.WILD_ONION);
    public static final DeferredItem<BlockItem> WILD_GARLIC_ITEM =
            ITEMS.registerSimpleBlockItem("wild_garlic", ModBlocks.WILD_GARLIC);
    public static final DeferredItem<BlockItem> TOMATO_SEEDS =
            ITEMS.registerSimpleBlockItem("tomato_seeds", ModBlocks.TOMATO_CROP);
    public static final DeferredItem<BlockItem> CABBAGE_SEEDS =
            ITEMS.registerSimpleBlockItem("cabbage_seeds", ModBlocks.CABBAGE_CROP);
    public static final DeferredItem<BlockItem> CUCUMBER_SEEDS =
            ITEMS.registerSimpleBlockItem("cucumber_seeds", ModBlocks.CUCUMBER_CROP);
    public static final DeferredItem<BlockItem> ONION_SEEDS =
            ITEMS.registerSimpleBlockItem("onion_seeds", ModBlocks.ONION_CROP);
    public static final DeferredItem<BlockItem> GARLIC_SEEDS =
            ITEMS.registerSimpleBlockItem("garlic_seeds", ModBlocks.GARLIC_CROP);
    public static final DeferredItem<BlockItem> WINDMILL_ITEM =
            ITEMS.registerSimpleBlockItem("windmill", ModBlocks.WINDMILL);
    public static final DeferredItem<Item> WINDMILL_SAILS = ITEMS.registerSimpleItem("windmill_sails");
    public static final DeferredItem<Item> ICE_CHUNK = ITEMS.registerSimpleItem("ice_chunk");
    public static final DeferredItem<BlockItem> CHARRED_LOG_ITEM =
            ITEMS.registerSimpleBlockItem("charred_log", ModBlocks.CHARRED_LOG);
    public static final DeferredItem<BlockItem> ICE_PIT_ITEM =
            ITEMS.registerSimpleBlockItem("ice_pit", ModBlocks.ICE_PIT);
    public static final DeferredItem<BlockItem> OLD_MACHINE_ITEM =
            ITEMS.registerSimpleBlockItem("old_machine", ModBlocks.OLD_MACHINE);
    public static final DeferredItem<BlockItem> CELLAR_BARREL_ITEM =
            ITEMS.registerSimpleBlockItem("cellar_barrel", ModBlocks.CELLAR_BARREL);
    public static final DeferredItem<Item> HERB = ITEMS.registerSimpleItem("herb");
    public static final DeferredItem<Item> CLOTH = ITEMS.registerSimpleItem("cloth");
    public static final DeferredItem<BandageItem> BANDAGE = ITEMS.registerItem("bandage", BandageItem::new);
    /**
     * Zero nutrition and zero saturation with alwaysEdible, so drinking it never changes hunger.
     * It stacks to one and, unlike beer and mead, has no usingConvertsTo, so no bowl is returned.
     */
    public static final DeferredItem<Item> HERBAL_DECOCTION = ITEMS.registerItem("herbal_decoction",
            p -> new Item(p.stacksTo(1)
                    .food(new FoodProperties.Builder().nutrition(0).saturationModifier(0.0F).alwaysEdible().build(),
                            net.minecraft.world.item.component.Consumables.DEFAULT_DRINK)));
    public static final DeferredItem<WaterFilterItem> WATER_FILTER = ITEMS.registerItem("water_filter",
            WaterFilterItem::new, () -> new Item.Properties().durability(12));
    public static final DeferredItem<BlockItem> WELL_ITEM =
            ITEMS.registerSimpleBlockItem("well", ModBlocks.WELL);
    public static final DeferredItem<BlockItem> SHIMMERING_CHEST_ITEM =
            ITEMS.registerSimpleBlockItem("shimmering_chest", ModBlocks.SHIMMERING_CHEST);
    public static final DeferredItem<BlockItem> PEAT_ITEM =
            ITEMS.registerSimpleBlockItem("peat", ModBlocks.PEAT);
    public static final DeferredItem<BlockItem> SPRING_STONE_ITEM =
            ITEMS.registerSimpleBlockItem("spring_stone", ModBlocks.SPRING_STONE);
    public static final DeferredItem<BlockItem> SALT_CRUST_ITEM =
            ITEMS.registerSimpleBlockItem("salt_crust", ModBlocks.SALT_CRUST);
    public static final DeferredItem<BlockItem> FLAX_SEEDS =
            ITEMS.registerSimpleBlockItem("flax_seeds", ModBlocks.FLAX_CROP);
    public static final DeferredItem<Item> FLAX_FIBER = ITEMS.registerSimpleItem("flax_fiber");
    public static final DeferredItem<Item> LINEN_CLOTH = ITEMS.registerSimpleItem("linen_cloth");
    public static final DeferredItem<Item> LINEN_THREAD = ITEMS.registerSimpleItem("linen_thread");
    public static final DeferredItem<Item> CANVAS = ITEMS.registerSimpleItem("canvas");
    public static final DeferredItem<BlockItem> CHOPPING_BLOCK_ITEM =
            ITEMS.registerSimpleBlockItem("chopping_block", ModBlocks.CHOPPING_BLOCK);
    public static final DeferredItem<BlockItem> LOOM_ITEM =
            ITEMS.registerSimpleBlockItem("loom", ModBlocks.LOOM);
    public static final DeferredItem<Item> LINEN_HELMET = ITEMS.registerItem("linen_helmet",
            p -> new Item(p.humanoidArmor(ModArmorMaterials.LINEN, ArmorType.HELMET)));
    public static final DeferredItem<Item> LINEN_CHESTPLATE = ITEMS.registerItem("linen_chestplate",
            p -> new Item(p.humanoidArmor(ModArmorMaterials.LINEN, ArmorType.CHESTPLATE)));
    public static final DeferredItem<Item> LINEN_LEGGINGS = ITEMS.registerItem("linen_leggings",
            p -> new Item(p.humanoidArmor(ModArmorMaterials.LINEN, ArmorType.LEGGINGS)));
    public static final DeferredItem<Item> LINEN_BOOTS = ITEMS.registerItem("linen_boots",
            p -> new Item(p.humanoidArmor(ModArmorMaterials.LINEN, ArmorType.BOOTS)));
    /**
     * Combines a factory lambda with a properties supplier, so BasketItem gets one-per-stack
     * properties plus 9 and 2; the canvas pack passes 9 and 3.
     */
    public static final DeferredItem<BasketItem> LINEN_SATCHEL = ITEMS.registerItem("linen_satchel",
            p -> new BasketItem(p, 9, 2), () -> new Item.Properties().stacksTo(1));
    public static final DeferredItem<BasketItem> CANVAS_PACK = ITEMS.registerItem("canvas_pack",
            p -> new BasketItem(p, 9, 3), () -> new Item.Properties().stacksTo(1));
    /**
     * ModEntities.CANOE.get() is called while the item is built, so the canoe entity type must
     * already be registered at that point; the sail boat below has the same requirement.
     */
    public static final DeferredItem<BoatItem> CANOE = ITEMS.registerItem("canoe",
            p -> new BoatItem(com.melvator.primalreborn.entity.ModEntities.CANOE.get(), p.stacksTo(1)));
    public static final DeferredItem<BoatItem> SAIL_BOAT = ITEMS.registerItem("sail_boat",
            p -> new BoatItem(com.melvator.primalreborn.entity.ModEntities.SAIL_BOAT.get(), p.stacksTo(1)));

    // Spawn eggs
    public static final DeferredItem<Item> DEER_SPAWN_EGG = spawnEgg("deer_spawn_egg", com.melvator.primalreborn.entity.ModEntities.DEER);
    public static final DeferredItem<Item> BOAR_SPAWN_EGG = spawnEgg("boar_spawn_egg", com.melvator.primalreborn.entity.ModEntities.BOAR);
    public static final DeferredItem<Item> BISON_SPAWN_EGG = spawnEgg("bison_spawn_egg", com.melvator.primalreborn.entity.ModEntities.BISON);
    public static final DeferredItem<Item> BEAR_SPAWN_EGG = spawnEgg("bear_spawn_egg", com.melvator.primalreborn.entity.ModEntities.BEAR);
    /**
     * Registers a spawn egg whose factory reads the entity type from its holder while the item is
     * built, so that type has to be registered first. The raw cast to EntityType drops the
     * wildcard so the value fits Properties.spawnEgg; at run time it checks only that the object
     * is an EntityType.
     */
    private static DeferredItem<Item> spawnEgg(String id,
                                               net.neoforged.neoforge.registries.DeferredHolder<
                                                       net.minecraft.world.entity.EntityType<?>,
                                                       ? extends net.minecraft.world.entity.EntityType<?>> type) {
        return ITEMS.registerItem(id, p -> new net.minecraft.world.item.SpawnEggItem(p.spawnEgg((EntityType) type.get())));
    }

    /**
     * durability(120) gives 120 uses and a stack size of one.
     */
    public static final DeferredItem<com.melvator.primalreborn.item.items.SlingItem> SLING =
            ITEMS.registerItem("sling", com.melvator.primalreborn.item.items.SlingItem::new,
                    () -> new Item.Properties().durability(120));
    /**
     * durability(336) matches the vanilla shield's durability and caps the stack at one.
     */
    public static final DeferredItem<com.melvator.primalreborn.item.items.BronzeShieldItem> BRONZE_SHIELD =
            ITEMS.registerItem("bronze_shield", com.melvator.primalreborn.item.items.BronzeShieldItem::new,
                    () -> new Item.Properties().durability(336));
    public static final DeferredItem<BlockItem> RICE_SEEDS =
            ITEMS.registerSimpleBlockItem("rice_seeds", ModBlocks.RICE_CROP);
    /**
     * 2 × 0.3 × 2 = 1.2 saturation, the same as wild berries and tomatoes.
     */
    public static final DeferredItem<Item> RICE = ITEMS.registerItem("rice",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.3F).build())));

    public static final DeferredItem<Item> WOOL_YARN = ITEMS.registerSimpleItem("wool_yarn");
    public static final DeferredItem<Item> PIG_BRISTLE = ITEMS.registerSimpleItem("pig_bristle");
    public static final DeferredItem<Item> WOOL_HELMET = ITEMS.registerItem("wool_helmet",
            p -> new Item(p.humanoidArmor(ModArmorMaterials.WOOL, ArmorType.HELMET)));
    public static final DeferredItem<Item> WOOL_CHESTPLATE = ITEMS.registerItem("wool_chestplate",
            p -> new Item(p.humanoidArmor(ModArmorMaterials.WOOL, ArmorType.CHESTPLATE)));
    public static final DeferredItem<Item> WOOL_LEGGINGS = ITEMS.registerItem("wool_leggings",
            p -> new Item(p.humanoidArmor(ModArmorMaterials.WOOL, ArmorType.LEGGINGS)));
    public static final DeferredItem<Item> WOOL_BOOTS = ITEMS.registerItem("wool_boots",
            p -> new Item(p.humanoidArmor(ModArmorMaterials.WOOL, ArmorType.BOOTS)));

    public static final DeferredItem<Item> IRON_PICKAXE_HEAD = ITEMS.registerSimpleItem("iron_pickaxe_head");
    public static final DeferredItem<Item> IRON_AXE_HEAD = ITEMS.registerSimpleItem("iron_axe_head");
    public static final DeferredItem<Item> IRON_SHOVEL_HEAD = ITEMS.registerSimpleItem("iron_shovel_head");
    public static final DeferredItem<Item> IRON_HOE_HEAD = ITEMS.registerSimpleItem("iron_hoe_head");
    public static final DeferredItem<Item> IRON_SWORD_HEAD = ITEMS.registerSimpleItem("iron_sword_head");
    public static final DeferredItem<Item> STEEL_PICKAXE_HEAD = ITEMS.registerSimpleItem("steel_pickaxe_head");
    public static final DeferredItem<Item> STEEL_AXE_HEAD = ITEMS.registerSimpleItem("steel_axe_head");
    public static final DeferredItem<Item> STEEL_SHOVEL_HEAD = ITEMS.registerSimpleItem("steel_shovel_head");
    public static final DeferredItem<Item> STEEL_HOE_HEAD = ITEMS.registerSimpleItem("steel_hoe_head");
    public static final DeferredItem<Item> STEEL_SWORD_HEAD = ITEMS.registerSimpleItem("steel_sword_head");
    public static final DeferredItem<Item> STEEL_INGOT = ITEMS.registerSimpleItem("steel_ingot");
    public static final DeferredItem<Item> BLISTER_IRON = ITEMS.registerSimpleItem("blister_iron");
    public static final DeferredItem<Item> IRON_UPGRADE_TEMPLATE = ITEMS.registerSimpleItem("iron_upgrade_template");
    public static final DeferredItem<Item> STEEL_UPGRADE_TEMPLATE = ITEMS.registerSimpleItem("steel_upgrade_template");
    /**
     * Same -2.8 speed as the flint pickaxe, so also 1.2 swings per second; any difference in
     * damage or mining power comes from ModToolMaterials.STEEL.
     */
    public static final DeferredItem<Item> STEEL_PICKAXE = ITEMS.registerItem("steel_pickaxe",
            p -> new Item(p.pickaxe(ModToolMaterials.STEEL, 1.0F, -2.8F)));
    /**
     * 5.0 damage baseline and -3.0 speed, which is 1.0 swing per second, with the AXE block
     * transformer like the other axes.
     */
    public static final DeferredItem<Item> STEEL_AXE = ITEMS.registerItem("steel_axe",
            p -> new Item(p.axe(ModToolMaterials.STEEL, 5.0F, -3.0F)
                    .delayedComponent(DataComponents.BLOCK_TRANSFORMER, c -> c.getOrThrow(BlockTransformers.AXE))));
    public static final DeferredItem<Item> STEEL_SHOVEL = ITEMS.registerItem("steel_shovel",
            p -> new Item(p.shovel(ModToolMaterials.STEEL, 1.5F, -3.0F)
                    .delayedComponent(DataComponents.BLOCK_TRANSFORMER, c -> c.getOrThrow(BlockTransformers.SHOVEL))));
    /**
     * A 0.0 damage baseline and -1.0 speed, so 3.0 swings per second, the same values as the
     * bronze hoe.
     */
    public static final DeferredItem<Item> STEEL_HOE = ITEMS.registerItem("steel_hoe",
            p -> new Item(p.hoe(ModToolMaterials.STEEL, 0.0F, -1.0F)
                    .delayedComponent(DataComponents.BLOCK_TRANSFORMER, c -> c.getOrThrow(BlockTransformers.HOE))));
    public static final DeferredItem<Item> STEEL_SWORD = ITEMS.registerItem("steel_sword",
            p -> new Item(p.sword(ModToolMaterials.STEEL, 3.0F, -2.4F)));
    public static final DeferredItem<Item> STEEL_HELMET = ITEMS.registerItem("steel_helmet",
            p -> new Item(p.humanoidArmor(ModArmorMaterials.STEEL, ArmorType.HELMET)));
    public static final DeferredItem<Item> STEEL_CHESTPLATE = ITEMS.registerItem("steel_chestplate",
            p -> new Item(p.humanoidArmor(ModArmorMaterials.STEEL, ArmorType.CHESTPLATE)));
    public static final DeferredItem<Item> STEEL_LEGGINGS = ITEMS.registerItem("steel_leggings",
            p -> new Item(p.humanoidArmor(ModArmorMaterials.STEEL, ArmorType.LEGGINGS)));
    public static final DeferredItem<Item> STEEL_BOOTS = ITEMS.registerItem("steel_boots",
            p -> new Item(p.humanoidArmor(ModArmorMaterials.STEEL, ArmorType.BOOTS)));

    // Orchard fruits, berries and garden vegetables
    public static final DeferredItem<Item> PEAR = ITEMS.registerItem("pear",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.3F).build())));
    public static final DeferredItem<Item> CHERRIES = ITEMS.registerItem("cherries",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.2F).build())));
    /**
     * 3 × 0.25 × 2 = 1.5 saturation; strawberries give 2 × 0.25 × 2 = 1.0.
     */
    public static final DeferredItem<Item> PLUMS = ITEMS.registerItem("plums",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(3).saturationModifier(0.25F).build())));
    public static final DeferredItem<Item> RASPBERRIES = ITEMS.registerItem("raspberries",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.2F).build())));
    public static final DeferredItem<Item> BLUEBERRIES = ITEMS.registerItem("blueberries",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.2F).build())));
    public static final DeferredItem<Item> CURRANTS = ITEMS.registerItem("currants",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.2F).build())));
    public static final DeferredItem<Item> GOOSEBERRIES = ITEMS.registerItem("gooseberries",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.2F).build())));
    public static final DeferredItem<Item> STRAWBERRIES = ITEMS.registerItem("strawberries",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.25F).build())));
    public static final DeferredItem<Item> ASPARAGUS = ITEMS.registerItem("asparagus",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.3F).build())));
    public static final DeferredItem<Item> RHUBARB = ITEMS.registerItem("rhubarb",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(1).saturationModifier(0.2F).build())));
    public static final DeferredItem<Item> HORSERADISH = ITEMS.registerItem("horseradish",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(1).saturationModifier(0.2F).build())));
    /**
     * 6 × 0.4 × 2 = 4.8 saturation for 6 hunger points.
     */
    public static final DeferredItem<Item> FRUIT_JAM = ITEMS.registerItem("fruit_jam",
            p -> new Item(p.food(new FoodProperties.Builder().nutrition(6).saturationModifier(0.4F).build())));

    public static final DeferredItem<BlockItem> APPLE_LEAVES_ITEM =
            ITEMS.registerSimpleBlockItem("apple_leaves", ModBlocks.APPLE_LEAVES);
    public static final DeferredItem<BlockItem> PEAR_LEAVES_ITEM =
            ITEMS.registerSimpleBlockItem("pear_leaves", ModBlocks.PEAR_LEAVES);
    public static final DeferredItem<BlockItem> CHERRY_LEAVES_ITEM =
            ITEMS.registerSimpleBlockItem("cherry_leaves", ModBlocks.CHERRY_LEAVES);
    public static final DeferredItem<BlockItem> PLUM_LEAVES_ITEM =
            ITEMS.registerSimpleBlockItem("plum_leaves", ModBlocks.PLUM_LEAVES);
    public static final DeferredItem<BlockItem> APPLE_SAPLING_ITEM =
            ITEMS.registerSimpleBlockItem("apple_sapling", ModBlocks.APPLE_SAPLING);
    public static final DeferredItem<BlockItem> PEAR_SAPLING_ITEM =
            ITEMS.registerSimpleBlockItem("pear_sapling", ModBlocks.PEAR_SAPLING);
    public static final DeferredItem<BlockItem> CHERRY_SAPLING_ITEM =
            ITEMS.registerSimpleBlockItem("cherry_sapling", ModBlocks.CHERRY_SAPLING);
    public static final DeferredItem<BlockItem> PLUM_SAPLING_ITEM =
            ITEMS.registerSimpleBlockItem("plum_sapling", ModBlocks.PLUM_SAPLING);
    public static final DeferredItem<BlockItem> RASPBERRY_BUSH_ITEM =
            ITEMS.registerSimpleBlockItem("raspberry_bush", ModBlocks.RASPBERRY_BUSH);
    public static final DeferredItem<BlockItem> BLUEBERRY_BUSH_ITEM =
            ITEMS.registerSimpleBlockItem("blueberry_bush", ModBlocks.BLUEBERRY_BUSH);
    public static final DeferredItem<BlockItem> CURRANT_BUSH_ITEM =
            ITEMS.registerSimpleBlockItem("currant_bush", ModBlocks.CURRANT_BUSH);
    public static final DeferredItem<BlockItem> GOOSEBERRY_BUSH_ITEM =
            ITEMS.registerSimpleBlockItem("gooseberry_bush", ModBlocks.GOOSEBERRY_BUSH);
    public static final DeferredItem<BlockItem> ASPARAGUS_PLANT_ITEM =
            ITEMS.registerSimpleBlockItem("asparagus_plant", ModBlocks.ASPARAGUS_PLANT);
    public static final DeferredItem<BlockItem> RHUBARB_PLANT_ITEM =
            ITEMS.registerSimpleBlockItem("rhubarb_plant", ModBlocks.RHUBARB_PLANT);
    public static final DeferredItem<BlockItem> STRAWBERRY_PLANT_ITEM =
            ITEMS.registerSimpleBlockItem("strawberry_plant", ModBlocks.STRAWBERRY_PLANT);
    public static final DeferredItem<BlockItem> HORSERADISH_PLANT_ITEM =
            ITEMS.registerSimpleBlockItem("horseradish_plant", ModBlocks.HORSERADISH_PLANT);

    // Archaeology excavation tools
    public static final DeferredItem<Item> ARCH_BRUSH = ITEMS.registerItem("arch_brush",
            p -> new ExcavationToolItem(p.durability(96), ExcavationToolItem.Kind.BRUSH));
    /**
     * The three excavation tools share ExcavationToolItem and differ by Kind and durability: the
     * brush takes 96 damage, the trowel 64 and the probe 80.
     */
    public static final DeferredItem<Item> ARCH_TROWEL = ITEMS.registerItem("arch_trowel",
            p -> new ExcavationToolItem(p.durability(64), ExcavationToolItem.Kind.TROWEL));
    public static final DeferredItem<Item> ARCH_PROBE = ITEMS.registerItem("arch_probe",
            p -> new ExcavationToolItem(p.durability(80), ExcavationToolItem.Kind.PROBE));

    // Three scraps join into a random blueprint
    public static final DeferredItem<Item> BLUEPRINT_SCRAP = ITEMS.registerItem("blueprint_scrap",
            p -> new JoinItem(p, 3, "message.primalreborn.need_scraps",
                    r -> new ItemStack(ModItems.BLUEPRINTS.get(r.nextInt(ModItems.BLUEPRINTS.size())).get())));

    // Four fragments join into a random relic
    public static final DeferredItem<Item> ARTIFACT_FRAGMENT = ITEMS.registerItem("artifact_fragment",
            p -> new JoinItem(p, 4, "message.primalreborn.need_fragments",
                    r -> new ItemStack(Relics.random(r))));
    /**
     * Each blueprint carries plain id-path strings that match names registered in this class, such
     * as "shaft" and "windmill". They are not tied to the fields, so renaming a registration
     * leaves its string unchanged.
     */
    public static final DeferredItem<Item> BP_MECHANICS = ITEMS.registerItem("bp_mechanics",
            p -> new BlueprintItem(p.stacksTo(1), java.util.List.of("shaft", "gearbox", "angled_gearbox", "clutch", "pulley", "windmill")));
    public static final DeferredItem<Item> BP_STEAM = ITEMS.registerItem("bp_steam",
            p -> new BlueprintItem(p.stacksTo(1), java.util.List.of("boiler_firebox", "boiler_tank", "steam_engine", "steam_whistle", "steam_radiator")));
    public static final DeferredItem<Item> BP_FORGE = ITEMS.registerItem("bp_forge",
            p -> new BlueprintItem(p.stacksTo(1), java.util.List.of("forge_hammer", "forge_bellows", "bloomery", "bloomery_casing", "blast_furnace", "blast_furnace_casing")));
    public static final DeferredItem<Item> BP_ELECTRIC = ITEMS.registerItem("bp_electric",
            p -> new BlueprintItem(p.stacksTo(1), java.util.List.of("dynamo", "wire_connector", "wire_relay", "wire_spool",
                    "fuse", "accumulator", "solar_panel", "telegraph_key", "telegraph_sounder")));
    /**
     * BLUEPRINT_SCRAP's result function reads this list when it runs, and nextInt(size) with four
     * entries returns 0 to 3; for example 2 picks BP_FORGE. List.of rejects null, so this line has
     * to stay below the four blueprint fields, which are assigned by then.
     */
    public static final java.util.List<DeferredItem<Item>> BLUEPRINTS = java.util.List.of(BP_MECHANICS, BP_STEAM, BP_FORGE, BP_ELECTRIC);

    // Relics
    public static final DeferredItem<Item> SUN_DISC = ITEMS.registerItem("sun_disc",
            p -> new RelicItem(p.stacksTo(1).rarity(net.minecraft.world.item.Rarity.RARE), false));
    /**
     * Rarity.RARE shows the name in aqua, and each relic stacks to one.
     */
    public static final DeferredItem<Item> MINERS_IDOL = ITEMS.registerItem("miners_idol",
            p -> new RelicItem(p.stacksTo(1).rarity(net.minecraft.world.item.Rarity.RARE), false));
    public static final DeferredItem<Item> KEEPERS_SEAL = ITEMS.registerItem("keepers_seal",
            p -> new RelicItem(p.stacksTo(1).rarity(net.minecraft.world.item.Rarity.RARE), false));
    /**
     * The only relic whose RelicItem gets true as the second argument; the sun disc, miners idol,
     * keepers seal and tide idol all pass false.
     */
    public static final DeferredItem<Item> AXIS_COMPASS = ITEMS.registerItem("axis_compass",
            p -> new RelicItem(p.stacksTo(1).rarity(net.minecraft.world.item.Rarity.RARE), true));

    public static final DeferredItem<Item> TIDE_IDOL = ITEMS.registerItem("tide_idol",
            p -> new RelicItem(p.stacksTo(1).rarity(net.minecraft.world.item.Rarity.RARE), false));

    public static final DeferredItem<BlockItem> DIG_LAYER_ITEM =
            ITEMS.registerSimpleBlockItem("dig_layer", ModBlocks.DIG_LAYER);
    public static final DeferredItem<BlockItem> ANCIENT_TRAP_ITEM =
            ITEMS.registerSimpleBlockItem("ancient_trap", ModBlocks.ANCIENT_TRAP);
    public static final DeferredItem<BlockItem> TOGGLE_TILE_ITEM =
            ITEMS.registerSimpleBlockItem("toggle_tile", ModBlocks.TOGGLE_TILE);
    public static final DeferredItem<BlockItem> SEQUENCE_PLATE_ITEM =
            ITEMS.registerSimpleBlockItem("sequence_plate", ModBlocks.SEQUENCE_PLATE);

    // Coins
    public static final DeferredItem<Item> COIN_COPPER = ITEMS.registerItem("coin_copper", p -> new CoinItem(p));
    public static final DeferredItem<Item> COIN_BRONZE = ITEMS.registerItem("coin_bronze", p -> new CoinItem(p));
    public static final DeferredItem<Item> COIN_SILVER = ITEMS.registerItem("coin_silver", p -> new CoinItem(p));
    public static final DeferredItem<Item> COIN_GOLD = ITEMS.registerItem("coin_gold", p -> new CoinItem(p));
    /**
     * List.of rejects null, so this stays below the four coin fields it lists. Order is copper,
     * bronze, silver, gold, so index 0 is COIN_COPPER and index 3 is COIN_GOLD.
     */
    public static final java.util.List<DeferredItem<Item>> COINS = java.util.List.of(COIN_COPPER, COIN_BRONZE, COIN_SILVER, COIN_GOLD);
    /**
     * The last registration in the class; like every block item here it resolves its block holder
     * when the item is built.
     */
    public static final DeferredItem<BlockItem> TRADING_POST_ITEM =
            ITEMS.registerSimpleBlockItem("trading_post", ModBlocks.TRADING_POST);
}
