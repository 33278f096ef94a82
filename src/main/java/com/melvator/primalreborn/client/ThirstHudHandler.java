/*
 * Registers a HUD layer, drawn above all others, that shows the local player's thirst attachment
 * as a row of ten icons above the hunger bar. The layer draws nothing when there is no player, and
 * draws only when the game mode reports survival.
 */
package com.melvator.primalreborn.client;

import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.attachment.ThirstData;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.FluidTags;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public class ThirstHudHandler {

    private static final Identifier THIRST_ICONS =
            Identifier.fromNamespaceAndPath("primalreborn", "textures/gui/thirst.png");
    private static final Identifier LAYER_ID =
            Identifier.fromNamespaceAndPath("primalreborn", "thirst_bar");

    private static final int ICON_SIZE = 9;

    @SubscribeEvent
    public static void registerLayers(RegisterGuiLayersEvent event) {
        event.registerAboveAll(LAYER_ID, ThirstHudHandler::render);
    }

    private static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null) return;
        if (minecraft.gameMode == null || !minecraft.gameMode.getPlayerMode().isSurvival()) return;

        ThirstData data = player.getData(ModAttachments.THIRST);
        int thirst = data.thirst();
        int maxThirst = 20;

        int screenWidth = graphics.guiWidth();
        int screenHeight = graphics.guiHeight();

        // Right-aligned with the hunger bar, one row above it
        int left = screenWidth / 2 + 91;
        // Subtracting 39, one icon height and 1 pixel lifts the row one slot above the hunger row;
        // with a screen height of 240 the icons sit at y 191.
        int top = screenHeight - 39 - ICON_SIZE - 1;

        // Shift up if air bubbles are showing
        if (player.getAirSupply() < player.getMaxAirSupply() || player.isEyeInFluid(FluidTags.WATER)) {
            top -= 10;
        }

        // Each icon stands for 2 thirst points, so the fixed maximum of 20 gives ten icons. The
        // 27×9 texture holds the empty, half and full icons at u 0, 9 and 18.
        int totalIcons = maxThirst / 2;

        for (int i = 0; i < totalIcons; i++) {
            // Icons run right to left from the hotbar's right edge, 8 pixels apart, so each
            // 9-pixel icon overlaps its neighbour by 1 pixel.
            int x = left - i * 8 - ICON_SIZE;
            int y = top;

            // Background (empty)
            graphics.blit(RenderPipelines.GUI_TEXTURED, THIRST_ICONS, x, y, 0, 0, ICON_SIZE, ICON_SIZE, 27, 9);

            // Icon i covers points 2i+1 and 2i+2. With a thirst of 7, icons 0 to 2 are full, icon
            // 3 is half, and the rest show only the empty background.
            int iconValue = i * 2 + 1;
            if (thirst >= iconValue + 1) {
                // Full icon
                graphics.blit(RenderPipelines.GUI_TEXTURED, THIRST_ICONS, x, y, 2 * ICON_SIZE, 0, ICON_SIZE, ICON_SIZE, 27, 9);
            } else if (thirst == iconValue) {
                // Half icon
                graphics.blit(RenderPipelines.GUI_TEXTURED, THIRST_ICONS, x, y, ICON_SIZE, 0, ICON_SIZE, ICON_SIZE, 27, 9);
            }
        }
    }
}
