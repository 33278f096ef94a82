package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.map.AtlasStyle;
import com.melvator.primalreborn.client.map.ClientLeatherMaps;
import com.melvator.primalreborn.client.map.MapIconDraw;
import com.melvator.primalreborn.client.map.MiniMapClient;
import com.melvator.primalreborn.client.menu.LeatherMapMenu;
import com.melvator.primalreborn.map.LeatherMapData;
import com.melvator.primalreborn.map.MapIcons;
import com.melvator.primalreborn.map.MapMark;
import com.melvator.primalreborn.network.LeatherMapMarkPayload;
import com.melvator.primalreborn.network.LeatherMapViewPayload;
import com.mojang.blaze3d.platform.NativeImage;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * The atlas of the held leather map: the explored terrain painted in the paper style of
 * {@link AtlasStyle}, the map's marks and the player. Dragging pans, the wheel zooms, a right
 * click adds a mark (with the chosen icon, colour and label) or removes the own mark under the
 * cursor. Tiles come from the server on request ({@link LeatherMapViewPayload}, not mini) into
 * {@link ClientLeatherMaps}; the HUD minimap hides while the atlas is open.
 */
public class LeatherMapScreen extends AbstractContainerScreen<LeatherMapMenu> {

    /** Map image side in GUI pixels, drawn 1:1; CELL image pixels per classified cell. */
    private static final int SIDE = 160, CELL = 2, N = SIDE / CELL;
    /** Blocks per cell at each zoom step; 8 keeps a full view within the server's tile cap. */
    private static final int[] ZOOMS = {1, 2, 4, 8};
    private static final int TILE_BLOCKS = LeatherMapData.TILE_PX * LeatherMapData.BLOCKS_PER_PX;
    /** Tiles requested beyond each side of the view, so short pans need no new request. */
    private static final int PAD = 2;

    private static final int MAP_X = 8, MAP_Y = 18, SWATCH = 11, PITCH = 13;
    private static final int ICONS_X = MAP_X + SIDE + 6, COLORS_X = ICONS_X + PITCH;
    private static final int LABEL_Y = MAP_Y + SIDE + 4;
    private static final int W = COLORS_X + SWATCH + 8, H = LABEL_Y + 12 + 8;
    private static final int HALO = 0xC0E6D2A8;
    private static final int TEXT = 0xFFE3CFA0;

    private static final Identifier TEX_ID = Identifier.fromNamespaceAndPath("primalreborn", "dynamic/leather_atlas");
    private static DynamicTexture texture;

    private double centerX, centerZ;
    private boolean centred;
    private int zoom = 1;
    private boolean dragging;
    private int selIcon, selColor;
    private EditBox label;

    private long cacheKey = Long.MIN_VALUE;
    private int lastTick = -1, lastReq;
    private boolean reqValid;
    private int reqX0, reqZ0, reqX1, reqZ1;

    public LeatherMapScreen(LeatherMapMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, W, H);
        // Start clean: the tiles of another sheet must not show before this one's arrive.
        ClientLeatherMaps.clear();
    }

    @Override
    protected void init() {
        super.init();
        titleLabelY = -1000;
        inventoryLabelY = -1000;
        MiniMapClient.atlasOpen = true;
        Player player = Minecraft.getInstance().player;
        if (!centred && player != null) {
            centred = true;
            centerX = player.getX();
            centerZ = player.getZ();
        }
        // Re-created on every resize; the typed text is kept.
        String keep = label == null ? "" : label.getValue();
        label = new EditBox(font, leftPos + MAP_X, topPos + LABEL_Y, SIDE, 12,
                Component.translatable("gui.primalreborn.map.label"));
        label.setMaxLength(LeatherMapData.MAX_LABEL);
        label.setHint(Component.translatable("gui.primalreborn.map.label"));
        label.setValue(keep);
        addRenderableWidget(label);
    }

    @Override
    public void removed() {
        MiniMapClient.atlasOpen = false;
        super.removed();
    }

    private int bpp() {
        return ZOOMS[zoom];
    }

    /** World x of the first cell, snapped to the cell grid so cells keep their blocks while panning. */
    private int curLeft() {
        return Math.floorDiv((int) Math.floor(centerX) - N * bpp() / 2, bpp()) * bpp();
    }

    private int curTop() {
        return Math.floorDiv((int) Math.floor(centerZ) - N * bpp() / 2, bpp()) * bpp();
    }

    /** Screen position of a world coordinate along one axis. */
    private int toScreen(double world, int origin, int mapEdge) {
        return mapEdge + (int) Math.floor((world - origin) * CELL / bpp());
    }

    private int toWorld(double screen, int mapEdge, int origin) {
        return origin + (int) Math.floor((screen - mapEdge) * bpp() / CELL);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        Player player = Minecraft.getInstance().player;
        if (player != null && player.tickCount != lastTick) {
            // Requests go out at most once per tick, however fast frames come.
            lastTick = player.tickCount;
            request(lastTick);
        }
        int mx0 = leftPos + MAP_X, my0 = topPos + MAP_Y;
        int left = curLeft(), top = curTop();

        // Leather frame, as the minimap's.
        g.fill(leftPos - 1, topPos - 1, leftPos + W + 1, topPos + H + 1, 0xFF1C130C);
        g.fill(leftPos, topPos, leftPos + W, topPos + H, 0xFF5A3A22);
        g.fill(mx0 - 2, my0 - 2, mx0 + SIDE + 2, my0 + SIDE + 2, 0xFF7A5A2A);
        g.text(font, title, leftPos + MAP_X, topPos + 6, TEXT, false);

        long key = ((left * 31L + top) * 31L + bpp()) * 31L + ClientLeatherMaps.version();
        if (key != cacheKey) {
            cacheKey = key;
            rebuild(left, top);
        }
        g.blit(RenderPipelines.GUI_TEXTURED, TEX_ID, mx0, my0, 0.0F, 0.0F, SIDE, SIDE, SIDE, SIDE);
        g.text(font, Component.translatable("gui.primalreborn.map.north"), mx0 + SIDE - 8, my0 + 2, 0xFF8A1F14, false);

        // Marks; the label of the one under the cursor shows as a tooltip.
        for (MapMark m : ClientLeatherMaps.marks()) {
            int sx = toScreen(m.x(), left, mx0), sy = toScreen(m.z(), top, my0);
            if (sx < mx0 + 3 || sy < my0 + 3 || sx > mx0 + SIDE - 4 || sy > my0 + SIDE - 4) continue;
            int icon = Math.max(0, Math.min(MapIcons.COUNT - 1, m.icon()));
            int color = Math.max(0, Math.min(MapIcons.COLORS.length - 1, m.color()));
            MapIconDraw.draw(g, icon, color, sx - 3, sy - 3, 1, HALO);
            if (!m.label().isEmpty() && Math.abs(mouseX - sx) <= 4 && Math.abs(mouseY - sy) <= 4) {
                g.setTooltipForNextFrame(font, Component.literal(m.label()), mouseX, mouseY);
            }
        }
        // The player: a red dot ringed dark, shown only inside the view.
        if (player != null) {
            int px = toScreen(player.getX(), left, mx0), pz = toScreen(player.getZ(), top, my0);
            if (px >= mx0 + 2 && pz >= my0 + 2 && px < mx0 + SIDE - 2 && pz < my0 + SIDE - 2) {
                g.fill(px - 2, pz - 2, px + 3, pz + 3, 0xFF1E1914);
                g.fill(px - 1, pz - 1, px + 2, pz + 2, 0xFFD02020);
            }
        }
        // World coordinates under the cursor.
        if (inMap(mouseX, mouseY)) {
            Component coords = Component.translatable("gui.primalreborn.map.coords",
                    toWorld(mouseX, mx0, left), toWorld(mouseY, my0, top));
            g.text(font, coords, mx0 + SIDE - font.width(coords), topPos + 6, TEXT, false);
        }

        // Palette: icons in the chosen colour, then the colours; the chosen ones are ringed.
        for (int i = 0; i < MapIcons.COUNT; i++) {
            int y = topPos + MAP_Y + i * PITCH;
            swatch(g, leftPos + ICONS_X, y, 0xFFE3CFA0, i == selIcon);
            MapIconDraw.draw(g, i, selColor, leftPos + ICONS_X + 2, y + 2, 1, 0);
        }
        for (int i = 0; i < MapIcons.COLORS.length; i++) {
            swatch(g, leftPos + COLORS_X, topPos + MAP_Y + i * PITCH, MapIcons.COLORS[i], i == selColor);
        }
    }

    private static void swatch(GuiGraphicsExtractor g, int x, int y, int fill, boolean chosen) {
        g.fill(x - 1, y - 1, x + SWATCH + 1, y + SWATCH + 1, chosen ? 0xFFFFFFFF : 0xFF1C130C);
        g.fill(x, y, x + SWATCH, y + SWATCH, fill);
    }

    private boolean inMap(double mx, double my) {
        return mx >= leftPos + MAP_X && my >= topPos + MAP_Y && mx < leftPos + MAP_X + SIDE && my < topPos + MAP_Y + SIDE;
    }

    /** Asks for the tiles around the view: in full when it left the last area, else changes every second. */
    private void request(int t) {
        int tx0 = Math.floorDiv(curLeft(), TILE_BLOCKS), tz0 = Math.floorDiv(curTop(), TILE_BLOCKS);
        int tx1 = Math.floorDiv(curLeft() + N * bpp() - 1, TILE_BLOCKS);
        int tz1 = Math.floorDiv(curTop() + N * bpp() - 1, TILE_BLOCKS);
        boolean inside = reqValid && tx0 >= reqX0 && tz0 >= reqZ0 && tx1 <= reqX1 && tz1 <= reqZ1;
        if (!inside) {
            // While the view keeps moving out, a new area goes out at most every 4 ticks.
            if (reqValid && t - lastReq < 4) return;
            reqX0 = tx0 - PAD;
            reqZ0 = tz0 - PAD;
            reqX1 = tx1 + PAD;
            reqZ1 = tz1 + PAD;
            reqValid = true;
            send(t, 0);
        } else if (t - lastReq >= 20) {
            send(t, ClientLeatherMaps.since());
        }
    }

    private void send(int t, int since) {
        lastReq = t;
        ClientPacketDistributor.sendToServer(new LeatherMapViewPayload(
                menu.isMainHand(), reqX0, reqZ0, reqX1, reqZ1, since, false));
    }

    /** Classifies every cell from the received tiles and repaints the atlas texture. */
    private void rebuild(int left, int top) {
        if (texture == null) {
            texture = new DynamicTexture(() -> "primalreborn leather atlas", SIDE, SIDE, false);
            Minecraft.getInstance().getTextureManager().register(TEX_ID, texture);
        }
        int bpp = bpp();
        byte[] cls = new byte[N * N];
        for (int cz = 0; cz < N; cz++) {
            int wz = top + cz * bpp;
            for (int cx = 0; cx < N; cx++) {
                int wx = left + cx * bpp;
                byte[] tile = ClientLeatherMaps.tile(Math.floorDiv(wx, TILE_BLOCKS), Math.floorDiv(wz, TILE_BLOCKS));
                // One byte per 2x2 blocks, row-major by z; a missing tile or colour id 0 is unexplored.
                int b = tile == null ? 0 : tile[Math.floorMod(wz, TILE_BLOCKS) / LeatherMapData.BLOCKS_PER_PX
                        * LeatherMapData.TILE_PX + Math.floorMod(wx, TILE_BLOCKS) / LeatherMapData.BLOCKS_PER_PX] & 0xFF;
                cls[cz * N + cx] = (byte) ((b >> 2) == MapColor.NONE.id ? AtlasStyle.UNKNOWN : AtlasStyle.classify(b >> 2));
            }
        }
        // Unexplored cells keep the bare paper the image starts with.
        int[] img = new int[SIDE * SIDE];
        Arrays.fill(img, AtlasStyle.base(AtlasStyle.UNKNOWN, 0));
        AtlasStyle.render(img, SIDE, cls, N, left, top, bpp, CELL);
        NativeImage pixels = texture.getPixels();
        for (int y = 0; y < SIDE; y++) {
            for (int x = 0; x < SIDE; x++) pixels.setPixel(x, y, img[y * SIDE + x]);
        }
        texture.upload();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mx = event.x(), my = event.y();
        if (label.isMouseOver(mx, my)) return super.mouseClicked(event, doubleClick);
        label.setFocused(false);
        for (int i = 0; i < MapIcons.COUNT; i++) {
            if (hit(mx, my, ICONS_X, i)) {
                selIcon = i;
                return true;
            }
        }
        for (int i = 0; i < MapIcons.COLORS.length; i++) {
            if (hit(mx, my, COLORS_X, i)) {
                selColor = i;
                return true;
            }
        }
        if (inMap(mx, my)) {
            if (event.button() == 1) toggleMark(mx, my);
            else dragging = event.button() == 0;
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    private boolean hit(double mx, double my, int column, int row) {
        int x = leftPos + column, y = topPos + MAP_Y + row * PITCH;
        return mx >= x && my >= y && mx < x + SWATCH && my < y + SWATCH;
    }

    /** Removes the own mark within 4 px of the cursor, or else adds one there. */
    private void toggleMark(double mx, double my) {
        int mx0 = leftPos + MAP_X, my0 = topPos + MAP_Y;
        int left = curLeft(), top = curTop();
        boolean main = menu.isMainHand();
        for (MapMark m : ClientLeatherMaps.marks()) {
            // Automatic marks (deposits, camps) belong to the map and stay.
            if (m.auto()) continue;
            if (Math.abs(toScreen(m.x(), left, mx0) - mx) <= 4 && Math.abs(toScreen(m.z(), top, my0) - my) <= 4) {
                ClientLeatherMaps.removeMarkLocal(m.x(), m.z());
                ClientPacketDistributor.sendToServer(new LeatherMapMarkPayload(main, false, m.x(), m.z(), 0, 0, ""));
                return;
            }
        }
        MapMark mark = new MapMark(toWorld(mx, mx0, left), toWorld(my, my0, top), selIcon, selColor,
                label.getValue().strip());
        // Shown at once; the server's reply settles the list.
        ClientLeatherMaps.addMarkLocal(mark);
        ClientPacketDistributor.sendToServer(new LeatherMapMarkPayload(main, true, mark.x(), mark.z(),
                mark.icon(), mark.color(), mark.label()));
        label.setValue("");
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (dragging) {
            // One GUI pixel is bpp / CELL blocks; the terrain follows the cursor.
            centerX -= dragX * bpp() / CELL;
            centerZ -= dragY * bpp() / CELL;
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        dragging = false;
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (scrollY == 0 || !inMap(mouseX, mouseY)) return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        // Wheel up zooms in (fewer blocks per cell) about the view centre.
        zoom = Math.max(0, Math.min(ZOOMS.length - 1, zoom + (scrollY > 0 ? -1 : 1)));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (label.isFocused()) {
            if (event.key() == 256) { // ESC leaves the field first
                label.setFocused(false);
                return true;
            }
            // Typing never reaches the screen's own keys, such as the inventory key that closes it.
            return label.keyPressed(event) || label.canConsumeInput();
        }
        return super.keyPressed(event);
    }
}
