/*
 * Registers each of the mod's container menu types in the "primalreborn" namespace through a
 * NeoForge deferred register. Every entry uses IMenuTypeExtension.create, which gives its factory
 * the buffer of extra data written when the menu is opened, so the client can build a matching
 * menu. The factories read that buffer in a fixed order: nothing, a block position, a pair of
 * var-ints, or a boolean and a UUID. The server side must write the same fields in the same order.
 * The register's holders resolve only once registration has run, so get() on them is valid only
 * after that point.
 */
package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.knapping.KnappingMenu;
import com.melvator.primalreborn.pottery.PotteryMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's menu types. */
public class ModMenuTypes {

    /**
     * The holders below are filled when this register is attached to the mod event bus, so
     * MENU_TYPES has to be registered there for any get() to succeed.
     */
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(Registries.MENU, "primalreborn");

    /**
     * Knapping reads nothing from the buffer and builds its menu from the window id and player
     * inventory alone.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<KnappingMenu>> KNAPPING =
            MENU_TYPES.register("knapping", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new KnappingMenu(windowId, inventory)));

    public static final DeferredHolder<MenuType<?>, MenuType<PotteryMenu>> POTTERY =
            MENU_TYPES.register("pottery", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new PotteryMenu(windowId, inventory)));

    /**
     * The clay pot factory reads no hand from the buffer and always rebuilds the client menu as if
     * the item were held in the main hand.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<ClayPotMenu>> CLAY_POT =
            MENU_TYPES.register("clay_pot", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new ClayPotMenu(windowId, inventory,
                            InteractionHand.MAIN_HAND)));

    /**
     * Menus backed by a block read exactly one block position from the buffer, so the opening code
     * must write that position and nothing before it.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<CompostPitMenu>> COMPOST_PIT =
            MENU_TYPES.register("compost_pit", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new CompostPitMenu(windowId, inventory,
                            buf.readBlockPos())));

    /**
     * Like the clay pot, the alloy pot reads no hand from the buffer and always assumes the main
     * hand.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<AlloyPotMenu>> ALLOY_POT =
            MENU_TYPES.register("alloy_pot", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new AlloyPotMenu(windowId, inventory,
                            InteractionHand.MAIN_HAND)));

    public static final DeferredHolder<MenuType<?>, MenuType<BrickFurnaceMenu>> BRICK_FURNACE =
            MENU_TYPES.register("brick_furnace", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new BrickFurnaceMenu(windowId, inventory,
                            buf.readBlockPos())));

    public static final DeferredHolder<MenuType<?>, MenuType<EnrichingFurnaceMenu>> ENRICHING_FURNACE =
            MENU_TYPES.register("enriching_furnace", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new EnrichingFurnaceMenu(windowId, inventory,
                            buf.readBlockPos())));

    public static final DeferredHolder<MenuType<?>, MenuType<BlastFurnaceMenu>> BLAST_FURNACE =
            MENU_TYPES.register("blast_furnace", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new BlastFurnaceMenu(windowId, inventory,
                            buf.readBlockPos())));

    public static final DeferredHolder<MenuType<?>, MenuType<BloomeryMenu>> BLOOMERY =
            MENU_TYPES.register("bloomery", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new BloomeryMenu(windowId, inventory,
                            buf.readBlockPos())));

    public static final DeferredHolder<MenuType<?>, MenuType<CrucibleFurnaceMenu>> CRUCIBLE_FURNACE =
            MENU_TYPES.register("crucible_furnace", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new CrucibleFurnaceMenu(windowId, inventory,
                            buf.readBlockPos())));

    public static final DeferredHolder<MenuType<?>, MenuType<BatchKilnMenu>> BATCH_KILN =
            MENU_TYPES.register("batch_kiln", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new BatchKilnMenu(windowId, inventory,
                            buf.readBlockPos())));

    public static final DeferredHolder<MenuType<?>, MenuType<GlassFurnaceMenu>> GLASS_FURNACE =
            MENU_TYPES.register("glass_furnace", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new GlassFurnaceMenu(windowId, inventory,
                            buf.readBlockPos())));

    public static final DeferredHolder<MenuType<?>, MenuType<RollingMillMenu>> ROLLING_MILL =
            MENU_TYPES.register("rolling_mill", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new RollingMillMenu(windowId, inventory,
                            buf.readBlockPos())));

    /**
     * The holder is named OVEN but is registered under the id "clay_oven", so that id is the one
     * any saved or networked reference uses.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<OvenMenu>> OVEN =
            MENU_TYPES.register("clay_oven", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new OvenMenu(windowId, inventory, buf.readBlockPos())));

    public static final DeferredHolder<MenuType<?>, MenuType<ForgeHearthMenu>> FORGE_HEARTH =
            MENU_TYPES.register("forge_hearth", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new ForgeHearthMenu(windowId, inventory,
                            buf.readBlockPos())));

    /**
     * Arguments are evaluated left to right, so the first var-int read goes to the first int
     * parameter and the second to the next. Swapping the server's write order would swap the two
     * values. The hand is again fixed to the main hand.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<BasketMenu>> BASKET =
            MENU_TYPES.register("basket", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new BasketMenu(windowId, inventory,
                            InteractionHand.MAIN_HAND, buf.readVarInt(), buf.readVarInt())));

    /**
     * Reads two var-ints in order, like the basket, but takes no hand.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<GuideMenu>> GUIDE =
            MENU_TYPES.register("guide", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new GuideMenu(windowId, inventory,
                            buf.readVarInt(), buf.readVarInt())));

    /**
     * The anvil reads nothing from the buffer.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<AnvilMenu>> ANVIL =
            MENU_TYPES.register("anvil", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new AnvilMenu(windowId, inventory)));

    public static final DeferredHolder<MenuType<?>, MenuType<TanningPitMenu>> TANNING_PIT =
            MENU_TYPES.register("tanning_pit", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new TanningPitMenu(windowId, inventory,
                            buf.readBlockPos())));

    public static final DeferredHolder<MenuType<?>, MenuType<DryingRackMenu>> DRYING_RACK =
            MENU_TYPES.register("drying_rack", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new DryingRackMenu(windowId, inventory,
                            buf.readBlockPos())));

    public static final DeferredHolder<MenuType<?>, MenuType<PrimitiveCampfireMenu>> PRIMITIVE_CAMPFIRE =
            MENU_TYPES.register("primitive_campfire", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new PrimitiveCampfireMenu(windowId, inventory,
                            buf.readBlockPos())));

    public static final DeferredHolder<MenuType<?>, MenuType<ClayUrnMenu>> CLAY_URN =
            MENU_TYPES.register("clay_urn", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new ClayUrnMenu(windowId, inventory,
                            buf.readBlockPos())));

    /**
     * The boolean is read before the UUID. LeatherMapMenu treats true as the main hand, and its
     * stillValid checks that hand for a leather map.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<LeatherMapMenu>> LEATHER_MAP =
            MENU_TYPES.register("leather_map", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new LeatherMapMenu(windowId, inventory,
                            buf.readBoolean(), buf.readUUID())));

    /**
     * ElectricProcessorMenu serves two menu types, so each factory passes its own type and block.
     * Calling ELECTRIC_FURNACE.get() inside the lambda works only because the factory runs when a
     * menu opens, after registration has filled the holder.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<ElectricProcessorMenu>> ELECTRIC_FURNACE =
            MENU_TYPES.register("electric_furnace", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new ElectricProcessorMenu(ModMenuTypes.ELECTRIC_FURNACE.get(),
                            windowId, inventory, buf.readBlockPos(), ModBlocks.ELECTRIC_FURNACE)));

    /**
     * Same as the furnace entry, with the crusher's own type and block passed in so the two menus
     * stay apart.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<ElectricProcessorMenu>> ELECTRIC_CRUSHER =
            MENU_TYPES.register("electric_crusher", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new ElectricProcessorMenu(ModMenuTypes.ELECTRIC_CRUSHER.get(),
                            windowId, inventory, buf.readBlockPos(), ModBlocks.ELECTRIC_CRUSHER)));

    public static final DeferredHolder<MenuType<?>, MenuType<ElectricPumpMenu>> ELECTRIC_PUMP =
            MENU_TYPES.register("electric_pump", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new ElectricPumpMenu(windowId, inventory,
                            buf.readBlockPos())));

    /**
     * The position is passed to the client constructor, which builds the menu on a blank 54-slot
     * container.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<IndustrialFridgeMenu>> INDUSTRIAL_FRIDGE =
            MENU_TYPES.register("industrial_fridge", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new IndustrialFridgeMenu(windowId, inventory,
                            buf.readBlockPos())));

    public static final DeferredHolder<MenuType<?>, MenuType<DynamoMenu>> DYNAMO =
            MENU_TYPES.register("dynamo", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new DynamoMenu(windowId, inventory,
                            buf.readBlockPos())));

    public static final DeferredHolder<MenuType<?>, MenuType<FluidTankMenu>> FLUID_TANK =
            MENU_TYPES.register("fluid_tank", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new FluidTankMenu(windowId, inventory,
                            buf.readBlockPos())));

    /**
     * Each of the remaining block menus also reads only a block position.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<GeneratorMenu>> GENERATOR =
            MENU_TYPES.register("generator", () -> IMenuTypeExtension.create(
                    (windowId, inventory, buf) -> new GeneratorMenu(windowId, inventory,
                            buf.readBlockPos())));
}
