/*
 * Builds one ModConfigSpec in a static initializer, with sections for features, calendar,
 * difficulty, worldgen, deposits, mining, trade, transport and tribe, where each entry carries a
 * comment, a translation key, a default and often an allowed range. Each value handle sits in a
 * private static field, and callers read settings only through the public static getters. Every
 * read is guarded by SPEC.isLoaded(), either through bool, dbl and num or directly in easyMode(),
 * so before loading each getter returns a literal fallback that repeats the default given in its
 * define call. Some getters combine entries: the EASY preset scales rates and turns illness off,
 * deposit chances multiply a per-ore factor by a global one, and the caravan interval divides by a
 * frequency multiplier.
 */
package com.melvator.primalreborn.config;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.ModConfigSpec;

// Флаги конфига. Значения читаются только после загрузки (SPEC.isLoaded()),
// до этого отдаётся значение по умолчанию.
public final class PrimalConfig {

    /**
     * Assigned last in the static block, after every value field has been defined on the builder;
     * its isLoaded() state is the one switch between stored values and fallbacks for all getters
     * in this class.
     */
    public static final ModConfigSpec SPEC;

    /**
     * defineEnum limits the preset entry to these constants; only EASY changes behaviour, through
     * easyMode(), while NORMAL leaves every value exactly as the user set it.
     */
    public enum Preset { NORMAL, EASY }

    // Множители пресета EASY.
    private static final double EASY_THIRST_FACTOR = 0.5;
    /**
     * Each factor multiplies the user's own rate rather than replacing it, so under EASY a
     * cold_rate of 2.0 comes out as 2.0 * 0.5 = 1.0 and a rate of 0.0 stays 0.0.
     */
    private static final double EASY_COLD_FACTOR = 0.5;
    private static final double EASY_HAZARD_FACTOR = 0.5;
    private static final double EASY_BELT_WEAR_FACTOR = 0.5;

    /**
     * Handles returned by the builder; they are final and assigned only inside the static block,
     * and no getter calls get() on them without first checking that SPEC is loaded.
     */
    private static final ModConfigSpec.BooleanValue ILLNESS;
    private static final ModConfigSpec.BooleanValue SEASONS;
    private static final ModConfigSpec.BooleanValue WILDLIFE;
    private static final ModConfigSpec.BooleanValue BELT_WEAR;
    private static final ModConfigSpec.BooleanValue CLIMATE_HAZARDS;
    private static final ModConfigSpec.BooleanValue SEEDED_CLIMATE;
    private static final ModConfigSpec.IntValue HAZARD_WARNING_DAYS;
    private static final ModConfigSpec.DoubleValue HAZARD_FREQUENCY;
    private static final ModConfigSpec.DoubleValue ELECTRIC_LOSS;
    private static final ModConfigSpec.BooleanValue ELECTRIC_OVERLOAD;
    private static final ModConfigSpec.IntValue ELECTRIC_WIRE_RATING;
    private static final ModConfigSpec.IntValue ELECTRIC_FUSE_RATING;
    private static final ModConfigSpec.DoubleValue BELT_WEAR_RATE;
    private static final ModConfigSpec.IntValue DAYS_PER_SEASON;

    /**
     * The raw thirst and cold values are the user's multipliers; their getters multiply them by
     * the EASY factors, so these fields never hold the rate that callers actually receive.
     */
    private static final ModConfigSpec.EnumValue<Preset> PRESET;
    private static final ModConfigSpec.DoubleValue THIRST_RATE;
    private static final ModConfigSpec.DoubleValue COLD_RATE;

    /**
     * All worldgen and deposit entries are limited to the range 0..1, so they can only thin
     * generation out; depositChance multiplies one per-ore value by DEPOSIT_ALL.
     */
    private static final ModConfigSpec.DoubleValue RUBBER_TREES;
    private static final ModConfigSpec.DoubleValue DEPOSIT_ALL;
    private static final ModConfigSpec.DoubleValue DEPOSIT_COAL;
    private static final ModConfigSpec.DoubleValue DEPOSIT_COPPER;
    private static final ModConfigSpec.DoubleValue DEPOSIT_TIN;
    private static final ModConfigSpec.DoubleValue DEPOSIT_IRON;
    private static final ModConfigSpec.DoubleValue DEPOSIT_ZINC;

    /**
     * Each mining getter returns its own flag alone; no getter here combines the master switch
     * with the per-material flags.
     */
    private static final ModConfigSpec.BooleanValue TOOLS_REQUIRED;
    private static final ModConfigSpec.BooleanValue WOOD_NEEDS_AXE;
    private static final ModConfigSpec.BooleanValue STONE_NEEDS_PICKAXE;
    private static final ModConfigSpec.BooleanValue EARTH_NEEDS_SHOVEL;

    /**
     * The ranges keep PRICE_MIN at or below 1.0 and PRICE_MAX at or above 1.0, so a loaded config
     * always has price_min <= price_max.
     */
    private static final ModConfigSpec.BooleanValue DYNAMIC_PRICES;
    private static final ModConfigSpec.DoubleValue SCARCITY_DIVISOR;
    private static final ModConfigSpec.DoubleValue PRICE_MIN;
    private static final ModConfigSpec.DoubleValue PRICE_MAX;
    private static final ModConfigSpec.DoubleValue MARKET_RECOVERY;
    /**
     * All four bulk caps range from 1 to 64; bulkLimit picks one of them according to what the
     * player is riding.
     */
    private static final ModConfigSpec.IntValue BULK_ON_FOOT;
    private static final ModConfigSpec.IntValue BULK_HORSE;
    private static final ModConfigSpec.IntValue BULK_LLAMA;
    private static final ModConfigSpec.IntValue BULK_BOAT;
    private static final ModConfigSpec.BooleanValue GEO_TRADE;
    private static final ModConfigSpec.IntValue GEO_GOODS_PER_VISIT;
    private static final ModConfigSpec.BooleanValue CLIMATE_PRICES;
    private static final ModConfigSpec.DoubleValue CLIMATE_PRICE_STRENGTH;

    /**
     * Tribe settings; the radius getters return configured block counts as they stand, with no
     * per-stage growth applied in this class.
     */
    private static final ModConfigSpec.BooleanValue TRIBES;
    private static final ModConfigSpec.IntValue TRIBE_RADIUS;
    private static final ModConfigSpec.IntValue TRIBE_STORAGE_RADIUS;
    private static final ModConfigSpec.DoubleValue TRIBE_ARRIVAL_CHANCE;
    private static final ModConfigSpec.BooleanValue TRIBE_NIGHT_REST;
    private static final ModConfigSpec.BooleanValue TRIBE_NEEDS;
    private static final ModConfigSpec.BooleanValue TRIBE_RAIDS;
    private static final ModConfigSpec.DoubleValue TRIBE_RAID_CHANCE;
    private static final ModConfigSpec.BooleanValue TRIBE_GROWTH;

    /**
     * CARAVAN_INTERVAL_SECONDS and CARAVAN_FREQUENCY are never returned separately;
     * caravanIntervalTicks merges them into one tick count.
     */
    private static final ModConfigSpec.BooleanValue CARAVANS;
    private static final ModConfigSpec.IntValue CARAVAN_INTERVAL_SECONDS;
    private static final ModConfigSpec.IntValue CARAVAN_MAX_ACTIVE;
    private static final ModConfigSpec.IntValue CARAVAN_MIN_DISTANCE;
    private static final ModConfigSpec.IntValue CARAVAN_MAX_DISTANCE;
    private static final ModConfigSpec.DoubleValue CARAVAN_RELIEF;
    private static final ModConfigSpec.DoubleValue CARAVAN_FREQUENCY;

    private static final ModConfigSpec.BooleanValue ROADS;
    private static final ModConfigSpec.DoubleValue ROAD_CHANCE;
    private static final ModConfigSpec.DoubleValue ROAD_SPEED_BONUS;

    static {
        // Every push below is matched by a pop before the next section opens, so each key lands in
        // its own named table, and every final field must be assigned before build() at the end.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // comment and translation called before push describe the section itself rather than the
        // next entry.
        b.comment("Включение и выключение частей мода")
                .translation("primalreborn.configuration.features").push("features");
        ILLNESS = b.comment("Болезни: простуда под дождём, отравление испорченной едой")
                .translation("primalreborn.configuration.features.illness").define("illness", true);
        SEASONS = b.comment("Сезоны: влияние на урожай, порчу еды, зиму. Выключено - вечное лето без сезонных эффектов")
                .translation("primalreborn.configuration.features.seasons").define("seasons", true);
        WILDLIFE = b.comment("Повадки диких зверей: миграции по сезонам, места обитания, размножение, кормёжка, хищники, реакция на игрока и качество добычи")
                .translation("primalreborn.configuration.features.wildlife").define("wildlife_behavior", true);
        SEEDED_CLIMATE = b.comment("Климат зависит от сида мира: размер поясов, где экватор, насколько мир тёплый. Менять только для нового мира: в уже созданном биомы останутся прежними")
                .translation("primalreborn.configuration.features.seeded_climate").define("seeded_climate", true);
        CLIMATE_HAZARDS = b.comment("Опасности климата: метели, засухи и наводнения с предупреждением заранее. Работает только при включённых сезонах")
                .translation("primalreborn.configuration.features.climate_hazards").define("climate_hazards", true);
        // Warning lead time is limited to 1..6 days, which stays below the minimum season length
        // of 8 set in the calendar section.
        HAZARD_WARNING_DAYS = b.comment("За сколько игровых дней до начала опасности игрок получает предупреждение")
                .translation("primalreborn.configuration.features.hazard_warning_days").defineInRange("hazard_warning_days", 3, 1, 6);
        HAZARD_FREQUENCY = b.comment("Как часто случаются опасности: 1.0 - как задумано, 0.5 - вдвое реже, 0.0 - никогда")
                .translation("primalreborn.configuration.features.hazard_frequency").defineInRange("hazard_frequency", 1.0, 0.0, 3.0);
        // Range 0..5; at 0.0 the multiplier switches loss off entirely, as the entry's text
        // describes.
        ELECTRIC_LOSS = b.comment("Потери тока в проводах: множитель (1.0 - около 0.4% на блок провода, 0.0 - без потерь)")
                .translation("primalreborn.configuration.features.electric_loss").defineInRange("electric_loss", 1.0, 0.0, 5.0);
        ELECTRIC_OVERLOAD = b.comment("Перегрузка: ток выше предела провода без предохранителя со временем сжигает провод")
                .translation("primalreborn.configuration.features.electric_overload").define("electric_overload", true);
        // The default wire limit of 96 sits above the default fuse rating of 64, and the two
        // ranges overlap, so each value is validated independently of the other.
        ELECTRIC_WIRE_RATING = b.comment("Предел тока медного провода, единиц в тик")
                .translation("primalreborn.configuration.features.electric_wire_rating").defineInRange("electric_wire_rating", 96, 8, 4096);
        ELECTRIC_FUSE_RATING = b.comment("Ток, при котором предохранитель перегорает, единиц в тик (держите ниже предела провода)")
                .translation("primalreborn.configuration.features.electric_fuse_rating").defineInRange("electric_fuse_rating", 64, 4, 4096);
        BELT_WEAR = b.comment("Износ конвейерных лент (потёртость, проскальзывание, обрыв)")
                .translation("primalreborn.configuration.features.belt_wear").define("belt_wear", true);
        BELT_WEAR_RATE = b.comment("Скорость износа лент: 1.0 - как задумано, 0.5 - вдвое медленнее, 2.0 - вдвое быстрее")
                .translation("primalreborn.configuration.features.belt_wear_rate").defineInRange("belt_wear_rate", 1.0, 0.1, 10.0);
        // Closes the features section; an unmatched push would nest every later section under
        // features.
        b.pop();

        b.comment("Календарь")
                .translation("primalreborn.configuration.calendar").push("calendar");
        DAYS_PER_SEASON = b.comment(
                        "Длина сезона в игровых днях (год = 4 сезона). По умолчанию 14, то есть год из 56 дней.",
                        "Минимум 8: самая долгая опасность (засуха) длится до 8 дней и должна помещаться в сезон.",
                        "В уже начатом мире смена значения сдвигает календарь: текущий сезон и день могут резко измениться.",
                        "На выделенном сервере держите значение одинаковым на сервере и у игроков, иначе календарь на клиенте покажет другое.")
                .translation("primalreborn.configuration.calendar.days_per_season").defineInRange("days_per_season", 14, 8, 30);
        b.pop();

        b.comment("Сложность")
                .translation("primalreborn.configuration.difficulty").push("difficulty");
        // The halvings listed in this text come from the EASY_* constants and from easyMode() in
        // illnessEnabled(), so changing one of them means updating this text as well.
        PRESET = b.comment("Режим сложности. NORMAL - как задумано.",
                        "EASY - для казуальной игры: жажда и остывание вдвое медленнее, опасности климата вдвое реже,",
                        "лента изнашивается вдвое медленнее, болезней нет. Множители ниже применяются сверху.")
                .translation("primalreborn.configuration.difficulty.preset")
                .defineEnum("preset", Preset.NORMAL);
        THIRST_RATE = b.comment("Скорость роста жажды: 1.0 - как задумано, 0.5 - вдвое медленнее, 0.0 - жажда не растёт")
                .translation("primalreborn.configuration.difficulty.thirst_rate").defineInRange("thirst_rate", 1.0, 0.0, 5.0);
        COLD_RATE = b.comment("Скорость остывания тела на холоде: 1.0 - как задумано, 0.5 - вдвое медленнее, 0.0 - не мёрзнуть.",
                        "Согревание у огня и в тёплой одежде не меняется")
                .translation("primalreborn.configuration.difficulty.cold_rate").defineInRange("cold_rate", 1.0, 0.0, 5.0);
        b.pop();

        b.comment("Генерация мира. Работает только для НОВЫХ чанков.")
                .translation("primalreborn.configuration.worldgen").push("worldgen");
        // The upper bound of 1.0 enforces the rule in the text: the multiplier can only lower the
        // datapack rarity, never raise it.
        RUBBER_TREES = b.comment("Частота каучуковых деревьев в джунглях и болотах: 1.0 - как в датапаке, 0.5 - вдвое реже, 0.0 - не генерировать.",
                        "Чаще, чем в датапаке, сделать нельзя: для этого правьте rarity_filter в placed_feature")
                .translation("primalreborn.configuration.worldgen.rubber_trees").defineInRange("rubber_trees", 1.0, 0.0, 1.0);
        b.pop();

        b.comment("Редкость месторождений. 1.0 - как в датапаке, 0.5 - вдвое реже, 0.0 - не генерировать.",
                        "Работает только для НОВЫХ чанков: уже созданный мир не перегенерируется.")
                .translation("primalreborn.configuration.deposits").push("deposits");
        DEPOSIT_ALL = b.comment("Общий множитель для всех месторождений")
                .translation("primalreborn.configuration.deposits.all").defineInRange("all", 1.0, 0.0, 1.0);
        // These per-ore entries have no comment of their own and rely on the section comment; each
        // is matched to an ore path by depositChance.
        DEPOSIT_COAL = b.translation("primalreborn.configuration.deposits.coal").defineInRange("coal", 1.0, 0.0, 1.0);
        DEPOSIT_COPPER = b.translation("primalreborn.configuration.deposits.copper").defineInRange("copper", 1.0, 0.0, 1.0);
        DEPOSIT_TIN = b.translation("primalreborn.configuration.deposits.tin").defineInRange("tin", 1.0, 0.0, 1.0);
        DEPOSIT_IRON = b.translation("primalreborn.configuration.deposits.iron").defineInRange("iron", 1.0, 0.0, 1.0);
        DEPOSIT_ZINC = b.translation("primalreborn.configuration.deposits.zinc").defineInRange("zinc", 1.0, 0.0, 1.0);
        b.pop();

        b.comment("Разрушение блоков только подходящими инструментами")
                .translation("primalreborn.configuration.mining").push("mining");
        TOOLS_REQUIRED = b.comment("Главный выключатель. Креатив не затрагивается")
                .translation("primalreborn.configuration.mining.tools_required").define("tools_required", true);
        WOOD_NEEDS_AXE = b.comment("Дерево (брёвна, доски, двери, заборы) ломается только топором")
                .translation("primalreborn.configuration.mining.wood_needs_axe").define("wood_needs_axe", true);
        STONE_NEEDS_PICKAXE = b.comment("Камень и руды ломаются только киркой")
                .translation("primalreborn.configuration.mining.stone_needs_pickaxe").define("stone_needs_pickaxe", true);
        EARTH_NEEDS_SHOVEL = b.comment("Песок, гравий и глина копаются только лопатой")
                .translation("primalreborn.configuration.mining.earth_needs_shovel").define("earth_needs_shovel", false);
        b.pop();

        b.comment("Торговля с жителями лагерей")
                .translation("primalreborn.configuration.trade").push("trade");
        DYNAMIC_PRICES = b.comment("Цены зависят от дефицита: чем больше у лагеря забрали товара, тем он дороже")
                .translation("primalreborn.configuration.trade.dynamic_prices").define("dynamic_prices", true);
        // Range 10..1000; the fallback 60.0 in scarcityDivisor() must match this default.
        SCARCITY_DIVISOR = b.comment("Сколько единиц товара сдвигают цену на 100%. Меньше - цены прыгают сильнее")
                .translation("primalreborn.configuration.trade.scarcity_divisor").defineInRange("scarcity_divisor", 60.0, 10.0, 1000.0);
        PRICE_MIN = b.comment("Самая выгодная для игрока цена (множитель)")
                .translation("primalreborn.configuration.trade.price_min").defineInRange("price_min", 0.5, 0.1, 1.0);
        PRICE_MAX = b.comment("Самая невыгодная для игрока цена (множитель)")
                .translation("primalreborn.configuration.trade.price_max").defineInRange("price_max", 2.0, 1.0, 10.0);
        MARKET_RECOVERY = b.comment("Какая доля перекоса цен остаётся через игровой день (0.85 - рынок остывает на 15% в день)")
                .translation("primalreborn.configuration.trade.market_recovery").defineInRange("market_recovery", 0.85, 0.0, 1.0);
        BULK_ON_FOOT = b.comment("Сколько сделок за раз (Shift) пешком")
                .translation("primalreborn.configuration.trade.bulk_on_foot").defineInRange("bulk_on_foot", 16, 1, 64);
        BULK_HORSE = b.comment("То же верхом на лошади, осле или муле")
                .translation("primalreborn.configuration.trade.bulk_horse").defineInRange("bulk_horse", 32, 1, 64);
        BULK_LLAMA = b.comment("То же верхом на ламе (вьючное животное)")
                .translation("primalreborn.configuration.trade.bulk_llama").defineInRange("bulk_llama", 48, 1, 64);
        BULK_BOAT = b.comment("То же из лодки или каноэ (в лодку влезает больше всего)")
                .translation("primalreborn.configuration.trade.bulk_boat").defineInRange("bulk_boat", 64, 1, 64);
        GEO_TRADE = b.comment("Геологическая торговля: караван привозит то, чего нет в породах и климате лагеря назначения")
                .translation("primalreborn.configuration.trade.geo_trade").define("geo_trade", true);
        GEO_GOODS_PER_VISIT = b.comment("Сколько привозных товаров каравана одновременно в продаже")
                .translation("primalreborn.configuration.trade.geo_goods_per_visit").defineInRange("geo_goods_per_visit", 4, 1, 12);
        CLIMATE_PRICES = b.comment("Цены зависят от климатического пояса (полярный, умеренный, тропический) и сезона")
                .translation("primalreborn.configuration.trade.climate_prices").define("climate_prices", true);
        CLIMATE_PRICE_STRENGTH = b.comment("Сила климатической наценки: 1.0 - как в таблице, 0.5 - вдвое слабее, 0 - выключить")
                .translation("primalreborn.configuration.trade.climate_price_strength").defineInRange("climate_price_strength", 1.0, 0.0, 3.0);
        b.pop();

        b.comment("Караваны, дороги и транспорт")
                .translation("primalreborn.configuration.transport").push("transport");
        CARAVANS = b.comment("Караваны ходят между известными стоянками")
                .translation("primalreborn.configuration.transport.caravans").define("caravans", true);
        // Seconds here are converted to ticks at 20 per second by caravanIntervalTicks, after
        // dividing by caravan_frequency.
        CARAVAN_INTERVAL_SECONDS = b.comment("Как часто пробуем снарядить новый караван рядом с игроком, секунд")
                .translation("primalreborn.configuration.transport.caravan_interval_seconds").defineInRange("caravan_interval_seconds", 300, 20, 86400);
        // A value of 0 is allowed, which permits no caravans at once even while caravans stays
        // enabled.
        CARAVAN_MAX_ACTIVE = b.comment("Сколько караванов одновременно в мире")
                .translation("primalreborn.configuration.transport.caravan_max_active").defineInRange("caravan_max_active", 2, 0, 20);
        CARAVAN_MIN_DISTANCE = b.comment("Минимальное расстояние между стоянками для каравана, блоков")
                .translation("primalreborn.configuration.transport.caravan_min_distance").defineInRange("caravan_min_distance", 40, 16, 1000);
        CARAVAN_MAX_DISTANCE = b.comment("Максимальное расстояние между стоянками для каравана, блоков")
                .translation("primalreborn.configuration.transport.caravan_max_distance").defineInRange("caravan_max_distance", 220, 32, 2000);
        // Range 0..10; 0.0 is handled by caravanIntervalTicks as never, rather than as a division
        // by zero.
        CARAVAN_FREQUENCY = b.comment("Как часто снаряжаются новые караваны: множитель к caravan_interval_seconds.",
                        "1.0 - как задано интервалом, 2.0 - вдвое чаще, 0.5 - вдвое реже, 0.0 - новые караваны не появляются")
                .translation("primalreborn.configuration.transport.caravan_frequency").defineInRange("caravan_frequency", 1.0, 0.0, 10.0);
        CARAVAN_RELIEF = b.comment("На сколько дешевеют привезённые товары в лагере, куда пришёл караван (в единицах дефицита)")
                .translation("primalreborn.configuration.transport.caravan_relief").defineInRange("caravan_relief", 24.0, 0.0, 500.0);
        ROADS = b.comment("Караваны протаптывают дороги (тропинки) между стоянками")
                .translation("primalreborn.configuration.transport.roads").define("roads", true);
        ROAD_CHANCE = b.comment("Шанс протоптать клетку под ногами за каждый шаг каравана")
                .translation("primalreborn.configuration.transport.road_chance").defineInRange("road_chance", 0.45, 0.0, 1.0);
        // Range 0..1, expressed as a fraction, so 1.0 means double speed on the path.
        ROAD_SPEED_BONUS = b.comment("Бонус скорости игрока и его скакуна на тропинке (0.2 = +20%). 0 - выключить")
                .translation("primalreborn.configuration.transport.road_speed_bonus").defineInRange("road_speed_bonus", 0.2, 0.0, 1.0);
        b.pop();

        b.comment("Племя и поселение: жители с профессиями, просьбы, рост по эпохам")
                .translation("primalreborn.configuration.tribe").push("tribe");
        TRIBES = b.comment("Племена включены. Выключено - тотем ставится, но жители не приходят и не работают")
                .translation("primalreborn.configuration.tribe.enabled").define("enabled", true);
        // Range 12..64 blocks for stage 0 only; this class adds no per-stage bonus.
        TRIBE_RADIUS = b.comment("Радиус владений стойбища (ступень 0), блоков. Каждая ступень добавляет ещё 12")
                .translation("primalreborn.configuration.tribe.base_radius").defineInRange("base_radius", 24, 12, 64);
        TRIBE_STORAGE_RADIUS = b.comment("Радиус от тотема, в котором сундуки и бочки считаются общим складом, блоков")
                .translation("primalreborn.configuration.tribe.storage_radius").defineInRange("storage_radius", 12, 3, 32);
        TRIBE_ARRIVAL_CHANCE = b.comment("Шанс, что за сутки к стойбищу с свободной кроватью придёт странник")
                .translation("primalreborn.configuration.tribe.arrival_chance").defineInRange("arrival_chance", 0.6, 0.0, 1.0);
        TRIBE_NIGHT_REST = b.comment("Жители с наступлением ночи идут к своей кровати и не работают до утра")
                .translation("primalreborn.configuration.tribe.night_rest").define("night_rest", true);
        TRIBE_NEEDS = b.comment("Жители голодают и меняют настроение: едят со склада, мёрзнут зимой, тревожатся в бурю. От этого зависят скорость работы и приход странников")
                .translation("primalreborn.configuration.tribe.needs").define("needs", true);
        TRIBE_RAIDS = b.comment("Ночью на племя могут напасть налётчики. Частокол, свет, охотники и ступень поселения ослабляют налёт")
                .translation("primalreborn.configuration.tribe.raids").define("raids", true);
        // A probability from 0 to 1, returned unchanged by tribeRaidChance(); any reduction for
        // defences is outside this class.
        TRIBE_RAID_CHANCE = b.comment("Шанс налёта за ночь на племя, где есть хотя бы двое жителей (до учёта обороны)")
                .translation("primalreborn.configuration.tribe.raid_chance").defineInRange("raid_chance", 0.2, 0.0, 1.0);
        TRIBE_GROWTH = b.comment("Облик стойбища растёт вместе с эпохой владельца: тропы, столбы с факелами, каменная площадь")
                .translation("primalreborn.configuration.tribe.visual_growth").define("visual_growth", true);
        b.pop();

        // Built after all sections are popped; the spec's structure is fixed from here on, and
        // only the stored values change once it is loaded.
        SPEC = b.build();
    }

    /**
     * No instances; all state is static and filled once when the class initialises.
     */
    private PrimalConfig() {
    }

    /**
     * Returns the stored value once the spec is loaded, otherwise def; dbl and num below follow
     * the same pattern for doubles and ints.
     */
    private static boolean bool(ModConfigSpec.BooleanValue v, boolean def) {
        return SPEC.isLoaded() ? v.get() : def;
    }

    private static double dbl(ModConfigSpec.DoubleValue v, double def) {
        return SPEC.isLoaded() ? v.get() : def;
    }

    private static int num(ModConfigSpec.IntValue v, int def) {
        return SPEC.isLoaded() ? v.get() : def;
    }

    /**
     * EASY forces illness off whatever the illness entry says; before loading, easyMode() is false
     * and bool falls back to true, so this returns true.
     */
    public static boolean illnessEnabled() {
        return !easyMode() && bool(ILLNESS, true);
    }

    public static boolean seasonsEnabled() {
        return bool(SEASONS, true);
    }

    public static boolean wildlifeBehavior() {
        return bool(WILDLIFE, true);
    }

    public static boolean seededClimate() {
        return bool(SEEDED_CLIMATE, true);
    }

    /**
     * Returns the flag alone; this getter does not consult seasonsEnabled().
     */
    public static boolean climateHazardsEnabled() {
        return bool(CLIMATE_HAZARDS, true);
    }

    public static int hazardWarningDays() {
        return num(HAZARD_WARNING_DAYS, 3);
    }

    /**
     * Configured frequency times the EASY factor: a setting of 3.0 under EASY gives 1.5, 1.0 gives
     * 0.5, and 0.0 stays 0.0.
     */
    public static double hazardFrequency() {
        return dbl(HAZARD_FREQUENCY, 1.0) * (easyMode() ? EASY_HAZARD_FACTOR : 1.0);
    }

    public static double electricLoss() {
        return dbl(ELECTRIC_LOSS, 1.0);
    }

    public static boolean electricOverload() {
        return bool(ELECTRIC_OVERLOAD, true);
    }

    public static int electricWireRating() {
        return num(ELECTRIC_WIRE_RATING, 96);
    }

    /**
     * Returned independently of electricWireRating(); the relation between the two is not checked
     * here.
     */
    public static int electricFuseRating() {
        return num(ELECTRIC_FUSE_RATING, 64);
    }

    public static boolean beltWearEnabled() {
        return bool(BELT_WEAR, true);
    }

    /**
     * With the range 0.1..10 and EASY applied, the result lies between 0.05 and 5.0; without EASY
     * it is the configured value.
     */
    public static double beltWearRate() {
        return dbl(BELT_WEAR_RATE, 1.0) * (easyMode() ? EASY_BELT_WEAR_FACTOR : 1.0);
    }

    public static int daysPerSeason() {
        return num(DAYS_PER_SEASON, 14);
    }

    /**
     * The isLoaded() check short-circuits, so PRESET.get() never runs before loading, and the
     * unloaded answer is false, which matches the NORMAL default.
     */
    public static boolean easyMode() {
        return SPEC.isLoaded() && PRESET.get() == Preset.EASY;
    }

    /**
     * A thirst_rate of 1.0 under EASY returns 0.5; a thirst_rate of 0.0 returns 0.0 under either
     * preset.
     */
    public static double thirstRate() {
        return dbl(THIRST_RATE, 1.0) * (easyMode() ? EASY_THIRST_FACTOR : 1.0);
    }

    /**
     * Same scaling as thirstRate with its own factor: 0.8 under EASY gives 0.4.
     */
    public static double coldRate() {
        return dbl(COLD_RATE, 1.0) * (easyMode() ? EASY_COLD_FACTOR : 1.0);
    }

    public static double rubberTreeChance() {
        return dbl(RUBBER_TREES, 1.0);
    }

    public static boolean tribesEnabled() {
        return bool(TRIBES, true);
    }

    /**
     * Returns the base radius only, 24 by default.
     */
    public static int tribeBaseRadius() {
        return num(TRIBE_RADIUS, 24);
    }

    public static int tribeStorageRadius() {
        return num(TRIBE_STORAGE_RADIUS, 12);
    }

    /**
     * A daily probability from 0 to 1, returned unchanged from the config.
     */
    public static double tribeArrivalChance() {
        return dbl(TRIBE_ARRIVAL_CHANCE, 0.6);
    }

    public static boolean tribeNightRest() {
        return bool(TRIBE_NIGHT_REST, true);
    }

    public static boolean tribeNeeds() {
        return bool(TRIBE_NEEDS, true);
    }

    public static boolean tribeRaids() {
        return bool(TRIBE_RAIDS, true);
    }

    public static double tribeRaidChance() {
        return dbl(TRIBE_RAID_CHANCE, 0.2);
    }

    public static boolean tribeGrowth() {
        return bool(TRIBE_GROWTH, true);
    }

    /**
     * Returns the product of the per-ore multiplier and the global one; since both range over
     * 0..1, so does the result.
     */
    public static double depositChance(String orePath) {
        // A path that matches no ore name keeps 1.0, so only DEPOSIT_ALL applies to it.
        double own = 1.0;
        // Substring checks run in this order and the first match wins, so a path containing both
        // coal and iron uses the coal value.
        if (orePath.contains("coal")) own = dbl(DEPOSIT_COAL, 1.0);
        else if (orePath.contains("copper")) own = dbl(DEPOSIT_COPPER, 1.0);
        else if (orePath.contains("tin")) own = dbl(DEPOSIT_TIN, 1.0);
        else if (orePath.contains("iron")) own = dbl(DEPOSIT_IRON, 1.0);
        else if (orePath.contains("zinc")) own = dbl(DEPOSIT_ZINC, 1.0);
        // Example: a copper path with copper 0.5 and all 0.8 gives 0.5 * 0.8 = 0.4; an unmatched
        // path with all 0.8 gives 0.8.
        return own * dbl(DEPOSIT_ALL, 1.0);
    }

    public static boolean toolsRequired() {
        return bool(TOOLS_REQUIRED, true);
    }

    public static boolean woodNeedsAxe() {
        return bool(WOOD_NEEDS_AXE, true);
    }

    public static boolean stoneNeedsPickaxe() {
        return bool(STONE_NEEDS_PICKAXE, true);
    }

    public static boolean earthNeedsShovel() {
        return bool(EARTH_NEEDS_SHOVEL, false);
    }

    public static boolean dynamicPrices() {
        return bool(DYNAMIC_PRICES, true);
    }

    public static double scarcityDivisor() {
        return dbl(SCARCITY_DIVISOR, 60.0);
    }

    public static double priceMin() {
        return dbl(PRICE_MIN, 0.5);
    }

    public static double priceMax() {
        return dbl(PRICE_MAX, 2.0);
    }

    public static double marketRecovery() {
        return dbl(MARKET_RECOVERY, 0.85);
    }

    public static boolean geoTrade() {
        return bool(GEO_TRADE, true);
    }

    public static int geoGoodsPerVisit() {
        return num(GEO_GOODS_PER_VISIT, 4);
    }

    public static boolean climatePrices() {
        return bool(CLIMATE_PRICES, true);
    }

    public static double climatePriceStrength() {
        return dbl(CLIMATE_PRICE_STRENGTH, 1.0);
    }

    // Сколько сделок за раз в зависимости от того, на чём сидит игрок.
    public static int bulkLimit(Entity vehicle, boolean boat) {
        // The boat flag is checked before vehicle, so a boat always gets the boat cap, whatever
        // entity is passed.
        if (boat) return num(BULK_BOAT, 64);
        // A null vehicle means the player is on foot.
        if (vehicle == null) return num(BULK_ON_FOOT, 16);
        // Only the registry path is compared and the namespace is ignored, so entities from any
        // mod with a matching path get the same cap.
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(vehicle.getType()).getPath();
        // Uses contains, so any path with llama in it, such as trader_llama, gets the llama cap;
        // this check runs before the horse check.
        if (path.contains("llama")) return num(BULK_LLAMA, 48);
        // Exact names plus any path ending in _horse, such as skeleton_horse, get the horse cap.
        if (path.equals("horse") || path.equals("donkey") || path.equals("mule") || path.equals("camel") || path.endsWith("_horse")) {
            return num(BULK_HORSE, 32);
        }
        // Any other ridden entity, such as a minecart or pig, falls back to the on-foot cap.
        return num(BULK_ON_FOOT, 16);
    }

    public static boolean caravansEnabled() {
        return bool(CARAVANS, true);
    }

    /**
     * Converts the seconds interval to ticks and divides by the frequency multiplier; a higher
     * frequency means a shorter wait.
     */
    public static int caravanIntervalTicks() {
        double frequency = dbl(CARAVAN_FREQUENCY, 1.0);
        // A frequency of zero or below returns Integer.MAX_VALUE, meaning no new caravan is ever
        // attempted, and avoids dividing by zero.
        if (frequency <= 0) return Integer.MAX_VALUE;

        // Multiplies by 20 ticks per second, then divides by frequency: 300 s at 1.0 gives 6000
        // ticks, at 2.0 gives 3000, and at 0.5 gives 12000.
        double ticks = num(CARAVAN_INTERVAL_SECONDS, 300) * 20.0 / frequency;
        // The value is clamped before the int cast so that a very low frequency cannot overflow;
        // with loaded ranges the extremes are 20 * 20 / 10 = 40 and 86400 * 20 / 0.01 =
        // 172,800,000, both within bounds.
        return (int) Math.max(20, Math.min(Integer.MAX_VALUE, ticks));
    }

    /**
     * Range 0..20, returned unchanged; the default is 2.
     */
    public static int caravanMaxActive() {
        return num(CARAVAN_MAX_ACTIVE, 2);
    }

    public static int caravanMinDistance() {
        return num(CARAVAN_MIN_DISTANCE, 40);
    }

    /**
     * Returned independently of caravanMinDistance(); the two ranges overlap, so no ordering
     * between them is enforced here.
     */
    public static int caravanMaxDistance() {
        return num(CARAVAN_MAX_DISTANCE, 220);
    }

    /**
     * Measured in scarcity units, the same units that scarcity_divisor relates to price; the
     * default 24.0 equals 24 / 60 = 40% of the default divisor.
     */
    public static double caravanRelief() {
        return dbl(CARAVAN_RELIEF, 24.0);
    }

    public static boolean roadsEnabled() {
        return bool(ROADS, true);
    }

    /**
     * A per-step probability from 0 to 1; at 0.0 no path is ever trodden, even while roads is
     * enabled.
     */
    public static double roadChance() {
        return dbl(ROAD_CHANCE, 0.45);
    }

    /**
     * A fraction of speed: the default 0.2 means +20%, and 0.0 turns the bonus off.
     */
    public static double roadSpeedBonus() {
        return dbl(ROAD_SPEED_BONUS, 0.2);
    }
}
