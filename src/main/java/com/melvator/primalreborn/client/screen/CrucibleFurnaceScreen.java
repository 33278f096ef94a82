package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.CrucibleFurnaceMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** Crucible furnace GUI: a 176x190 {@code crucible_furnace.png} panel with three reservoir gauges, the
 * crucible tank drawn with shaded bands so it reads as molten metal, a flame, and a bellows lamp that lights
 * while the furnace is blown. Each gauge and the tank show their contents out of 64 units on hover. */
public class CrucibleFurnaceScreen extends AbstractContainerScreen<CrucibleFurnaceMenu> {
    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("primalreborn", "textures/gui/crucible_furnace.png");

    private static final int PANEL_W = 176, PANEL_H = 190, TEX = 256;
    // The three reservoir gauges, left to right.
    private static final int[] RES_X = {38, 47, 56};
    private static final int RES_Y = 21, RES_W = 6, RES_H = 59;
    /**
     * One colour per reservoir, indexed like RES_X.
     */
    private static final int[] RES_COLOR = {0xFFC8703C, 0xFFD6DADE, 0xFF9DB3C2};
    private static final int RES_BACK = 0xFF1A110C;    // an empty reservoir's well

    // The crucible tank at x 76..102, y 21..63.
    private static final int TANK_X = 76, TANK_Y = 21, TANK_W = 26, TANK_H = 42;

    private static final int FLAME_X = 82, FLAME_Y = 66;
    // The bellows lamp: a 16x8 icon at (176,0) on the texture, drawn while blown.
    private static final int BELLOWS_X = 148, BELLOWS_Y = 84, BELLOWS_W = 16, BELLOWS_H = 8;
    private static final int BELLOWS_U = 176, BELLOWS_V = 0;

    public CrucibleFurnaceScreen(CrucibleFurnaceMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, PANEL_W, PANEL_H);
    }

    @Override
    protected void init() {
        super.init();
        // The default labels are hidden; the title is drawn centred in extractBackground.
        this.titleLabelY = -1000;
        this.inventoryLabelY = -1000;
    }

    private static int metalColor(int metal) {
        return switch (metal) {
            case 1 -> 0xFFE0834A;    // copper
            case 2 -> 0xFFD39A3F;    // bronze
            case 3 -> 0xFFF0CF55;    // brass
            case 4 -> 0xFFC3D2DC;    // zinc
            // Unknown metals give black, but the tank is only drawn for a non-zero metal.
            default -> 0xFF000000;
        };
    }

    /** Scale the colour channels by f (clamped), always returning an opaque colour. */
    private static int shade(int argb, float f) {
        // Each channel is scaled and clamped at 255, and alpha is forced opaque. Example: 0xC8
        // (200) at 1.25 gives 250.
        int r = Math.min(255, (int) (((argb >> 16) & 0xFF) * f));
        int g = Math.min(255, (int) (((argb >> 8) & 0xFF) * f));
        int b = Math.min(255, (int) ((argb & 0xFF) * f));
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private Component metalName(int metal) {
        return Component.translatable(switch (metal) {
            case 1 -> "gui.primalreborn.crucible.metal.copper";
            case 2 -> "gui.primalreborn.crucible.metal.bronze";
            case 3 -> "gui.primalreborn.crucible.metal.brass";
            case 4 -> "gui.primalreborn.crucible.metal.zinc";
            default -> "gui.primalreborn.crucible.metal.none";
        });
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.leftPos, this.topPos, 0, 0, PANEL_W, PANEL_H, TEX, TEX);

        g.text(this.font, this.title, this.leftPos + (PANEL_W - this.font.width(this.title)) / 2, this.topPos + 6, 0xFFF1D9B0, true);

        // Reservoirs — dark wells with the metal filling from the bottom, scaled to 64 units, plus a 2px sheen.
        int left = this.leftPos, top = this.topPos;
        for (int i = 0; i < 3; i++) {
            int x = left + RES_X[i], y = top + RES_Y;
            g.fill(x, y, x + RES_W, y + RES_H, RES_BACK);
            // Integer scale to the 59px well: 32 units gives 29px. Any non-zero amount is raised
            // to at least 1px below, so 1 unit still shows.
            int h = this.menu.getReservoir(i) * RES_H / 64;
            if (this.menu.getReservoir(i) > 0) {
                h = Math.max(h, 1);
                g.fill(x, y + RES_H - h, x + RES_W, y + RES_H, RES_COLOR[i]);
                // A 2px lighter strip down the left edge of the metal.
                g.fill(x, y + RES_H - h, x + 2, y + RES_H, shade(RES_COLOR[i], 1.25f)); // sheen
            }
        }

        // The crucible tank: fills from the bottom, scaled to 64 units, with a lit top band.
        int units = this.menu.getTankUnits();
        // Drawing needs both units and a known metal. The tank tooltip checks units only, so units
        // with metal 0 show the "none" name.
        if (units > 0 && this.menu.getTankMetal() != 0) {
            // At least 2px, so the 2px top band always fits. A full 64 units gives 42px.
            int h = Math.max(2, units * TANK_H / 64);
            int base = metalColor(this.menu.getTankMetal());
            int x0 = left + TANK_X, x1 = x0 + TANK_W, y1 = top + TANK_Y + TANK_H, y0 = y1 - h;
            // The draw order matters: dark full-width base, the true colour inset 3px, the stripe
            // at x+7..10, then the top band over everything.
            g.fill(x0, y0, x1, y1, shade(base, 0.8f));
            g.fill(x0 + 3, y0, x1 - 3, y1, base);
            // A highlight stripe so it reads as metal.
            g.fill(x0 + 7, y0, x0 + 11, y1, shade(base, 1.2f));
            g.fill(x0, y0, x1, y0 + 2, shade(base, 1.35f));   // lit top band
        }

        // The flame, drawn at the menu's flame level.
        VanillaFlame.draw(g, left + FLAME_X, top + FLAME_Y, this.menu.getFlameScaled());

        // Bellows lamp — lit while the furnace is blown. Hover for the word.
        if (this.menu.isBlown()) g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, left + BELLOWS_X, top + BELLOWS_Y,
                BELLOWS_U, BELLOWS_V, BELLOWS_W, BELLOWS_H, TEX, TEX);

        // Tooltips: the tank (units + metal), each reservoir, and the bellows hint.
        int mx = mouseX - left, my = mouseY - top;
        // Tooltip priority is tank, then reservoirs, then firebox, then bellows; each return stops
        // the checks below it.
        if (mx >= TANK_X && mx < TANK_X + TANK_W && my >= TANK_Y && my < TANK_Y + TANK_H) {
            Component tip = this.menu.getTankUnits() > 0
                    ? Component.translatable("gui.primalreborn.crucible.tank", metalName(this.menu.getTankMetal()),
                            this.menu.getTankUnits(), 64)
                    : Component.translatable("gui.primalreborn.crucible.tank_empty");
            g.setTooltipForNextFrame(this.font, tip, mouseX, mouseY);
            return;
        }
        for (int i = 0; i < 3; i++) {
            // Hit boxes are the 6px gauges widened by 1px per side. At a 9px pitch the widened
            // boxes still don't overlap.
            if (mx >= RES_X[i] - 1 && mx < RES_X[i] + RES_W + 1 && my >= RES_Y && my < RES_Y + RES_H) {
                g.setTooltipForNextFrame(this.font, Component.translatable("gui.primalreborn.crucible.reservoir." + i,
                        this.menu.getReservoir(i), 64), mouseX, mouseY);
                return;
            }
        }
        // No tooltip over the firebox area.
        if (mx >= 66 && mx < 112 && my >= 84 && my < 100) {
            // Hovering the firebox area shows no tooltip.
            return;
        }
        // This is the 16x8 lamp at (148,84) grown by 2px per side. It reuses the bloomery's
        // blown/no-blast messages.
        if (mx >= 146 && mx < 166 && my >= 82 && my < 94) {
            g.setTooltipForNextFrame(this.font, Component.translatable(
                    this.menu.isBlown() ? "gui.primalreborn.bloomery.blown" : "gui.primalreborn.bloomery.no_blast"),
                    mouseX, mouseY);
        }
    }
}
