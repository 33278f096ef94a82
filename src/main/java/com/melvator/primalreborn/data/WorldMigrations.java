/*
 * Runs once per overworld load to read the stored version record, pin the geology version, and
 * migrate mod data to the current schema. An unset record becomes either the current versions on
 * tick 0 or the legacy versions otherwise. When the stored schema is behind, backup writes the old
 * tribes, camps and market to a compressed NBT file before any step runs. STEPS are then applied
 * in ascending order, and the record is rewritten only when it was missing or differs. A failed
 * backup, a schema newer than SCHEMA, or an exception inside a step leaves the stored record
 * unchanged.
 */
package com.melvator.primalreborn.data;

import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.geology.GeologyVersion;
import com.melvator.primalreborn.primalreborn;
import com.melvator.primalreborn.tribe.Tribe;
import com.mojang.serialization.Codec;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.LevelEvent;

/**
 * Проверка версий данных мира при загрузке Overworld: закрепление версии геологии
 * и миграция данных primalreborn между версиями схемы с резервной копией перед ней.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class WorldMigrations {

    /**
     * Шаг миграции со схемы i на i+1.
     */
    @FunctionalInterface
    public interface Step {
        /**
         * Rewrites the overworld's data attachments in place; check calls each step once, in
         * schema order.
         */
        void apply(ServerLevel overworld);
    }

    /**
     * STEPS.get(i) переводит данные со схемы i на i+1; число шагов сверяется
     * с DataVersions.SCHEMA в блоке static ниже.
     */
    private static final List<Step> STEPS = List.<Step>of(
            WorldMigrations::v0to1
    );

    static {
        // Fails class initialization on a mismatch, so the load handler cannot run with a schema
        // index that has no step; with SCHEMA 1, index 0 maps to v0to1.
        if (STEPS.size() != DataVersions.SCHEMA) {
            throw new IllegalStateException("WorldMigrations.STEPS (" + STEPS.size()
                    + ") не совпадает с DataVersions.SCHEMA (" + DataVersions.SCHEMA + ")");
        }
    }

    /**
     * Upper bound on distinct camp entries kept by v0to1.
     */
    private static final int MAX_CAMPS = 4096;

    private WorldMigrations() {
    }

    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load event) {
        // Client levels and other dimensions are skipped because every attachment here is read
        // from and written to the overworld only.
        if (!(event.getLevel() instanceof ServerLevel overworld)
                || overworld.dimension() != Level.OVERWORLD) {
            return;
        }
        // A RuntimeException is logged instead of aborting the load; if a step throws, the record
        // is not written, so the next load retries from the same schema and makes a new backup.
        try {
            check(overworld);
        } catch (RuntimeException e) {
            primalreborn.LOGGER.error("[primalreborn] Ошибка проверки версий данных мира", e);
        }
    }

    private static void check(ServerLevel overworld) {
        WorldSchema stored = overworld.getData(ModAttachments.WORLD_SCHEMA.get());
        // stored keeps what was actually saved, while world may be replaced by defaults, so the
        // final write can compare against the saved record.
        WorldSchema world = stored;
        if (world.isUnset()) {
            // Без записи о версиях мир в нулевой тик считается новым,
            // иначе - созданным до появления этой записи.
            if (overworld.getGameTime() == 0) {
                // A new world gets (SCHEMA, 1): from equals SCHEMA, so no backup or step runs, and
                // the record is written because stored is unset.
                world = new WorldSchema(DataVersions.SCHEMA, 1);
                primalreborn.LOGGER.info("[primalreborn] Новый мир: схема {}, геология {}",
                        world.data(), world.geology());
            } else {
                // A legacy world gets (0, 1): from 0 is below SCHEMA 1, so it is backed up, v0to1
                // runs, and (1, 1) is written.
                world = new WorldSchema(DataVersions.LEGACY_SCHEMA, DataVersions.LEGACY_GEOLOGY);
                primalreborn.LOGGER.info("[primalreborn] Мир без записи о версиях считается старым (схема {}, геология {})",
                        world.data(), world.geology());
            }
        }

        // 1 - версия геологии, которую знает этот мод
        if (world.geology() > 1) {
            primalreborn.LOGGER.error("[primalreborn] Мир создан более новой геологией ({} > {})."
                            + " Новые чанки могут не сойтись со старыми по границам: обновите мод.",
                    world.geology(), 1);
        }
        // Pinned even when the geology is newer than 1 and before the schema check, which may
        // return early.
        GeologyVersion.pin(world.geology());

        if (world.data() > DataVersions.SCHEMA) {
            primalreborn.LOGGER.error("[primalreborn] Данные мира (схема {}) новее, чем понимает этот мод (схема {})."
                            + " Миграции пропущены, версия не изменена. Не играйте в этом мире старой версией мода: поселения могут повредиться.",
                    world.data(), DataVersions.SCHEMA);
            // Returning before the write keeps the newer record as it was.
            return;
        }

        int from = world.data();
        if (from < DataVersions.SCHEMA) {
            // The backup precedes every step; on failure nothing is migrated and the record stays
            // old, so the next load tries again.
            if (!backup(overworld, from)) {
                primalreborn.LOGGER.error("[primalreborn] Миграция схемы {} -> {} отменена: не удалось сделать резервную копию.",
                        from, DataVersions.SCHEMA);
                return;
            }
            // Steps chain: from 0 with SCHEMA 2 would run STEPS.get(0) and then STEPS.get(1).
            for (int v = from; v < DataVersions.SCHEMA; v++) {
                primalreborn.LOGGER.info("[primalreborn] Миграция данных мира: схема {} -> {}", v, v + 1);
                STEPS.get(v).apply(overworld);
            }
        }

        // Запись версий обновляется, только если она отсутствует или изменилась
        if (stored.isUnset() || stored.data() != DataVersions.SCHEMA || stored.geology() != world.geology()) {
            // On an ordinary load with stored (1, 1) and geology 1, no condition holds and nothing
            // is written.
            overworld.setData(ModAttachments.WORLD_SCHEMA.get(), new WorldSchema(DataVersions.SCHEMA, world.geology()));
        }
    }

    /**
     * Сохраняет племена, лагеря и рынок в {@code data/primalreborn/backups/}
     * перед миграцией. Возвращает false (и пишет в лог) при любой ошибке.
     */
    private static boolean backup(ServerLevel overworld, int fromSchema) {
        try {
            CompoundTag tag = new CompoundTag();
            tag.putInt("schema", fromSchema);
            put(tag, "tribes", Tribe.CODEC.listOf(),
                    new ArrayList<>(overworld.getData(ModAttachments.TRIBES.get())));
            put(tag, "camps", Codec.LONG.listOf(),
                    new ArrayList<>(overworld.getData(ModAttachments.CAMPS.get())));
            put(tag, "market", Codec.unboundedMap(Codec.STRING, Codec.FLOAT),
                    Map.copyOf(overworld.getData(ModAttachments.MARKET.get())));

            Path dir = overworld.getServer().getWorldPath(LevelResource.ROOT)
                    .resolve("data").resolve("primalreborn").resolve("backups");
            Files.createDirectories(dir);
            // The source schema and epoch milliseconds in the name, e.g. schema_0_<millis>.dat,
            // keep repeated attempts from overwriting earlier backups.
            Path file = dir.resolve("schema_" + fromSchema + "_" + System.currentTimeMillis() + ".dat");
            // Тот же сжатый NBT, которым Minecraft пишет основные файлы мира.
            NbtIo.writeCompressed(tag, file);
            primalreborn.LOGGER.info("[primalreborn] Резервная копия данных поселений: {}", file);
            return true;
        } catch (IOException | RuntimeException e) {
            primalreborn.LOGGER.error("[primalreborn] Резервная копия не создана", e);
            return false;
        }
    }

    private static <T> void put(CompoundTag tag, String key, com.mojang.serialization.Codec<T> codec, T value) {
        // getOrThrow turns an encoding error into a RuntimeException, which backup catches and
        // reports as false.
        tag.put(key, codec.encodeStart(NbtOps.INSTANCE, value).getOrThrow());
    }

    /**
     * v0 -> v1: убирает дубли лагерей и ограничивает их число, зажимает поля
     * племён в допустимые пределы и удаляет из рынка null, NaN и бесконечности.
     */
    private static void v0to1(ServerLevel overworld) {
        // LinkedHashSet убирает дубли, сохраняя исходный порядок лагерей
        List<Long> camps = new ArrayList<>(new LinkedHashSet<>(overworld.getData(ModAttachments.CAMPS.get())));
        // Deduplication runs before truncation, so the cap counts distinct camps: 5000 entries
        // with 10 duplicates leave 4990, of which the first 4096 are kept.
        if (camps.size() > MAX_CAMPS) {
            camps = new ArrayList<>(camps.subList(0, MAX_CAMPS));
        }
        overworld.setData(ModAttachments.CAMPS.get(), camps);

        // The copy only holds references, so the loop edits the same Tribe objects; setData then
        // stores the new list.
        List<Tribe> tribes = new ArrayList<>(overworld.getData(ModAttachments.TRIBES.get()));
        for (Tribe t : tribes) {
            // tier is clamped to 0..4 and epoch to 0..3, e.g. tier 7 becomes 4 and -2 becomes 0.
            t.tier = Math.max(0, Math.min(4, t.tier));
            t.epoch = Math.max(0, Math.min(3, t.epoch));
            t.prosperity = Math.max(0, t.prosperity);
            t.questsDone = Math.max(0, t.questsDone);
        }
        overworld.setData(ModAttachments.TRIBES.get(), tribes);

        Map<String, Float> market = new HashMap<>(overworld.getData(ModAttachments.MARKET.get()));
        // Removing through the values() view deletes the whole entry, e.g. a key mapped to NaN
        // disappears from the market.
        market.values().removeIf(v -> v == null || v.isNaN() || v.isInfinite());
        overworld.setData(ModAttachments.MARKET.get(), market);
    }
}
