/*
 * Declares the mod's block entity types and ties each one to the block or blocks that may carry
 * it. Every static field registers into one DeferredRegister under the "primalreborn" namespace,
 * so nothing is built when the class loads. Each supplier runs later, when that register handles
 * the block entity type registry event. The suppliers call ModBlocks holders, so those blocks must
 * already be registered by then. The DeferredHolder fields are what other code reads through get()
 * once registration has finished. Most entries map one block entity class to one block; a few list
 * two blocks, and the two wire entries share one class across two types.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.ModBlocks;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    /**
     * The single register that every field below adds to; its entries reach the game registry only
     * once it is attached to the mod event bus, and calling get() on a holder before then fails
     * because the holder is not yet bound. The namespace string here prefixes every name below, so
     * "compost_pit_be" becomes the id primalreborn:compost_pit_be.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "primalreborn");

    /**
     * Nearly every field repeats this pattern: register hands back a holder at once, while the
     * lambda that builds the BlockEntityType waits until registration runs. That delay is why
     * ModBlocks.COMPOST_PIT.get() can sit inside it; the same get() in a plain field initializer
     * would run at class load, before the block exists. The constructor reference must match the
     * (pos, state) factory shape that the type calls whenever a compost pit needs its entity.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CompostPitBlockEntity>> COMPOST_PIT_BE =
            BLOCK_ENTITY_TYPES.register("compost_pit_be", () ->
                    new BlockEntityType<>(CompostPitBlockEntity::new, ModBlocks.COMPOST_PIT.get()));

    /**
     * The registry name is the key stored with saved block entity data. Changing "fishing_net_be",
     * or any name below, would leave entities already saved in existing worlds without a matching
     * type when they load, so treat these strings as fixed once worlds exist.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FishingNetBlockEntity>> FISHING_NET_BE =
            BLOCK_ENTITY_TYPES.register("fishing_net_be", () ->
                    new BlockEntityType<>(FishingNetBlockEntity::new, ModBlocks.FISHING_NET_BLOCK.get()));

    /**
     * The blocks passed after the factory form the type's list of valid hosts, and block states
     * are checked against that list. A block that creates this entity therefore has to appear
     * here, or in its own entry, not just hand out the type from its own code.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BrickFurnaceBlockEntity>> BRICK_FURNACE_BE =
            BLOCK_ENTITY_TYPES.register("brick_furnace_be", () ->
                    new BlockEntityType<>(BrickFurnaceBlockEntity::new, ModBlocks.BRICK_FURNACE.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EnrichingFurnaceBlockEntity>> ENRICHING_FURNACE_BE =
            BLOCK_ENTITY_TYPES.register("enriching_furnace_be", () ->
                    new BlockEntityType<>(EnrichingFurnaceBlockEntity::new, ModBlocks.ENRICHING_FURNACE.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BloomeryBlockEntity>> BLOOMERY_BE =
            BLOCK_ENTITY_TYPES.register("bloomery_be", () ->
                    new BlockEntityType<>(BloomeryBlockEntity::new, ModBlocks.BLOOMERY.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CrucibleFurnaceBlockEntity>> CRUCIBLE_FURNACE_BE =
            BLOCK_ENTITY_TYPES.register("crucible_furnace_be", () ->
                    new BlockEntityType<>(CrucibleFurnaceBlockEntity::new, ModBlocks.CRUCIBLE_FURNACE.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BatchKilnBlockEntity>> BATCH_KILN_BE =
            BLOCK_ENTITY_TYPES.register("batch_kiln_be", () ->
                    new BlockEntityType<>(BatchKilnBlockEntity::new, ModBlocks.BATCH_KILN.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GlassFurnaceBlockEntity>> GLASS_FURNACE_BE =
            BLOCK_ENTITY_TYPES.register("glass_furnace_be", () ->
                    new BlockEntityType<>(GlassFurnaceBlockEntity::new, ModBlocks.GLASS_FURNACE.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RollingMillBlockEntity>> ROLLING_MILL_BE =
            BLOCK_ENTITY_TYPES.register("rolling_mill_be", () ->
                    new BlockEntityType<>(RollingMillBlockEntity::new, ModBlocks.ROLLING_MILL.get()));

    /**
     * The id primalreborn:blast_furnace_be is distinct from the vanilla blast furnace block entity
     * type even though the words overlap. Code looking for this block's entity must go through
     * this holder, not the vanilla BlockEntityType constant, or the type comparison will not
     * match.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BlastFurnaceBlockEntity>> BLAST_FURNACE_BE =
            BLOCK_ENTITY_TYPES.register("blast_furnace_be", () ->
                    new BlockEntityType<>(BlastFurnaceBlockEntity::new, ModBlocks.BLAST_FURNACE.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ForgeHearthBlockEntity>> FORGE_HEARTH_BE =
            BLOCK_ENTITY_TYPES.register("forge_hearth_be", () ->
                    new BlockEntityType<>(ForgeHearthBlockEntity::new, ModBlocks.FORGE_HEARTH.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ClayOvenBlockEntity>> CLAY_OVEN_BE =
            BLOCK_ENTITY_TYPES.register("clay_oven_be", () ->
                    new BlockEntityType<>(ClayOvenBlockEntity::new, ModBlocks.CLAY_OVEN.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TanningPitBlockEntity>> TANNING_PIT_BE =
            BLOCK_ENTITY_TYPES.register("tanning_pit_be", () ->
                    new BlockEntityType<>(TanningPitBlockEntity::new, ModBlocks.TANNING_PIT.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DryingRackBlockEntity>> DRYING_RACK_BE =
            BLOCK_ENTITY_TYPES.register("drying_rack_be", () ->
                    new BlockEntityType<>(DryingRackBlockEntity::new, ModBlocks.DRYING_RACK.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LoomBlockEntity>> LOOM_BE =
            BLOCK_ENTITY_TYPES.register("loom_be", () ->
                    new BlockEntityType<>(LoomBlockEntity::new, ModBlocks.LOOM.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PrimitiveCampfireBlockEntity>> PRIMITIVE_CAMPFIRE_BE =
            BLOCK_ENTITY_TYPES.register("primitive_campfire_be", () ->
                    new BlockEntityType<>(PrimitiveCampfireBlockEntity::new, ModBlocks.PRIMITIVE_CAMPFIRE.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ClayUrnBlockEntity>> CLAY_URN_BE =
            BLOCK_ENTITY_TYPES.register("clay_urn_be", () ->
                    new BlockEntityType<>(ClayUrnBlockEntity::new, ModBlocks.CLAY_URN.get()));

    /**
     * First of the entries that list two blocks: SHAFT and BRONZE_SHAFT share one entity class and
     * one type. Entities of both variants are saved under shaft_be, and a comparison against
     * SHAFT_BE.get() matches either block. Because the type is shared, anything that differs
     * between the two variants cannot be read from the type and must come from the block or its
     * state.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ShaftBlockEntity>> SHAFT_BE =
            BLOCK_ENTITY_TYPES.register("shaft_be", () ->
                    new BlockEntityType<>(ShaftBlockEntity::new,
                            ModBlocks.SHAFT.get(),
                            ModBlocks.BRONZE_SHAFT.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WaterWheelBlockEntity>> WATER_WHEEL_BE =
            BLOCK_ENTITY_TYPES.register("water_wheel_be", () ->
                    new BlockEntityType<>(WaterWheelBlockEntity::new, ModBlocks.WATER_WHEEL.get()));

    /**
     * Same sharing as the shafts: GEARBOX and BRONZE_GEARBOX both create GearboxBlockEntity under
     * the one gearbox_be type. A further gearbox variant would be added to this list rather than
     * given a new registration, or its entities would be saved under a different name.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GearboxBlockEntity>> GEARBOX_BE =
            BLOCK_ENTITY_TYPES.register("gearbox_be", () ->
                    new BlockEntityType<>(GearboxBlockEntity::new,
                            ModBlocks.GEARBOX.get(),
                            ModBlocks.BRONZE_GEARBOX.get()));

    /**
     * Angled gearboxes use the same two-block pattern, but this type is separate from GEARBOX_BE
     * despite the similar names. A check against one holder does not match blocks of the other,
     * and their saved data carries different ids.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AngledGearboxBlockEntity>> ANGLED_GEARBOX_BE =
            BLOCK_ENTITY_TYPES.register("angled_gearbox_be", () ->
                    new BlockEntityType<>(AngledGearboxBlockEntity::new,
                            ModBlocks.ANGLED_GEARBOX.get(),
                            ModBlocks.BRONZE_ANGLED_GEARBOX.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RubberPressBlockEntity>> RUBBER_PRESS_BE =
            BLOCK_ENTITY_TYPES.register("rubber_press_be", () ->
                    new BlockEntityType<>(RubberPressBlockEntity::new, ModBlocks.RUBBER_PRESS.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CrusherBlockEntity>> CRUSHER_BE =
            BLOCK_ENTITY_TYPES.register("crusher_be", () ->
                    new BlockEntityType<>(CrusherBlockEntity::new, ModBlocks.CRUSHER.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WaterPumpBlockEntity>> WATER_PUMP_BE =
            BLOCK_ENTITY_TYPES.register("water_pump_be", () ->
                    new BlockEntityType<>(WaterPumpBlockEntity::new, ModBlocks.WATER_PUMP.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SawmillBlockEntity>> SAWMILL_BE =
            BLOCK_ENTITY_TYPES.register("sawmill_be", () ->
                    new BlockEntityType<>(SawmillBlockEntity::new, ModBlocks.SAWMILL.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MillstoneBlockEntity>> MILLSTONE_BE =
            BLOCK_ENTITY_TYPES.register("millstone_be", () ->
                    new BlockEntityType<>(MillstoneBlockEntity::new, ModBlocks.MILLSTONE.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ForgeBellowsBlockEntity>> FORGE_BELLOWS_BE =
            BLOCK_ENTITY_TYPES.register("forge_bellows_be", () ->
                    new BlockEntityType<>(ForgeBellowsBlockEntity::new, ModBlocks.FORGE_BELLOWS.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ForgeHammerBlockEntity>> FORGE_HAMMER_BE =
            BLOCK_ENTITY_TYPES.register("forge_hammer_be", () ->
                    new BlockEntityType<>(ForgeHammerBlockEntity::new, ModBlocks.FORGE_HAMMER.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ClutchBlockEntity>> CLUTCH_BE =
            BLOCK_ENTITY_TYPES.register("clutch_be", () ->
                    new BlockEntityType<>(ClutchBlockEntity::new, ModBlocks.CLUTCH.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WindmillBlockEntity>> WINDMILL_BE =
            BLOCK_ENTITY_TYPES.register("windmill_be", () ->
                    new BlockEntityType<>(WindmillBlockEntity::new, ModBlocks.WINDMILL.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BoilerFireboxBlockEntity>> BOILER_FIREBOX_BE =
            BLOCK_ENTITY_TYPES.register("boiler_firebox_be", () ->
                    new BlockEntityType<>(BoilerFireboxBlockEntity::new, ModBlocks.BOILER_FIREBOX.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SteamEngineBlockEntity>> STEAM_ENGINE_BE =
            BLOCK_ENTITY_TYPES.register("steam_engine_be", () ->
                    new BlockEntityType<>(SteamEngineBlockEntity::new, ModBlocks.STEAM_ENGINE.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SteamHammerBlockEntity>> STEAM_HAMMER_BE =
            BLOCK_ENTITY_TYPES.register("steam_hammer_be", () ->
                    new BlockEntityType<>(SteamHammerBlockEntity::new, ModBlocks.STEAM_HAMMER.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SteamWinchBlockEntity>> STEAM_WINCH_BE =
            BLOCK_ENTITY_TYPES.register("steam_winch_be", () ->
                    new BlockEntityType<>(SteamWinchBlockEntity::new, ModBlocks.STEAM_WINCH.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SteamLiftBlockEntity>> STEAM_LIFT_BE =
            BLOCK_ENTITY_TYPES.register("steam_lift_be", () ->
                    new BlockEntityType<>(SteamLiftBlockEntity::new, ModBlocks.STEAM_LIFT.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SteamWhistleBlockEntity>> STEAM_WHISTLE_BE =
            BLOCK_ENTITY_TYPES.register("steam_whistle_be", () ->
                    new BlockEntityType<>(SteamWhistleBlockEntity::new, ModBlocks.STEAM_WHISTLE.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SteamRadiatorBlockEntity>> STEAM_RADIATOR_BE =
            BLOCK_ENTITY_TYPES.register("steam_radiator_be", () ->
                    new BlockEntityType<>(SteamRadiatorBlockEntity::new, ModBlocks.STEAM_RADIATOR.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ConveyorBeltBlockEntity>> CONVEYOR_BELT_BE =
            BLOCK_ENTITY_TYPES.register("conveyor_belt_be", () ->
                    new BlockEntityType<>(ConveyorBeltBlockEntity::new, ModBlocks.CONVEYOR_BELT.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PulleyBlockEntity>> PULLEY_BE =
            BLOCK_ENTITY_TYPES.register("pulley_be", () ->
                    new BlockEntityType<>(PulleyBlockEntity::new, ModBlocks.PULLEY.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BeltSorterBlockEntity>> BELT_SORTER_BE =
            BLOCK_ENTITY_TYPES.register("belt_sorter_be", () ->
                    new BlockEntityType<>(BeltSorterBlockEntity::new, ModBlocks.BELT_SORTER.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<IcePitBlockEntity>> ICE_PIT_BE =
            BLOCK_ENTITY_TYPES.register("ice_pit_be", () ->
                    new BlockEntityType<>(IcePitBlockEntity::new, ModBlocks.ICE_PIT.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CellarBarrelBlockEntity>> CELLAR_BARREL_BE =
            BLOCK_ENTITY_TYPES.register("cellar_barrel_be", () ->
                    new BlockEntityType<>(CellarBarrelBlockEntity::new, ModBlocks.CELLAR_BARREL.get()));

    /**
     * SHIMMERING_CHEST_BE is its own type under this namespace, not the vanilla chest type, so any
     * code that handles vanilla chest entities by comparing types will not treat this block's
     * entity as one of them.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ShimmeringChestBlockEntity>> SHIMMERING_CHEST_BE =
            BLOCK_ENTITY_TYPES.register("shimmering_chest_be", () ->
                    new BlockEntityType<>(ShimmeringChestBlockEntity::new, ModBlocks.SHIMMERING_CHEST.get()));

    /**
     * DYNAMO and HIGH_DYNAMO share DynamoBlockEntity and the dynamo_be type. The type and saved
     * name are identical for both, so the two can be told apart only through the block state the
     * entity sits in.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DynamoBlockEntity>> DYNAMO_BE =
            BLOCK_ENTITY_TYPES.register("dynamo_be", () ->
                    new BlockEntityType<>(DynamoBlockEntity::new,
                            ModBlocks.DYNAMO.get(),
                            ModBlocks.HIGH_DYNAMO.get()));

    /**
     * ACCUMULATOR and LEAD_ACCUMULATOR likewise share one class and one saved name,
     * accumulator_be, with the same consequence: per-variant behaviour has to be derived from the
     * block, not from the type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AccumulatorBlockEntity>> ACCUMULATOR_BE =
            BLOCK_ENTITY_TYPES.register("accumulator_be", () ->
                    new BlockEntityType<>(AccumulatorBlockEntity::new,
                            ModBlocks.ACCUMULATOR.get(),
                            ModBlocks.LEAD_ACCUMULATOR.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ElectricLampBlockEntity>> ELECTRIC_LAMP_BE =
            BLOCK_ENTITY_TYPES.register("electric_lamp_be", () ->
                    new BlockEntityType<>(ElectricLampBlockEntity::new, ModBlocks.ELECTRIC_LAMP.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FuseBlockEntity>> FUSE_BE =
            BLOCK_ENTITY_TYPES.register("fuse_be", () ->
                    new BlockEntityType<>(FuseBlockEntity::new, ModBlocks.FUSE.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TelegraphKeyBlockEntity>> TELEGRAPH_KEY_BE =
            BLOCK_ENTITY_TYPES.register("telegraph_key_be", () ->
                    new BlockEntityType<>(TelegraphKeyBlockEntity::new, ModBlocks.TELEGRAPH_KEY.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TelegraphSounderBlockEntity>> TELEGRAPH_SOUNDER_BE =
            BLOCK_ENTITY_TYPES.register("telegraph_sounder_be", () ->
                    new BlockEntityType<>(TelegraphSounderBlockEntity::new, ModBlocks.TELEGRAPH_SOUNDER.get()));

    /**
     * Unlike the method-reference entries, this factory is a lambda that passes a type into the
     * constructor. WireConnectorBlockEntity is also built by WIRE_RELAY_BE, so each entity must be
     * told which of the two types it belongs to. The lambda reaches its own holder through the
     * qualified class name, which Java allows inside that field's initializer. The read happens
     * only when an entity is created, after registration has bound the holder, so it returns the
     * finished type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WireConnectorBlockEntity>> WIRE_CONNECTOR_BE =
            BLOCK_ENTITY_TYPES.register("wire_connector_be", () ->
                    new BlockEntityType<>((pos, state) -> new WireConnectorBlockEntity(ModBlockEntities.WIRE_CONNECTOR_BE.get(), pos, state),
                            ModBlocks.WIRE_CONNECTOR.get()));

    /**
     * Second type for the same class, built exactly like WIRE_CONNECTOR_BE but handing in
     * WIRE_RELAY_BE.get(). A relay's entity is therefore constructed with the relay type and saved
     * as wire_relay_be, while a connector's is saved as wire_connector_be. Swapping the two holder
     * references would give each block an entity whose type does not list that block as a valid
     * host.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WireConnectorBlockEntity>> WIRE_RELAY_BE =
            BLOCK_ENTITY_TYPES.register("wire_relay_be", () ->
                    new BlockEntityType<>((pos, state) -> new WireConnectorBlockEntity(ModBlockEntities.WIRE_RELAY_BE.get(), pos, state),
                            ModBlocks.WIRE_RELAY.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AncientLockBlockEntity>> ANCIENT_LOCK_BE =
            BLOCK_ENTITY_TYPES.register("ancient_lock_be", () ->
                    new BlockEntityType<>(AncientLockBlockEntity::new, ModBlocks.ANCIENT_LOCK.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DigLayerBlockEntity>> DIG_LAYER_BE =
            BLOCK_ENTITY_TYPES.register("dig_layer_be", () ->
                    new BlockEntityType<>(DigLayerBlockEntity::new, ModBlocks.DIG_LAYER.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AncientMechanismBlockEntity>> ANCIENT_MECHANISM_BE =
            BLOCK_ENTITY_TYPES.register("ancient_mechanism_be", () ->
                    new BlockEntityType<>(AncientMechanismBlockEntity::new, ModBlocks.ANCIENT_MECHANISM.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ChoppingBlockEntity>> CHOPPING_BLOCK_BE =
            BLOCK_ENTITY_TYPES.register("chopping_block_be", () ->
                    new BlockEntityType<>(ChoppingBlockEntity::new, ModBlocks.CHOPPING_BLOCK.get()));

    /**
     * The electric machines from here on each take one block and get types distinct from their
     * mechanical namesakes. For example, ELECTRIC_CRUSHER_BE and CRUSHER_BE are different types,
     * so code that checks for one does not catch the other, and neither can load the other's saved
     * data.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ElectricFurnaceBlockEntity>> ELECTRIC_FURNACE_BE =
            BLOCK_ENTITY_TYPES.register("electric_furnace_be", () ->
                    new BlockEntityType<>(ElectricFurnaceBlockEntity::new, ModBlocks.ELECTRIC_FURNACE.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ElectricCrusherBlockEntity>> ELECTRIC_CRUSHER_BE =
            BLOCK_ENTITY_TYPES.register("electric_crusher_be", () ->
                    new BlockEntityType<>(ElectricCrusherBlockEntity::new, ModBlocks.ELECTRIC_CRUSHER.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ElectricSawmillBlockEntity>> ELECTRIC_SAWMILL_BE =
            BLOCK_ENTITY_TYPES.register("electric_sawmill_be", () ->
                    new BlockEntityType<>(ElectricSawmillBlockEntity::new, ModBlocks.ELECTRIC_SAWMILL.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ElectricPumpBlockEntity>> ELECTRIC_PUMP_BE =
            BLOCK_ENTITY_TYPES.register("electric_pump_be", () ->
                    new BlockEntityType<>(ElectricPumpBlockEntity::new, ModBlocks.ELECTRIC_PUMP.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<IndustrialFridgeBlockEntity>> INDUSTRIAL_FRIDGE_BE =
            BLOCK_ENTITY_TYPES.register("industrial_fridge_be", () ->
                    new BlockEntityType<>(IndustrialFridgeBlockEntity::new, ModBlocks.INDUSTRIAL_FRIDGE.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FluidTankBlockEntity>> FLUID_TANK_BE =
            BLOCK_ENTITY_TYPES.register("fluid_tank_be", () ->
                    new BlockEntityType<>(FluidTankBlockEntity::new, ModBlocks.FLUID_TANK.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SteamGeneratorBlockEntity>> STEAM_GENERATOR_BE =
            BLOCK_ENTITY_TYPES.register("steam_generator_be", () ->
                    new BlockEntityType<>(SteamGeneratorBlockEntity::new, ModBlocks.STEAM_GENERATOR.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WaterTurbineBlockEntity>> WATER_TURBINE_BE =
            BLOCK_ENTITY_TYPES.register("water_turbine_be", () ->
                    new BlockEntityType<>(WaterTurbineBlockEntity::new, ModBlocks.WATER_TURBINE.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SolarPanelBlockEntity>> SOLAR_PANEL_BE =
            BLOCK_ENTITY_TYPES.register("solar_panel_be", () ->
                    new BlockEntityType<>(SolarPanelBlockEntity::new, ModBlocks.SOLAR_PANEL.get()));

    /**
     * Last entry. A new block entity is added as another field of this shape: read its block
     * holder inside the supplier, and choose a registry name not used above, since the register
     * rejects a second registration under the same name.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WindGeneratorBlockEntity>> WIND_GENERATOR_BE =
            BLOCK_ENTITY_TYPES.register("wind_generator_be", () ->
                    new BlockEntityType<>(WindGeneratorBlockEntity::new, ModBlocks.WIND_GENERATOR.get()));
}
