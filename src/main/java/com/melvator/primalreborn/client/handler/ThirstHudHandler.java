/*
 * Draws the client's thirst bar as a GUI layer placed above all others. registerLayers hooks
 * render into the layer stack. On each frame, render reads the player's ThirstData and clamps it
 * to 0..20. It then paints a border, a background, a fill anchored on the right, tick marks and an
 * optional numeric label, moving up while the air bar is in play and flashing the border when
 * thirst is low.
 */
package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.attachment.ThirstData;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

/**
 * Рисует полосу жажды справа над хотбаром в режиме выживания.
 * Значение берётся из {@link ThirstData}.
 */
@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public class ThirstHudHandler {

    private static final Identifier LAYER_ID =
            Identifier.fromNamespaceAndPath("primalreborn", "thirst_bar");

    private static final int BAR_WIDTH = 81;
    private static final int BAR_HEIGHT = 9;
    private static final int INNER_WIDTH = BAR_WIDTH - 2;
    private static final int INNER_HEIGHT = BAR_HEIGHT - 2;
    private static final int MARK_COUNT = 10;
    private static final boolean SHOW_NUMBERS = true;

    private static final int BORDER = 0xFF08121C;
    private static final int BACK = 0xFF10283A;
    private static final int[] WATER = {0xFF7FD0FF, 0xFF2F8FE0, 0xFF1B5AA8};
    private static final int WATER_PARCHED_FLASH = 0xFFFFA030;
    private static final int MARK = 0x30000000;
    private static final int SHINE = 0x40FFFFFF;
    private static final int TEXT = 0xFFFFFFFF;

    @SubscribeEvent
    public static void registerLayers(RegisterGuiLayersEvent event) {
        event.registerAboveAll(LAYER_ID, ThirstHudHandler::render);
    }

    private static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        // With no player, no game mode, or a mode that does not count as survival, nothing is
        // drawn.
        if (player == null || mc.gameMode == null || !mc.gameMode.getPlayerMode().isSurvival()) return;

        ThirstData thirstData = player.getData(ModAttachments.THIRST);
        int max = 20;
        int thirst = Math.max(0, Math.min(max, thirstData.thirst()));

        int screenWidth = graphics.guiWidth();
        int screenHeight = graphics.guiHeight();

        // The right edge sits at the screen centre plus 91, which is the hotbar's right edge; on a
        // 480-wide screen x is 240 + 91 - 81 = 250.
        int x = (screenWidth / 2 + 91) - BAR_WIDTH;
        int baseY = screenHeight - 39;
        int y = baseY - BAR_HEIGHT - 1;

        // Сдвигаем выше, когда видна полоса воздуха
        if (player.getAirSupply() < player.getMaxAirSupply() || player.isEyeInFluid(FluidTags.WATER)) {
            y -= 10;
        }

        // This flips every 300 ms, so a low-thirst border alternates between orange and dark in a
        // 600 ms cycle.
        boolean lowFlashVisible = (System.currentTimeMillis() / 300L) % 2 == 0;
        // Integer division makes the threshold 20 / 3 = 6, so the border flashes at thirst 6 or
        // lower.
        boolean thirstBarFlash = thirst <= (max / 3);
        int borderColor = thirstBarFlash && lowFlashVisible ? WATER_PARCHED_FLASH : BORDER;

        graphics.fill(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, borderColor);
        graphics.fill(x + 1, y + 1, x + BAR_WIDTH - 1, y + BAR_HEIGHT - 1, BACK);

        int ix = x + 1;
        int iy = y + 1;

        // Полоса заполняется справа налево
        int fillW = Math.round((float) (INNER_WIDTH * thirst) / max);
        if (fillW > 0) {
            // Thirst 13 gives fillW = round(79 * 13 / 20) = round(51.35) = 51, so the fill starts
            // 28 pixels in and ends at the right inner edge.
            int fillX = ix + INNER_WIDTH - fillW;
            // The 7-pixel inner height splits into one light top row, four middle rows and two
            // dark bottom rows; the translucent shine then tints the top row once more.
            graphics.fill(fillX, iy,     fillX + fillW, iy + 1,               WATER[0]);
            graphics.fill(fillX, iy + 1, fillX + fillW, iy + INNER_HEIGHT - 2, WATER[1]);
            graphics.fill(fillX, iy + INNER_HEIGHT - 2, fillX + fillW, iy + INNER_HEIGHT, WATER[2]);
            graphics.fill(fillX, iy, fillX + fillW, iy + 1, SHINE);
        }

        for (int i = 1; i < MARK_COUNT; i++) {
            // Nine marks split the bar into ten segments; the first lands at round(79 * 1 / 10) =
            // round(7.9) = 8 pixels from the inner left edge.
            int mx = ix + Math.round(INNER_WIDTH * i / (float) MARK_COUNT);
            graphics.fill(mx, iy, mx + 1, iy + INNER_HEIGHT, MARK);
        }

        if (SHOW_NUMBERS) {
            Font font = mc.font;
            Component label = Component.literal(thirst + "/" + max);
            int labelWidth = font.width(label);
            // The label is centred over the whole bar whatever the fill, and is drawn one pixel
            // below its top edge.
            int labelX = x + (BAR_WIDTH - labelWidth) / 2;
            int labelY = y + 1;
            graphics.text(font, label, labelX, labelY, TEXT, true);
        }
    }
}
