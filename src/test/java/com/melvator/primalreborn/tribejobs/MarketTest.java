/*
 * Tests the trading post market. It checks the bronze-epoch gate, selling by shift-click at the
 * quoted price and the pressure that follows, buying one of the first listed good, and changing a
 * tens coin into ten ones. It also covers tribe orders and contracts, and the daily easing of
 * pressure with its price record. Menu slots are clicked by raw index, so the tests depend on the
 * post menu's layout. Bronze is granted through the advancement criteria and revoked in finally,
 * and the second test's tribe is disbanded there too.
 */
package com.melvator.primalreborn.tribejobs;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.economy.*;
import com.melvator.primalreborn.epoch.Epoch;
import com.melvator.primalreborn.market.TradeMarket;
import com.melvator.primalreborn.tribe.*;
import java.util.List;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.Test;

/** G6: the trading post market - sell, buy, coin exchange, orders, contracts and the daily decay. */
class MarketTest {

    /**
     * Awards or revokes every criterion of the bronze epoch advancement, so the player reaches the
     * epoch or loses it completely.
     */
    static void bronze(ServerPlayer p, boolean reached) {
        AdvancementHolder h = p.level().getServer().getAdvancements().get(Epoch.BRONZE.advancementId());
        for (String c : h.value().criteria().keySet()) {
            if (reached) p.getAdvancements().award(h, c); else p.getAdvancements().revoke(h, c);
        }
    }

    static BlockPos post(ServerLevel level, BlockPos c) {
        level.setBlock(c, ModBlocks.TRADING_POST.get().defaultBlockState(), 3);
        return c;
    }

    /**
     * A plain left-click, or a quick move when shift is set.
     */
    static void click(ServerPlayer p, int slot, boolean shift) {
        p.containerMenu.clicked(slot, 0, shift ? ClickType.QUICK_MOVE : ClickType.PICKUP, p);
    }

    @Test
    void tradingPostBuysSellsAndChangesCoins() {
        ServerLevel level = Boot.level();
        BlockPos at = post(level, Boot.area());
        ServerPlayer p = Boot.player(at.south());
        p.getOverlayMessages().clear();
        Boot.useOn(p, ItemStack.EMPTY, at, Direction.NORTH);
        // Without bronze the post only answers with this action-bar message.
        assertEquals(List.of("message.primalreborn.eco_need_bronze"), TribeTest.keys(p.getOverlayMessages()));
        bronze(p, true);
        try {
            Boot.useOn(p, ItemStack.EMPTY, at, Direction.NORTH);
            assertInstanceOf(MarketMenu.class, p.containerMenu);
            MarketGoods.Good hide = MarketGoods.of(com.melvator.primalreborn.item.ModItems.RAW_HIDE.get());
            // The quote is taken before the sale, because the sale itself moves the pressure.
            int pay = PostMarket.sellQuote(level, at, hide, 5, level.getGameTime());
            p.getInventory().setItem(9, new ItemStack(hide.get(), 5));
            int slot = 54 + 0;
            while (p.containerMenu.getSlot(slot).getItem().getItem() != hide.get()) slot++;
            p.containerMenu.clicked(slot, 0, ClickType.QUICK_MOVE, p);
            assertTrue(p.getInventory().getItem(9).isEmpty());
            assertEquals(pay, Coins.total(p));
            // Selling five hides moves the post's pressure by exactly -5.
            assertEquals(-5, TradeMarket.pressureOf(level, at.asLong(), hide.get()), 1e-6, "selling softens the price");
            click(p, 1, false);
            Item first = p.containerMenu.getSlot(9).getItem().getItem();
            MarketGoods.Good good = MarketGoods.of(first);
            // The good found in slot 9 after clicking slot 1 is quoted for one item; buying it
            // must cost exactly that.
            int cost = PostMarket.buyQuote(level, at, good, 1);
            click(p, 9, false);
            assertEquals(1, p.getInventory().countItem(first));
            assertEquals(pay - cost, Coins.total(p));
            // Index 0 is the earlier eco_need_bronze message, so the sold and bought keys must
            // follow at indexes 1 and 2.
            assertEquals(List.of("economy.primalreborn.sold", "economy.primalreborn.bought"), TribeTest.keys(p.getOverlayMessages()).subList(1, 3));
            click(p, 4, false);
            int tens = p.getInventory().countItem(Coins.item(1)), ones = p.getInventory().countItem(Coins.item(0));
            click(p, 12, false);
            // The clicks on slots 4 and 12 trade one coin of item(1) for ten of item(0), and the
            // coin total stays as it was.
            assertEquals(List.of(tens - 1, ones + 10), List.of(p.getInventory().countItem(Coins.item(1)), p.getInventory().countItem(Coins.item(0))));
            assertEquals(pay - cost, Coins.total(p));
        } finally {
            bronze(p, false);
            p.closeContainer();
        }
    }

    @Test
    void tribesTakeOrdersAndContractsAndPricesRecoverDaily() {
        ServerLevel level = Boot.level();
        BlockPos c = TribeTest.village(level);
        BlockPos at = post(level, c.north(6));
        ServerPlayer p = Boot.player(at.south());
        bronze(p, true);
        Tribe t = TribeTest.found(p, c);
        try {
            Boot.useOn(p, ItemStack.EMPTY, at, Direction.NORTH);
            click(p, 2, false);
            Board.OrderOffer offer = Board.orders(level, at, level.getGameTime()).get(0);
            p.getSystemMessages().clear();
            click(p, 27, false);
            // Below tier 2 the tribe is refused orders.
            assertEquals(List.of("message.primalreborn.eco_tier_orders"), TribeTest.keys(p));
            t.tier = 2;
            p.getSystemMessages().clear();
            click(p, 27, false);
            assertEquals(1, t.extra.orders.size());
            // The ordered items go into inventory slot 20 before clicking slot 9, so the order is
            // taken and delivered at once, and pays exactly its reward.
            p.getInventory().setItem(20, new ItemStack(Quest.resolve(offer.item()), offer.count()));
            click(p, 9, false);
            assertEquals(List.of("message.primalreborn.eco_order_taken", "message.primalreborn.eco_order_done"), TribeTest.keys(p));
            assertEquals(offer.reward(), Coins.total(p));
            assertTrue(t.extra.orders.isEmpty());
            click(p, 3, false);
            click(p, 27, false);
            assertEquals(1, t.extra.contracts.size());
            // A shift-click on the contract's slot cancels it.
            click(p, 9, true);
            assertTrue(t.extra.contracts.isEmpty(), "a shift-click cancels the contract");
            p.closeContainer();

            MarketGoods.Good fiber = MarketGoods.ALL.get(0);
            // Pushes the first good's pressure up by 40 so the daily easing has something to show.
            TradeMarket.shift(level, at.asLong(), fiber.get(), 40);
            // Jumps to the last tick of the current day; for example, 30000 becomes 47999, and two
            // ticks then cross into the next day.
            level.setGameTime((level.getGameTime() / 24000 + 1) * 24000 - 1);
            Boot.tick(2);
            assertTrue(TradeMarket.pressureOf(level, at.asLong(), fiber.get()) < 40, "pressure eases once a day");
            assertEquals(1, PostMarket.history(level, at, fiber).length, "and the day's price is recorded");
        } finally {
            bronze(p, false);
            TribeTest.disband(level, t);
        }
    }
}
