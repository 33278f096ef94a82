/*
 * Checks each client–server exchange end to end in one process: a test builds blocks or data on
 * the server level through Boot, ticks the game, then reads what the single client instance holds,
 * draws or sends back. The server player, the client's screen and the client player's pitch are
 * shared across tests, so tests that open a screen or tilt the client player restore them in
 * finally blocks. standOn and hud let the wrench test aim at a block and capture one HUD frame.
 * login replays the join event so state the server hands out on login can be checked without
 * reconnecting.
 */
package com.melvator.primalreborn.network;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.attachment.ThirstData;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.client.handler.ClientEpochState;
import com.melvator.primalreborn.client.map.ClientLeatherMaps;
import com.melvator.primalreborn.client.map.MiniMapClient;
import com.melvator.primalreborn.client.screen.LeatherMapScreen;
import com.melvator.primalreborn.epoch.Epoch;
import com.melvator.primalreborn.farming.PrimalClimate;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.map.LeatherMapData;
import com.melvator.primalreborn.map.LeatherMapService;
import com.melvator.primalreborn.map.LeatherMapStorage;
import com.melvator.primalreborn.map.MapMark;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;

/** Each payload through the loopback: sent where the mod sends it, handled on the other side, seen by the player. */
class PayloadsTest {
    /**
     * The one client every test shares; its gui, screen and player are what the asserts read, and
     * what a test leaves here carries into the next test.
     */
    private static final Minecraft MC = Minecraft.getInstance();

    /** Stands the player on the block and looks straight down at it. */
    private static void standOn(Player p, BlockPos below) {
        // Centres the feet on top of the block: below (10, 64, -3) puts the player at (10.5, 65,
        // -2.5).
        p.setPos(below.getX() + 0.5, below.getY() + 1, below.getZ() + 0.5);
        // A pitch of 90 degrees faces straight down, so the block under the feet is the one looked
        // at.
        p.setXRot(90);
    }

    /** One HUD frame on the client; the texts drawn. */
    private static List<String> hud() {
        // A fresh extractor sized to the GUI collects one frame's output, and its texts list holds
        // every string the frame drew.
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(MC.guiWidth, MC.guiHeight);
        // DeltaTracker.ZERO draws the frame with no partial tick.
        MC.gui.render(g, DeltaTracker.ZERO);
        return g.texts();
    }

    private static void login(ServerPlayer p) {
        // Posting on NeoForge's event bus runs every listener for a player login, as a real join
        // would, without any reconnect.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
    }

    @Test
    void wrenchOnAShaftShowsTheNetworkPanel() {
        BlockPos at = Boot.area();
        // Flag 3 both updates neighbours and notifies clients of the new shaft.
        Boot.level().setBlock(at, ModBlocks.SHAFT.get().defaultBlockState(), 3);
        ServerPlayer p = Boot.player(at);
        standOn(p, at);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BRONZE_WRENCH.get()));
        // Five ticks let the held wrench and the shaft below reach the client before the frame is
        // drawn.
        Boot.tick(5);
        List<String> texts = hud();
        // The pitch goes back to level before the asserts, so a failing assert still leaves the
        // player looking ahead.
        p.setXRot(0);
        assertTrue(texts.contains(ModBlocks.SHAFT.get().getDescriptionId()), texts::toString);
        assertTrue(texts.contains("0 / 16"), texts::toString); // the speed meter of a still shaft
    }

    @Test
    void miniMapRequestBringsThePaintedTiles() {
        BlockPos at = Boot.area();
        // Lays a 17 by 17 stone floor, from -8 to 8 on both axes, one block below the player, so
        // the chunk being painted is not empty.
        for (int dx = -8; dx <= 8; dx++)
            for (int dz = -8; dz <= 8; dz++) Boot.level().setBlock(at.offset(dx, -1, dz), Blocks.STONE.defaultBlockState(), 3);
        ServerPlayer p = Boot.player(at);
        ItemStack map = new ItemStack(ModItems.LEATHER_MAP.get());
        // The upgraded flag and the id from ensureId are both set before the stack goes into slot
        // 5, and the id is what keys the map's storage below.
        map.set(ModDataComponents.LEATHER_MAP_UPGRADED.get(), true);
        UUID id = LeatherMapService.ensureId(map);
        p.getInventory().setItem(5, map);
        // Twenty ticks give the server time to paint the chunk the player stands in.
        Boot.tick(20);
        // The shift by 4 turns block coordinates into chunk coordinates: x = 37 gives chunk 2, x =
        // -1 gives chunk -1.
        byte[] painted = LeatherMapStorage.get(id).dim(LeatherMapService.dimKey(Boot.level())).tiles
                .get(LeatherMapData.key(at.getX() >> 4, at.getZ() >> 4)).px;
        // The client carries the same map and draws the next frame.
        hud();
        // The client's tile must match the server's painted bytes one for one.
        assertArrayEquals(painted, MiniMapClient.tile(at.getX() >> 4, at.getZ() >> 4));
    }

    @Test
    void atlasClickMarksTheMapAndSettlesOnTheServersList() {
        BlockPos at = Boot.area();
        ServerPlayer p = Boot.player(at);
        Boot.tick(1);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.LEATHER_MAP.get()));
        // Using the map on the server opens its screen on the client, which the next line
        // requires.
        ServerPlayerGameMode.useItem(p, InteractionHand.MAIN_HAND);
        LeatherMapScreen screen = assertInstanceOf(LeatherMapScreen.class, MC.screen);
        // This is the marks list held in the server's storage for this map and dimension; the test
        // later adds to it directly to fill the map.
        List<MapMark> server = LeatherMapStorage.get(p.getMainHandItem().get(ModDataComponents.LEATHER_MAP_ID.get()))
                .dim(LeatherMapService.dimKey(Boot.level())).marks;
        try {
            // A right click in the middle of the map (the screen is centred in 427x240) marks the player's spot.
            screen.mouseClicked(new MouseButtonEvent(198, 117, 1), false);
            // The new mark sits at the player's block x and z, with zero for the next two fields
            // and an empty string.
            assertEquals(List.of(new MapMark(at.getX(), at.getZ(), 0, 0, "")), server);
            assertEquals(server, ClientLeatherMaps.marks());
            // A full map refuses the next one: the mark shown at once gives way to the server's reply.
            for (int i = 1; i < LeatherMapData.MAX_MARKS; i++) server.add(new MapMark(i, 0, 0, 0, ""));
            // A second right click, 20 pixels to the right of the first, asks for one mark more
            // than the map holds.
            screen.mouseClicked(new MouseButtonEvent(218, 117, 1), false);
            // The client ends with MAX_MARKS marks, not one more, once the server's reply replaces
            // the mark shown at once.
            assertEquals(LeatherMapData.MAX_MARKS, ClientLeatherMaps.marks().size());
            assertEquals(server, ClientLeatherMaps.marks());
        } finally {
            // Closing both the screen and the server container leaves no map open for the tests
            // that follow.
            MC.setScreen(null);
            p.closeContainer();
        }
    }

    @Test
    void epochStateReachesTheGuideOnEarningAndLogin() {
        ServerPlayer p = Boot.player(Boot.area());
        Identifier id = Epoch.POTTERY.advancementId();
        ServerAdvancementManager advancements = Boot.game().server().getAdvancements();
        // When the server has no advancement for the pottery epoch, a minimal one with a single
        // criterion named "made" is added so it can be awarded and revoked.
        if (advancements.get(id) == null)
            advancements.add(new AdvancementHolder(id, new Advancement(Optional.empty(), Map.of("made", new Criterion<>(id, new JsonObject())))));
        AdvancementHolder holder = advancements.get(id);
        // Revoking every criterion first makes the starting state unearned whatever earlier tests
        // awarded.
        for (String c : holder.value().criteria().keySet()) p.getAdvancements().revoke(holder, c);
        login(p);
        assertFalse(ClientEpochState.has(id));
        // Awarding with no login in between shows the client learns of the epoch as soon as it is
        // earned.
        for (String c : holder.value().criteria().keySet()) p.getAdvancements().award(holder, c);
        assertTrue(ClientEpochState.has(id));
        // Clearing the client's record first proves the next login alone restores it.
        ClientEpochState.clear();
        login(p);
        assertTrue(ClientEpochState.has(id));
        // After revoking, a login must also take the epoch away from the client, not only add it.
        for (String c : holder.value().criteria().keySet()) p.getAdvancements().revoke(holder, c);
        login(p);
        assertFalse(ClientEpochState.has(id));
    }

    @Test
    void loginHandsTheClientTheWorldsClimate() {
        ServerPlayer p = Boot.player(Boot.area());
        PrimalClimate.Params world = PrimalClimate.params();
        // Set from the world seed when the server started.
        assertEquals(Boot.level().getSeed(), world.seed());
        // A scale other than the default shows the world's climate, not the fallback, is in place.
        assertNotEquals(PrimalClimate.DEFAULT_SCALE, world.scale());
        // A client still holding another world's climate takes this one's on login.
        PrimalClimate.setSeed(world.seed() + 1);
        login(p);
        // The full params record, seed and scale, must equal the world's after the login.
        assertEquals(world, PrimalClimate.params());
    }

    @Test
    void emptyHandClickOnWaterDrinksOnTheServer() {
        BlockPos at = Boot.area();
        // The spring stone goes under the water block so the aimed click lands on it.
        Boot.level().setBlock(at.below(), ModBlocks.SPRING_STONE.get().defaultBlockState(), 3);
        Boot.level().setBlock(at, Blocks.WATER.defaultBlockState(), 3);
        ServerPlayer p = Boot.player(at.above());
        // Thirst starts at 10 so each drink shows: 10 to 12 from the block click, 12 to 14 from
        // the empty click.
        p.setData(ModAttachments.THIRST, new ThirstData(10, 0f));
        Boot.tick(1);
        // The client player, not the server player, looks down, since the drink starts from the
        // client's aim.
        MC.player.setXRot(90);
        try {
            // The client's aim looks through the water and meets the stone under it.
            BlockHitResult aim = new BlockHitResult(at.getBottomCenter(), Direction.UP, at.below(), false);
            // A cancelled event means the client took over the click and the server drank.
            assertTrue(NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(MC.player, InteractionHand.MAIN_HAND, at.below(), aim)).isCanceled());
            assertEquals(12, p.getData(ModAttachments.THIRST).thirst());
            // Over deeper water the aim meets no block in reach.
            Boot.level().setBlock(at.below(), Blocks.WATER.defaultBlockState(), 3);
            NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickEmpty(MC.player, InteractionHand.MAIN_HAND));
            assertEquals(14, p.getData(ModAttachments.THIRST).thirst());
            // A bottle click reaches the server itself, so the client sends nothing more.
            p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.GLASS_BOTTLE));
            Boot.tick(1);
            // With a bottle in hand the thirst stays at 14, so the client sent no drink of its
            // own.
            NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(MC.player, InteractionHand.MAIN_HAND));
            assertEquals(14, p.getData(ModAttachments.THIRST).thirst());
        } finally {
            // The client player's pitch is reset even when an assert fails.
            MC.player.setXRot(0);
        }
    }
}
