package com.melvator.primalreborn.market;

import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.camp.CampTrade;
import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.economy.PostMarket;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Цены уезжают от спроса и предложения. Давление товара по лагерю хранится
 * в аттачменте {@code MARKET} оверворлда, раз в сутки затухает на
 * {@code marketRecovery} и запускает {@code PostMarket.dailyAll}.
 * Тумблер {@code dynamicPrices}.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class TradeMarket {

    public static final long WILD = 0L;

    private TradeMarket() {
    }

    private static String key(long camp, Item item) {
        // The key holds only the item path, so items from different namespaces with the same path
        // share one pressure entry. camp is read as a packed BlockPos elsewhere.
        return camp + "|" + BuiltInRegistries.ITEM.getKey(item).getPath();
    }

    private static ServerLevel overworld(ServerLevel level) {
        return level.getServer().overworld();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Float> read(ServerLevel level) {
        return (Map<String, Float>) overworld(level).getData((AttachmentType) ModAttachments.MARKET.get());
    }

    /** Сырое «давление» товара в лагере (не зажатое). */
    private static float pressure(ServerLevel level, long camp, Item item) {
        return read(level).getOrDefault(key(camp, item), 0F);
    }

    /** Публичный доступ к давлению, например для {@code PostMarket}. */
    public static float pressureOf(ServerLevel level, long camp, Item item) {
        return pressure(level, camp, item);
    }

    /** Сдвинуть давление товара в лагере на {@code delta}. */
    public static void shift(ServerLevel level, long camp, Item item, float delta) {
        // The stored map is never mutated in place. Every write copies it, changes the copy and
        // stores it with setData.
        Map<String, Float> next = new HashMap<>(read(level));
        next.merge(key(camp, item), delta, Float::sum);
        overworld(level).setData((AttachmentType) ModAttachments.MARKET.get(), next);
    }

    /** Множитель цены по давлению, зажатый в [priceMin, priceMax]. */
    public static double scarcity(ServerLevel level, long camp, Item item) {
        double pressure = pressure(level, camp, item);
        double raw = 1.0 + pressure / PrimalConfig.scarcityDivisor();
        return Math.max(PrimalConfig.priceMin(), Math.min(PrimalConfig.priceMax(), raw));
    }

    /**
     * Сколько штук дадут за сделку с учётом давления рынка; для лагеря
     * (не {@link #WILD}) точкой климата служит позиция лагеря.
     */
    public static int quoteGive(ServerLevel level, long camp, CampTrade trade) {
        return quoteGive(level, camp, trade, camp == WILD ? null : BlockPos.of(camp));
    }

    /**
     * С точкой: климат и сезон входят в котировку, но не в давление рынка.
     * Без точки — только давление.
     */
    public static int quoteGive(ServerLevel level, long camp, CampTrade trade,
            BlockPos at) {
        double ratio = 1.0;
        if (PrimalConfig.dynamicPrices()) {
            double giveScarcity = scarcity(level, camp, trade.give().get());
            double wantScarcity = scarcity(level, camp, trade.want().get());
            // More pressure on the given item makes it scarcer and lowers the ratio. Example: want
            // 1.2 and give 1.5 give 0.8, so a giveCount of 10 quotes 8.
            ratio = wantScarcity / giveScarcity;
        }
        if (at != null) {
            // Climate only scales the quote and is never written into pressure.
            ratio *= ClimatePricing.factor(level, at, trade.want().get())
                    / ClimatePricing.factor(level, at, trade.give().get());
        }
        // A deal always offers at least one item, even when the ratio rounds the count to zero.
        return Math.max(1, (int) Math.round(trade.giveCount() * ratio));
    }

    /** Записать сделку: отданный товар копит давление, взятый — теряет. */
    public static void recordDeal(ServerLevel level, long camp, CampTrade trade, int gave) {
        if (!PrimalConfig.dynamicPrices()) {
            return;
        }
        Map<String, Float> next = new HashMap<>(read(level));
        // The given item gains the count actually handed out, while the wanted item loses the
        // trade's nominal wantCount. Pressure can go negative.
        next.merge(key(camp, trade.give().get()), (float) gave, Float::sum);
        next.merge(key(camp, trade.want().get()), (float) -trade.wantCount(), Float::sum);
        overworld(level).setData((AttachmentType) ModAttachments.MARKET.get(), next);
    }

    /** Караван пришёл: давление каждого отдаваемого товара снижается на {@code caravanRelief}. */
    public static void caravanArrived(ServerLevel level, long camp, Iterable<CampTrade> trades) {
        float relief = (float) PrimalConfig.caravanRelief();
        // A relief of zero or less disables caravans rather than raising pressure.
        if (relief <= 0F) {
            return;
        }
        Map<String, Float> next = new HashMap<>(read(level));
        for (CampTrade trade : trades) {
            next.merge(key(camp, trade.give().get()), -relief, Float::sum);
        }
        overworld(level).setData((AttachmentType) ModAttachments.MARKET.get(), next);
    }

    /** Знак тренда для строки прилавка: котировка выше базовой → «+», ниже → «-». */
    public static String trend(ServerLevel level, long camp, CampTrade trade) {
        return trend(level, camp, trade, camp == WILD ? null : BlockPos.of(camp));
    }

    /** Тренд с учётом климата точки. */
    public static String trend(ServerLevel level, long camp, CampTrade trade,
            BlockPos at) {
        int quote = quoteGive(level, camp, trade, at);
        // The result is an empty string when the quote equals the base count.
        return quote > trade.giveCount() ? "+" : quote < trade.giveCount() ? "-" : "";
    }

    /** Раз в сутки давление умножается на {@code marketRecovery}; малые значения отбрасываются. */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        ServerLevel level = event.getServer().overworld();
        // This runs only on overworld ticks whose game time is a multiple of 24000, which is once
        // per in-game day.
        if (level.getGameTime() % 24000L != 0L) {
            return;
        }
        double keep = PrimalConfig.marketRecovery();
        Map<String, Float> next = new HashMap<>();
        for (Map.Entry<String, Float> e : read(level).entrySet()) {
            float v = (float) (e.getValue() * keep);
            // Entries whose magnitude falls below 0.5 are dropped. Example: keep 0.9 turns 0.5
            // into 0.45, which is removed, so the map shrinks back toward empty.
            if (Math.abs(v) >= 0.5F) {
                next.put(e.getKey(), v);
            }
        }
        level.setData((AttachmentType) ModAttachments.MARKET.get(), next);
        // This runs after the decayed map has been stored.
        PostMarket.dailyAll(event.getServer());
    }
}
