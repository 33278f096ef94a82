/*
 * Checks that vanilla iron gear is taken out wherever the world hands it over: from a zombie's
 * hand, a brick furnace's input and output, a trader's offers and a chest loot table, while the
 * player's own sword stays. Each case runs through its real path: an entity tick, menu clicks, a
 * posted ItemSmeltedEvent, the trader interaction and LootTable.getRandomItems. The test then
 * checks what remains. The last part also checks that rolling a leaves context with an empty tool
 * can give sticks.
 */
package com.melvator.primalreborn.crafting;

import static org.junit.jupiter.api.Assertions.*;
import static net.minecraft.server.level.ServerPlayerGameMode.*;

import com.google.gson.*;
import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.*;
import com.melvator.primalreborn.client.menu.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.npc.wanderingtrader.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.trading.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.storage.loot.*;
import net.minecraft.world.level.storage.loot.parameters.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.player.*;
import org.junit.jupiter.api.Test;

class GearBanTest {

    @Test
    void vanillaGearIsTakenFromMobsFurnacesTradersAndLoot() {
        var level = Boot.level();
        var at = Boot.area();
        var player = Boot.player(at.east(2));
        var zombie = EntityType.ZOMBIE.create(level, EntitySpawnReason.NATURAL);
        zombie.setPos(Vec3.atBottomCenterOf(at));
        level.addFreshEntity(zombie);
        zombie.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        // One tick strips the zombie's sword; the player holding the same item shows the rule does
        // not reach players.
        Boot.tick(1);
        assertTrue(zombie.getMainHandItem().isEmpty());
        assertTrue(player.getMainHandItem().is(Items.IRON_SWORD), "players keep theirs");

        level.setBlock(at, ModBlocks.BRICK_FURNACE.get().defaultBlockState(), 3);
        Craft.on(player, ItemStack.EMPTY, at);
        // An empty-handed plain click opens the furnace, and the cast fails if any other menu
        // opened.
        var furnace = (BrickFurnaceMenu) player.containerMenu;
        furnace.setCarried(new ItemStack(Items.RAW_IRON, 3));
        // A PICKUP click on slot 0 puts the three raw iron in; after a tick the slot is empty and
        // all three are back in the inventory.
        furnace.clicked(0, 0, ClickType.PICKUP, player);
        Boot.tick(1);
        assertTrue(furnace.getSlot(0).getItem().isEmpty());
        assertEquals(3, player.getInventory().countItem(Items.RAW_IRON));
        // Taken with the mouse, the smelted stack is the one held; shift-clicked, it is a copy of what went into the inventory.
        var ingots = new ItemStack(Items.IRON_INGOT, 2);
        furnace.setCarried(ingots);
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemSmeltedEvent(player, ingots));
        // In the mouse case the held stack itself is emptied.
        assertTrue(ingots.isEmpty());
        furnace.setCarried(ItemStack.EMPTY);
        player.getInventory().add(new ItemStack(Items.IRON_INGOT, 2));
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemSmeltedEvent(player, new ItemStack(Items.IRON_INGOT, 2)));
        // In the shift-click case the event stack is a separate copy, so the two ingots are
        // removed from the inventory instead, leaving 0.
        assertEquals(0, player.getInventory().countItem(Items.IRON_INGOT));
        player.closeContainer();

        var trader = EntityType.WANDERING_TRADER.create(level, EntitySpawnReason.NATURAL);
        trader.getOffers().add(new MerchantOffer(new ItemStack(Items.EMERALD), new ItemStack(Items.IRON_SWORD), 3));
        trader.getOffers().add(new MerchantOffer(new ItemStack(Items.EMERALD), new ItemStack(Items.BREAD), 3));
        // Interacting with the trader prunes its offers, and only the bread offer may remain.
        interactOn(player, trader, InteractionHand.MAIN_HAND);
        assertEquals(List.of(Items.BREAD), trader.getOffers().stream().map(o -> o.getResult().getItem()).toList());

        // The global loot modifiers: a chest table loses its sword; leaves broken by hand sometimes give sticks.
        var dungeon = LootTable.fromJson(JsonParser.parseString("{\"pools\":[{\"entries\":[{\"type\":\"item\",\"name\":\"iron_sword\"}]},"
                + "{\"entries\":[{\"type\":\"item\",\"name\":\"bread\"}]}]}").getAsJsonObject());
        LootParams.Builder params = new LootParams.Builder(level).withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(at));
        // The context carries the chests/simple_dungeon id and the CHEST parameter set, and the
        // roll must return only the bread.
        var loot = dungeon.getRandomItems(new LootContext(params.create(LootContextParamSets.CHEST), level.getRandom(), Identifier.withDefaultNamespace("chests/simple_dungeon")));
        assertEquals(List.of(Items.BREAD), loot.stream().map(ItemStack::getItem).toList());
        var leaves = params.withParameter(LootContextParams.TOOL, ItemStack.EMPTY)
                .withParameter(LootContextParams.BLOCK_STATE, Blocks.OAK_LEAVES.defaultBlockState()).create(LootContextParamSets.BLOCK);
        int sticks = 0;
        // LootTable.EMPTY yields nothing by itself, so any sticks come from the global loot
        // modifiers; 60 rolls give the chance drop room to appear.
        for (int i = 0; i < 60; i++) for (ItemStack s : LootTable.EMPTY.getRandomItems(leaves)) sticks += s.is(Items.STICK) ? s.getCount() : 0;
        assertTrue(sticks > 0);
    }
}
