/*
 * Exercises held items, used through Craft.use and Craft.on, and checks their effects on menus,
 * inventory counts, overlay and chat messages, a block entity and damage values. The first test
 * runs baskets, coin exchange, blueprint scraps, ancient notes and bellows on one player in
 * sequence. The second covers the sling, the bronze shield and the fishing net.
 */
package com.melvator.primalreborn.crafting;

import static org.junit.jupiter.api.Assertions.*;
import static com.melvator.primalreborn.item.ModItems.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.BrickFurnaceBlockEntity;
import com.melvator.primalreborn.client.menu.*;
import com.melvator.primalreborn.geology.ModRocks;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import org.junit.jupiter.api.Test;

class ItemUseTest {

    @Test
    void basketsKeepTheirGoodsCoinsChangeScrapsJoinNotesAreReadAndBellowsBlowAFurnace() {
        var player = Boot.player(Boot.area());
        var basket = Craft.use(player, PLANT_FIBER_BASKET.toStack());
        var menu = assertInstanceOf(BasketMenu.class, player.containerMenu);
        menu.setCarried(new ItemStack(Items.BREAD, 5));
        // Using the basket opens BasketMenu, and a PICKUP click drops the five carried bread into
        // slot 0.
        menu.clicked(0, 0, ClickType.PICKUP, player);
        player.closeContainer();
        Craft.use(player, basket);
        // Opening the same stack again shows slot 0 still holding five, so the contents survive
        // closing the menu.
        assertEquals(5, player.containerMenu.getSlot(0).getItem().getCount(), "the bread is still in the basket");
        player.closeContainer();

        Craft.use(player, COIN_BRONZE.toStack());
        assertEquals(10, player.getInventory().countItem(COIN_COPPER.get()), "a coin breaks into ten of the next lower");
        player.setShiftKeyDown(true);
        // One bronze coin became ten copper in the main hand; crouching and using them joins the
        // ten back into one bronze.
        Craft.use(player, player.getMainHandItem());
        player.setShiftKeyDown(false);
        assertEquals(1, player.getInventory().countItem(COIN_BRONZE.get()), "and ten join into one");

        var scraps = Craft.use(player, BLUEPRINT_SCRAP.toStack(2));
        // Two scraps are not enough; the overlay reports need_scraps with the argument 3.
        assertEquals("message.primalreborn.need_scraps[3]", Craft.overlay(player));
        scraps.grow(1);
        // The same stack is grown to three and used again, which consumes all three and gives
        // exactly one blueprint of some kind.
        Craft.use(player, scraps);
        assertTrue(scraps.isEmpty());
        assertEquals(1, BLUEPRINTS.stream().mapToInt(b -> player.getInventory().countItem(b.get())).sum());

        Craft.use(player, new ItemStack(ANCIENT_NOTES.get(0).get()));
        // chat(player, 2) reads the second-to-last system message, which must be a note title key.
        assertTrue(Craft.chat(player, 2).matches("lore\\.primalreborn\\.note\\.\\d+\\.title"));

        var at = Boot.area();
        Boot.level().setBlock(at, ModBlocks.BRICK_FURNACE.get().defaultBlockState(), 3);
        var bellows = BELLOWS.toStack();
        player.setShiftKeyDown(true); // a plain click opens the furnace
        Craft.on(player, bellows, at);
        // Crouching lets the bellows act on the furnace; its block entity then reports it is
        // blown, and the bellows take one damage.
        assertTrue(((BrickFurnaceBlockEntity) Boot.level().getBlockEntity(at)).isBlown(Boot.level()));
        assertEquals(1, bellows.getDamageValue());
    }

    @Test
    void aSlingHitsWhatItIsAimedAtAShieldStopsBlowsFromTheFrontAndANetFishesByHand() {
        var level = Boot.level();
        var at = Boot.area();
        var player = Boot.player(at);
        var pig = EntityType.PIG.create(level, EntitySpawnReason.NATURAL);
        pig.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 4.5); // south, where yaw 0 looks
        level.addFreshEntity(pig);
        player.setYRot(0);
        player.setXRot(15);
        // Any pebble will do, so the first one ModRocks.PEBBLES yields is taken; two go into slot
        // 9 and the shot spends one.
        var pebble = ModRocks.PEBBLES.values().iterator().next().get().asItem();
        player.getInventory().setItem(9, new ItemStack(pebble, 2));
        Craft.use(player, SLING.toStack());
        // Aimed at yaw 0 and pitch 15, the shot takes exactly 4 health from the pig.
        assertEquals(pig.getMaxHealth() - 4, pig.getHealth());
        assertEquals(1, player.getInventory().countItem(pebble));

        Craft.use(player, BRONZE_SHIELD.toStack());
        var health = player.getHealth();
        player.hurtServer(level, level.damageSources().mobAttack(pig), 3);
        // At yaw 0 the player faces the pig, so the 3 damage is blocked and the shield takes wear.
        assertEquals(health, player.getHealth(), "blocked in front");
        assertTrue(player.getUseItem().getDamageValue() > 0);
        player.setYRot(180);
        player.hurtServer(level, level.damageSources().mobAttack(pig), 3);
        // Turned to yaw 180, the same blow lands and health falls by 3.
        assertEquals(health - 3, player.getHealth(), "not from behind");
        player.stopUsingItem();
        // Full health and an empty inventory before the net part keep slot 1 free for the catch.
        player.setHealth(player.getMaxHealth());

        player.getInventory().clearContent();
        Craft.under(player, Blocks.WATER, Blocks.DIRT);
        var net = FISHING_NET.toStack();
        // The net is used up to 30 times, 30 ticks apart, and the loop stops once slot 1 holds a
        // catch.
        for (int i = 0; i < 30 && player.getInventory().getItem(1).isEmpty(); i++) {
            Craft.use(player, net);
            Boot.tick(30);
        }
        assertFalse(player.getInventory().getItem(1).isEmpty(), "a catch");
        assertTrue(net.getDamageValue() > 0);
    }
}
