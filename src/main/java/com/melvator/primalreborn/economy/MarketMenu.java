/*
 * Server-side chest screen for a trading post that shows the market as five tabs in a 9x6 grid:
 * prices, shop, tribe orders, contracts and coin exchange. open checks the world and epoch, then
 * builds the menu over a 54-slot display container. Each content slot is replaced by a locked slot
 * whose pickup check runs the action stored for that slot. After each action, and after each
 * shift-click sale from the player inventory, refresh rebuilds the whole display from current
 * market and tribe state, and broadcastChanges pushes it to the client.
 */
package com.melvator.primalreborn.economy;

import com.melvator.primalreborn.epoch.Epoch;
import com.melvator.primalreborn.epoch.EpochUtil;
import com.melvator.primalreborn.tribe.Quest;
import com.melvator.primalreborn.tribe.Tribe;
import com.melvator.primalreborn.tribe.Tribes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.block.Block;

/**
 * The trade floor — one {@link ChestMenu} whose tabs are the whole market. Content slots
 * are wired to {@link Action}s instead of vanilla item movement; shift-clicking a stack
 * in the player inventory sells it. Market chat goes through the action-bar
 * ({@code true} flag).
 */
public final class MarketMenu extends ChestMenu {

    /**
     * Declaration order matters: header pairs each value with the icon at the same index and lays
     * the tabs into slots 0 onward. A new tab therefore needs a matching icon, and only slot 5 is
     * free before the info chips at 6-8.
     */
    private enum Tab { PRICES, SHOP, ORDERS, CONTRACTS, COINS }

    /** A slot behaviour: (button, shift). */
    private interface Action { void run(int button, boolean shift); }

    /** Display stack + behaviour for one catalogue slot. */
    private record Entry(ItemStack stack, Action action) {}

    /**
     * Slots 9-44 hold one page of entries. Row 1 (0-8) is the header and row 6 (45-53) holds the
     * paging controls.
     */
    private static final int FROM = 9;       // content area: rows 2-5
    /**
     * Four rows of nine, exactly the span from FROM to slot 44, so a full page never reaches the
     * paging row.
     */
    private static final int PER_PAGE = 36;

    /**
     * Holds only display stacks. It is cleared and refilled on every refresh and backs all 54 menu
     * content slots.
     */
    private final SimpleContainer content;
    /**
     * Indexed by content slot number, where null means a click does nothing. It is reset together
     * with content on every refresh, so a handler from the previous tab can never fire.
     */
    private final Action[] actions = new Action[54];
    private final net.minecraft.server.level.ServerPlayer viewer;
    private final net.minecraft.server.level.ServerLevel level;
    private final BlockPos post;

    /**
     * tab and page persist across refreshes; place clamps page whenever the list length changes.
     */
    private Tab tab = Tab.PRICES;
    private int page;
    /**
     * Written by clicked before vanilla handling begins, and read inside mayPickup during that
     * same click.
     */
    private boolean shiftClick;

    private MarketMenu(int id, Inventory inv, SimpleContainer content,
                       net.minecraft.server.level.ServerPlayer viewer,
                       net.minecraft.server.level.ServerLevel level, BlockPos post) {
        // The super constructor calls the overridden addSlot for every content slot and player
        // slot before the fields below are assigned, so addSlot must not rely on them.
        super(MenuType.GENERIC_9x6, id, inv, content, 6);
        this.content = content;
        this.viewer = viewer;
        this.level = level;
        this.post = post;
    }

    /** Open the trade floor at a trading post; overworld only, and the Bronze epoch is
     * required. */
    public static void open(net.minecraft.server.level.ServerPlayer player, BlockPos post) {
        // Client-side levels and any dimension other than the overworld are turned away with an
        // action-bar message.
        if (!(player.level() instanceof net.minecraft.server.level.ServerLevel level)
                || level != level.getServer().overworld()) {
            player.sendSystemMessage(Component.translatable(
                    "message.primalreborn.eco_overworld_only"), true);
            return;
        }
        // Players who have not reached the Bronze epoch get a message and no menu.
        if (!EpochUtil.hasReached(player, Epoch.BRONZE)) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.eco_need_bronze"), true);
            return;
        }
        // Runs only once both checks have passed.
        PostRegistry.add(level.getServer(), post);

        // Created outside the factory lambda and handed to the constructor. The lambda ignores its
        // own player argument and uses the captured player as the viewer.
        SimpleContainer content = new SimpleContainer(54);
        player.openMenu(new SimpleMenuProvider((id, inv, p) -> {
            MarketMenu menu = new MarketMenu(id, inv, content, player, level, post);
            // The menu is filled before it is returned, so the first sync already shows the prices
            // tab.
            menu.refresh();
            return menu;
        }, Component.translatable("economy.primalreborn.market_title")));
    }

    @Override
    protected Slot addSlot(Slot slot) {
        // Player inventory and hotbar slots keep vanilla behaviour, which lets shift-clicks on
        // them reach quickMoveStack for selling.
        if (slot.container instanceof Inventory) {
            return super.addSlot(slot);        // the real player slots stay real
        }
        // Every content-container slot is a click target: picking up runs its action,
        // and nothing can be taken out or placed in.
        return super.addSlot(new Slot(slot.container, slot.getContainerSlot(),
                slot.x, slot.y) {
            @Override public boolean mayPickup(Player p) {
                // The shift flag comes from the click type of the current click. Returning false
                // means the action runs but the display stack stays in place.
                onSlotClick(getContainerSlot(), shiftClick);
                return false;
            }
            // Placing onto a market slot is refused, so carried or dragged items never enter the
            // display container.
            @Override public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Every other click type resets the flag, so a shift from an earlier click never carries
        // over.
        shiftClick = clickType == ClickType.QUICK_MOVE;
        super.clicked(slotId, button, clickType, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-click in the player inventory = sell that whole stack.
        if (index >= 54 && index < slots.size()) {
            // Indices 0-53 are display slots handled through mayPickup; from 54 up are the
            // player's own slots, so the sale takes the real stack.
            sell(slots.get(index));
            refresh();
            broadcastChanges();
        }
        // Returning EMPTY ends vanilla's quick-move loop, so the stack is sold once and never
        // moved into the chest.
        return ItemStack.EMPTY;
    }

    private void onSlotClick(int slot, boolean shift) {
        // Clicks on the info chips (6-8), the page label (49) or empty slots have no action and
        // are ignored.
        if (slot < 0 || slot >= actions.length || actions[slot] == null) {
            return;
        }
        // The refresh after the action makes tab, page, stock and wallet changes visible at once.
        actions[slot].run(0, shift);
        refresh();
        broadcastChanges();
    }

    // ---------------------------------------------------------------- refresh -----

    private void refresh() {
        // Full rebuild: anything not put again on this pass ends up with neither a stack nor an
        // action.
        content.clearContent();
        Arrays.fill(actions, null);
        // The header fills row 1 first, and the tab method then fills the rows below it.
        header();
        switch (tab) {
            case PRICES -> pricesTab();
            case SHOP -> shopTab();
            case ORDERS -> ordersTab();
            case CONTRACTS -> contractsTab();
            case COINS -> coinsTab();
        }
    }

    /**
     * Pairs a stack with its click action. Slots filled through content.setItem alone, such as
     * info chips or the page label, stay inert.
     */
    private void put(int slot, ItemStack stack, Action action) {
        content.setItem(slot, stack);
        actions[slot] = action;
    }

    private void header() {
        // Tab row.
        Tab[] tabs = Tab.values();
        // Indexed in Tab order, so PRICES shows coin tier 1 and COINS shows tier 0.
        Item[] icons = {Coins.item(1), Items.CHEST, Items.WRITABLE_BOOK, Items.PAPER, Coins.item(0)};
        for (int i = 0; i < tabs.length; i++) {
            Tab t = tabs[i];
            boolean active = t == tab;
            Component name = Component.translatable("economy.primalreborn.tab_"
                    + t.name().toLowerCase(Locale.ROOT)).withStyle(active ? ChatFormatting.GREEN : ChatFormatting.YELLOW);
            // The active tab shows no hint lore. Clicking any tab, including the active one,
            // selects it and resets page to 0.
            put(i, icon(icons[i], name, active ? List.of()
                    : List.of(gray(Component.translatable("economy.primalreborn.tab_open")))),
                    (b, sh) -> { tab = t; page = 0; });
        }

        // Post, tribe and wallet info chips.
        List<Component> region = new ArrayList<>();
        // Lore for the post chip: the post's province and zone, the categories currently in
        // buy-up, and the sell hint.
        region.add(gray(Component.translatable("economy.primalreborn.region",
                Component.translatable("economy.primalreborn.province_"
                        + PostMarket.province(level, post).name().toLowerCase(Locale.ROOT)),
                Component.translatable(PostMarket.zone(post).langKey()))));
        StringBuilder cats = new StringBuilder();
        // The categories are flattened into a single comma-separated string, because the buy-up
        // line takes one argument.
        for (MarketGoods.Category c : PostMarket.buyUp(level, post, now())) {
            if (cats.length() > 0) {
                cats.append(", ");
            }
            cats.append(Component.translatable(c.langKey()).getString());
        }
        region.add(Component.translatable("economy.primalreborn.buyup", cats.toString())
                .withStyle(ChatFormatting.AQUA));
        region.add(gray(Component.translatable("economy.primalreborn.sell_hint")));
        content.setItem(6, icon(Items.COMPASS,
                Component.translatable("economy.primalreborn.post_info").withStyle(ChatFormatting.GOLD), region));

        // Null when the viewer owns no tribe, in which case the chip shows no_tribe and a dash.
        Tribe tribe = tribe();
        List<Component> tribeLore = new ArrayList<>();
        if (tribe == null) {
            tribeLore.add(gray(Component.translatable("economy.primalreborn.no_tribe")));
        } else {
            tribeLore.add(gray(Component.translatable("economy.primalreborn.tribe_limits",
                    Deals.maxOrders(tribe), Deals.maxContracts(tribe))));
        }
        content.setItem(7, icon(Items.CAMPFIRE,
                Component.translatable("economy.primalreborn.tribe_info",
                        tribe == null ? Component.literal("-") : Tribes.tierName(tribe.tier))
                        .withStyle(ChatFormatting.YELLOW), tribeLore));

        content.setItem(8, icon(Coins.item(3),
                Component.translatable("economy.primalreborn.wallet", Coins.total(viewer))
                        .withStyle(ChatFormatting.GOLD), List.of()));
    }

    /** Lay a page of entries into the content area, with paging arrows. */
    private void place(List<Entry> entries) {
        // Ceiling division with a minimum of one page: 40 entries give (40+35)/36 = 2 pages, and 0
        // entries give 1.
        int pages = Math.max(1, (entries.size() + PER_PAGE - 1) / PER_PAGE);
        // Clamps a page kept from an earlier refresh into 0..pages-1, for example after the list
        // has shrunk.
        page = Math.max(0, Math.min(page, pages - 1));
        int from = page * PER_PAGE;
        // Entry from+i goes to slot 9+i. For 40 entries, page 2 shows entries 36-39 in slots 9-12.
        for (int i = 0; i < PER_PAGE && from + i < entries.size(); i++) {
            Entry e = entries.get(from + i);
            put(FROM + i, e.stack(), e.action());
        }
        // With a single page, neither the label nor the arrows are drawn.
        if (pages > 1) {
            content.setItem(49, icon(Items.PAPER,
                    Component.translatable("economy.primalreborn.page", page + 1, pages)
                            .withStyle(ChatFormatting.GRAY), List.of()));
            if (page > 0) {
                // The arrows only step page. The refresh in onSlotClick then redraws, and place
                // clamps the result.
                put(45, icon(Items.ARROW,
                        Component.translatable("economy.primalreborn.prev").withStyle(ChatFormatting.YELLOW),
                        List.of()), (b, sh) -> page--);
            }
            if (page < pages - 1) {
                put(53, icon(Items.ARROW,
                        Component.translatable("economy.primalreborn.next").withStyle(ChatFormatting.YELLOW),
                        List.of()), (b, sh) -> page++);
            }
        }
    }

    /** Demand percent + trend sparkline — shared by every good entry. */
    private List<Component> marketLines(MarketGoods.Good good) {
        List<Component> lore = new ArrayList<>();
        double demand = PostMarket.demand(level, post, good);
        // Deviation from a demand of 1.0, as a whole percent. 1.07 gives 7 (high, red), 0.96 gives
        // -4 (shown as even), and 0.90 gives -10 (shown as 10 low).
        int pct = (int) Math.round((demand - 1.0) * 100);
        if (pct >= 5) {
            lore.add(Component.translatable("economy.primalreborn.demand_high", pct)
                    .withStyle(ChatFormatting.RED));
        } else if (pct <= -5) {
            lore.add(Component.translatable("economy.primalreborn.demand_low", -pct)
                    .withStyle(ChatFormatting.GREEN));
        } else {
            lore.add(gray(Component.translatable("economy.primalreborn.demand_even")));
        }
        // Feeds the sparkline. When the history is empty, the range line is left out.
        int[] history = PostMarket.history(level, post, good);
        lore.add(gray(Component.translatable("economy.primalreborn.history",
                PostMarket.sparkline(history, PostMarket.mid(level, post, good)))));
        if (history.length > 0) {
            lore.add(gray(Component.translatable("economy.primalreborn.history_range",
                    history[0], PostMarket.mid(level, post, good), history.length)));
        }
        return lore;
    }

    // ------------------------------------------------------------------- tabs -----

    private void pricesTab() {
        List<Entry> entries = new ArrayList<>();
        // Fetched once per refresh and reused for every good.
        List<MarketGoods.Category> buyUp = PostMarket.buyUp(level, post, now());
        for (MarketGoods.Good g : MarketGoods.ALL) {
            List<Component> lore = new ArrayList<>();
            // The price this post pays for one unit at the current game time.
            lore.add(Component.translatable("economy.primalreborn.we_buy",
                    Coins.format(PostMarket.sellQuote(level, post, g, 1, now())))
                    .withStyle(ChatFormatting.YELLOW));
            lore.add(gray(Component.translatable("economy.primalreborn.category",
                    Component.translatable(g.category().langKey()))));
            if (buyUp.contains(g.category())) {
                lore.add(Component.translatable("economy.primalreborn.buyup_item")
                        .withStyle(ChatFormatting.AQUA));
            }
            lore.addAll(marketLines(g));
            // Null action: entries on the prices tab cannot be clicked.
            entries.add(new Entry(withLore(new ItemStack(g.get()), lore), null));
        }
        place(entries);
    }

    private void shopTab() {
        List<Entry> entries = new ArrayList<>();
        // Which goods are on sale depends on the post's province and zone.
        for (MarketGoods.Stocked s : MarketGoods.forSale(PostMarket.province(level, post),
                PostMarket.zone(post))) {
            MarketGoods.Good g = s.good();
            int stock = PostMarket.stock(level, post, s);
            List<Component> lore = new ArrayList<>();
            lore.add(Component.translatable("economy.primalreborn.we_sell",
                    Coins.format(PostMarket.buyQuote(level, post, g, 1))).withStyle(ChatFormatting.YELLOW));
            lore.add(Component.translatable("economy.primalreborn.stock", stock)
                    .withStyle(stock == 0 ? ChatFormatting.RED : ChatFormatting.GRAY));
            if (s.rare()) {
                lore.add(Component.translatable("economy.primalreborn.rare")
                        .withStyle(ChatFormatting.LIGHT_PURPLE));
            }
            lore.addAll(marketLines(g));
            lore.add(gray(Component.translatable("economy.primalreborn.buy_hint")));
            // A plain click buys 1 and a shift-click buys 32; buy then clamps to the stock.
            entries.add(new Entry(withLore(new ItemStack(g.get()), lore),
                    (b, sh) -> buy(s, sh ? 32 : 1)));
        }
        place(entries);
    }

    private void ordersTab() {
        Tribe tribe = tribe();
        if (tribe == null) {
            content.setItem(22, icon(Items.BARRIER,
                    Component.translatable("economy.primalreborn.no_tribe")
                            .withStyle(ChatFormatting.RED), List.of()));
            return;
        }
        // Active orders: top row; offers from the board: below.
        int slot = FROM;
        // Only the first nine resolvable orders fit in slots 9-17. Later orders are skipped, not
        // paged, and so are orders whose item id does not resolve.
        for (Order o : tribe.extra.orders) {
            Item item = Quest.resolve(o.item);
            if (item == null || slot > 17) {
                continue;
            }
            // Converts ticks to whole days at 24000 ticks per day, truncated and never negative.
            // For example, 50000 ticks left shows 2 days, and a passed deadline shows 0.
            long daysLeft = Math.max(0, (o.deadline - now()) / 24000);
            List<Component> lore = new ArrayList<>();
            lore.add(gray(Component.translatable("economy.primalreborn.order_from", o.partnerName)));
            lore.add(Component.translatable("economy.primalreborn.order_progress", o.delivered, o.count)
                    .withStyle(ChatFormatting.YELLOW));
            lore.add(Component.translatable("economy.primalreborn.reward", Coins.format(o.reward))
                    .withStyle(ChatFormatting.GOLD));
            lore.add(gray(Component.translatable("economy.primalreborn.days_left", daysLeft)));
            lore.add(gray(Component.translatable("economy.primalreborn.order_deliver_hint")));
            // Each lambda captures its own order, so a click delivers against that order.
            put(slot++, withLore(new ItemStack(item), lore),
                    (b, sh) -> Deals.deliverOrder(level, viewer, tribe, o));
        }
        // Slot 18 labels the board row, and the offers start on the row below it at 27.
        content.setItem(18, icon(Items.WRITABLE_BOOK,
                Component.translatable("economy.primalreborn.board_orders").withStyle(ChatFormatting.AQUA),
                List.of(gray(Component.translatable("economy.primalreborn.board_hint")))));
        int offerSlot = 27;
        // Offers fill consecutive slots from 27 in board order, skipping items that do not
        // resolve.
        for (Board.OrderOffer offer : Board.orders(level, post, now())) {
            Item item = Quest.resolve(offer.item());
            if (item == null) {
                continue;
            }
            List<Component> lore = new ArrayList<>();
            lore.add(gray(Component.translatable("economy.primalreborn.order_from", offer.partnerName())));
            lore.add(Component.translatable("economy.primalreborn.order_need", offer.count())
                    .withStyle(ChatFormatting.YELLOW));
            lore.add(Component.translatable("economy.primalreborn.reward", Coins.format(offer.reward()))
                    .withStyle(ChatFormatting.GOLD));
            lore.add(gray(Component.translatable("economy.primalreborn.order_take_hint")));
            // A click accepts this offer for the viewer's tribe.
            put(offerSlot++, withLore(new ItemStack(item), lore),
                    (b, sh) -> Deals.acceptOrder(level, viewer, tribe, offer));
        }
    }

    private void contractsTab() {
        Tribe tribe = tribe();
        if (tribe == null) {
            content.setItem(22, icon(Items.BARRIER,
                    Component.translatable("economy.primalreborn.no_tribe")
                            .withStyle(ChatFormatting.RED), List.of()));
            return;
        }
        int slot = FROM;
        // Same layout as orders: at most nine active contracts in slots 9-17, with unresolvable
        // ones skipped.
        for (Contract c : tribe.extra.contracts) {
            Item item = Quest.resolve(c.item);
            if (item == null || slot > 17) {
                continue;
            }
            List<Component> lore = new ArrayList<>();
            lore.add(gray(Component.translatable("economy.primalreborn.order_from", c.partnerName)));
            lore.add(Component.translatable("economy.primalreborn.contract_terms",
                    c.perWeek, c.unitPrice).withStyle(ChatFormatting.YELLOW));
            lore.add(Component.translatable("economy.primalreborn.contract_weeks", c.weeksLeft)
                    .withStyle(ChatFormatting.GOLD));
            lore.add(gray(Component.translatable("economy.primalreborn.contract_cancel_hint")));
            // Only a shift-click cancels. A plain click just repeats the hint on the action bar,
            // so a single plain click never cancels.
            put(slot++, withLore(new ItemStack(item), lore), (b, sh) -> {
                if (sh) {
                    Deals.cancelContract(level, viewer, tribe, c);
                } else {
                    tell(Component.translatable("economy.primalreborn.contract_cancel_hint"),
                            ChatFormatting.YELLOW);
                }
            });
        }
        content.setItem(18, icon(Items.PAPER,
                Component.translatable("economy.primalreborn.board_contracts").withStyle(ChatFormatting.AQUA),
                List.of(gray(Component.translatable("economy.primalreborn.contract_info")))));
        // Board contract offers fill slots from 27, the same way as order offers.
        int offerSlot = 27;
        for (Board.ContractOffer offer : Board.contracts(level, post, now())) {
            Item item = Quest.resolve(offer.item());
            if (item == null) {
                continue;
            }
            List<Component> lore = new ArrayList<>();
            lore.add(gray(Component.translatable("economy.primalreborn.order_from", offer.partnerName())));
            lore.add(Component.translatable("economy.primalreborn.contract_terms",
                    offer.perWeek(), offer.unitPrice()).withStyle(ChatFormatting.YELLOW));
            lore.add(Component.translatable("economy.primalreborn.contract_weeks", offer.weeks())
                    .withStyle(ChatFormatting.GOLD));
            lore.add(gray(Component.translatable("economy.primalreborn.contract_sign_hint")));
            // A click signs this offer for the viewer's tribe.
            put(offerSlot++, withLore(new ItemStack(item), lore),
                    (b, sh) -> Deals.signContract(level, viewer, tribe, offer));
        }
    }

    private void coinsTab() {
        // Coin tiers 0-3 sit in every other slot of row 2: 10, 12, 14 and 16.
        for (int i = 0; i < 4; i++) {
            int idx = i;
            List<Component> lore = new ArrayList<>();
            lore.add(gray(Component.translatable("economy.primalreborn.coin_value", Coins.VALUE[idx])));
            lore.add(gray(Component.translatable("economy.primalreborn.coin_have", countCoins(idx))));
            // The break line appears only where a lower tier exists, and the join line only where
            // a higher one exists.
            if (idx > 0) {
                lore.add(gray(Component.translatable("economy.primalreborn.coin_break")));
            }
            if (idx < 3) {
                lore.add(gray(Component.translatable("economy.primalreborn.coin_join")));
            }
            ItemStack stack = new ItemStack(Coins.item(idx));
            stack.set(DataComponents.LORE, new ItemLore(lore));
            // A plain click breaks one coin down; a shift-click joins ten into one.
            put(10 + i * 2, stack, (b, sh) -> exchange(idx, sh));
        }
        // Wallet chip in the middle of row 4, showing the same total as the header's slot 8.
        content.setItem(31, icon(Items.GOLD_NUGGET,
                Component.translatable("economy.primalreborn.wallet", Coins.total(viewer))
                        .withStyle(ChatFormatting.GOLD),
                List.of(gray(Component.translatable("economy.primalreborn.coin_help")))));
    }

    // --------------------------------------------------------------- helpers -----

    private static Component gray(Component c) {
        // Works on a copy, so the component passed in is not restyled.
        return c.copy().withStyle(ChatFormatting.GRAY);
    }

    /** A display item: name + optional lore, italics off. */
    private static ItemStack icon(Item item, Component name, List<Component> lore) {
        ItemStack stack = new ItemStack(item);
        // Vanilla renders custom names in italics; this turns that off.
        stack.set(DataComponents.CUSTOM_NAME, name.copy().withStyle(s -> s.withItalic(false)));
        // When the lore is empty, no lore component is set at all.
        if (!lore.isEmpty()) {
            stack.set(DataComponents.LORE, new ItemLore(lore));
        }
        return stack;
    }

    /** A copy of a real item carrying the price lore — what the player sees for it. */
    private static ItemStack withLore(ItemStack stack, List<Component> lore) {
        ItemStack copy = stack.copy();
        // Count 1, so the display never shows a stack number.
        copy.setCount(1);
        copy.set(DataComponents.LORE, new ItemLore(lore));
        return copy;
    }

    private void tell(Component text, ChatFormatting style) {
        viewer.sendSystemMessage(text.copy().withStyle(style), true);
    }

    private com.melvator.primalreborn.tribe.Tribe tribe() {
        // Looked up again on every call, so a change of ownership shows on the next refresh.
        return Tribes.byOwner(level.getServer(), viewer.getStringUUID());
    }

    private long now() {
        // Game time in ticks, used as the clock for quotes, board offers and order deadlines.
        return level.getGameTime();
    }

    private void give(ItemStack stack) {
        // Whatever does not fit is dropped at the player's position rather than lost.
        if (!viewer.getInventory().add(stack)) {
            Block.popResource(level, viewer.blockPosition(), stack);
        }
    }

    private int countCoins(int idx) {
        int n = 0;
        // Scans every slot of the player's inventory container and sums the stacks of this tier's
        // coin item.
        for (int i = 0; i < viewer.getInventory().getContainerSize(); i++) {
            ItemStack s = viewer.getInventory().getItem(i);
            // Matches on the item alone; item components are not compared.
            if (!s.isEmpty() && s.getItem() == Coins.item(idx)) {
                n += s.getCount();
            }
        }
        return n;
    }

    private boolean removeCoins(int idx, int count) {
        // The total is checked first, so coins are removed all-or-nothing and never partly.
        if (countCoins(idx) < count) {
            return false;
        }
        int left = count;
        // Takes from stacks in slot order until the count is met. Taking 10 from stacks of 4 and 8
        // leaves 0 and 2.
        for (int i = 0; i < viewer.getInventory().getContainerSize() && left > 0; i++) {
            ItemStack s = viewer.getInventory().getItem(i);
            if (!s.isEmpty() && s.getItem() == Coins.item(idx)) {
                int take = Math.min(left, s.getCount());
                s.shrink(take);
                left -= take;
            }
        }
        return true;
    }

    /** Shift-click joins 10 coins of this tier into one of the next; a plain click
     * breaks 1 into ten of the one below. */
    private void exchange(int idx, boolean join) {
        if (join) {
            // Tier 3 has nothing above it. Too few coins fails before anything is removed.
            if (idx >= 3 || !removeCoins(idx, 10)) {
                tell(Component.translatable("economy.primalreborn.coin_cant"), ChatFormatting.YELLOW);
                return;
            }
            // The rate is 10 to 1 both ways: joining at tier 1 removes 10 tier-1 coins and gives 1
            // tier-2 coin.
            give(new ItemStack(Coins.item(idx + 1), 1));
        } else {
            // Tier 0 has nothing below it to break into.
            if (idx == 0 || !removeCoins(idx, 1)) {
                tell(Component.translatable("economy.primalreborn.coin_cant"), ChatFormatting.YELLOW);
                return;
            }
            give(new ItemStack(Coins.item(idx - 1), 10));
        }
    }

    // ------------------------------------------------------------ actions --------

    private void buy(MarketGoods.Stocked stocked, int quantity) {
        MarketGoods.Good good = stocked.good();
        // Clamped to the stock: a 32 shift-click with 5 in stock buys 5, and 0 stock stops here.
        int qty = Math.min(quantity, PostMarket.stock(level, post, stocked));
        if (qty <= 0) {
            tell(Component.translatable("economy.primalreborn.out_of_stock"), ChatFormatting.RED);
            return;
        }
        // Quoted for the clamped quantity, so the cost matches what is handed over.
        int cost = PostMarket.buyQuote(level, post, good, qty);
        // Payment comes first; if it fails, no items are given.
        if (!Coins.pay(viewer, cost)) {
            tell(Component.translatable("economy.primalreborn.not_enough", Coins.format(cost)),
                    ChatFormatting.RED);
            return;
        }
        Item item = good.get();
        int left = qty;
        while (left > 0) {
            // Split by the item's default max stack size. For example, 32 of an item that stacks
            // to 16 arrives as two stacks of 16.
            int part = Math.min(left, item.getDefaultMaxStackSize());
            give(new ItemStack(item, part));
            left -= part;
        }
        // Recorded after the quote, so this purchase's price came from the market state before it.
        PostMarket.recordPurchase(level, post, good, qty);
        tell(Component.translatable("economy.primalreborn.bought", qty,
                new ItemStack(item).getHoverName(), Coins.format(cost)), ChatFormatting.GREEN);
    }

    private void sell(Slot slot) {
        ItemStack stack = slot.getItem();
        if (stack.isEmpty()) {
            return;
        }
        // Only items listed as market goods can be sold; anything else gets the not_bought
        // message.
        MarketGoods.Good good = MarketGoods.of(stack.getItem());
        if (good == null) {
            tell(Component.translatable("economy.primalreborn.not_bought"), ChatFormatting.RED);
            return;
        }
        int count = stack.getCount();
        // The whole stack is quoted at once, before the sale is recorded.
        int pay = PostMarket.sellQuote(level, post, good, count, now());
        // The slot is emptied before the coins are added, so freed space is available to
        // Coins.give.
        slot.set(ItemStack.EMPTY);
        Coins.give(viewer, pay);
        PostMarket.recordSale(level, post, good, count);
        tell(Component.translatable("economy.primalreborn.sold", count,
                new ItemStack(good.get()).getHoverName(), Coins.format(pay)), ChatFormatting.GREEN);
    }

    private Container contentView() {
        return content;
    }
}
