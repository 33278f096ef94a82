package com.melvator.primalreborn.economy;

import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.geology.RockMap;
import com.melvator.primalreborn.market.ClimatePricing;
import com.melvator.primalreborn.market.TradeMarket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;

/**
 * Server-side market for one trading post. Each post's <b>mid price</b> per good is its base price
 * scaled by the post's climate factor and by a scarcity multiplier derived from the accumulated
 * trade pressure on that good at that post. Trading <em>moves</em> the pressure, so the price the
 * player trades at is the price they leave behind.
 *
 * <p>Spread: you sell to the post at {@link #SELL_FACTOR} times the mid and buy at
 * {@link #BUY_FACTOR} times the mid. Each week two {@link MarketGoods.Category categories} are on a
 * "buy-up" at {@link #BUY_UP_BONUS}.
 */
public final class PostMarket {
    /**
     * One in-game day, in ticks.
     */
    private static final long DAY = 24000L;
    /**
     * Seven days of 24000 ticks. buyUp uses now / WEEK as the week number.
     */
    private static final long WEEK = 168_000L;

    /** Days of history kept per good — the depth of a trend graph. */
    public static final int HISTORY_DAYS = 14;

    /** Sell-to-post factor: the merchant buys low. */
    private static final double SELL_FACTOR = 0.85;
    /** Buy-from-post factor: the merchant sells high. */
    private static final double BUY_FACTOR = 1.15;
    /** Premium for the buy-up categories. */
    private static final double BUY_UP_BONUS = 1.25;

    private PostMarket() {
    }

    /** Stable key identifying the trading post at {@code post} (its block position, packed). */
    public static long key(BlockPos post) {
        // Only the position is packed. The dimension is not part of the key.
        return post.asLong();
    }

    /** Rock province at a post, from the world seed and the post's column. */
    public static RockMap.Province province(ServerLevel level, BlockPos post) {
        return RockMap.column(level.getSeed(), post.getX(), post.getZ()).province();
    }

    /** Climate zone at a post. */
    public static ClimatePricing.Zone zone(BlockPos post) {
        return ClimatePricing.Zone.at(post);
    }

    /**
     * Demand multiplier from accumulated pressure: positive pressure firms the price, negative
     * pressure softens it. Clamped to the configured price range so a trade never produces a
     * degenerate price.
     */
    private static double scarcityAt(double pressure) {
        // Pressure changes the multiplier linearly. With a divisor of 100, pressure 50 gives 1.5
        // and pressure -50 gives 0.5, before clamping to [priceMin, priceMax].
        double raw = 1.0 + pressure / PrimalConfig.scarcityDivisor();
        return Math.max(PrimalConfig.priceMin(), Math.min(PrimalConfig.priceMax(), raw));
    }

    /** Accumulated pressure on {@code good} at post {@code post}. */
    private static double pressure(ServerLevel level, BlockPos post, MarketGoods.Good good) {
        return TradeMarket.pressureOf(level, key(post), good.get());
    }

    /** The un-spread market price of one unit of {@code good} at this post. */
    public static int mid(ServerLevel level, BlockPos post, MarketGoods.Good good) {
        double climate = ClimatePricing.factor(level, post, good.get());
        // Rounded, and never below 1. Base 10, climate 1.2 and scarcity 1.5 give 18.
        return Math.max(1, (int) Math.round(good.base() * climate * scarcityAt(pressure(level, post, good))));
    }

    /**
     * One good's demand multiplier at this post, right now — the same scarcity that shapes its mid.
     * Above 1 demand is firm; below 1 demand is soft.
     */
    public static double demand(ServerLevel level, BlockPos post, MarketGoods.Good good) {
        return scarcityAt(pressure(level, post, good));
    }

    /**
     * The two categories bought at the premium rate at this post this week. Derived from the world
     * seed, the post and the week number, so it is deterministic and not stored.
     */
    public static List<MarketGoods.Category> buyUp(ServerLevel level, BlockPos post, long now) {
        // The seed depends only on the world seed, the post and the week number (now / WEEK). The
        // pick stays fixed through a week and changes at each week boundary, for example now
        // 336000 is week 2.
        Random random = new Random(level.getSeed() * 31 + post.asLong() + (now / WEEK) * 7919);
        List<MarketGoods.Category> all = new ArrayList<>(List.of(MarketGoods.Category.values()));
        List<MarketGoods.Category> out = new ArrayList<>();
        // Removing each pick from all keeps the two categories distinct. This needs at least two
        // categories, or nextInt(0) throws on the second pass.
        for (int i = 0; i < 2; i++) {
            out.add(all.remove(random.nextInt(all.size())));
        }
        return out;
    }

    /**
     * What this post will pay for {@code count} of {@code good} — each extra unit priced a touch
     * lower, as selling pushes the local price down. Includes the buy-up premium when the good's
     * category is on a buy-up this week.
     */
    public static int sellQuote(ServerLevel level, BlockPos post, MarketGoods.Good good, int count,
                                long now) {
        double climate = ClimatePricing.factor(level, post, good.get());
        boolean buyingUp = buyUp(level, post, now).contains(good.category());
        double multiplier = buyingUp ? BUY_UP_BONUS : 1.0;
        double basePressure = pressure(level, post, good);
        int sum = 0;
        // Unit i is priced at pressure basePressure - i, the pressure recordSale leaves after i
        // units. This only quotes and does not move pressure. A count of 0 or less yields 0.
        for (int i = 0; i < count; i++) {
            sum += Math.max(1, (int) Math.round(good.base() * climate * SELL_FACTOR * multiplier
                    * scarcityAt(basePressure - i)));
        }
        return sum;
    }

    /**
     * What it costs to buy {@code count} of {@code good} from this post — each extra unit a touch
     * dearer, the mirror of {@link #sellQuote}.
     */
    public static int buyQuote(ServerLevel level, BlockPos post, MarketGoods.Good good, int count) {
        double climate = ClimatePricing.factor(level, post, good.get());
        double basePressure = pressure(level, post, good);
        int sum = 0;
        // Mirror of sellQuote: unit i is priced at basePressure + i. There is no buy-up premium on
        // this side.
        for (int i = 0; i < count; i++) {
            sum += Math.max(1, (int) Math.round(good.base() * climate * BUY_FACTOR
                    * scarcityAt(basePressure + i)));
        }
        return sum;
    }

    /**
     * Record a player selling {@code count} of {@code good} <em>to this post</em> — lowers that good's
     * pressure here, softening its price.
     */
    public static void recordSale(ServerLevel level, BlockPos post, MarketGoods.Good good, int count) {
        // Negative shift: each unit sold lowers pressure by one.
        TradeMarket.shift(level, key(post), good.get(), -count);
    }

    /**
     * Record a player buying {@code count} of {@code good} <em>from this post</em> — raises that good's
     * pressure, raising its price locally.
     */
    public static void recordPurchase(ServerLevel level, BlockPos post, MarketGoods.Good good, int count) {
        TradeMarket.shift(level, key(post), good.get(), count);
    }

    /**
     * The post's stock of {@code good} right now: {@link MarketGoods.Stocked#baseStock()} minus the
     * positive part of the accumulated pressure, never below zero.
     */
    public static int stock(ServerLevel level, BlockPos post, MarketGoods.Stocked stocked) {
        // Only positive pressure uses up stock, so stock never rises above baseStock. With
        // baseStock 64 and pressure 10.4, stock is 54.
        return Math.max(0, stocked.baseStock() - Math.round(
                Math.max(0f, TradeMarket.pressureOf(level, key(post), stocked.good().get()))));
    }

    // ---------------------------------------------------------------- history

    /** Stable storage key for one post + good in the market-history map. */
    private static String historyKey(BlockPos post, MarketGoods.Good good) {
        // The key is "<packed position>|<item path>". Only the path is used, not the namespace.
        return post.asLong() + "|" + BuiltInRegistries.ITEM.getKey(good.get()).getPath();
    }

    /**
     * The stored mid-price history for this post + good, oldest first (length &le;
     * {@link #HISTORY_DAYS}). Empty until the good has been recorded at least once.
     */
    public static int[] history(ServerLevel level, BlockPos post, MarketGoods.Good good) {
        // History is always read from the overworld's attachment, whichever level is passed.
        String raw = level.getServer().overworld().getData(ModAttachments.MARKET_HISTORY.get())
                .getOrDefault(historyKey(post, good), "");
        // Guards the split, since "".split(",") gives one empty entry that would not parse.
        if (raw.isEmpty()) {
            return new int[0];
        }
        String[] parts = raw.split(",");
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                out[i] = Integer.parseInt(parts[i]);
            } catch (NumberFormatException e) {
                out[i] = 0;
            }
        }
        return out;
    }

    /**
     * Eight bar heights, indexed 0 to 7.
     */
    private static final String SPARK = "▁▂▃▄▅▆▇█";

    /**
     * Renders the mid-price history plus the current price as a unicode sparkline — values
     * normalised to the series' own min/max, the current price as a final bar. A flat series uses
     * the middle bar throughout.
     */
    public static String sparkline(int[] history, int current) {
        // The current price is always appended last. An empty history yields a single middle bar.
        int[] values = new int[history.length + 1];
        System.arraycopy(history, 0, values, 0, history.length);
        values[history.length] = current;
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        StringBuilder sb = new StringBuilder();
        for (int v : values) {
            // Scales onto 0..7. With min 10 and max 24, a value of 17 gives 3.5, which rounds to
            // bar 4.
            int idx = (max == min) ? 3 : (int) Math.round((v - min) * 7.0 / (max - min));
            sb.append(SPARK.charAt(Math.max(0, Math.min(7, idx))));
        }
        return sb.toString();
    }

    /**
     * The daily tick: snapshot the mid price of every good at every registered, loaded trading post
     * into the rolling {@link #HISTORY_DAYS}-day record. Registered positions that no longer hold a
     * trading post are dropped from the registry.
     */
    public static void dailyAll(MinecraftServer server) {
        // Iterates a copy because the loop may call PostRegistry.remove.
        List<Long> posts = new ArrayList<>(PostRegistry.all(server));
        if (posts.isEmpty()) {
            return;
        }
        ServerLevel level = server.overworld();
        // Works on a copy of the map and writes the whole map back once, with setData at the end.
        Map<String, String> next = new HashMap<>(level.getData(ModAttachments.MARKET_HISTORY.get()));
        for (long packed : posts) {
            BlockPos post = BlockPos.of(packed);
            // Unloaded posts stay registered but get no point for this day.
            if (!level.isLoaded(post)) {
                continue;
            }
            // A position that no longer holds a trading post leaves the registry. Its history
            // entries stay in the map.
            if (!level.getBlockState(post).is(ModBlocks.TRADING_POST.get())) {
                PostRegistry.remove(server, post);
                continue;
            }
            for (MarketGoods.Good good : MarketGoods.ALL) {
                String key = historyKey(post, good);
                String old = next.getOrDefault(key, "");
                // An empty string starts a fresh list instead of splitting into one empty entry.
                List<String> days = new ArrayList<>(old.isEmpty() ? List.of() : List.of(old.split(",")));
                days.add(Integer.toString(mid(level, post, good)));
                // Keeps only the newest HISTORY_DAYS mid prices, oldest first.
                while (days.size() > HISTORY_DAYS) {
                    days.remove(0); // drop the oldest, keep a rolling window
                }
                next.put(key, String.join(",", days));
            }
        }
        level.setData(ModAttachments.MARKET_HISTORY.get(), next);
    }

    /** The item behind a good. */
    public static Item itemOf(MarketGoods.Good good) {
        return good.get();
    }
}
