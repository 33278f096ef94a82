/*
 * Registers on the client the screen constructor that opens for each of the mod's menu types,
 * twelve in all. Each entry pairs a menu type from ModMenuTypes with a screen constructor, and the
 * menu type is looked up when the event fires.
 */
package com.melvator.primalreborn.client;

import com.melvator.primalreborn.item.ModMenuTypes;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * A client-only subscriber, so these screen classes are referenced only on the client side.
 */
@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public class ModMenuScreens {
    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenuTypes.KNAPPING.get(), KnappingScreen::new);
        event.register(ModMenuTypes.POTTERY.get(), PotteryScreen::new);
        event.register(ModMenuTypes.CLAY_POT.get(), ClayPotScreen::new);
        event.register(ModMenuTypes.ALLOY_POT.get(), AlloyPotScreen::new);
        event.register(ModMenuTypes.BRICK_FURNACE.get(), BrickFurnaceScreen::new);
        event.register(ModMenuTypes.BASKET.get(), BasketScreen::new);
        event.register(ModMenuTypes.ANVIL.get(), AnvilScreen::new);
        event.register(ModMenuTypes.TANNING_PIT.get(), TanningPitScreen::new);
        event.register(ModMenuTypes.DRYING_RACK.get(), DryingRackScreen::new);
        event.register(ModMenuTypes.PRIMITIVE_CAMPFIRE.get(), PrimitiveCampfireScreen::new);
        event.register(ModMenuTypes.CLAY_URN.get(), ClayUrnScreen::new);
        event.register(ModMenuTypes.COMPOST_PIT.get(), CompostPitScreen::new);
    }
}
