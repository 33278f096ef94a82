/*
 * Holds fixed sets of block and item names, each built at class initialization from a
 * whitespace-separated text block by names(). Each set groups names by the model or loot kind
 * given in its comment. The sets overlap: cobble_granite is in CUBE_ALL, STONE_FAMILIES and
 * DROP_SELF, and arch_brush is in both FLAT_ITEMS and HANDHELD_ITEMS. No state is shared beyond
 * these immutable sets.
 */
package com.melvator.primalreborn.datagen;

import java.util.Set;

/**
 * Name lists of the mod's blocks and items, grouped by how their assets
 * and loot are generated.
 */
public final class AssetManifest {

    /** Blocks with a cube_all model. */
    public static final Set<String> CUBE_ALL = names("""
            trading_post
            ancient_bricks bricks_andesite bricks_basalt bricks_granite bricks_limestone
            bricks_sandstone bricks_shale cobble_andesite cobble_basalt cobble_granite
            cobble_limestone cobble_sandstone cobble_shale ore_coal_sandstone ore_coal_shale
            ore_copper_andesite ore_copper_basalt ore_diamond_basalt ore_emerald_andesite
            ore_emerald_shale ore_gold_andesite ore_gold_granite ore_iron_limestone
            ore_iron_shale ore_lapis_limestone ore_lapis_sandstone ore_redstone_basalt
            ore_redstone_shale ore_tin_granite ore_zinc_limestone ore_zinc_sandstone peat
            polished_andesite polished_basalt polished_granite polished_limestone
            polished_sandstone polished_shale rock_andesite rock_basalt rock_granite
            rock_limestone rock_sandstone rock_shale rubber_leaves rubber_planks salt_crust
            sealed_gate smooth_andesite smooth_basalt smooth_granite smooth_limestone
            smooth_sandstone smooth_shale spring_stone straw_block tin_ore wattle_wall
            """);

    /** Stone family blocks (cobble, smooth, bricks, polished) of each rock type. */
    public static final Set<String> STONE_FAMILIES = names("""
            cobble_granite smooth_granite bricks_granite polished_granite cobble_limestone
            smooth_limestone bricks_limestone polished_limestone cobble_basalt smooth_basalt
            bricks_basalt polished_basalt cobble_sandstone smooth_sandstone bricks_sandstone
            polished_sandstone cobble_shale smooth_shale bricks_shale polished_shale
            cobble_andesite smooth_andesite bricks_andesite polished_andesite
            """);

    /** Items with an item/generated model. */
    public static final Set<String> FLAT_ITEMS = names("""
            coin_copper coin_bronze coin_silver coin_gold
            arch_brush arch_trowel arch_probe artifact_fragment blueprint_scrap bp_mechanics bp_steam bp_forge bp_electric sun_disc miners_idol keepers_seal axis_compass tide_idol
            aged_cheese ancient_core ancient_gear_shard andesite_axe_head andesite_hoe_head
            andesite_pickaxe_head andesite_shovel_head andesite_sword_head bandage
            basalt_axe_head basalt_hoe_head basalt_pickaxe_head basalt_shovel_head
            basalt_sword_head beer beeswax bellows blister_iron boiled_egg bone_hook
            bone_knife bone_needle bone_tip brass_ingot brass_sheet brick_unfired
            bronze_axe_head bronze_bearing bronze_boots bronze_chestplate bronze_gear
            bronze_helmet bronze_hoe_head bronze_ingot bronze_leggings bronze_nails
            bronze_pickaxe_head bronze_sheet bronze_shovel_head bronze_sword_head cabbage
            canoe canvas canvas_pack ceramic_shards clay_bowl clay_bowl_unfired clay_jug
            clay_jug_unfired clay_mold_brass clay_mold_bronze clay_mold_copper
            clay_mold_unfired clay_mold_zinc clay_pot clay_pot_unfired clay_urn_unfired
            antler cloth cooking_pot cooking_pot_unfired copper_sheet crushed_copper crushed_iron
            crushed_tin crushed_zinc cucumber dough dry_grass fertilizer fishing_weight
            flax_fiber flax_seeds flint_shard flour flux fresh_cheese garlic glass_batch
            granite_axe_head granite_hoe_head granite_pickaxe_head granite_shovel_head
            granite_sword_head guide_book hearty_stew herb herbal_decoction honey_bowl
            ice_chunk iron_axe_head iron_bloom iron_hoe_head iron_pickaxe_head iron_sheet
            iron_shovel_head iron_sword_head iron_upgrade_template jerky kazan latex
            leather_map limestone_axe_head limestone_hoe_head limestone_pickaxe_head
            limestone_shovel_head limestone_sword_head linen_boots linen_chestplate
            linen_cloth linen_helmet linen_leggings linen_satchel linen_thread mead
            mechanic_loupe mold_axe_head mold_gear mold_hoe_head mold_nails
            mold_pickaxe_head mold_shovel_head mold_sword_blade onion pickled_cucumber
            pig_bristle plant_fiber plant_fiber_basket plant_rope ragu raw_hide raw_rubber
            raw_tin raw_zinc reinforced_fishing_net rice rice_seeds roller_sheet
            roller_spool roller_wire rough_leather rubber rubber_belt rubber_gasket
            rubberized_boots rubberized_coat sail_boat salt salted_fish salted_meat
            sandstone_axe_head sandstone_hoe_head sandstone_pickaxe_head
            sandstone_shovel_head sandstone_sword_head sauerkraut seed_oil shale_axe_head
            shale_hoe_head shale_pickaxe_head shale_shovel_head shale_sword_head
            shard_andesite shard_basalt shard_granite shard_limestone shard_sandstone
            shard_shale slag sling smoked_fish smoked_meat spoiled_food steel_axe_head
            steel_boots steel_chestplate steel_helmet steel_hoe_head steel_ingot
            steel_leggings steel_pickaxe_head steel_sheet steel_shovel_head steel_sword_head
            steel_upgrade_template tallow tanned_leather tanned_leather_boots
            tanned_leather_chestplate tanned_leather_helmet tanned_leather_leggings
            thin_leather tin_ingot tin_sheet tomato tree_bark tree_resin vegetable_soup
            vinegar water_filter waterskin whetstone wick wild_berries wild_grain
            wild_grain_seeds wire_spool wood_ash wool_boots wool_chestplate wool_helmet
            wool_leggings wool_yarn zinc_ingot zinc_sheet
            """);

    /** Items with a handheld model (flint_sword and similar). */
    public static final Set<String> HANDHELD_ITEMS = names("""
            arch_brush arch_trowel arch_probe
            andesite_axe andesite_hoe andesite_pickaxe andesite_shovel andesite_sword
            basalt_axe basalt_hoe basalt_pickaxe basalt_shovel basalt_sword bronze_axe
            bronze_hoe bronze_pickaxe bronze_shovel bronze_sword bronze_wrench flint_axe
            flint_hoe flint_knife flint_pickaxe flint_shovel flint_sword granite_axe
            granite_hoe granite_pickaxe granite_shovel granite_sword limestone_axe
            limestone_hoe limestone_pickaxe limestone_shovel limestone_sword sandstone_axe
            sandstone_hoe sandstone_pickaxe sandstone_shovel sandstone_sword shale_axe
            shale_hoe shale_pickaxe shale_shovel shale_sword steel_axe steel_hoe
            steel_pickaxe steel_shovel steel_sword
            """);

    /**
     * Items with a custom or hand-made model.
     */
    public static final Set<String> MANUAL_ITEMS = names("""
            ancient_note_0 ancient_note_1 ancient_note_10 ancient_note_11 ancient_note_2
            ancient_note_3 ancient_note_4 ancient_note_5 ancient_note_6 ancient_note_7
            ancient_note_8 ancient_note_9
            ancient_note_12 ancient_note_13 ancient_note_14 ancient_note_15 ancient_note_16
            ancient_note_17 ancient_note_18 ancient_note_19 axe_head bronze_gearbox_stub_rotor
            belt_segment belt_segment_moving bronze_shaft_rotor bronze_shield cabbage_seeds clay_mold crusher_roller_rotor 
            cucumber_seeds dynamo_rotor forge_bellows_bag forge_bellows_plunger_rotor 
            forge_hammer_wheel_rotor garlic_seeds gearbox_stub_rotor hoe_head 
            millstone_rotor onion_seeds pickaxe_head pulley_rotor sawmill_rotor shaft_rotor 
            shovel_head steam_engine_flywheel_rotor steam_engine_piston_rotor 
            steam_hammer_piston_rotor sword_head tomato_seeds water_pump_rotor 
            water_wheel_rotor windmill_sails windmill_sails_rotor wire_segment
            deer_spawn_egg boar_spawn_egg bison_spawn_egg bear_spawn_egg
            """);

    /** Blocks that drop themselves. */
    public static final Set<String> DROP_SELF = names("""
            trading_post
            ancient_bricks boiler_firebox boiler_tank bronze_angled_gearbox bronze_gearbox 
            bronze_shaft clutch latex_cup steam_engine steam_hose windmill 
            accumulator lead_accumulator angled_gearbox batch_kiln batch_kiln_casing belt_sorter 
            blast_furnace blast_furnace_casing bloomery bloomery_casing brick_furnace 
            bricks_andesite bricks_andesite_stairs bricks_andesite_wall bricks_basalt 
            bricks_basalt_stairs bricks_basalt_wall bricks_granite bricks_granite_stairs 
            bricks_granite_wall bricks_limestone bricks_limestone_stairs 
            bricks_limestone_wall bricks_sandstone bricks_sandstone_stairs 
            bricks_sandstone_wall bricks_shale bricks_shale_stairs bricks_shale_wall 
            cellar_barrel chopping_block clay_oven clay_urn cobble_andesite 
            cobble_andesite_stairs cobble_andesite_wall cobble_basalt cobble_basalt_stairs 
            cobble_basalt_wall cobble_granite cobble_granite_stairs cobble_granite_wall 
            cobble_limestone cobble_limestone_stairs cobble_limestone_wall cobble_sandstone 
            cobble_sandstone_stairs cobble_sandstone_wall cobble_shale cobble_shale_stairs 
            cobble_shale_wall compost_pit conveyor_belt copper_wire crucible_furnace 
            crucible_furnace_casing crusher drying_rack dynamo electric_lamp fuse 
            enriching_furnace enriching_furnace_casing fishing_net forge_bellows 
            forge_hammer forge_hearth gearbox glass_furnace glass_furnace_casing ice_pit 
            irrigation_channel loom millstone oil_lamp peat pebble_andesite pebble_basalt 
            pebble_granite pebble_limestone pebble_sandstone pebble_shale polished_andesite 
            polished_andesite_stairs polished_andesite_wall polished_basalt 
            polished_basalt_stairs polished_basalt_wall polished_granite 
            polished_granite_stairs polished_granite_wall polished_limestone 
            polished_limestone_stairs polished_limestone_wall polished_sandstone 
            polished_sandstone_stairs polished_sandstone_wall polished_shale 
            polished_shale_stairs polished_shale_wall primitive_campfire primitive_torch 
            pulley rolling_mill rolling_mill_casing rubber_button rubber_fence 
            rubber_fence_gate rubber_log rubber_planks rubber_press rubber_pressure_plate 
            rubber_sapling rubber_stairs rubber_trapdoor sawmill shaft shimmering_chest 
            slag_brick sleeping_mat small_animal_trap smooth_andesite smooth_andesite_stairs 
            smooth_andesite_wall smooth_basalt smooth_basalt_stairs smooth_basalt_wall 
            smooth_granite smooth_granite_stairs smooth_granite_wall smooth_limestone 
            smooth_limestone_stairs smooth_limestone_wall smooth_sandstone 
            smooth_sandstone_stairs smooth_sandstone_wall smooth_shale smooth_shale_stairs 
            smooth_shale_wall snare_trap spring_stone steam_hammer steam_lift steam_radiator 
            steam_whistle steam_winch stone_anvil straw_block straw_roof stripped_rubber_log 
            tanning_pit telegraph_key telegraph_sounder tribal_totem water_pump water_wheel 
            wattle_wall well wire_connector wire_relay wood_pole 
            electric_furnace electric_crusher electric_sawmill electric_pump industrial_fridge high_dynamo fluid_pipe fluid_tank steam_generator water_turbine solar_panel wind_generator
            """);

    /** Slab blocks that get slab loot. */
    public static final Set<String> SLAB_LOOT = names("""
            bricks_andesite_slab bricks_basalt_slab bricks_granite_slab
            bricks_limestone_slab bricks_sandstone_slab bricks_shale_slab
            cobble_andesite_slab cobble_basalt_slab cobble_granite_slab
            cobble_limestone_slab cobble_sandstone_slab cobble_shale_slab
            polished_andesite_slab polished_basalt_slab polished_granite_slab
            polished_limestone_slab polished_sandstone_slab polished_shale_slab rubber_slab
            smooth_andesite_slab smooth_basalt_slab smooth_granite_slab
            smooth_limestone_slab smooth_sandstone_slab smooth_shale_slab
            """);

    /**
     * trim is needed because splitting a string that starts with whitespace on \s+ yields a
     * leading empty element. Set.of builds an immutable set with unspecified iteration order, and
     * it throws IllegalArgumentException if a name repeats within one list, which would fail
     * initialization of the whole class.
     */
    private static Set<String> names(String text) {
        // Splits a whitespace-separated list of names
        return Set.of(text.trim().split("\\s+"));
    }

    /**
     * All members are static, so the class is never instantiated.
     */
    private AssetManifest() {}
}
