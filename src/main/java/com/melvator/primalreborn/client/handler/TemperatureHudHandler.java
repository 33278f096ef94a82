/*
 * Registers a GUI layer, drawn above all others, that shows a thermometer centered above the
 * hotbar, but only for players in survival mode. The empty tube is drawn from the first sprite
 * column. The fill is then overlaid from one of three colored columns, chosen by whether the body
 * is at least 650, at least 400, or lower. The fill is cropped from the top so that only the
 * bottom rows show, in proportion to the body value out of 1000.
 */
package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.attachment.ModAttachments;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public class TemperatureHudHandler {

    private static final Identifier GAUGE = Identifier.fromNamespaceAndPath("primalreborn",
            "textures/gui/temperature_gauge.png");
    private static final Identifier LAYER_ID = Identifier.fromNamespaceAndPath("primalreborn", "temperature_gauge");

    /**
     * The sheet is four 9×16 sprites side by side: column 0 is the empty tube and columns 1–3 are
     * the fills.
     */
    private static final int SPRITE_W = 9, SPRITE_H = 16, SHEET_W = 36, SHEET_H = 16;
    private static final int TUBE_ROWS = 10, TUBE_TOP = 1;
    private static final int BOTTOM_OFFSET = 36;

    private static final int COOL_BELOW = 650;
    private static final int FREEZING_BELOW = 400;

    @SubscribeEvent
    public static void registerLayers(RegisterGuiLayersEvent event) {
        event.registerAboveAll(LAYER_ID, TemperatureHudHandler::render);
    }

    private static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;
        if (player == null || minecraft.gameMode == null
                || !minecraft.gameMode.getPlayerMode().isSurvival()) {
            return;
        }

        int body = player.getData(ModAttachments.TEMPERATURE).body();

        int x = graphics.guiWidth() / 2 - SPRITE_W / 2;
        int y = graphics.guiHeight() - BOTTOM_OFFSET - SPRITE_H;

        graphics.blit(RenderPipelines.GUI_TEXTURED, GAUGE, x, y,
                0, 0, SPRITE_W, SPRITE_H, SHEET_W, SHEET_H);

        // Fill the tube from the bottom in proportion to body temperature out of 1000
        int sprite = body >= COOL_BELOW ? 1 : body >= FREEZING_BELOW ? 2 : 3;
        // The multiplication is done in integers before the float divide. Body 650 gives
        // round(6.5) = 7 rows and offset 1 + 3 = 4, so texture rows 4 to 15 are drawn. Body 1000
        // gives offset 1, and body 0 gives offset 11.
        int rows = Math.round(TUBE_ROWS * body / 1000.0f);
        int offset = TUBE_TOP + (TUBE_ROWS - rows);
        graphics.blit(RenderPipelines.GUI_TEXTURED, GAUGE, x, y + offset,
                sprite * SPRITE_W, offset, SPRITE_W, SPRITE_H - offset, SHEET_W, SHEET_H);
    }
}
