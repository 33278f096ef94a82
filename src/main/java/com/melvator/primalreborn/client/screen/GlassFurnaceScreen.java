/*
 * Draws the glass furnace panel each frame from values synced through the menu: heat, tank units,
 * flame, melt and blow progress, blown state and selected mode. Heat is normalised to a 0..1 blend
 * factor that drives the pool colours, the bubbles and the gauge width. A millisecond-based
 * counter animates the surface and the bubbles independently of game ticks. The three product
 * buttons share one index across BTN_Y, ICONS, the selected mode, the tooltip key and the button
 * id sent on click. Clicks on a button go to the game mode as an inventory button click; all other
 * clicks fall through to the default container handling.
 */
package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.block.blockentity.GlassFurnaceBlockEntity;
import com.melvator.primalreborn.client.menu.GlassFurnaceMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Glass Furnace GUI: a 3-button product selector, the molten tank rendered as an animated
 * fluid that rises/falls with content, a vanilla-flame burn indicator, a heat gauge with a
 * cold→hot colour ramp, and melt/blow progress bars.
 */
public class GlassFurnaceScreen extends AbstractContainerScreen<GlassFurnaceMenu> {
    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("primalreborn", "textures/gui/glass_furnace.png");

    /**
     * The panel is 190 pixels tall, and the whole region is blitted from a 256 by 256 texture.
     */
    private static final int PANEL_W = 176, PANEL_H = 190, TEX = 256;

    // Layout in screen-local coordinates.
    private static final int TANK_X = 45, TANK_Y = 21, TANK_W = 58, TANK_H = 54;
    private static final int FLAME_X = 72, FLAME_Y = 88;
    private static final int HEAT_X = 92, HEAT_Y = 92, HEAT_W = 54, HEAT_H = 6;
    private static final int MELT_X = 13, MELT_Y = 86, BAR_W = 22, BAR_H = 3;
    private static final int BLOW_X = 145;
    private static final int BTN_X = 120, BTN_W = 18, BTN_H = 18;
    /**
     * There are three buttons spaced 22 pixels apart, and the array position is the product mode
     * index.
     */
    private static final int[] BTN_Y = {20, 42, 64};

    private static final ItemStack[] ICONS = {
            new ItemStack(Items.GLASS),
            new ItemStack(Items.GLASS_BOTTLE),
            new ItemStack(Items.GLASS_PANE)
    };

    public GlassFurnaceScreen(GlassFurnaceMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, PANEL_W, PANEL_H);
    }

    @Override
    protected void init() {
        super.init();
        this.titleLabelY = -1000;
        this.inventoryLabelY = -1000;
    }

    /**
     * The cast truncates toward zero, so lerp(0, 255, 0.5f) gives 127.
     */
    private static int lerp(int a, int b, float t) {
        return (int) (a + (b - a) * t);
    }

    /**
     * Each RGB channel is blended separately and alpha is forced opaque; for example, mixing black
     * and white at 0.5 gives 0xFF7F7F7F.
     */
    private static int mix(int c0, int c1, float t) {
        return 0xFF000000
                | (lerp((c0 >> 16) & 255, (c1 >> 16) & 255, t) << 16)
                | (lerp((c0 >> 8) & 255, (c1 >> 8) & 255, t) << 8)
                | lerp(c0 & 255, c1 & 255, t);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos, topPos, 0, 0, PANEL_W, PANEL_H, TEX, TEX);

        int left = leftPos, top = topPos;
        // The title is centred horizontally with a shadow, because the default label is hidden by
        // init.
        g.text(font, title, left + (PANEL_W - font.width(title)) / 2, top + 6, 0xFFE4F2F5, true);

        // A raw heat of 1000 maps to 1.0; the heat tooltip shows the raw value divided by 10.
        float heat = menu.getHeat() / 1000f;
        // Dividing wall-clock milliseconds by 50 gives a counter that advances about 20 times a
        // second.
        long anim = System.currentTimeMillis() / 50; // ~20/s timeBase

        // ---- The molten pool. Its height follows the tank contents; the surface and glow
        // follow temperature. --------------------------------------------------------
        int units = menu.getTank();
        // An empty tank draws no pool, surface or bubbles, so its hover tooltip still reports 0
        // units.
        if (units > 0) {
            // Units scale from a capacity of 64 onto 54 pixels, with a minimum of 3; for example,
            // 32 units gives 27 pixels and 1 unit gives 0, raised to 3.
            int h = Math.max(3, units * TANK_H / 64);
            int x0 = left + TANK_X, x1 = x0 + TANK_W;
            int yBottom = top + TANK_Y + TANK_H;
            int cold = 0xFF8EC9D6, hot = 0xFFFFB13B, white = 0xFFFFF3C4;
            int base = mix(cold, hot, heat);
            for (int i = 0; i < h; i++) { // vertical gradient, darker at the bottom, brightest at the surface
                float k = (float) i / Math.max(1, h);
                // Lower rows lean toward dark brown and upper rows toward pale white, with both
                // effects scaled by heat, so a cold pool stays a flat colour.
                int c = mix(mix(base, 0xFF7A2E0E, 0.55f * (1f - k) * heat), white, 0.35f * k * heat);
                g.fill(x0, yBottom - 1 - i, x1, yBottom - i, c);
            }
            // ySurf is the row just above the top filled row, so the highlight sits on the pool.
            int ySurf = yBottom - h;
            for (int x = 0; x < TANK_W; x += 2) { // shimmering caustic surface
                // Each 2-pixel column gets a sine offset that rounds to -1, 0 or 1 and drifts as
                // anim advances.
                int off = (int) Math.round(Math.sin((x + anim * 0.8) * 0.45) * 1.0);
                g.fill(x0 + x, ySurf + off, x0 + x + 2, ySurf + off + 1, mix(base, 0xFFFFFFFF, 0.55f));
            }
            // Bubbles appear only above a heat of 0.3, which is a raw value above 300.
            if (heat > 0.3f) { // a few rising bubbles for a living pot
                for (int b = 0; b < 4; b++) {
                    // Each bubble runs a 60-step cycle offset by 37 per bubble, so the four are
                    // staggered; x drifts by ph / 7 and wraps within the inner 46 pixels, and y
                    // rises from the bottom toward the surface; for example, ph = 30 with h = 27
                    // gives yBottom - 14.
                    long ph = (anim * 2 + b * 37) % 60;
                    int bx = x0 + 6 + (b * 13 + (int) (ph / 7)) % (TANK_W - 12);
                    int by = yBottom - 2 - (int) (ph * (h - 2) / 60);
                    g.fill(bx, by, bx + 2, by + 2, 0xB0FFF6D6);
                }
            }
        }

        // ---- Burn indicator. ----
        VanillaFlame.draw(g, left + FLAME_X, top + FLAME_Y, menu.getFlameScaled());

        // ---- Heat gauge: dark trough + cold→hot fill, leading edge highlighted while blown. ----
        g.fill(left + HEAT_X, top + HEAT_Y, left + HEAT_X + HEAT_W, top + HEAT_Y + HEAT_H, 0xFF120C08);
        // The fill spans heat times the 52 inner pixels; for example, a heat of 0.5 fills 26.
        int hw = Math.round((HEAT_W - 2) * heat);
        for (int i = 0; i < hw; i++) {
            // Colour follows the absolute position along the full gauge, so a short fill stays red
            // and only a long one reaches gold.
            float k = (float) i / (HEAT_W - 2);
            g.fill(left + HEAT_X + 1 + i, top + HEAT_Y + 1, left + HEAT_X + 2 + i, top + HEAT_Y + HEAT_H - 1,
                    mix(0xFF8E2A12, 0xFFFFD25A, k));
        }
        // The 3-pixel highlight sits over the last filled pixel, and is skipped when nothing is
        // filled.
        if (menu.isBlown() && hw > 0) {
            g.fill(left + HEAT_X + hw - 1, top + HEAT_Y + 1, left + HEAT_X + hw + 2, top + HEAT_Y + HEAT_H - 1, 0xFFFFFFE0);
        }

        // ---- Melt and blow progress bars. ----
        drawBar(g, left + MELT_X, top + MELT_Y, menu.getMeltPercent(), 0xFFE88A2A);
        // The blow bar reuses MELT_Y, so both bars share one row.
        drawBar(g, left + BLOW_X, top + MELT_Y, menu.getBlowPercent(), 0xFF7FD0E0);

        // ---- Product mode buttons, labelled with the product item. ----
        for (int i = 0; i < 3; i++) {
            int bx = left + BTN_X, by = top + BTN_Y[i];
            boolean selected = menu.getMode() == i;
            // A hover tint is drawn only on unselected buttons; this test uses absolute
            // coordinates, unlike the hit tests below.
            boolean hover = mouseX >= bx && mouseX < bx + BTN_W && mouseY >= by && mouseY < by + BTN_H;
            if (selected) {
                g.fill(bx - 1, by - 1, bx + BTN_W + 1, by + BTN_H + 1, 0xFFFFD25A);
                g.fill(bx, by, bx + BTN_W, by + BTN_H, 0xFF3A2A18);
            } else if (hover) {
                g.fill(bx, by, bx + BTN_W, by + BTN_H, 0xFF4A3A28);
            }
            g.item(ICONS[i], bx + 1, by + 1);
        }

        // ---- Tooltips. `mouseX/Y` are absolute here; convert to panel-local for hit tests. ----
        int mx = mouseX - left, my = mouseY - top;
        // Returning after a button tooltip skips the tank and heat checks, so only one tooltip
        // shows.
        for (int i = 0; i < 3; i++) {
            if (mx >= BTN_X && mx < BTN_X + BTN_W && my >= BTN_Y[i] && my < BTN_Y[i] + BTN_H) {
                g.setTooltipForNextFrame(font,
                        Component.translatable("gui.primalreborn.glass_furnace.mode." + i,
                                GlassFurnaceBlockEntity.productCount(i), 4),
                        mouseX, mouseY);
                return;
            }
        }
        if (mx >= TANK_X && mx < TANK_X + TANK_W && my >= TANK_Y && my < TANK_Y + TANK_H) {
            g.setTooltipForNextFrame(font,
                    Component.translatable("gui.primalreborn.glass_furnace.tank", units, 64),
                    mouseX, mouseY);
        } else if (mx >= HEAT_X && mx < HEAT_X + HEAT_W && my >= HEAT_Y && my < HEAT_Y + HEAT_H) {
            g.setTooltipForNextFrame(font,
                    Component.translatable("gui.primalreborn.glass_furnace.heat", menu.getHeat() / 10),
                    mouseX, mouseY);
        }
    }

    /**
     * pct maps 0..100 onto 22 pixels, with at least one pixel once it is positive; for example, 50
     * gives 11 and 1 gives 1.
     */
    private static void drawBar(GuiGraphicsExtractor g, int x, int y, int pct, int color) {
        g.fill(x, y, x + BAR_W, y + BAR_H, 0xFF120C08);
        if (pct > 0) {
            g.fill(x, y, x + Math.max(1, BAR_W * pct / 100), y + BAR_H, color);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Without a game mode, no click is sent and the event goes to the default handling.
        if (minecraft != null && minecraft.gameMode != null) {
            int mx = (int) (event.x() - leftPos), my = (int) (event.y() - topPos);
            for (int i = 0; i < 3; i++) {
                if (mx >= BTN_X && mx < BTN_X + BTN_W && my >= BTN_Y[i] && my < BTN_Y[i] + BTN_H) {
                    // The button index is sent as the button id for this menu's containerId.
                    minecraft.gameMode.handleInventoryButtonClick(menu.containerId, i);
                    // Consuming the click stops the default handling from also processing it.
                    return true;
                }
            }
        }
        return super.mouseClicked(event, doubleClick);
    }
}
