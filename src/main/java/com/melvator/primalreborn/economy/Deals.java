/*
 * Carries out the tribe's trade deals: one-shot orders taken from a board offer and delivered from
 * the chief's own inventory, and standing contracts shipped each week from the tribe storehouse.
 * acceptOrder and signContract check tier-based limits and duplicate signatures before appending
 * to the lists in tribe.extra. deliverOrder and fulfil remove goods, pay in coins, and shift the
 * partner relation and tribe prosperity. dayTick is the periodic driver: it withdraws orders past
 * their deadline and runs fulfil for each contract whose due time has arrived.
 */
package com.melvator.primalreborn.economy;

import com.melvator.primalreborn.tribe.Diplomacy;
import com.melvator.primalreborn.tribe.Member;
import com.melvator.primalreborn.tribe.Quest;
import com.melvator.primalreborn.tribe.Relation;
import com.melvator.primalreborn.tribe.Storehouse;
import com.melvator.primalreborn.tribe.Tribe;
import com.melvator.primalreborn.tribe.Tribes;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * Execution for every deal. Money moves as coins: Coins.give when an order
 * is completed, Coins.stacks into the storehouse on contract day.
 */
public final class Deals {
    private Deals() {
    }

    /**
     * Times are in game ticks as returned by level.getGameTime(): a day is 24,000 ticks and a week
     * is seven of them (7 × 24,000 = 168,000).
     */
    private static final long DAY = 24_000L;
    private static final long WEEK = 168_000L;

    /** Order book depth grows with the tribe. */
    public static int maxOrders(Tribe t) {
        // Tier 0 gives 1 slot, tier 1 gives 2, and tier 3 and above cap at 4; acceptOrder still
        // refuses every tier below 1.
        return 1 + Math.min(3, t.tier);
    }

    /** Contracts open up from tier 2 on. */
    public static int maxContracts(Tribe t) {
        // Tier 1 or lower yields 0, which locks contracts; tier 2 yields 1, and tier 4 and above
        // cap at 3. The outer max keeps negative tiers at 0.
        return Math.max(0, Math.min(3, t.tier - 1));
    }

    /**
     * A null player, such as an offline chief during dayTick, just drops the message. Styling a
     * copy leaves the caller's component unchanged.
     */
    private static void say(ServerPlayer p, Component c, ChatFormatting f) {
        if (p != null) p.sendSystemMessage(c.copy().withStyle(f));
    }

    /**
     * When the tribe has no relation with the partner, nothing changes. Only gains refresh the
     * contact time, so penalties never count as contact.
     */
    private static void relate(Tribe tribe, String partnerKey, int delta, long now) {
        Relation r = Diplomacy.find(tribe, partnerKey);
        if (r != null) {
            r.shift(delta);
            if (delta > 0) r.contact = now;
        }
    }

    // ---- orders (one-shot deliver and get paid) ----------------------------

    public static void acceptOrder(ServerLevel level, ServerPlayer chief, Tribe tribe, Board.OrderOffer offer) {
        long now = level.getGameTime();
        // The tier check runs before the slot check so a tier-0 tribe gets the tier message
        // instead of a "full" message.
        if (tribe.tier < 1) {
            say(chief, Component.translatable("message.primalreborn.eco_tier_orders"), ChatFormatting.YELLOW);
            return;
        }
        if (tribe.extra.orders.size() >= maxOrders(tribe)) {
            say(chief, Component.translatable("message.primalreborn.eco_orders_full",
                    maxOrders(tribe)), ChatFormatting.YELLOW);
            return;
        }
        // Offers are deduplicated by signature, so the same board offer cannot be taken twice
        // while its order is still open.
        for (Order o : tribe.extra.orders) {
            if (o.sig.equals(offer.sig())) {
                say(chief, Component.translatable("message.primalreborn.eco_already"), ChatFormatting.GRAY);
                return;
            }
        }
        // A new order starts with 0 delivered and must be finished within one week of acceptance.
        tribe.extra.orders.add(new Order(offer.partnerKey(), offer.partnerName(), offer.item(),
                offer.count(), 0, offer.reward(), now + WEEK, offer.sig()));
        Tribes.touch();
        say(chief, Component.translatable("message.primalreborn.eco_order_taken",
                offer.partnerName()), ChatFormatting.GREEN);
    }

    /** Deliver what the player carries toward an order. Inventory only. */
    public static void deliverOrder(ServerLevel level, ServerPlayer chief, Tribe tribe, Order order) {
        Item target = Quest.resolve(order.item);
        // An order whose item id no longer resolves is dropped without payment or relation change.
        if (target == null) {
            tribe.extra.orders.remove(order);
            return;
        }
        int need = order.remaining();
        int moved = 0;
        // Slots are scanned in order and the loop stops once the remaining need is met. Example:
        // need 10 with stacks of 6 and 8 takes all 6, then 4 from the second stack, leaving it at
        // 4.
        for (int i = 0; i < chief.getInventory().getContainerSize() && moved < need; i++) {
            ItemStack s = chief.getInventory().getItem(i);
            if (!s.isEmpty() && s.is(target)) {
                int take = Math.min(need - moved, s.getCount());
                s.shrink(take);
                moved += take;
            }
        }
        // Nothing matching was carried, so the order and the save state stay untouched.
        if (moved == 0) {
            say(chief, Component.translatable("message.primalreborn.eco_nothing_to_deliver"), ChatFormatting.YELLOW);
            return;
        }
        order.delivered += moved;
        Tribes.touch();
        // A partial delivery is recorded and reported, and payment waits until the count is
        // reached.
        if (order.remaining() > 0) {
            say(chief, Component.translatable("message.primalreborn.eco_order_progress",
                    order.delivered, order.count), ChatFormatting.AQUA);
            return;
        }
        // On completion the chief is paid directly, the partner relation rises by 4, prosperity by
        // 2, and the order is removed.
        Coins.give(chief, order.reward);
        relate(tribe, order.partnerKey, 4, level.getGameTime());
        tribe.prosperity += 2;
        tribe.extra.orders.remove(order);
        say(chief, Component.translatable("message.primalreborn.eco_order_done",
                order.partnerName, order.reward), ChatFormatting.GREEN);
    }

    // ---- contracts (standing: good delivered each week, paid in coins) -----

    public static void signContract(ServerLevel level, ServerPlayer chief, Tribe tribe, Board.ContractOffer offer) {
        long now = level.getGameTime();
        // This is checked first so a tribe below tier 2 is told about the tier and not that its
        // contract slots are full.
        if (maxContracts(tribe) == 0) {
            say(chief, Component.translatable("message.primalreborn.eco_tier_contracts"), ChatFormatting.YELLOW);
            return;
        }
        if (tribe.extra.contracts.size() >= maxContracts(tribe)) {
            say(chief, Component.translatable("message.primalreborn.eco_contracts_full",
                    maxContracts(tribe)), ChatFormatting.YELLOW);
            return;
        }
        for (Contract c : tribe.extra.contracts) {
            if (c.sig.equals(offer.sig())) {
                say(chief, Component.translatable("message.primalreborn.eco_already"), ChatFormatting.GRAY);
                return;
            }
        }
        // The first delivery falls due one week after signing and starts with no strikes.
        // weeksLeft is taken from the offer.
        tribe.extra.contracts.add(new Contract(offer.partnerKey(), offer.partnerName(), offer.item(),
                offer.perWeek(), offer.unitPrice(), offer.weeks(), now + WEEK, 0, offer.sig()));
        Tribes.touch();
        say(chief, Component.translatable("message.primalreborn.eco_contract_signed",
                offer.partnerName()), ChatFormatting.GREEN);
    }

    public static void cancelContract(ServerLevel level, ServerPlayer chief, Tribe tribe, Contract c) {
        // Cancelling costs 3 relation points with the partner and pays nothing for weeks already
        // served.
        tribe.extra.contracts.remove(c);
        relate(tribe, c.partnerKey, -3, level.getGameTime());
        Tribes.touch();
        say(chief, Component.translatable("message.primalreborn.eco_contract_cancelled", c.partnerName),
                ChatFormatting.YELLOW);
    }

    // ---- the day tick ------------------------------------------------------

    public static void dayTick(ServerLevel level, Tribe tribe, long now) {
        // UUID.fromString throws on a malformed ownerId. getPlayer returns null when the chief is
        // offline, and say tolerates that.
        ServerPlayer chief = level.getServer().getPlayerList()
                .getPlayer(UUID.fromString(tribe.ownerId));
        // Orders past their deadline are withdrawn and cost some standing
        // with the partner.
        for (Order o : new ArrayList<>(tribe.extra.orders)) {
            // The comparison is strict, so an order is still valid on its exact deadline tick.
            if (now > o.deadline) {
                tribe.extra.orders.remove(o);
                relate(tribe, o.partnerKey, -3, now);
                say(chief, Component.translatable("message.primalreborn.eco_order_expired",
                        o.partnerName), ChatFormatting.RED);
            }
        }
        // A copy is used because fulfil may remove the contract from the live list.
        for (Contract c : new ArrayList<>(tribe.extra.contracts)) {
            if (now >= c.nextDue) fulfil(level, tribe, c, chief, now);
        }
    }

    /** A contract's due day: ship the week's quota from the storehouse or take a strike. */
    private static void fulfil(ServerLevel level, Tribe tribe, Contract c, ServerPlayer chief, long now) {
        Item target = Quest.resolve(c.item);
        // A contract whose item no longer resolves is dropped silently.
        if (target == null) {
            tribe.extra.contracts.remove(c);
            return;
        }
        Member runner = Diplomacy.firstCarrier(tribe);
        Storehouse store = Storehouse.of(level, tribe);
        // Shipping needs a carrier and at least one week's quota of the item in the storehouse.
        // The isEmpty check skips counting an empty store.
        boolean ok = runner != null && !store.isEmpty()
                && store.count(s -> s.is(target)) >= c.perWeek;
        // Each shortfall costs 3 relation points and retries after two days. The second
        // consecutive strike ends the contract with a further 5 points, so a break costs 8 in
        // total that day.
        if (!ok) {
            c.strikes++;
            c.nextDue = now + 2 * DAY; // try again in two days, while strikes remain
            relate(tribe, c.partnerKey, -3, now);
            if (c.strikes >= 2) {
                tribe.extra.contracts.remove(c);
                relate(tribe, c.partnerKey, -5, now);
                say(chief, Component.translatable("message.primalreborn.eco_contract_broken",
                        c.partnerName), ChatFormatting.RED);
            } else {
                // The message says why the delivery failed: no carrier, or not enough goods.
                say(chief, Component.translatable(runner == null
                        ? "message.primalreborn.eco_contract_nocarrier"
                        : "message.primalreborn.eco_contract_short", c.partnerName), ChatFormatting.YELLOW);
            }
            return;
        }
        // Ship and pay: coins go into the storehouse (overflow pops above the
        // tribe centre), the carrier gains xp, the tribe prospers.
        int left = c.perWeek;
        // take may return less than asked per call, so it is repeated until the quota is gone or
        // nothing more matches.
        while (left > 0) {
            ItemStack taken = store.take(s -> s.is(target), left);
            if (taken.isEmpty()) break;
            left -= taken.getCount();
        }
        // Payment is computed before weeksLeft is decremented. A successful week resets the strike
        // count.
        int pay = c.payment();
        c.weeksLeft--;
        c.strikes = 0;
        c.nextDue = now + WEEK;
        if (c.weeksLeft <= 0) {
            // Integer division drops fractions: a pay of 250 becomes 275, and a pay under 10 gets
            // no bonus.
            pay += pay / 10; // 10% bonus for completing the run
            tribe.extra.contracts.remove(c);
            say(chief, Component.translatable("message.primalreborn.eco_contract_done", c.partnerName),
                    ChatFormatting.GREEN);
        }
        // Coins go into the storehouse. Whatever does not fit is dropped as items one block above
        // the tribe centre.
        for (ItemStack coins : Coins.stacks(pay)) {
            ItemStack rest = store.insert(coins);
            if (!rest.isEmpty()) Block.popResource(level, tribe.centerPos().above(), rest);
        }
        // runner cannot be null here because the ok check required a carrier.
        runner.xp += 2;
        tribe.prosperity += 1;
        relate(tribe, c.partnerKey, 2, now);
        say(chief, Component.translatable("message.primalreborn.eco_contract_paid",
                c.partnerName, pay), ChatFormatting.GREEN);
    }
}
