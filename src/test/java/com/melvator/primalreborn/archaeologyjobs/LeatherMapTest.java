/*
 * Checks the leather map end to end in one running game. Using the map opens the atlas screen and
 * paints the explored tiles into per-dimension data. The atlas and the minimap are then read back
 * pixel by pixel from their dynamic textures, and right clicks add and remove marks. The
 * constructor lays a 41-by-41 stone floor under the player, clears any screen, ticks once and puts
 * a new map in the main hand, so each test starts from an unexplored map. The upgrade test puts
 * the player's epochs back at its end.
 */
package com.melvator.primalreborn.archaeologyjobs;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.client.map.*;
import com.melvator.primalreborn.client.screen.LeatherMapScreen;
import com.melvator.primalreborn.item.*;
import com.melvator.primalreborn.map.*;
import java.util.List;
import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** H3: the leather map paints the explored terrain, shows it in the atlas with marks and on the minimap HUD. */
class LeatherMapTest {
    /** The minimap's bare parchment, where nothing is explored. */
    private static final int PAPER = 0xFFE3CFA0;
    /**
     * JUnit Jupiter's default per-method lifecycle builds these fields and runs the constructor
     * anew for each test, so every test gets its own new map.
     */
    private final BlockPos at = Boot.area();
    private final ServerPlayer player = Boot.player(at);
    private final Minecraft mc = Minecraft.getInstance();
    private final ItemStack map = new ItemStack(ModItems.LEATHER_MAP.get());

    /** A stone field around the player, who holds a new map; the client sees itself there. */
    LeatherMapTest() {
        for (int x = -20; x <= 20; x++)
            for (int z = -20; z <= 20; z++) Boot.level().setBlock(at.offset(x, -1, z), Blocks.STONE.defaultBlockState(), 2);
        mc.setScreen(null);
        Boot.tick(1);
        player.setItemInHand(InteractionHand.MAIN_HAND, map);
    }

    private int pixel(String texture, int x, int y) {
        // Reads one ARGB pixel from the texture registered under "primalreborn:<texture>"; the
        // cast fails if that texture is not a DynamicTexture.
        return ((DynamicTexture) mc.getTextureManager().getTexture(Identifier.fromNamespaceAndPath("primalreborn", texture))).getPixels().getPixel(x, y);
    }

    private GuiGraphicsExtractor hud() {
        // Renders the in-game HUD into a fresh extractor with zero delta, so its texts() can be
        // searched for the minimap's coordinate line.
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(427, 240);
        mc.gui.render(g, DeltaTracker.ZERO);
        return g;
    }

    @Test
    void walkingPaintsTheMapAndTheAtlasShowsItWithMarks() {
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        Boot.tick(20);
        LeatherMapData.Dim dim = LeatherMapStorage.get(map.get(ModDataComponents.LEATHER_MAP_ID.get())).dim("minecraft:overworld");
        // at.getX() >> 4 is the chunk coordinate (a floor division by 16, so -37 becomes -3);
        // every pixel byte of the player's tile must be non-zero after twenty ticks of
        // exploration.
        for (byte b : dim.tiles.get(LeatherMapData.key(at.getX() >> 4, at.getZ() >> 4)).px) assertNotEquals(0, b, "the stone is painted");

        LeatherMapScreen screen = assertInstanceOf(LeatherMapScreen.class, mc.screen);
        // The point 88, 98 from the screen's top-left corner serves as the mouse position while
        // rendering and as the click point for marks.
        int cx = screen.getGuiLeft() + 88, cy = screen.getGuiTop() + 98;
        screen.extractRenderState(new GuiGraphicsExtractor(427, 240), cx, cy, 0);
        // Rendering fills the atlas texture: the pixel at 80,80 must differ from the unknown base
        // colour, while the corner 0,0 keeps it.
        assertNotEquals(AtlasStyle.base(AtlasStyle.UNKNOWN, 0), pixel("dynamic/leather_atlas", 80, 80), "the atlas shows the terrain");
        assertEquals(AtlasStyle.base(AtlasStyle.UNKNOWN, 0), pixel("dynamic/leather_atlas", 0, 0), "unexplored land stays bare paper");
        // Button 1 is the right button; here it places one manual mark near the player's position.
        screen.mouseClicked(new MouseButtonEvent(cx, cy, 1), false);
        assertEquals(1, dim.manualCount());
        assertEquals(List.copyOf(dim.marks), ClientLeatherMaps.marks());
        assertEquals(at.getX(), dim.marks.get(0).x(), 1);
        // A right click two pixels away still hits that mark and removes it, so the hit test
        // allows some slack around a mark.
        screen.mouseClicked(new MouseButtonEvent(cx + 2, cy, 1), false);
        assertEquals(0, dim.manualCount(), "a right click on an own mark removes it");
        assertTrue(ClientLeatherMaps.marks().isEmpty());
        mc.setScreen(null);
    }

    @Test
    void anUpgradedMapInThePackShowsTheMinimap() {
        // Records the reached epochs now, because holding bronze advances them and they are
        // restored at the end.
        var epochs = Play.epochs(player);
        ItemStack bronze = new ItemStack(ModItems.BRONZE_INGOT.get(), 2);
        player.setItemInHand(InteractionHand.OFF_HAND, bronze);
        player.setShiftKeyDown(true);
        // Sneak-using the map with two bronze ingots in the off hand upgrades it, takes one ingot
        // and opens no screen.
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        player.setShiftKeyDown(false);
        assertTrue(LeatherMapService.isUpgraded(map));
        assertEquals(1, bronze.getCount());
        assertNull(mc.screen, "upgrading does not open the atlas");
        // Carried in the pack, the upgraded map still paints.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Slot 20 belongs to the main inventory and is in neither hand; the upgraded map must
        // still paint from there.
        player.getInventory().setItem(20, map);
        Boot.tick(20);
        assertTrue(hud().texts().contains("gui.primalreborn.map.coords[" + at.getX() + ", " + at.getZ() + "]"));
        // Pixel 40,40 of the minimap must show painted terrain, while the corner pixel 2,2 stays
        // bare parchment.
        assertNotEquals(PAPER, pixel("dynamic/leather_minimap", 40, 40));
        assertEquals(PAPER, pixel("dynamic/leather_minimap", 2, 2));
        player.getInventory().clearContent();
        Play.setEpochs(player, epochs); // holding bronze reached the bronze epoch
    }
}
