package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.client.map.MapIconDraw;
import com.melvator.primalreborn.client.map.MiniMapClient;
import com.melvator.primalreborn.map.LeatherMapService;
import com.melvator.primalreborn.map.MapColors;
import com.melvator.primalreborn.map.MapIcons;
import com.melvator.primalreborn.map.MapMark;
import com.melvator.primalreborn.network.LeatherMapViewPayload;
import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * Draws a small terrain minimap in the top-right corner of the HUD while the player carries
 * an upgraded leather map, requesting tile data from the server for the area around the player.
 */
@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public class MiniMapHudHandler {

    private static final Identifier LAYER_ID = Identifier.fromNamespaceAndPath("primalreborn", "leather_minimap");
    private static final int SIZE = 80;
    private static final int BPP = 2;         // blocks per map pixel
    private static final int FRAME = 3;
    private static final int MARGIN = 6;

    private static final int COL_PARCHMENT = 0xFFE3CFA0;   // fallback for unexplored pixels
    private static final int COL_HALO = 0xC0E6D2A8;        // marker halo
    private static final int COL_COAST = 0xC02B3A46;       // faint coastline
    private static final int COL_FOG_EDGE = 0x70402E1C;    // edge between explored and unexplored

    private static int lastTick = -1;
    private static int lastReq;
    private static boolean active;      // tick-level cache: is an upgraded leather map held?
    private static boolean reqValid;    // a viewport request has been sent since entering
    private static int reqX0, reqZ0, reqX1, reqZ1;
    private static String lastDim = "";

    private static final Identifier TEX_ID = Identifier.fromNamespaceAndPath("primalreborn", "dynamic/leather_minimap");
    private static DynamicTexture texture;
    private static final int[] colBuf = new int[SIZE * SIZE];
    private static final boolean[] watBuf = new boolean[SIZE * SIZE];
    private static long cacheKey = Long.MIN_VALUE;

    @SubscribeEvent
    public static void registerLayers(RegisterGuiLayersEvent event) {
        event.registerAboveAll(LAYER_ID, MiniMapHudHandler::render);
    }

    /** Whether any inventory slot holds an upgraded leather map. */
    private static boolean hasUpgradedMap(Player player) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack s = player.getInventory().getItem(i);
            if (LeatherMapService.isUpgraded(s)) return true;
        }
        return false;
    }

    /** Drops all cached minimap state. */
    private static void reset() {
        active = false;
        reqValid = false;
        lastDim = "";
        cacheKey = Long.MIN_VALUE;
        MiniMapClient.clear();
    }

    private static void render(GuiGraphicsExtractor g, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.level == null) {
            // No world: drop cached state.
            if (active || reqValid) reset();
            return;
        }

        int t = player.tickCount;
        // Render runs every frame, so inventory scanning and requests happen at most once per
        // tick.
        if (t != lastTick) {
            lastTick = t;
            active = hasUpgradedMap(player);
            if (active && MiniMapClient.enabled) {
                requests(player, mc, t);
            } else if (reqValid) {
                // Just stopped being held (or disabled): drop the cached tiles.
                reqValid = false;
                cacheKey = Long.MIN_VALUE;
                MiniMapClient.clear();
            }
        }

        // Requests continue while the atlas is open; only drawing is skipped.
        if (!active || !MiniMapClient.enabled || MiniMapClient.atlasOpen) return;

        int total = SIZE + FRAME * 2;
        int x0 = g.guiWidth() - total - MARGIN;
        // Below any status-effect icons when the player has them.
        int y0 = MARGIN + (player.getActiveEffects().isEmpty() ? 0 : 28);
        int cx = x0 + FRAME, cy = y0 + FRAME;

        // Frame: drop shadow, dark outline, leather rim layers and inner backing.
        g.fill(x0 + 2, y0 + 2, x0 + total + 2, y0 + total + 2, 0x55000000);
        g.fill(x0 - 1, y0 - 1, x0 + total + 1, y0 + total + 1, 0xFF1C130C);
        g.fill(x0, y0, x0 + total, y0 + total, 0xFF5A3A22);
        g.fill(x0 + 1, y0 + 1, x0 + total - 1, y0 + total - 1, 0xFF7A5A2A);
        g.fill(x0 + 2, y0 + 2, x0 + total - 2, y0 + total - 2, 0xFF3B2814);

        // Windowed terrain: rebuild the texture only when the window slides or an update lands.
        int half = SIZE;
        // Snaps the window origin to the BPP grid so each map pixel always covers the same world
        // columns, with the player near the center of the 160-block-wide window. Example: x = -3
        // gives floor -3, minus 80 is -83, floorDiv by 2 is -42, so originX = -84.
        int originX = Math.floorDiv((int) Math.floor(player.getX()) - half, BPP) * BPP;
        int originZ = Math.floorDiv((int) Math.floor(player.getZ()) - half, BPP) * BPP;
        // Changes when the window slides by one map pixel or when MiniMapClient reports new data,
        // which triggers a rebuild.
        long key = ((originX * 31L + originZ) * 31L) + MiniMapClient.version();
        if (key != cacheKey) {
            cacheKey = key;
            rebuild(originX, originZ);
        }
        g.blit(RenderPipelines.GUI_TEXTURED, TEX_ID, cx, cy, 0.0F, 0.0F, SIZE, SIZE, SIZE, SIZE);

        // Markers, skipped when too close to the map edge.
        for (MapMark m : MiniMapClient.marks()) {
            // Double division with floor rounds negative offsets down rather than toward zero.
            int sx = cx + (int) Math.floor((m.x() - originX) / (double) BPP);
            int sy = cy + (int) Math.floor((m.z() - originZ) / (double) BPP);
            // Keeps the icon, drawn 3 px up and left of its center, inside the map.
            if (sx < cx + 4 || sy < cy + 4 || sx > cx + SIZE - 5 || sy > cy + SIZE - 5) continue;
            // Out-of-range icon or color indices are clamped to the nearest valid one.
            int icon = Math.max(0, Math.min(MapIcons.COUNT - 1, m.icon()));
            int color = Math.max(0, Math.min(MapIcons.COLORS.length - 1, m.color()));
            MapIconDraw.draw(g, icon, color, sx - 3, sy - 3, 1, COL_HALO);
        }

        // Hairline inner shading over the map edge.
        int[] alpha = {0x40, 0x20};
        for (int i = 0; i < alpha.length; i++) {
            int c = (alpha[i] << 24) | 0x3A2A1A;
            g.fill(cx, cy + i, cx + SIZE, cy + i + 1, c);
            g.fill(cx, cy + SIZE - i - 1, cx + SIZE, cy + SIZE - i, c);
            // Side strips start below the top rows and stop above the bottom ones, so corners are
            // not darkened twice.
            g.fill(cx, cy + i + 1, cx + i + 1, cy + SIZE - i - 1, c);
            g.fill(cx + SIZE - i - 1, cy + i + 1, cx + SIZE, cy + SIZE - i - 1, c);
        }

        // The arrow marks the player's position, clamped inside the map; its angle is the facing.
        double px = cx + (player.getX() - originX) / (double) BPP;
        double py = cy + (player.getZ() - originZ) / (double) BPP;

        // Minecraft forward at yaw θ is (-sinθ, cosθ) in map space.
        double yaw = Math.toRadians(player.getYRot());
        double fx = -Math.sin(yaw), fz = Math.cos(yaw);
        drawArrow(g, (int) Math.max(cx + 4, Math.min(cx + SIZE - 4, px)),
                (int) Math.max(cy + 4, Math.min(cy + SIZE - 4, py)), fx, fz);
        g.text(mc.font, Component.translatable("gui.primalreborn.map.north"), cx + SIZE - 8, cy + 2, 0xFF8A1F14, false);

        Component coords = Component.translatable("gui.primalreborn.map.coords",
                (int) Math.floor(player.getX()), (int) Math.floor(player.getZ()));
        g.text(mc.font, coords, x0 + (total - mc.font.width(coords)) / 2, y0 + total + 2, 0xFFFFFFFF, true);
    }

    /** Requests the tile area around the player, resending when it leaves the padded area and refreshing every 20 ticks. */
    private static void requests(Player player, Minecraft mc, int t) {
        String dimKey = mc.level.dimension().identifier().toString();
        if (!dimKey.equals(lastDim)) {
            lastDim = dimKey;
            // Tile coordinates repeat across dimensions, so cached tiles are dropped on a switch.
            MiniMapClient.clear();
            reqValid = false;
            cacheKey = Long.MIN_VALUE;
        }
        int half = SIZE + 2; // +2 so the rebuild window never needs a non-requested tile
        int px = (int) Math.floor(player.getX()), pz = (int) Math.floor(player.getZ());
        // Tiles are 16x16-block chunks; floorDiv keeps negative coordinates in the right tile.
        int vx0 = Math.floorDiv(px - half, 16), vz0 = Math.floorDiv(pz - half, 16);
        int vx1 = Math.floorDiv(px + half, 16), vz1 = Math.floorDiv(pz + half, 16);

        // The current view must clear the requested area by at least one tile on every side; with
        // the 3-tile pad the player can move about two tiles before a new request.
        boolean inside = reqValid && vx0 - 1 >= reqX0 && vz0 - 1 >= reqZ0
                && vx1 + 1 <= reqX1 && vz1 + 1 <= reqZ1;
        if (!inside) {
            // While the player keeps leaving the area, requests go out at most every 4 ticks; the
            // check runs again on the next tick because the area is still not covering the view.
            if (reqValid && t >= lastReq && t - lastReq < 4) return; // debounce rapid moves
            int pad = 3;
            reqX0 = vx0 - pad; reqZ0 = vz0 - pad; reqX1 = vx1 + pad; reqZ1 = vz1 + pad;
            reqValid = true;
            // since = 0 asks for the whole area; the periodic refresh below sends
            // MiniMapClient.since() for changes only.
            send(t, 0);
        } else if (t - lastReq >= 20 || t < lastReq) {
            send(t, MiniMapClient.since());
        }
    }

    private static void send(int t, int since) {
        lastReq = t;
        ClientPacketDistributor.sendToServer(new LeatherMapViewPayload(
                true, reqX0, reqZ0, reqX1, reqZ1, since, true));
    }

    /** Creates and registers the dynamic minimap texture on first use. */
    private static void ensureTexture() {
        // The texture is created once and reused for every rebuild.
        if (texture != null) return;
        texture = new DynamicTexture(() -> "primalreborn leather minimap", SIZE, SIZE, false);
        net.minecraft.client.Minecraft.getInstance().getTextureManager().register(TEX_ID, texture);
    }

    /** Alpha-composite {@code src} over {@code dst} (both ARGB). */
    private static int blend(int dst, int src) {
        // Only the source alpha is used; the result is always opaque. Example: src alpha 0x70
        // (112) over a red channel of 255 with source red 0x40 gives (255*143 + 64*112)/255 = 171.
        int a = src >>> 24;
        int r = (((dst >> 16) & 0xFF) * (255 - a) + ((src >> 16) & 0xFF) * a) / 255;
        int gr = (((dst >> 8) & 0xFF) * (255 - a) + ((src >> 8) & 0xFF) * a) / 255;
        int b = (((dst) & 0xFF) * (255 - a) + (src & 0xFF) * a) / 255;
        return 0xFF000000 | (r << 16) | (gr << 8) | b;
    }

    private static void rebuild(int originX, int originZ) {
        ensureTexture();

        int n = SIZE;
        // Sentinels force a tile lookup on the first pixel.
        int lastTx = Integer.MIN_VALUE, lastTz = Integer.MIN_VALUE;
        byte[] tile = null;
        // Pass 1: build the color + water buffers (a tile lookup only when the tile changes).
        for (int cz = 0; cz < n; cz++) {
            int wz = originZ + cz * BPP;
            int tz = Math.floorDiv(wz, 16);
            int pz = Math.floorMod(wz, 16) / BPP;
            for (int cx = 0; cx < n; cx++) {
                int wx = originX + cx * BPP;
                int tx = Math.floorDiv(wx, 16);
                if (tx != lastTx || tz != lastTz) {
                    lastTx = tx;
                    lastTz = tz;
                    tile = MiniMapClient.tile(tx, tz);
                }
                // A tile holds 8x8 bytes, one per 2x2 block pixel, row-major by z. A missing tile
                // reads as 0, the same as unexplored.
                int b = tile == null ? 0 : (tile[pz * 8 + Math.floorMod(wx, 16) / BPP] & 0xFF);
                int i = cz * n + cx;
                // 0 is reserved in colBuf to mean unexplored, which edgeColor relies on.
                colBuf[i] = (b == 0) ? 0 : MapColors.atlas(b);
                // The top six bits of a map color byte are the base color id; the low two are
                // shading, so any water shade counts.
                watBuf[i] = b != 0 && (b >> 2) == MapColor.WATER.id;
            }
        }
        // Pass 2: upload with overlays — parchment for unexplored pixels, coastlines between
        // water and land, and a dark edge where explored meets unexplored.
        NativeImage pixels = texture.getPixels();
        for (int cz = 0; cz < n; cz++) {
            for (int cx = 0; cx < n; cx++) {
                int i = cz * n + cx;
                int c = colBuf[i] == 0 ? COL_PARCHMENT : colBuf[i];
                // Only the left and upper neighbors are compared, so each boundary is tinted once,
                // on the right or lower pixel.
                if (cx > 0) { int e = edgeColor(i - 1, i); if (e != 0) c = blend(c, e); }
                if (cz > 0) { int e = edgeColor(i - n, i); if (e != 0) c = blend(c, e); }
                pixels.setPixel(cx, cz, c);
            }
        }
        texture.upload();
    }

    /** Boundary color between two neighboring pixels, or 0 for none. */
    private static int edgeColor(int a, int b) {
        boolean ea = colBuf[a] != 0, eb = colBuf[b] != 0;
        if (ea != eb) return COL_FOG_EDGE; // explored next to unexplored
        if (ea && watBuf[a] != watBuf[b]) return COL_COAST;
        return 0;
    }

    /** Arrowhead shape in centered coords; pass 0 is the grown outline, pass 1 the notched fill. */
    private static boolean inArrow(int px, int py, double dx, double dy, int pass) {
        double grow = (pass == 0) ? 1.0 : 0.0;
        double f = (px * dx + py * dy) * 1.6;          // 0 at center, 5 at the tip
        double sd = Math.abs(-px * dy + py * dx) * 1.6; // lateral offset, same scale
        // Pass 0 grows every limit by one unit, so the dark outline peeks out around the later
        // fill.
        if (f > 5.0 + grow || f < -4.0 - grow || sd > (5.0 - f) * 0.55 + grow) return false;
        // Removes a wedge behind f = -1 from the fill only, leaving the outline color visible in
        // the tail notch.
        return pass != 1 || f >= -1.0 || sd >= (-1.0 - f) * 0.55; // tail notch (fill pass only)
    }

    /** Arrow pointing along (dx, dy), drawn as run-length fills with a dark outline pass. */
    private static void drawArrow(GuiGraphicsExtractor g, int cx, int cy, double dx, double dy) {
        // The outline pass draws first; the red fill is painted over it.
        for (int pass = 0; pass < 2; pass++) {
            int color = (pass == 0) ? 0xFF1E1914 : 0xFFD02020;
            for (int py = -5; py <= 5; py++) {
                int run = Integer.MIN_VALUE;
                // Runs to 6 with a forced miss there, so a run still open at x = 5 gets drawn.
                for (int px = -5; px <= 6; px++) {
                    boolean in = px <= 5 && inArrow(px, py, dx, dy, pass);
                    if (in && run == Integer.MIN_VALUE) run = px;
                    if (!in && run != Integer.MIN_VALUE) {
                        g.fill(cx + run, cy + py, cx + px, cy + py + 1, color);
                        run = Integer.MIN_VALUE;
                    }
                }
            }
        }
    }
}
