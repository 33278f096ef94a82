/*
 * Turns an item and a block position into a price multiplier. The item is sorted into a good class
 * by substrings of its registry path. The position's Z coordinate becomes a latitude and then a
 * climate zone, and the current season comes from the level's game time. The zone delta plus the
 * season delta, weighted by how strong seasons are at that latitude, is scaled by the configured
 * strength and clamped. describe reports the same zone and season as a translatable message
 * without checking the price toggles.
 */
package com.melvator.primalreborn.market;

import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.farming.PrimalClimate;
import com.melvator.primalreborn.farming.Season;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;

/**
 * Цены зависят от климата места и сезона момента. Широта задаёт зону (полюс / умеренно
 * / тропики — по среднегодовой температуре {@link PrimalClimate#meanTemperature}),
 * сезонная дельта масштабируется амплитудой сезонов на этой широте.
 * Дельты берутся по классу товара, а не по отдельным предметам.
 * При выключенном {@code climatePrices} или климате {@link #factor} = 1.0.
 */
public final class ClimatePricing {

    /** Климатическая зона точки. */
    public enum Zone {
        POLAR("polar"),
        TEMPERATE("temperate"),
        TROPICAL("tropical");

        private final String id;

        Zone(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }

        public String langKey() {
            return "zone.primalreborn." + id;
        }

        /** Широта → зона: среднегодовая ниже 3 °C — полюс, выше 18 °C — тропики. */
        public static Zone ofLatitude(double latitude) {
            double mean = PrimalClimate.meanTemperature(latitude);
            if (mean < 3.0) {
                return POLAR;
            }
            return mean > 18.0 ? TROPICAL : TEMPERATE;
        }

        /**
         * Only Z feeds the latitude, so moving along X never changes the zone.
         */
        public static Zone at(BlockPos pos) {
            return ofLatitude(PrimalClimate.latitude(pos.getZ()));
        }
    }

    /** Класс товара — дельты цены по зоне и по сезону (индексы — порядок констант). */
    public enum GoodClass {
        FOOD   (new double[]{ 0.30, 0.0, -0.10}, new double[]{ 0.20, -0.20, -0.25, 0.30}),
        SEED   (new double[]{ 0.20, 0.0, -0.05}, new double[]{ 0.25,  0.00, -0.10, -0.15}),
        HIDE   (new double[]{ 0.15, 0.0, -0.15}, new double[]{-0.10, -0.15, -0.10, 0.25}),
        FIBER  (new double[]{ 0.25, 0.0, -0.15}, new double[]{ 0.00, -0.20, -0.10, 0.30}),
        SALT   (new double[]{-0.05, 0.0,  0.20}, new double[]{ 0.00,  0.10,  0.30, -0.10}),
        MINERAL(new double[]{ 0.10, 0.0,  0.00}, new double[]{-0.05, -0.05,  0.00, 0.15}),
        OTHER  (new double[]{ 0.00, 0.0,  0.00}, new double[]{ 0.00,  0.00,  0.00, 0.00});

        private final double[] byZone;
        private final double[] bySeason;

        GoodClass(double[] byZone, double[] bySeason) {
            this.byZone = byZone;
            this.bySeason = bySeason;
        }

        public double zoneDelta(Zone zone) {
            return byZone[zone.ordinal()];
        }

        public double seasonDelta(Season season) {
            return bySeason[season.ordinal()];
        }
    }

    private ClimatePricing() {
    }

    /** Класс товара по пути id — грубо, по подстрокам. */
    public static GoodClass classify(Item item) {
        String path = BuiltInRegistries.ITEM.getKey(item).getPath();
        if (path.contains("seed")) return GoodClass.SEED;
        if (path.contains("salt")) return GoodClass.SALT;
        if (path.contains("hide") || path.contains("leather") || path.contains("tallow")
                || path.equals("fur") || path.endsWith("_fur") || path.equals("bone")) {
            return GoodClass.HIDE;
        }
        if (path.contains("fiber") || path.contains("rope") || path.contains("bark")
                || path.contains("resin") || path.contains("rubber")) {
            return GoodClass.FIBER;
        }
        if (path.contains("berr") || path.contains("jerky") || path.contains("grain")
                || path.contains("meat") || path.contains("cabbage") || path.contains("onion")
                || path.contains("rice")) {
            return GoodClass.FOOD;
        }
        if (path.contains("ingot") || path.contains("raw_") || path.contains("crushed")
                || path.contains("flint") || path.contains("coal") || path.contains("redstone")
                || path.contains("lapis") || path.contains("diamond") || path.contains("emerald")) {
            return GoodClass.MINERAL;
        }
        return GoodClass.OTHER;
    }

    /** Множитель цены товара в точке сейчас; 1.0 при выключенном тумблере. Зажат [0.5, 2.0]. */
    public static double factor(ServerLevel level, BlockPos at, Item item) {
        if (!PrimalConfig.climatePrices() || !PrimalClimate.enabled(level)) {
            return 1.0;
        }
        GoodClass good = classify(item);
        // OTHER has only zero deltas, so this return gives the same 1.0 the formula would, while
        // skipping the latitude and season lookups.
        if (good == GoodClass.OTHER) {
            return 1.0;
        }
        double lat = PrimalClimate.latitude(at.getZ());
        Zone zone = Zone.ofLatitude(lat);
        Season season = Season.at(level.getGameTime());
        // вес сезонной дельты — амплитуда сезонов на широте, зажатая в [0, 1]
        double swing = Mth.clamp(PrimalClimate.seasonalAmplitude(lat) / 14.0, 0.0, 1.0);
        double delta = good.zoneDelta(zone) + swing * good.seasonDelta(season);
        double strength = PrimalConfig.climatePriceStrength();
        // Example: FOOD in POLAR during the first season with full swing gives 0.30 + 0.20 = 0.50,
        // so strength 1.0 yields 1.5. Strength 3.0 would give 2.5, which is clamped to 2.0.
        return Mth.clamp(1.0 + strength * delta, 0.5, 2.0);
    }

    /** Зона и сезон точки — переводимая строка. */
    public static Component describe(ServerLevel level, BlockPos at) {
        Season season = Season.at(level.getGameTime());
        return Component.translatable("message.primalreborn.market_climate",
                Component.translatable(Zone.at(at).langKey()),
                Component.translatable(season.langKey()));
    }
}
