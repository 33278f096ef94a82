package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.client.screen.TabbedInventoryScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Swaps the inventory screen for {@link TabbedInventoryScreen} when it opens.
 *
 * Only the exact {@link InventoryScreen} class is replaced; other screens,
 * such as creative mode's {@code CreativeModeInventoryScreen}, are left alone.
 */
@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public final class InventoryTabsHandler {
    private InventoryTabsHandler() {}

    @SubscribeEvent
    public static void onOpening(ScreenEvent.Opening event) {
        Screen screen = event.getNewScreen();
        // A null new screen means no screen is being opened. The class must match exactly, so
        // subclasses pass through.
        if (screen == null || screen.getClass() != InventoryScreen.class) return;
        Minecraft mc = Minecraft.getInstance();
        // The tabbed screen needs the player. Without one, the vanilla inventory opens.
        if (mc.player == null) return;
        event.setNewScreen(new TabbedInventoryScreen(mc.player));
    }
}
