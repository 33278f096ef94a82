/*
 * Registers six creative-inventory tabs under the primalreborn namespace and fills each one with a
 * fixed, ordered list of the mod's items. Every tab is a static holder produced by one shared
 * DeferredRegister. The tab objects are built only once that register has been attached to the mod
 * event bus and the creative-tab registry event fires. Each tab's contents lambda reads ModItems,
 * ModRocks and ModRockTools when the tab is populated, so those item registers must already be
 * resolved by then. Rock tools are split between the tools tab and the items tab by a test on
 * their registry path.
 */
package com.melvator.primalreborn.item;

import com.melvator.primalreborn.geology.ModRockTools;
import com.melvator.primalreborn.geology.ModRocks;
import com.melvator.primalreborn.item.items.AncientNoteItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static state and is never instantiated. Loading the class runs the field initialisers
 * from top to bottom, so the six register calls below queue their tabs in declaration order. The
 * tab builders stay deferred inside their suppliers until the registry event.
 */
public class ModCreativeTabs {
    /**
     * Single register shared by every tab field below. Each register call adds an entry whose path
     * is joined to this namespace, giving ids such as primalreborn:blocks. DeferredRegister
     * rejects a second registration of the same path, so a new tab needs a path that is not used
     * here.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "primalreborn");

    /**
     * Building-block tab. The register calls the outer supplier during its registry event, not at
     * class load, so the holder exists immediately but calling get() on it before that event
     * throws. The icon is a separate supplier, so the straw block stack is created only when the
     * tab first draws its icon, after items are registered. The title is a translation key, and
     * without a matching language entry the game shows the raw key.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> BLOCKS_TAB =
            CREATIVE_MODE_TABS.register("blocks", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.primalreborn.blocks"))
                    .icon(() -> new ItemStack(ModItems.STRAW_BLOCK_ITEM.get()))
                    .displayItems((parameters, output) -> {
                        // Entries appear in the tab in the order they are accepted, so moving a
                        // line here reorders the inventory grid. Each get() resolves the deferred
                        // item when the contents are built. The vanilla display builder throws an
                        // IllegalStateException if the same item is accepted twice in one tab, so
                        // each item may appear only once per tab.
                        output.accept(ModItems.TRIBAL_TOTEM_ITEM.get());
                        output.accept(ModItems.COMPOST_PIT_ITEM.get());
                        output.accept(ModItems.TANNING_PIT_ITEM.get());
                        output.accept(ModItems.DRYING_RACK_ITEM.get());
                        output.accept(ModItems.CHARRED_LOG_ITEM.get());
                        output.accept(ModItems.ICE_PIT_ITEM.get());
                        output.accept(ModItems.CELLAR_BARREL_ITEM.get());
                        output.accept(ModItems.PRIMITIVE_CAMPFIRE_ITEM.get());
                        output.accept(ModItems.WOOD_POLE_ITEM.get());
                        output.accept(ModItems.STRAW_BLOCK_ITEM.get());
                        output.accept(ModItems.WATTLE_WALL_ITEM.get());
                        output.accept(ModItems.STRAW_ROOF_ITEM.get());
                        output.accept(ModItems.POLE_DOOR_ITEM.get());
                        output.accept(ModItems.SMALL_ANIMAL_TRAP_ITEM.get());
                        output.accept(ModItems.SLEEPING_MAT_ITEM.get());
                        output.accept(ModItems.SNARE_TRAP_ITEM.get());
                        output.accept(ModItems.WELL_ITEM.get());
                        // The plain tin ore and the four surface-ore block items are kept next to
                        // each other. Items are not grouped automatically, so any new ore block
                        // item has to be placed here by hand to join them.
                        output.accept(ModItems.TIN_ORE_ITEM.get());
                        output.accept(ModItems.COPPER_SURFACE_ORE_ITEM.get());
                        output.accept(ModItems.TIN_SURFACE_ORE_ITEM.get());
                        output.accept(ModItems.IRON_SURFACE_ORE_ITEM.get());
                        output.accept(ModItems.COAL_SURFACE_ORE_ITEM.get());
                        output.accept(ModItems.SLAG_BRICK_ITEM.get());
                        output.accept(ModItems.OIL_LAMP_ITEM.get());
                        output.accept(ModItems.CLAY_URN_ITEM.get());
                        // The rubber wood set runs as one unbroken block from log to sapling. The
                        // latex cup follows directly after it, so inserting a line inside this run
                        // splits the group in the grid.
                        output.accept(ModItems.RUBBER_LOG_ITEM.get());
                        output.accept(ModItems.RUBBER_PLANKS_ITEM.get());
                        output.accept(ModItems.STRIPPED_RUBBER_LOG_ITEM.get());
                        output.accept(ModItems.RUBBER_SLAB_ITEM.get());
                        output.accept(ModItems.RUBBER_FENCE_ITEM.get());
                        output.accept(ModItems.RUBBER_FENCE_GATE_ITEM.get());
                        output.accept(ModItems.RUBBER_DOOR_ITEM.get());
                        output.accept(ModItems.RUBBER_TRAPDOOR_ITEM.get());
                        output.accept(ModItems.RUBBER_PRESSURE_PLATE_ITEM.get());
                        output.accept(ModItems.RUBBER_BUTTON_ITEM.get());
                        output.accept(ModItems.RUBBER_STAIRS_ITEM.get());
                        output.accept(ModItems.RUBBER_LEAVES_ITEM.get());
                        output.accept(ModItems.RUBBER_SAPLING_ITEM.get());
                        output.accept(ModItems.LATEX_CUP_ITEM.get());
                        output.accept(ModItems.SHIMMERING_CHEST_ITEM.get());
                        output.accept(ModItems.PEAT_ITEM.get());
                        output.accept(ModItems.SPRING_STONE_ITEM.get());
                        output.accept(ModItems.SALT_CRUST_ITEM.get());
                        // Rock block items are appended after every hand-listed entry, in whatever
                        // order ModRocks.ALL_ITEMS iterates. Any item put into that collection
                        // shows up here without editing this tab. If the collection is empty, the
                        // loop adds nothing and the tab ends with the salt crust.
                        for (DeferredItem<BlockItem> rockItem : ModRocks.ALL_ITEMS) {
                            output.accept(rockItem.get());
                        }
                    })
                    .build());

    /**
     * Tab for tools, armour and wearable gear, with the flint axe as its icon. The hand-listed
     * entries come first, followed by the rock tools that fail the shard test at the end of the
     * lambda. The flint axe is both the icon and the first entry, but the icon supplier makes its
     * own stack, so taking the axe out of the list would not change the icon.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TOOLS_TAB =
            CREATIVE_MODE_TABS.register("tools", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.primalreborn.tools"))
                    .icon(() -> new ItemStack(ModItems.FLINT_AXE.get()))
                    .displayItems((parameters, output) -> {
                        // The flint tool set is split by the guide book, the leather map and the
                        // torch. The display order is exactly this sequence and is not sorted by
                        // material or tool type.
                        output.accept(ModItems.FLINT_AXE.get());
                        output.accept(ModItems.BONE_KNIFE.get());
                        output.accept(ModItems.GUIDE_BOOK.get());
                        output.accept(ModItems.LEATHER_MAP.get());
                        output.accept(ModItems.PRIMITIVE_TORCH_ITEM.get());
                        output.accept(ModItems.FLINT_PICKAXE.get());
                        output.accept(ModItems.FLINT_SHOVEL.get());
                        output.accept(ModItems.FLINT_HOE.get());
                        output.accept(ModItems.FLINT_SWORD.get());
                        output.accept(ModItems.FLINT_KNIFE.get());
                        output.accept(ModItems.TANNED_LEATHER_HELMET.get());
                        output.accept(ModItems.TANNED_LEATHER_CHESTPLATE.get());
                        output.accept(ModItems.TANNED_LEATHER_LEGGINGS.get());
                        output.accept(ModItems.TANNED_LEATHER_BOOTS.get());
                        output.accept(ModItems.WATERSKIN.get());
                        output.accept(ModItems.BANDAGE.get());
                        // Bronze tools and armour are listed as one run, followed by a matching
                        // steel run. Only the finished bronze and steel items live in this tab;
                        // their loose heads are accepted by the items tab.
                        output.accept(ModItems.BRONZE_PICKAXE.get());
                        output.accept(ModItems.BRONZE_AXE.get());
                        output.accept(ModItems.BRONZE_SHOVEL.get());
                        output.accept(ModItems.BRONZE_HOE.get());
                        output.accept(ModItems.BRONZE_SWORD.get());
                        output.accept(ModItems.BRONZE_HELMET.get());
                        output.accept(ModItems.BRONZE_CHESTPLATE.get());
                        output.accept(ModItems.BRONZE_LEGGINGS.get());
                        output.accept(ModItems.BRONZE_BOOTS.get());
                        output.accept(ModItems.STEEL_PICKAXE.get());
                        output.accept(ModItems.STEEL_AXE.get());
                        output.accept(ModItems.STEEL_SHOVEL.get());
                        output.accept(ModItems.STEEL_HOE.get());
                        output.accept(ModItems.STEEL_SWORD.get());
                        output.accept(ModItems.STEEL_HELMET.get());
                        output.accept(ModItems.STEEL_CHESTPLATE.get());
                        output.accept(ModItems.STEEL_LEGGINGS.get());
                        output.accept(ModItems.STEEL_BOOTS.get());
                        // Whetstone, sling, boats, rubberized gear and containers come after the
                        // metal sets. The wool and linen armour groups below are also listed by
                        // hand, so a new armour piece only shows up where a line is added for it.
                        output.accept(ModItems.WHETSTONE.get());
                        output.accept(ModItems.SLING.get());
                        output.accept(ModItems.CANOE.get());
                        output.accept(ModItems.SAIL_BOAT.get());
                        output.accept(ModItems.RUBBERIZED_COAT.get());
                        output.accept(ModItems.RUBBERIZED_BOOTS.get());
                        output.accept(ModItems.PLANT_FIBER_BASKET.get());
                        output.accept(ModItems.WOOL_HELMET.get());
                        output.accept(ModItems.WOOL_CHESTPLATE.get());
                        output.accept(ModItems.WOOL_LEGGINGS.get());
                        output.accept(ModItems.WOOL_BOOTS.get());
                        output.accept(ModItems.LINEN_HELMET.get());
                        output.accept(ModItems.LINEN_CHESTPLATE.get());
                        output.accept(ModItems.LINEN_LEGGINGS.get());
                        output.accept(ModItems.LINEN_BOOTS.get());
                        output.accept(ModItems.LINEN_SATCHEL.get());
                        output.accept(ModItems.CANVAS_PACK.get());
                        // Walks the same ModRockTools.ALL collection as the items tab and keeps
                        // what that tab leaves out. This loop accepts only entries that fail the
                        // shard test, and the items tab accepts only entries that pass it. The two
                        // tests are written out separately, so they must stay identical, or an
                        // item would land in both tabs or in neither.
                        for (DeferredItem<Item> rockTool : ModRockTools.ALL) {
                            // getId() is the registered resource location, and getPath() drops its
                            // namespace. The string tested is therefore only the part after the
                            // colon.
                            String path = rockTool.getId().getPath();
                            // A path counts as a shard when it starts with shard_ or ends with
                            // _head. For example, shard_x passes by its prefix, x_axe_head passes
                            // by its suffix, and x_axe fails both tests and stays in this tab. The
                            // match is literal and case-sensitive, so shardx and x_headpiece both
                            // count as tools.
                            boolean shard = path.startsWith("shard_") || path.endsWith("_head");
                            // Only entries that fail the shard test are added here. Shards and
                            // heads reach the player through the matching loop in the items tab
                            // instead.
                            if (!shard) output.accept(rockTool.get());
                        }
                    })
                    .build());

    /**
     * Tab for materials, intermediate parts, food and plant items, with the bronze ingot as its
     * icon. The hand-listed entries run from vanilla copper to the horseradish plant. The
     * rock-tool shards and heads skipped by the tools tab are appended after them.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ITEMS_TAB =
            CREATIVE_MODE_TABS.register("items", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.primalreborn.items"))
                    .icon(() -> new ItemStack(ModItems.BRONZE_INGOT.get()))
                    .displayItems((parameters, output) -> {
                        // Vanilla Items constants are plain Item objects, not deferred holders, so
                        // they are passed without get(). The duplicate check covers only this
                        // tab's own list, so adding a vanilla item here does not conflict with
                        // vanilla tabs that also show it.
                        output.accept(Items.COPPER_INGOT);
                        output.accept(ModItems.WOOD_ASH.get());
                        output.accept(ModItems.TREE_BARK.get());
                        output.accept(ModItems.ICE_CHUNK.get());
                        output.accept(ModItems.CRUSHED_COPPER.get());
                        output.accept(ModItems.CRUSHED_TIN.get());
                        output.accept(ModItems.CRUSHED_IRON.get());
                        output.accept(ModItems.TREE_RESIN.get());
                        output.accept(ModItems.KAZAN.get());
                        // These bronze heads come from ModItems by name. They are separate from
                        // the _head entries that the rock-tool loop adds at the end, which are
                        // picked by path rather than listed here.
                        output.accept(ModItems.BRONZE_PICKAXE_HEAD.get());
                        output.accept(ModItems.BRONZE_AXE_HEAD.get());
                        output.accept(ModItems.BRONZE_SHOVEL_HEAD.get());
                        output.accept(ModItems.BRONZE_HOE_HEAD.get());
                        output.accept(ModItems.BRONZE_SWORD_HEAD.get());
                        output.accept(ModItems.MOLD_PICKAXE_HEAD.get());
                        output.accept(ModItems.MOLD_AXE_HEAD.get());
                        output.accept(ModItems.MOLD_SHOVEL_HEAD.get());
                        output.accept(ModItems.MOLD_HOE_HEAD.get());
                        output.accept(ModItems.MOLD_NAILS.get());
                        output.accept(ModItems.MOLD_GEAR.get());
                        output.accept(ModItems.BRONZE_NAILS.get());
                        output.accept(ModItems.BRONZE_GEAR.get());
                        output.accept(ModItems.MOLD_SWORD_BLADE.get());
                        // The flint shard is accepted explicitly from ModItems. Rock-tool shards
                        // are never listed by hand; they arrive through the path filter at the end
                        // of this lambda.
                        output.accept(ModItems.FLINT_SHARD.get());
                        output.accept(ModItems.PLANT_FIBER.get());
                        output.accept(ModItems.PLANT_ROPE.get());
                        output.accept(ModItems.RAW_HIDE.get());
                        output.accept(ModItems.ANTLER.get());
                        output.accept(ModItems.TANNED_LEATHER.get());
                        output.accept(ModItems.ROUGH_LEATHER.get());
                        output.accept(ModItems.THIN_LEATHER.get());
                        output.accept(ModItems.DRY_GRASS.get());
                        output.accept(ModItems.BONE_TIP.get());
                        output.accept(ModItems.BONE_NEEDLE.get());
                        output.accept(ModItems.BONE_HOOK.get());
                        output.accept(ModItems.CLOTH.get());
                        // The bronze ingot is both this tab's icon and a list entry. As in the
                        // other tabs, the icon stack is independent of the list, so the two can be
                        // changed separately.
                        output.accept(ModItems.BRONZE_INGOT.get());
                        output.accept(ModItems.BRASS_INGOT.get());
                        output.accept(ModItems.RAW_TIN.get());
                        output.accept(ModItems.RAW_ZINC.get());
                        output.accept(ModItems.CRUSHED_ZINC.get());
                        output.accept(ModItems.ZINC_INGOT.get());
                        output.accept(ModItems.SULFUR.get());
                        output.accept(ModItems.VULCANIZED_RUBBER.get());
                        output.accept(ModItems.SALTPETER.get());
                        output.accept(ModItems.QUARTZ_CRYSTAL.get());
                        output.accept(ModItems.QUARTZ_SAND.get());
                        output.accept(ModItems.SILICA_BRICK.get());
                        output.accept(ModItems.GYPSUM.get());
                        output.accept(ModItems.KAOLIN.get());
                        output.accept(ModItems.PORCELAIN_BLANK.get());
                        output.accept(ModItems.PORCELAIN_INSULATOR.get());
                        output.accept(ModItems.GRAPHITE.get());
                        output.accept(ModItems.RAW_LEAD.get());
                        output.accept(ModItems.CRUSHED_LEAD.get());
                        output.accept(ModItems.LEAD_INGOT.get());
                        output.accept(ModItems.SOLDER.get());
                        output.accept(ModItems.SILVER_PRILL.get());
                        output.accept(ModItems.SILVER_INGOT.get());
                        output.accept(ModItems.SILVER_BANDAGE.get());
                        output.accept(ModItems.SILVER_WATER_FILTER.get());
                        output.accept(ModItems.RAW_NICKEL.get());
                        output.accept(ModItems.CRUSHED_NICKEL.get());
                        output.accept(ModItems.NICKEL_INGOT.get());
                        output.accept(ModItems.CUPRONICKEL_INGOT.get());
                        // The clay mold entries are not in one run: the unfired and fired molds
                        // and three metal variants come here, while the zinc variant is accepted
                        // further down after flux. A new mold variant has to be placed by hand
                        // where it should appear.
                        output.accept(ModItems.CLAY_MOLD_UNFIRED.get());
                        output.accept(ModItems.CLAY_MOLD.get());
                        output.accept(ModItems.CLAY_MOLD_BRONZE.get());
                        output.accept(ModItems.CLAY_MOLD_BRASS.get());
                        output.accept(ModItems.CLAY_MOLD_COPPER.get());
                        output.accept(ModItems.CLAY_POT.get());
                        output.accept(ModItems.CLAY_JUG.get());
                        output.accept(ModItems.SLAG.get());
                        output.accept(ModItems.IRON_BLOOM.get());
                        output.accept(ModItems.FLUX.get());
                        output.accept(ModItems.CLAY_MOLD_ZINC.get());
                        output.accept(ModItems.BLISTER_IRON.get());
                        output.accept(ModItems.STEEL_INGOT.get());
                        output.accept(ModItems.IRON_UPGRADE_TEMPLATE.get());
                        output.accept(ModItems.STEEL_UPGRADE_TEMPLATE.get());
                        // Iron and steel heads are listed here, while the steel finished tools and
                        // armour are in the tools tab. A new head must be added to this lambda by
                        // hand unless it comes from ModRockTools.
                        output.accept(ModItems.IRON_PICKAXE_HEAD.get());
                        output.accept(ModItems.IRON_AXE_HEAD.get());
                        output.accept(ModItems.IRON_SHOVEL_HEAD.get());
                        output.accept(ModItems.IRON_HOE_HEAD.get());
                        output.accept(ModItems.IRON_SWORD_HEAD.get());
                        output.accept(ModItems.STEEL_PICKAXE_HEAD.get());
                        output.accept(ModItems.STEEL_AXE_HEAD.get());
                        output.accept(ModItems.STEEL_SHOVEL_HEAD.get());
                        output.accept(ModItems.STEEL_HOE_HEAD.get());
                        output.accept(ModItems.STEEL_SWORD_HEAD.get());
                        output.accept(ModItems.FISHING_WEIGHT.get());
                        output.accept(ModItems.WICK.get());
                        output.accept(ModItems.BRICK_UNFIRED.get());
                        output.accept(ModItems.GLASS_BATCH.get());
                        output.accept(ModItems.COOKING_POT_UNFIRED.get());
                        output.accept(ModItems.COOKING_POT.get());
                        output.accept(ModItems.CLAY_URN_UNFIRED.get());
                        output.accept(ModItems.CLAY_BOWL.get());
                        output.accept(ModItems.CLAY_POT_UNFIRED.get());
                        output.accept(ModItems.CLAY_JUG_UNFIRED.get());
                        output.accept(ModItems.CLAY_BOWL_UNFIRED.get());
                        output.accept(ModItems.LATEX.get());
                        output.accept(ModItems.RAW_RUBBER.get());
                        output.accept(ModItems.RUBBER.get());
                        output.accept(ModItems.FLAX_FIBER.get());
                        output.accept(ModItems.LINEN_CLOTH.get());
                        output.accept(ModItems.LINEN_THREAD.get());
                        output.accept(ModItems.CANVAS.get());
                        output.accept(ModItems.WOOL_YARN.get());
                        output.accept(ModItems.PIG_BRISTLE.get());
                        // Food, crop and seed items start here and run on to the sapling and plant
                        // block items. They share this tab with metals and parts because tab
                        // membership comes only from these accept calls.
                        output.accept(ModItems.JERKY.get());
                        output.accept(ModItems.WILD_GRAIN_SEEDS.get());
                        output.accept(ModItems.WILD_GRAIN.get());
                        output.accept(ModItems.GARLIC.get());
                        output.accept(ModItems.HEARTY_STEW.get());
                        output.accept(ModItems.TOMATO_SEEDS.get());
                        output.accept(ModItems.CABBAGE_SEEDS.get());
                        output.accept(ModItems.CUCUMBER_SEEDS.get());
                        output.accept(ModItems.ONION_SEEDS.get());
                        output.accept(ModItems.GARLIC_SEEDS.get());
                        output.accept(ModItems.FERTILIZER.get());
                        output.accept(ModItems.MANURE.get());
                        output.accept(ModItems.FLOUR.get());
                        output.accept(ModItems.SALT.get());
                        output.accept(ModItems.SALTED_MEAT.get());
                        output.accept(ModItems.SALTED_FISH.get());
                        output.accept(ModItems.SMOKED_MEAT.get());
                        output.accept(ModItems.SMOKED_FISH.get());
                        output.accept(ModItems.SAUERKRAUT.get());
                        output.accept(ModItems.PICKLED_CUCUMBER.get());
                        output.accept(ModItems.VEGETABLE_SOUP.get());
                        output.accept(ModItems.RAGU.get());
                        output.accept(ModItems.HONEY_BOWL.get());
                        output.accept(ModItems.FRESH_CHEESE.get());
                        output.accept(ModItems.AGED_CHEESE.get());
                        output.accept(ModItems.BOILED_EGG.get());
                        output.accept(ModItems.BEER.get());
                        output.accept(ModItems.MEAD.get());
                        output.accept(ModItems.VINEGAR.get());
                        output.accept(ModItems.BEESWAX.get());
                        output.accept(ModItems.SEED_OIL.get());
                        output.accept(ModItems.SPOILED_FOOD.get());
                        output.accept(ModItems.DOUGH.get());
                        output.accept(ModItems.TALLOW.get());
                        output.accept(ModItems.TOMATO.get());
                        output.accept(ModItems.CABBAGE.get());
                        output.accept(ModItems.CUCUMBER.get());
                        output.accept(ModItems.ONION.get());
                        output.accept(ModItems.WILD_BERRIES.get());
                        output.accept(ModItems.HERB.get());
                        output.accept(ModItems.HERBAL_DECOCTION.get());
                        output.accept(ModItems.FLAX_SEEDS.get());
                        output.accept(ModItems.RICE_SEEDS.get());
                        output.accept(ModItems.RICE.get());
                        output.accept(ModItems.PEAR.get());
                        output.accept(ModItems.CHERRIES.get());
                        output.accept(ModItems.PLUMS.get());
                        output.accept(ModItems.RASPBERRIES.get());
                        output.accept(ModItems.BLUEBERRIES.get());
                        output.accept(ModItems.CURRANTS.get());
                        output.accept(ModItems.GOOSEBERRIES.get());
                        output.accept(ModItems.STRAWBERRIES.get());
                        output.accept(ModItems.ASPARAGUS.get());
                        output.accept(ModItems.RHUBARB.get());
                        output.accept(ModItems.HORSERADISH.get());
                        output.accept(ModItems.FRUIT_JAM.get());
                        // Saplings, leaves, bushes and plant block items sit in this tab rather
                        // than the blocks tab. Being a BlockItem does not send an item to any tab;
                        // only the lambda that accepts it decides where it appears.
                        output.accept(ModItems.APPLE_SAPLING_ITEM.get());
                        output.accept(ModItems.PEAR_SAPLING_ITEM.get());
                        output.accept(ModItems.CHERRY_SAPLING_ITEM.get());
                        output.accept(ModItems.PLUM_SAPLING_ITEM.get());
                        output.accept(ModItems.APPLE_LEAVES_ITEM.get());
                        output.accept(ModItems.PEAR_LEAVES_ITEM.get());
                        output.accept(ModItems.CHERRY_LEAVES_ITEM.get());
                        output.accept(ModItems.PLUM_LEAVES_ITEM.get());
                        output.accept(ModItems.RASPBERRY_BUSH_ITEM.get());
                        output.accept(ModItems.BLUEBERRY_BUSH_ITEM.get());
                        output.accept(ModItems.CURRANT_BUSH_ITEM.get());
                        output.accept(ModItems.GOOSEBERRY_BUSH_ITEM.get());
                        output.accept(ModItems.ASPARAGUS_PLANT_ITEM.get());
                        output.accept(ModItems.RHUBARB_PLANT_ITEM.get());
                        output.accept(ModItems.STRAWBERRY_PLANT_ITEM.get());
                        output.accept(ModItems.HORSERADISH_PLANT_ITEM.get());
                        // Mirror of the tools-tab loop with the condition reversed. It walks the
                        // same ModRockTools.ALL order and appends only entries whose path passes
                        // the shard test, after the hand-listed horseradish plant.
                        for (DeferredItem<Item> rockTool : ModRockTools.ALL) {
                            String path = rockTool.getId().getPath();
                            // Must match the test in the tools tab character for character. With
                            // both tests the same, a path ending in _head is accepted here and
                            // rejected there, so each rock tool appears in exactly one of the two
                            // tabs.
                            boolean shard = path.startsWith("shard_") || path.endsWith("_head");
                            if (shard) output.accept(rockTool.get());
                        }
                    })
                    .build());

    /**
     * Tab for machines, power and transmission, with the gearbox as its icon. Casing items are
     * listed next to the furnace items of the same name. Sheets, rollers, wire and other parts are
     * accepted here rather than in the items tab.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MACHINES_TAB =
            CREATIVE_MODE_TABS.register("machines", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.primalreborn.machines"))
                    .icon(() -> new ItemStack(ModItems.GEARBOX_ITEM.get()))
                    .displayItems((parameters, output) -> {
                        // The gearbox is accepted further down as a normal entry and separately
                        // supplies the icon. Removing it from this list would leave the icon as it
                        // is.
                        output.accept(ModItems.OLD_MACHINE_ITEM.get());
                        output.accept(ModItems.SHAFT_ITEM.get());
                        output.accept(ModItems.PULLEY_ITEM.get());
                        output.accept(ModItems.WATER_WHEEL_ITEM.get());
                        output.accept(ModItems.GEARBOX_ITEM.get());
                        output.accept(ModItems.ANGLED_GEARBOX_ITEM.get());
                        output.accept(ModItems.BRONZE_BEARING.get());
                        output.accept(ModItems.BRONZE_SHAFT_ITEM.get());
                        output.accept(ModItems.BRONZE_GEARBOX_ITEM.get());
                        output.accept(ModItems.BRONZE_ANGLED_GEARBOX_ITEM.get());
                        output.accept(ModItems.CRUSHER_ITEM.get());
                        output.accept(ModItems.WATER_PUMP_ITEM.get());
                        output.accept(ModItems.CLUTCH_ITEM.get());
                        output.accept(ModItems.BOILER_FIREBOX_ITEM.get());
                        output.accept(ModItems.BOILER_TANK_ITEM.get());
                        output.accept(ModItems.STEAM_ENGINE_ITEM.get());
                        output.accept(ModItems.STEAM_HOSE_ITEM.get());
                        output.accept(ModItems.STEAM_HAMMER_ITEM.get());
                        output.accept(ModItems.STEAM_WINCH_ITEM.get());
                        output.accept(ModItems.STEAM_LIFT_ITEM.get());
                        output.accept(ModItems.STEAM_WHISTLE_ITEM.get());
                        output.accept(ModItems.STEAM_RADIATOR_ITEM.get());
                        output.accept(ModItems.RUBBER_GASKET.get());
                        output.accept(ModItems.IRRIGATION_CHANNEL_ITEM.get());
                        output.accept(ModItems.SAWMILL_ITEM.get());
                        output.accept(ModItems.MILLSTONE_ITEM.get());
                        output.accept(ModItems.FORGE_BELLOWS_ITEM.get());
                        output.accept(ModItems.FORGE_HAMMER_ITEM.get());
                        output.accept(ModItems.RUBBER_PRESS_ITEM.get());
                        output.accept(ModItems.BRONZE_WRENCH.get());
                        output.accept(ModItems.STONE_ANVIL_ITEM.get());
                        output.accept(ModItems.BELLOWS.get());
                        output.accept(ModItems.FISHING_NET.get());
                        output.accept(ModItems.WATER_FILTER.get());
                        output.accept(ModItems.BRICK_FURNACE_ITEM.get());
                        output.accept(ModItems.FORGE_HEARTH_ITEM.get());
                        // Each casing item is followed by the matching furnace item, two lines per
                        // furnace type, so adding a new furnace means inserting both lines
                        // together to keep the pairing in the grid.
                        output.accept(ModItems.ENRICHING_FURNACE_CASING_ITEM.get());
                        output.accept(ModItems.ENRICHING_FURNACE_ITEM.get());
                        output.accept(ModItems.BLAST_FURNACE_CASING_ITEM.get());
                        output.accept(ModItems.BLAST_FURNACE_ITEM.get());
                        output.accept(ModItems.BLOOMERY_CASING_ITEM.get());
                        output.accept(ModItems.BLOOMERY_ITEM.get());
                        output.accept(ModItems.CRUCIBLE_FURNACE_CASING_ITEM.get());
                        output.accept(ModItems.CRUCIBLE_FURNACE_ITEM.get());
                        output.accept(ModItems.BATCH_KILN_CASING_ITEM.get());
                        output.accept(ModItems.BATCH_KILN_ITEM.get());
                        output.accept(ModItems.ROLLING_MILL_CASING_ITEM.get());
                        output.accept(ModItems.GLASS_FURNACE_CASING_ITEM.get());
                        output.accept(ModItems.GLASS_FURNACE_ITEM.get());
                        output.accept(ModItems.ROLLING_MILL_ITEM.get());
                        // The roller items and the metal sheets are listed by hand in this order.
                        // A new sheet metal appears only if a line is added for it.
                        output.accept(ModItems.ROLLER_SHEET.get());
                        output.accept(ModItems.ROLLER_WIRE.get());
                        output.accept(ModItems.ROLLER_SPOOL.get());
                        output.accept(ModItems.COPPER_SHEET.get());
                        output.accept(ModItems.IRON_SHEET.get());
                        output.accept(ModItems.TIN_SHEET.get());
                        output.accept(ModItems.ZINC_SHEET.get());
                        output.accept(ModItems.LEAD_SHEET.get());
                        output.accept(ModItems.BRONZE_SHEET.get());
                        output.accept(ModItems.BRASS_SHEET.get());
                        output.accept(ModItems.STEEL_SHEET.get());
                        output.accept(ModItems.CERAMIC_SHARDS.get());
                        output.accept(ModItems.WINDMILL_ITEM.get());
                        output.accept(ModItems.WINDMILL_SAILS.get());
                        output.accept(ModItems.REINFORCED_FISHING_NET.get());
                        output.accept(ModItems.CLAY_OVEN_ITEM.get());
                        output.accept(ModItems.MECHANIC_LOUPE.get());
                        output.accept(ModItems.RUBBER_BELT.get());
                        output.accept(ModItems.CONVEYOR_BELT_ITEM.get());
                        output.accept(ModItems.BELT_SORTER_ITEM.get());
                        output.accept(ModItems.LOOM_ITEM.get());
                        output.accept(ModItems.CHOPPING_BLOCK_ITEM.get());
                        // Electrical entries start here: dynamos, wire and connectors, storage, a
                        // fuse, telegraph parts, electric machines and generators, with fluid pipe
                        // and tank closing the tab. A fluid item added later should go after the
                        // tank to keep that order.
                        output.accept(ModItems.DYNAMO_ITEM.get());
                        output.accept(ModItems.HIGH_DYNAMO_ITEM.get());
                        output.accept(ModItems.COPPER_WIRE_ITEM.get());
                        output.accept(ModItems.WIRE_SPOOL.get());
                        output.accept(ModItems.WIRE_CONNECTOR_ITEM.get());
                        output.accept(ModItems.WIRE_RELAY_ITEM.get());
                        output.accept(ModItems.ELECTRIC_LAMP_ITEM.get());
                        output.accept(ModItems.ACCUMULATOR_ITEM.get());
                        output.accept(ModItems.LEAD_ACCUMULATOR_ITEM.get());
                        output.accept(ModItems.FUSE_ITEM.get());
                        output.accept(ModItems.TELEGRAPH_KEY_ITEM.get());
                        output.accept(ModItems.TELEGRAPH_SOUNDER_ITEM.get());
                        output.accept(ModItems.ELECTRIC_FURNACE_ITEM.get());
                        output.accept(ModItems.ELECTRIC_CRUSHER_ITEM.get());
                        output.accept(ModItems.ELECTRIC_SAWMILL_ITEM.get());
                        output.accept(ModItems.ELECTRIC_PUMP_ITEM.get());
                        output.accept(ModItems.INDUSTRIAL_FRIDGE_ITEM.get());
                        output.accept(ModItems.STEAM_GENERATOR_ITEM.get());
                        output.accept(ModItems.WATER_TURBINE_ITEM.get());
                        output.accept(ModItems.SOLAR_PANEL_ITEM.get());
                        output.accept(ModItems.WIND_GENERATOR_ITEM.get());
                        output.accept(ModItems.FLUID_PIPE_ITEM.get());
                        output.accept(ModItems.FLUID_TANK_ITEM.get());
                    })
                    .build());

    /**
     * Tab for ancient-themed blocks, archaeology tools, notes, blueprints and coins, with the
     * ancient core as its icon. Three collection loops are placed between the hand-listed entries,
     * so each collection appears as one run at exactly that position.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ANCIENT_TAB =
            CREATIVE_MODE_TABS.register("ancient", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.primalreborn.ancient"))
                    .icon(() -> new ItemStack(ModItems.ANCIENT_CORE.get()))
                    .displayItems((parameters, output) -> {
                        // The ancient block items are accepted first, in the order written,
                        // followed by the gear shard and the core that the note loop comes after.
                        output.accept(ModItems.ANCIENT_BRICKS_ITEM.get());
                        output.accept(ModItems.SEALED_GATE_ITEM.get());
                        output.accept(ModItems.RUNE_STONE_ITEM.get());
                        output.accept(ModItems.GLYPH_PLATE_ITEM.get());
                        output.accept(ModItems.OFFERING_ALTAR_ITEM.get());
                        output.accept(ModItems.STRATA_PEDESTAL_ITEM.get());
                        output.accept(ModItems.ANCIENT_LOCK_ITEM.get());
                        output.accept(ModItems.ANCIENT_MECHANISM_ITEM.get());
                        output.accept(ModItems.ANCIENT_GEAR_SHARD.get());
                        output.accept(ModItems.ANCIENT_CORE.get());
                        // Every note in ModItems.ANCIENT_NOTES is inserted right after the core,
                        // in the collection's iteration order. Adding a note to that collection
                        // adds it here without editing this tab. If the collection is empty, the
                        // core is followed directly by the dig layer item.
                        for (DeferredItem<AncientNoteItem> note : ModItems.ANCIENT_NOTES) {
                            output.accept(note.get());
                        }
                        // After the notes, the dig layer, trap, toggle tile and sequence plate
                        // block items are listed by hand, followed by the three arch tools.
                        output.accept(ModItems.DIG_LAYER_ITEM.get());
                        output.accept(ModItems.ANCIENT_TRAP_ITEM.get());
                        output.accept(ModItems.TOGGLE_TILE_ITEM.get());
                        output.accept(ModItems.SEQUENCE_PLATE_ITEM.get());
                        output.accept(ModItems.ARCH_BRUSH.get());
                        output.accept(ModItems.ARCH_TROWEL.get());
                        output.accept(ModItems.ARCH_PROBE.get());
                        output.accept(ModItems.BLUEPRINT_SCRAP.get());
                        output.accept(ModItems.ARTIFACT_FRAGMENT.get());
                        // Blueprints follow the scrap and the artifact fragment as one run, in
                        // ModItems.BLUEPRINTS order. Each element is accepted once, so the same
                        // blueprint item appearing twice in that collection would trip the per-tab
                        // duplicate check.
                        for (DeferredItem<Item> bp : ModItems.BLUEPRINTS) {
                            output.accept(bp.get());
                        }
                        // These five named items sit between the blueprint run and the trading
                        // post. They are listed by hand and are not part of any of the three
                        // collections.
                        output.accept(ModItems.SUN_DISC.get());
                        output.accept(ModItems.MINERS_IDOL.get());
                        output.accept(ModItems.KEEPERS_SEAL.get());
                        output.accept(ModItems.AXIS_COMPASS.get());
                        output.accept(ModItems.TIDE_IDOL.get());
                        output.accept(ModItems.TRADING_POST_ITEM.get());
                        // Coins close the tab, after the trading post, in ModItems.COINS order. A
                        // coin added to that collection is shown without editing this tab.
                        for (DeferredItem<Item> coin : ModItems.COINS) {
                            output.accept(coin.get());
                        }
                    })
                    .build());

    /**
     * Wildlife tab with the deer spawn egg as its icon. It holds the four spawn eggs followed by
     * two animal items.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> WILDLIFE_TAB =
            CREATIVE_MODE_TABS.register("wildlife", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.primalreborn.wildlife"))
                    .icon(() -> new ItemStack(ModItems.DEER_SPAWN_EGG.get()))
                    .displayItems((parameters, output) -> {
                        // The spawn eggs come first, in this order, and the deer egg is both the
                        // icon and the first entry.
                        output.accept(ModItems.DEER_SPAWN_EGG.get());
                        output.accept(ModItems.BOAR_SPAWN_EGG.get());
                        output.accept(ModItems.BISON_SPAWN_EGG.get());
                        output.accept(ModItems.BEAR_SPAWN_EGG.get());
                        // Antler and raw hide are also accepted in the items tab. This is allowed
                        // because the duplicate check applies per tab, so an item can be listed in
                        // any number of tabs as long as each tab lists it only once.
                        output.accept(ModItems.ANTLER.get());
                        output.accept(ModItems.RAW_HIDE.get());
                    })
                    .build());
}
