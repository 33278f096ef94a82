/*
 * Binds each of the mod's menu types to the screen factory that the client runs to build a screen
 * when that menu is opened. The class-level subscriber annotation, limited to the client dist,
 * hooks the static handler into the event bus, and each register call pairs one menu type with a
 * lambda taking the menu, the player inventory and the title. Each call is keyed by its own menu
 * type, so the order of the calls does not change which screen a menu gets. The electric furnace
 * and crusher share one menu class and one screen class, and differ only in the factory method
 * used.
 */
package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.AlloyPotMenu;
import com.melvator.primalreborn.client.menu.AnvilMenu;
import com.melvator.primalreborn.client.menu.BasketMenu;
import com.melvator.primalreborn.client.menu.BatchKilnMenu;
import com.melvator.primalreborn.client.menu.BlastFurnaceMenu;
import com.melvator.primalreborn.client.menu.BloomeryMenu;
import com.melvator.primalreborn.client.menu.BrickFurnaceMenu;
import com.melvator.primalreborn.client.menu.ClayPotMenu;
import com.melvator.primalreborn.client.menu.ClayUrnMenu;
import com.melvator.primalreborn.client.menu.CompostPitMenu;
import com.melvator.primalreborn.client.menu.CrucibleFurnaceMenu;
import com.melvator.primalreborn.client.menu.DryingRackMenu;
import com.melvator.primalreborn.client.menu.DynamoMenu;
import com.melvator.primalreborn.client.menu.ElectricProcessorMenu;
import com.melvator.primalreborn.client.menu.ElectricPumpMenu;
import com.melvator.primalreborn.client.menu.EnrichingFurnaceMenu;
import com.melvator.primalreborn.client.menu.FluidTankMenu;
import com.melvator.primalreborn.client.menu.ForgeHearthMenu;
import com.melvator.primalreborn.client.menu.GeneratorMenu;
import com.melvator.primalreborn.client.menu.GlassFurnaceMenu;
import com.melvator.primalreborn.client.menu.GuideMenu;
import com.melvator.primalreborn.client.menu.IndustrialFridgeMenu;
import com.melvator.primalreborn.client.menu.LeatherMapMenu;
import com.melvator.primalreborn.client.menu.ModMenuTypes;
import com.melvator.primalreborn.client.menu.OvenMenu;
import com.melvator.primalreborn.client.menu.PrimitiveCampfireMenu;
import com.melvator.primalreborn.client.menu.RollingMillMenu;
import com.melvator.primalreborn.client.menu.TanningPitMenu;
import com.melvator.primalreborn.knapping.KnappingMenu;
import com.melvator.primalreborn.pottery.PotteryMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Client-side menu to screen registrations for the mod's containers.
 */
@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public class ModMenuScreens {

    /**
     * The handler is static because the subscriber annotation on the class registers the class's
     * static methods, not an instance.
     */
    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // get() resolves the holder to the registered menu type, so that type must already be
        // registered when this event fires. The explicit lambda parameter types fix the menu class
        // the factory receives, so a menu type paired with the wrong screen fails to compile.
        event.register(ModMenuTypes.KNAPPING.get(),
                (KnappingMenu menu, Inventory inv, Component title)
                        -> new KnappingScreen(menu, inv, title));
        // Knapping and pottery take their menu classes from feature packages, while the rest come
        // from the client menu package.
        event.register(ModMenuTypes.POTTERY.get(),
                (PotteryMenu menu, Inventory inv, Component title)
                        -> new PotteryScreen(menu, inv, title));
        event.register(ModMenuTypes.CLAY_POT.get(),
                (ClayPotMenu menu, Inventory inv, Component title)
                        -> new ClayPotScreen(menu, inv, title));
        event.register(ModMenuTypes.ALLOY_POT.get(),
                (AlloyPotMenu menu, Inventory inv, Component title)
                        -> new AlloyPotScreen(menu, inv, title));
        event.register(ModMenuTypes.BRICK_FURNACE.get(),
                (BrickFurnaceMenu menu, Inventory inv, Component title)
                        -> new BrickFurnaceScreen(menu, inv, title));
        event.register(ModMenuTypes.ENRICHING_FURNACE.get(),
                (EnrichingFurnaceMenu menu, Inventory inv, Component title)
                        -> new EnrichingFurnaceScreen(menu, inv, title));
        // The imported BlastFurnaceMenu is the mod's class and not the vanilla one of the same
        // simple name, because the explicit import decides which class the lambda receives.
        event.register(ModMenuTypes.BLAST_FURNACE.get(),
                (BlastFurnaceMenu menu, Inventory inv, Component title)
                        -> new BlastFurnaceScreen(menu, inv, title));
        event.register(ModMenuTypes.BLOOMERY.get(),
                (BloomeryMenu menu, Inventory inv, Component title)
                        -> new BloomeryScreen(menu, inv, title));
        event.register(ModMenuTypes.CRUCIBLE_FURNACE.get(),
                (CrucibleFurnaceMenu menu, Inventory inv, Component title)
                        -> new CrucibleFurnaceScreen(menu, inv, title));
        event.register(ModMenuTypes.BATCH_KILN.get(),
                (BatchKilnMenu menu, Inventory inv, Component title)
                        -> new BatchKilnScreen(menu, inv, title));
        event.register(ModMenuTypes.GLASS_FURNACE.get(),
                (GlassFurnaceMenu menu, Inventory inv, Component title)
                        -> new GlassFurnaceScreen(menu, inv, title));
        event.register(ModMenuTypes.ROLLING_MILL.get(),
                (RollingMillMenu menu, Inventory inv, Component title)
                        -> new RollingMillScreen(menu, inv, title));
        // OvenScreen hides the default labels and draws the flame and per-slot progress itself.
        event.register(ModMenuTypes.OVEN.get(),
                (OvenMenu menu, Inventory inv, Component title)
                        -> new OvenScreen(menu, inv, title));
        event.register(ModMenuTypes.FORGE_HEARTH.get(),
                (ForgeHearthMenu menu, Inventory inv, Component title)
                        -> new ForgeHearthScreen(menu, inv, title));
        event.register(ModMenuTypes.BASKET.get(),
                (BasketMenu menu, Inventory inv, Component title)
                        -> new BasketScreen(menu, inv, title));
        // AnvilMenu here is also the mod's own class from the client menu package.
        event.register(ModMenuTypes.ANVIL.get(),
                (AnvilMenu menu, Inventory inv, Component title)
                        -> new AnvilScreen(menu, inv, title));
        event.register(ModMenuTypes.GUIDE.get(),
                (GuideMenu menu, Inventory inv, Component title)
                        -> new GuideScreen(menu, inv, title));
        event.register(ModMenuTypes.TANNING_PIT.get(),
                (TanningPitMenu menu, Inventory inv, Component title)
                        -> new TanningPitScreen(menu, inv, title));
        event.register(ModMenuTypes.DRYING_RACK.get(),
                (DryingRackMenu menu, Inventory inv, Component title)
                        -> new DryingRackScreen(menu, inv, title));
        event.register(ModMenuTypes.PRIMITIVE_CAMPFIRE.get(),
                (PrimitiveCampfireMenu menu, Inventory inv, Component title)
                        -> new PrimitiveCampfireScreen(menu, inv, title));
        event.register(ModMenuTypes.CLAY_URN.get(),
                (ClayUrnMenu menu, Inventory inv, Component title)
                        -> new ClayUrnScreen(menu, inv, title));
        event.register(ModMenuTypes.COMPOST_PIT.get(),
                (CompostPitMenu menu, Inventory inv, Component title)
                        -> new CompostPitScreen(menu, inv, title));
        event.register(ModMenuTypes.LEATHER_MAP.get(),
                (LeatherMapMenu menu, Inventory inv, Component title)
                        -> new LeatherMapScreen(menu, inv, title));
        // Electric machines: furnace and crusher share one screen class.
        event.register(ModMenuTypes.ELECTRIC_FURNACE.get(),
                (ElectricProcessorMenu menu, Inventory inv, Component title)
                        -> ElectricProcessorScreen.furnace(menu, inv, title));
        // Same menu class as the furnace above, but the crusher factory method, so the two
        // machines share one screen class and differ only in how it is set up.
        event.register(ModMenuTypes.ELECTRIC_CRUSHER.get(),
                (ElectricProcessorMenu menu, Inventory inv, Component title)
                        -> ElectricProcessorScreen.crusher(menu, inv, title));
        event.register(ModMenuTypes.ELECTRIC_PUMP.get(),
                (ElectricPumpMenu menu, Inventory inv, Component title)
                        -> new ElectricPumpScreen(menu, inv, title));
        event.register(ModMenuTypes.INDUSTRIAL_FRIDGE.get(),
                (IndustrialFridgeMenu menu, Inventory inv, Component title)
                        -> new IndustrialFridgeScreen(menu, inv, title));
        event.register(ModMenuTypes.DYNAMO.get(),
                (DynamoMenu menu, Inventory inv, Component title)
                        -> new DynamoScreen(menu, inv, title));
        event.register(ModMenuTypes.FLUID_TANK.get(),
                (FluidTankMenu menu, Inventory inv, Component title)
                        -> new FluidTankScreen(menu, inv, title));
        // The generator is the last registration, so any other menu type in ModMenuTypes gets no
        // screen from this handler.
        event.register(ModMenuTypes.GENERATOR.get(),
                (GeneratorMenu menu, Inventory inv, Component title)
                        -> new GeneratorScreen(menu, inv, title));
    }
}
