package com.melvator.primalreborn.farming;

import com.melvator.primalreborn.block.IrrigationChannelBlock;
import com.melvator.primalreborn.block.VegetableCropBlock;
import com.melvator.primalreborn.block.WildGrainCropBlock;
import com.melvator.primalreborn.item.SeedLine;
import com.melvator.primalreborn.primalreborn;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Плодородие возделываемых грядок.
 *
 * Ванильный farmland хранит только влажность, поэтому плодородие, историю посевов
 * (чередование) и родословную семян ведём здесь отдельно, по измерению и BlockPos,
 * и сохраняем в {@code data/primalreborn/soil.dat} мира.
 *
 * Восстановление под паром пересчитывается лениво по {@code gameTime} в момент
 * обращения. Нетронутые грядки (полное плодородие, без истории и родословной)
 * в файл не пишутся.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class SoilFertility {
    public static final int MAX = 100;
    /**
     * Recovery under fallow is one point per 6000 game ticks (24000 / 4), so a plot regains 4
     * points per 24000-tick day. An irrigated plot uses half the interval: 3000 ticks, 8 points
     * per day.
     */
    public static final long FALLOW_TICKS_PER_POINT = 24000L / 4;
    public static final int FERTILIZER_BOOST = 35;
    /** Множитель истощения на орошаемой грядке. */
    public static final float IRRIGATED_DRAIN = 0.85f;
    /** Ускорение роста на орошаемой грядке. */
    public static final float IRRIGATED_GROWTH = 1.20f;

    /**
     * Autosave check runs every 600 server ticks. Only plots changed since the last save trigger a
     * write.
     */
    private static final int SAVE_INTERVAL_TICKS = 600;

    /** Состояние одной грядки. */
    private static final class Plot {
        int fertility = MAX;
        /**
         * Ordinal of the previous crop family. The value -1 means no previous family.
         */
        int lastFamily = -1;
        /** Подряд хороших чередований, {@link Rotation#nextStreak}. */
        int streak;
        boolean planted;        // на грядке сейчас растёт посадка
        boolean fruited;        // стебель уже дал плод
        long lastTick;
        /** Родословная семян; {@code null} у обычной грядки. */
        SeedLine line;
        Plot(long now) { this.lastTick = now; }
    }

    /**
     * Одна строка файла. {@code lineGen == -1} означает «без родословной»;
     * необязательные поля имеют значения по умолчанию, чтобы старые записи читались.
     */
    private record Entry(String dim, long pos, int fertility, int family, boolean planted, boolean fruited,
                         long tick, int streak,
                         int lineGen, int lineVigor, int lineHardiness, long lineUntil) {
        /**
         * The optional-field defaults match what save() writes for an untouched field. The "sg"
         * default of -1 therefore reads back as no seed line.
         */
        static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("dim").forGetter(Entry::dim),
                Codec.LONG.fieldOf("pos").forGetter(Entry::pos),
                Codec.INT.fieldOf("f").forGetter(Entry::fertility),
                Codec.INT.optionalFieldOf("fam", -1).forGetter(Entry::family),
                Codec.BOOL.optionalFieldOf("planted", false).forGetter(Entry::planted),
                Codec.BOOL.optionalFieldOf("fruited", false).forGetter(Entry::fruited),
                Codec.LONG.optionalFieldOf("t", 0L).forGetter(Entry::tick),
                Codec.INT.optionalFieldOf("streak", 0).forGetter(Entry::streak),
                Codec.INT.optionalFieldOf("sg", -1).forGetter(Entry::lineGen),
                Codec.INT.optionalFieldOf("sv", 0).forGetter(Entry::lineVigor),
                Codec.INT.optionalFieldOf("sh", 0).forGetter(Entry::lineHardiness),
                Codec.LONG.optionalFieldOf("su", 0L).forGetter(Entry::lineUntil)
        ).apply(i, Entry::new));
    }

    /**
     * The file root is a compound holding a single "plots" list, which is why save() only writes
     * when the encoded tag is a CompoundTag.
     */
    private static final Codec<List<Entry>> FILE_CODEC = Entry.CODEC.listOf().fieldOf("plots").codec();

    // измерение → (позиция → грядка)
    private static final Map<String, Map<Long, Plot>> DATA = new HashMap<>();
    private static boolean dirty;
    private static Path file;

    private SoilFertility() {}

    /**
     * Профиль культуры для блока посадки: овощные блоки отдают свой,
     * ванильные культуры получают соответствующий профиль.
     * {@code null} для блока, не являющегося посадкой.
     */
    public static CropProfile profileOf(BlockState state) {
        Block block = state.getBlock();
        if (block instanceof VegetableCropBlock v) return v.profile();
        if (block instanceof WildGrainCropBlock || block == Blocks.WHEAT) return CropProfile.GRAIN;
        if (block == Blocks.POTATOES) return CropProfile.POTATO;
        if (block == Blocks.CARROTS) return CropProfile.CARROT;
        if (block == Blocks.BEETROOTS) return CropProfile.BEETROOT;
        if (block == Blocks.PUMPKIN_STEM || block == Blocks.ATTACHED_PUMPKIN_STEM) return CropProfile.PUMPKIN;
        if (block == Blocks.MELON_STEM || block == Blocks.ATTACHED_MELON_STEM) return CropProfile.MELON;
        return null;
    }

    /** Стебель, на котором растёт плод рядом с растением. */
    public static boolean isStem(BlockState state) {
        Block b = state.getBlock();
        return b instanceof StemBlock || b == Blocks.ATTACHED_PUMPKIN_STEM
                || b == Blocks.ATTACHED_MELON_STEM;
    }

    public static boolean isMature(BlockState state) {
        return state.getBlock() instanceof CropBlock crop && crop.isMaxAge(state);
    }

    private static Map<Long, Plot> dim(Level level) {
        // Plots are grouped by the dimension id string, so the same BlockPos in different
        // dimensions keeps separate data.
        return DATA.computeIfAbsent(level.dimension().identifier().toString(), k -> new HashMap<>());
    }

    /**
     * With create false, a lookup never adds an entry. Read-only queries leave untouched plots
     * absent, and they report MAX.
     */
    private static Plot plot(Level level, BlockPos pos, boolean create) {
        Map<Long, Plot> m = dim(level);
        long key = pos.asLong();
        Plot p = m.get(key);
        if (p == null && create) {
            p = new Plot(level.getGameTime());
            m.put(key, p);
            dirty = true;
        }
        return p;
    }

    /** Досчитать восстановление грядки под паром до текущего момента. */
    private static void settle(Level level, BlockPos pos, Plot p) {
        long now = level.getGameTime();
        // While planted, lastTick is moved to now, so time spent under a crop is never credited as
        // fallow later.
        if (p.planted) { // под посадкой плодородие не восстанавливается
            p.lastTick = now;
            return;
        }
        // Орошаемая грядка восстанавливается вдвое быстрее.
        long perPoint = isIrrigated(level, pos) ? FALLOW_TICKS_PER_POINT / 2 : FALLOW_TICKS_PER_POINT;
        if (now > p.lastTick) {
            // Only whole points are gained. Example: 15000 ticks elapsed at 6000 per point gives 2
            // points.
            int gain = (int) ((now - p.lastTick) / perPoint);
            if (gain > 0) {
                p.fertility = Math.min(MAX, p.fertility + gain);
                // lastTick advances by the ticks actually consumed (12000 in that example), so the
                // 3000-tick remainder carries over. If game time is behind lastTick, nothing is
                // gained until it passes lastTick.
                p.lastTick += gain * perPoint;
                dirty = true;
            }
        }
    }

    /**
     * Есть ли рядом с грядкой мокрый оросительный канал: проверяются соседи
     * в кольце 3×3 на уровне грядки и на блок выше, только в загруженных чанках.
     */
    public static boolean isIrrigated(Level level, BlockPos farmlandPos) {
        BlockPos.MutableBlockPos c = new BlockPos.MutableBlockPos();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                for (int dy = 0; dy <= 1; dy++) {
                    // Checks 8 neighbours at two heights, 16 positions in all; the column above
                    // the plot itself is skipped.
                    if (dx == 0 && dz == 0) continue;
                    c.set(farmlandPos.getX() + dx, farmlandPos.getY() + dy, farmlandPos.getZ() + dz);
                    // Unloaded neighbours are skipped rather than loaded, so a channel in an
                    // unloaded chunk counts as not irrigating.
                    if (!level.hasChunkAt(c)) continue;
                    BlockState s = level.getBlockState(c);
                    if (s.getBlock() instanceof IrrigationChannelBlock
                            && s.getValue(IrrigationChannelBlock.WET)) return true;
                }
            }
        }
        return false;
    }

    /** Текущее плодородие грядки с учётом восстановления; {@code MAX} для грядки без данных. */
    public static int get(Level level, BlockPos farmlandPos) {
        Plot p = plot(level, farmlandPos, false);
        if (p == null) return MAX;
        settle(level, farmlandPos, p);
        return p.fertility;
    }

    /** Семейство предыдущего урожая, {@code null}, если его нет. */
    public static CropFamily lastFamily(Level level, BlockPos farmlandPos) {
        Plot p = plot(level, farmlandPos, false);
        // The stored ordinal comes from the file unvalidated, so an out-of-range value is reported
        // as no family.
        if (p == null || p.lastFamily < 0 || p.lastFamily >= CropFamily.values().length) return null;
        return CropFamily.values()[p.lastFamily];
    }

    /** Совпадает ли семейство с семейством предыдущего урожая на грядке. */
    public static boolean isRepeat(Level level, BlockPos farmlandPos, CropFamily family) {
        Plot p = plot(level, farmlandPos, false);
        // Raw ordinal comparison; -1 or an out-of-range ordinal never matches a family.
        return p != null && p.lastFamily == family.ordinal();
    }

    /** Подряд хороших чередований на грядке; {@code 0} для грядки без данных. */
    public static int streak(Level level, BlockPos farmlandPos) {
        Plot p = plot(level, farmlandPos, false);
        return p == null ? 0 : p.streak;
    }

    /** Семейство по ordinal, {@code null} вне диапазона. */
    private static CropFamily familyOf(int ordinal) {
        return ordinal < 0 || ordinal >= CropFamily.values().length ? null : CropFamily.values()[ordinal];
    }

    /** Качество чередования для следующего семейства на этой грядке. */
    public static Rotation.Quality rotationQuality(Level level, BlockPos farmlandPos, CropFamily next) {
        Plot p = plot(level, farmlandPos, false);
        return Rotation.quality(p == null ? null : familyOf(p.lastFamily), next);
    }

    /** Множитель урожая от чередования и момент сбора. */
    private record RotationYield(float multiplier, long tick) {}

    /** Множители урожая последних сборов по позиции грядки; забираются один раз. */
    private static final Map<Long, RotationYield> LAST_YIELD = new HashMap<>();

    /** Прибавка плодородия от навоза. */
    public static final int MANURE_BOOST = 12;

    /**
     * Забрать множитель урожая последнего сбора с грядки. Одноразовый; если
     * записи нет или она старше 10 тиков, возвращает {@code 1.0}.
     */
    public static float takeRotationYield(Level level, BlockPos farmlandPos) {
        // The entry is removed even when it is too old, so a multiplier is used at most once.
        RotationYield y = LAST_YIELD.remove(farmlandPos.asLong());
        // Only a harvest within the last 10 game ticks counts, so a leftover multiplier does not
        // apply to a later break at the same position.
        return y == null || level.getGameTime() - y.tick() > 10L ? 1.0f : y.multiplier();
    }

    /** Пометить грядку засаженной. */
    public static void onPlanted(Level level, BlockPos farmlandPos) {
        Plot p = plot(level, farmlandPos, true);
        // Settle before setting planted, so fallow recovery up to the moment of planting is
        // credited.
        settle(level, farmlandPos, p);
        p.planted = true;
        p.fruited = false;
        p.lastTick = level.getGameTime();
        dirty = true;
    }

    /**
     * Посадка снята с грядки. Зрелый урожай истощает почву, обновляет серию
     * чередования и записывает множитель урожая; незрелая посадка стирает
     * родословную. Семейство запоминается, если посадка созрела или дала плод.
     */
    public static void onHarvested(Level level, BlockPos farmlandPos, CropProfile profile, boolean mature) {
        Plot p = plot(level, farmlandPos, true);
        settle(level, farmlandPos, p);
        if (mature) {
            // Чередование оцениваем по предыдущему семейству до того, как оно перезаписывается ниже.
            Rotation.Quality q = Rotation.quality(familyOf(p.lastFamily), profile.family());
            // The new streak is computed first so drain() and the bonus below both use the
            // post-harvest streak.
            int streak = Rotation.nextStreak(q, p.streak);
            drain(level, farmlandPos, p, profile, q, streak);
            p.streak = streak;
            // Хорошая серия чередований немного возвращает плодородие.
            if (q == Rotation.Quality.GOOD && streak >= 2 && profile.drain() > 0) {
                p.fertility = Math.min(MAX, p.fertility + 3);
            }
            float mult = Rotation.yieldMultiplier(q, streak);
            // A neutral 1.0 multiplier is not stored; takeRotationYield() returns 1.0 for a
            // missing entry anyway.
            if (mult != 1f) LAST_YIELD.put(farmlandPos.asLong(), new RotationYield(mult, level.getGameTime()));
        }
        // An immature crop that never fruited leaves the previous family in place, so it does not
        // count as a rotation step.
        if (mature || p.fruited) p.lastFamily = profile.family().ordinal();
        // Only a mature harvest keeps the seed line.
        if (!mature) p.line = null;
        p.planted = false;
        p.fruited = false;
        p.lastTick = level.getGameTime();
        dirty = true;
    }

    /** Стебель вырастил плод: грядка истощается, посадка остаётся. */
    public static void onFruit(Level level, BlockPos farmlandPos, CropProfile profile) {
        Plot p = plot(level, farmlandPos, true);
        settle(level, farmlandPos, p);
        // Each fruit drains again at the current streak. The streak is not advanced until the stem
        // itself is harvested.
        drain(level, farmlandPos, p, profile, Rotation.quality(familyOf(p.lastFamily), profile.family()), p.streak);
        p.planted = true;
        // Marks the stem as fruited so a later immature removal still records the family.
        p.fruited = true;
        dirty = true;
    }

    /**
     * Истощение почвы посевом. Положительный {@link CropProfile#drain} отнимает
     * плодородие с учётом чередования и орошения (не ниже нуля), отрицательный
     * прибавляет (не выше {@code MAX}).
     */
    private static void drain(Level level, BlockPos farmlandPos, Plot p, CropProfile profile,
                              Rotation.Quality quality, int streak) {
        int drain = profile.drain();
        if (drain > 0) {
            float factor = Rotation.drain(quality, streak);
            if (isIrrigated(level, farmlandPos)) factor *= IRRIGATED_DRAIN;
            // Example: drain 10 with factor 1.0 on an irrigated plot gives round(8.5) = 9 points.
            p.fertility = Math.max(0, p.fertility - Math.round(drain * factor));
        } else if (drain < 0) {
            // A negative drain adds fertility: drain -5 adds 5.
            p.fertility = Math.min(MAX, p.fertility - drain);
        }
    }

    /** Удобрить грядку; возвращает новое плодородие. */
    public static int fertilize(Level level, BlockPos farmlandPos) {
        return fertilize(level, farmlandPos, FERTILIZER_BOOST);
    }

    /** Удобрить грядку на заданную величину; возвращает новое плодородие. */
    public static int fertilize(Level level, BlockPos farmlandPos, int boost) {
        Plot p = plot(level, farmlandPos, true);
        settle(level, farmlandPos, p);
        p.fertility = Math.min(MAX, p.fertility + boost);
        dirty = true;
        return p.fertility;
    }

    /** Снизить плодородие грядки на {@code amount}, не ниже нуля. */
    public static void erode(Level level, BlockPos farmlandPos, int amount) {
        Plot p = plot(level, farmlandPos, true);
        settle(level, farmlandPos, p);
        p.fertility = Math.max(0, p.fertility - amount);
        dirty = true;
    }

    // ===== SeedLine =====

    /** Родословная посева на грядке, {@code null}, если её нет. */
    public static SeedLine seedLine(Level level, BlockPos farmlandPos) {
        Plot p = plot(level, farmlandPos, false);
        return p == null ? null : p.line;
    }

    /** Задать родословную посева; {@code null} стирает её. */
    public static void setSeedLine(Level level, BlockPos farmlandPos, SeedLine line) {
        // Clearing with null never creates a plot; setting a line does.
        Plot p = plot(level, farmlandPos, line != null);
        if (p == null) return; // стирать нечего
        p.line = line;
        dirty = true;
    }

    /** Забыть все данные о грядке. */
    public static void forget(Level level, BlockPos farmlandPos) {
        // Marks dirty only when an entry actually existed.
        if (dim(level).remove(farmlandPos.asLong()) != null) dirty = true;
    }

    /** Плодородие {@code 0..MAX} → множитель роста. */
    public static float fertilityFactor(int fertility) {
        // Bands: 70 and up gives 1.0, 40–69 gives 0.75, 15–39 gives 0.4, below 15 gives 0.1.
        if (fertility >= 70) return 1.0f;
        if (fertility >= 40) return 0.75f;
        if (fertility >= 15) return 0.4f;
        return 0.1f;
    }

    /**
     * Решить, даёт ли случайный тик рост посадке на пашне. {@code true} — рост
     * разрешён (вне пашни всегда). Мороз может уничтожить посадку.
     */
    public static boolean tryGrowth(Level level, BlockPos cropPos, BlockState state, CropProfile profile, RandomSource random) {
        BlockPos farmlandPos = cropPos.below();
        if (!isFarmland(level, farmlandPos)) return true;          // не пашня — обычный рост
        if (SeasonClimate.frostKills(level, cropPos, random)) {
            // The crop is destroyed without drops.
            level.destroyBlock(cropPos, false);
            // Погибшая посадка считается незрелым сбором.
            onHarvested(level, farmlandPos, profile, false);
            return false;
        }
        float f = fertilityFactor(get(level, farmlandPos));
        // This repeat penalty stacks with the rotation growth factor on the next line.
        if (isRepeat(level, farmlandPos, profile.family())) f *= 0.6f; // повтор семейства замедляет рост
        f *= Rotation.growth(rotationQuality(level, farmlandPos, profile.family()), streak(level, farmlandPos));
        // Соседние посадки того же семейства замедляют рост.
        int rivals = 0;
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            if (dx == 0 && dz == 0) continue;
            CropProfile other = profileOf(level.getBlockState(cropPos.offset(dx, 0, dz)));
            if (other != null && other.family() == profile.family()) rivals++;
        }
        // Each neighbouring crop of the same family removes 12%, down to a floor of 0.4 at five or
        // more rivals. Example: two rivals give 0.76.
        f *= Math.max(0.4f, 1.0f - 0.12f * rivals);
        f *= SoilType.growthFactor(level, farmlandPos, profile.family());
        // Родословная смягчает влияние влажности.
        Plot lineHolder = plot(level, farmlandPos, false);
        float tolerance = lineHolder != null && lineHolder.line != null ? lineHolder.line.toleranceFactor() : 1.0f;
        f *= profile.humidityGrowth(Humidity.forCrop(level, cropPos), tolerance);
        f *= SeasonClimate.growth(level, cropPos);
        f *= SeasonClimate.weatherGrowth(level, cropPos, isIrrigated(level, farmlandPos));
        BlockState soil = level.getBlockState(farmlandPos);
        if (soil.hasProperty(FarmlandBlock.MOISTURE)) f *= SeasonClimate.droughtFactor(level, cropPos, soil.getValue(FarmlandBlock.MOISTURE));
        if (isIrrigated(level, farmlandPos)) f *= IRRIGATED_GROWTH;
        // The product is a chance per random tick. Values above 1 are capped, so bonuses past
        // certainty are lost.
        return random.nextFloat() < Math.min(1.0f, f);
    }

    public static boolean isFarmland(Level level, BlockPos pos) {
        return level.getBlockState(pos).is(Blocks.FARMLAND);
    }

    // ===== хранение в NBT =====

    private static void load() {
        // Clearing first means a missing file starts every dimension fresh.
        DATA.clear();
        if (file == null || !Files.exists(file)) return;
        try {
            CompoundTag tag = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
            // Entries that fail to decode are logged and skipped; the decodable ones are kept.
            List<Entry> entries = FILE_CODEC.parse(NbtOps.INSTANCE, tag)
                    .resultOrPartial(msg -> primalreborn.LOGGER.error("Не удалось прочитать плодородие грядок: {}", msg))
                    .orElse(List.of());
            for (Entry e : entries) {
                Plot p = new Plot(e.tick());
                // Fertility and streak are clamped to their ranges on read. The family ordinal is
                // kept raw and checked at use.
                p.fertility = Math.max(0, Math.min(MAX, e.fertility()));
                p.lastFamily = e.family();
                p.planted = e.planted();
                p.fruited = e.fruited();
                p.streak = Math.max(0, Math.min(3, e.streak()));
                if (e.lineGen() >= 0) {
                    p.line = new SeedLine(e.lineGen(), e.lineVigor(), e.lineHardiness(), e.lineUntil());
                }
                DATA.computeIfAbsent(e.dim(), k -> new HashMap<>()).put(e.pos(), p);
            }
        } catch (IOException | RuntimeException ex) {
            primalreborn.LOGGER.error("Не удалось прочитать плодородие грядок", ex);
        }
    }

    private static void save() {
        if (file == null || !dirty) return;
        // Нетронутые грядки не сохраняются.
        List<Entry> out = new ArrayList<>();
        for (Map.Entry<String, Map<Long, Plot>> d : DATA.entrySet()) {
            for (Map.Entry<Long, Plot> e : d.getValue().entrySet()) {
                Plot p = e.getValue();
                // Skips plots identical to a fresh one. fruited and lastTick are ignored here,
                // since a fresh plot is recreated with the current time.
                if (p.fertility >= MAX && !p.planted && p.lastFamily < 0 && p.streak == 0 && p.line == null) continue;
                SeedLine l = p.line;
                out.add(new Entry(d.getKey(), e.getKey(), p.fertility, p.lastFamily, p.planted, p.fruited, p.lastTick,
                        p.streak,
                        l == null ? -1 : l.generation(),
                        l == null ? 0 : l.vigor(),
                        l == null ? 0 : l.hardiness(),
                        l == null ? 0L : l.viableUntil()));
            }
        }
        try {
            Files.createDirectories(file.getParent());
            Tag tag = FILE_CODEC.encodeStart(NbtOps.INSTANCE, out).getOrThrow();
            if (tag instanceof CompoundTag ct) {
                // Пишем во временный файл и подменяем, чтобы не оставить повреждённый файл.
                Path tmp = file.resolveSibling("soil.tmp");
                NbtIo.writeCompressed(ct, tmp);
                // The temporary file replaces the real one only after it is fully written.
                Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
            }
            // dirty is cleared only after a write attempt that threw nothing. A failed save is
            // retried at the next interval.
            dirty = false;
        } catch (IOException | RuntimeException ex) {
            primalreborn.LOGGER.error("Не удалось сохранить плодородие грядок", ex);
        }
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        MinecraftServer server = event.getServer();
        file = server.getWorldPath(LevelResource.ROOT).resolve("data").resolve("primalreborn").resolve("soil.dat");
        // Reset before load() so data left from a previous server is not counted as a pending
        // change.
        dirty = false;
        load();
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (event.getServer().getTickCount() % SAVE_INTERVAL_TICKS == 0) save();
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Save before clearing, or the last changes are lost. Setting file to null afterwards
        // makes further save() calls do nothing.
        save();
        DATA.clear();
        file = null;
    }
}
