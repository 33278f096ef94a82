package com.melvator.primalreborn.caravan;

import com.melvator.primalreborn.camp.CampTrade;
import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.farming.Season;
import com.melvator.primalreborn.geology.OreKind;
import com.melvator.primalreborn.geology.RegionGeology;
import com.melvator.primalreborn.geology.RockMap;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.market.ClimatePricing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Geography-aware caravan goods.
 *
 * <p>When a caravan arrives, its merchant offers what's scarce <em>here</em>: ores and gems that
 * occur at the caravan's origin but not at its current waystone, plus produce/hides from a
 * different climate zone.
 *
 * <p>Pricing is computed from a base salt-per-piece per good, padded ~15%.
 */
public final class CaravanGoods {

    /** One good: the item, units per trade, and a reference price in salt per piece. */
    private record Good(Supplier<? extends Item> item, int count, double saltPerPiece) {
        /**
         * ceil(count × salt per piece × 1.15), at least 1. Examples: coal 4 × 1.0 × 1.15 = 4.6, so
         * 5 salt; iron 6.9, so 7; diamond 23.
         */
        int saltPrice() {
            return Math.max(1, (int) Math.ceil(count * saltPerPiece * 1.15));
        }
    }

    /** Ore/gem goods keyed by {@link OreKind}, with their salt references. */
    private static final Map<OreKind, Good> ORE_GOODS = new EnumMap<>(OreKind.class);

    static {
        // Base/cheap ores
        ORE_GOODS.put(OreKind.COAL, new Good(() -> Items.COAL, 4, 1.0));
        ORE_GOODS.put(OreKind.COPPER, new Good(ModItems.CRUSHED_COPPER, 4, 1.5));
        ORE_GOODS.put(OreKind.IRON, new Good(() -> Items.RAW_IRON, 1, 6.0));
        // Established moderns
        ORE_GOODS.put(OreKind.TIN, new Good(ModItems.RAW_TIN, 1, 8.0));
        ORE_GOODS.put(OreKind.ZINC, new Good(ModItems.RAW_ZINC, 1, 6.0));
        ORE_GOODS.put(OreKind.SULFUR, new Good(ModItems.SULFUR, 3, 2.5));
        ORE_GOODS.put(OreKind.LEAD, new Good(ModItems.RAW_LEAD, 1, 5.0));
        ORE_GOODS.put(OreKind.QUARTZ, new Good(ModItems.QUARTZ_CRYSTAL, 2, 3.0));
        // Mid-scarce
        ORE_GOODS.put(OreKind.NICKEL, new Good(ModItems.RAW_NICKEL, 1, 9.0));
        ORE_GOODS.put(OreKind.SALTPETER, new Good(ModItems.SALTPETER, 3, 2.0));
        ORE_GOODS.put(OreKind.GYPSUM, new Good(ModItems.GYPSUM, 3, 1.5));
        ORE_GOODS.put(OreKind.KAOLIN, new Good(ModItems.KAOLIN, 3, 1.5));
        ORE_GOODS.put(OreKind.GRAPHITE, new Good(ModItems.GRAPHITE, 2, 3.0));
        // Vanilla-tier luxury
        ORE_GOODS.put(OreKind.REDSTONE, new Good(() -> Items.REDSTONE, 4, 2.0));
        ORE_GOODS.put(OreKind.LAPIS, new Good(() -> Items.LAPIS_LAZULI, 4, 2.0));
        ORE_GOODS.put(OreKind.GOLD, new Good(() -> Items.RAW_GOLD, 1, 10.0));
        ORE_GOODS.put(OreKind.EMERALD, new Good(() -> Items.EMERALD, 1, 14.0));
        ORE_GOODS.put(OreKind.DIAMOND, new Good(() -> Items.DIAMOND, 1, 20.0));
    }

    /** Climate-pool produce/hides a community at a zone may have a surplus of — and a caravan
     *  arriving from another zone can resell. Keys are climate zones; values are produce goods. */
    private static final Map<ClimatePricing.Zone, List<Good>> ZONE_GOODS = new EnumMap<>(ClimatePricing.Zone.class);

    static {
        ZONE_GOODS.put(ClimatePricing.Zone.TROPICAL, List.of(
                new Good(ModItems.RAW_RUBBER, 2, 2.0),
                new Good(ModItems.RICE_SEEDS, 4, 1.5),
                new Good(ModItems.TREE_RESIN, 3, 1.0)));
        ZONE_GOODS.put(ClimatePricing.Zone.TEMPERATE, List.of(
                new Good(ModItems.FLAX_SEEDS, 4, 1.5),
                new Good(ModItems.CABBAGE_SEEDS, 4, 1.0),
                new Good(ModItems.GARLIC_SEEDS, 4, 1.5)));
        ZONE_GOODS.put(ClimatePricing.Zone.POLAR, List.of(
                new Good(ModItems.TALLOW, 3, 1.5),
                new Good(ModItems.RAW_HIDE, 2, 2.0),
                new Good(ModItems.JERKY, 4, 1.5)));
    }

    private CaravanGoods() {}

    /** The translation key of the province a caravan set out from. */
    public static String originProvinceKey(ServerLevel level, BlockPos origin) {
        // The key is built only from the province at the origin column, for this world seed.
        RockMap.Province own = RockMap.column(level.getSeed(), origin.getX(), origin.getZ()).province();
        return "province.primalreborn." + RegionGeology.provinceId(own);
    }

    /**
     * The caravan's offers at the waystone {@code here}, loaded from {@code origin}: exotic
     * ores/gems sold for salt, optional swaps paid in a local ore, plus a small climate-surplus
     * mix. Empty when geo-trade is off or no origin is set.
     *
     * <p>Deterministic per {@code (seed, origin, here, season)}, so the offer set stays stable
     * within a season.
     */
    public static List<CampTrade> offers(ServerLevel level, BlockPos origin, BlockPos here) {
        List<CampTrade> out = new ArrayList<>();
        // Returns an empty, mutable list when geo-trade is off or no origin is known.
        if (!PrimalConfig.geoTrade() || origin == null) {
            return out;
        }
        long seed = level.getSeed();

        Set<OreKind> there = RegionGeology.oresAt(seed, origin.getX(), origin.getZ());
        Set<OreKind> local = RegionGeology.oresAt(seed, here.getX(), here.getZ());

        // Ores only found at the origin, and ores only found here.
        List<OreKind> exotic = new ArrayList<>();
        List<OreKind> ownOres = new ArrayList<>();
        for (OreKind kind : OreKind.values()) {
            // Only kinds with an ORE_GOODS entry count. Kinds present at both places or at neither
            // are skipped, so the two lists never overlap.
            if (there.contains(kind) && !local.contains(kind) && ORE_GOODS.containsKey(kind)) {
                exotic.add(kind);
            } else if (local.contains(kind) && !there.contains(kind) && ORE_GOODS.containsKey(kind)) {
                ownOres.add(kind);
            }
        }

        // The season is mixed into the RNG seed so the offer set is stable within a season.
        Season season = Season.at(level.getGameTime());
        // Same seed, both positions and season give the same Random. Both shuffles draw from it in
        // order, so reordering them changes every offer set.
        Random random = new Random(
                seed ^ (origin.asLong() * 31L) ^ (here.asLong() * 17L) ^ ((season.ordinal() + 1L) * 0x9E3779B97F4A7C15L));
        Collections.shuffle(exotic, random);

        ClimatePricing.Zone fromZone = ClimatePricing.Zone.at(origin);
        List<Good> zoneGoods = new ArrayList<>();
        // Caravans within one climate zone bring no produce.
        if (fromZone != ClimatePricing.Zone.at(here)) {
            zoneGoods.addAll(ZONE_GOODS.getOrDefault(fromZone, List.of()));
            Collections.shuffle(zoneGoods, random);
        }

        int slots = PrimalConfig.geoGoodsPerVisit();
        // About a third of the slots go to produce first, then ore takes what it can and produce
        // gets the rest. Example: 6 slots, 2 exotic ores, 3 produce gives 2 ore and 3 produce.
        // Swap trades are extra and are not counted against the slots.
        int zoneSlots = Math.min(zoneGoods.size(), Math.max(0, slots / 3));
        int oreSlots = Math.min(exotic.size(), slots - zoneSlots);
        zoneSlots = Math.min(zoneGoods.size(), slots - oreSlots);

        for (int i = 0; i < oreSlots; i++) {
            OreKind kind = exotic.get(i);
            Good good = ORE_GOODS.get(kind);
            // Buy the exotic good for salt (~1.15 markup over the salt reference).
            out.add(new CampTrade(ModItems.SALT, good.saltPrice(), good.item(), good.count()));
            // Also accept the local ore closest in value, if the amount needed stays reasonable.
            Good pay = closestOwn(ownOres, good);
            if (pay != null) {
                // Same worth as saltPrice before rounding. Example: a diamond at 23 paid in gold
                // (10.0) needs ceil(2.3) = 3. Offers needing more than 32 are dropped.
                double worth = good.count() * good.saltPerPiece() * 1.15;
                int need = Math.max(1, (int) Math.ceil(worth / pay.saltPerPiece()));
                if (need <= 32) {
                    out.add(new CampTrade(pay.item(), need, good.item(), good.count()));
                }
            }
        }
        for (int i = 0; i < zoneSlots; i++) {
            Good good = zoneGoods.get(i);
            out.add(new CampTrade(ModItems.SALT, good.saltPrice(), good.item(), good.count()));
        }
        return out;
    }

    /** The local good whose salt reference is closest to {@code target}. */
    private static Good closestOwn(List<OreKind> ownOres, Good target) {
        Good best = null;
        double bestGap = Double.MAX_VALUE;
        for (OreKind kind : ownOres) {
            Good g = ORE_GOODS.get(kind);
            // On a tie the earlier kind in OreKind order wins. An empty list gives null.
            double gap = Math.abs(g.saltPerPiece() - target.saltPerPiece());
            if (gap < bestGap) {
                bestGap = gap;
                best = g;
            }
        }
        return best;
    }
}
