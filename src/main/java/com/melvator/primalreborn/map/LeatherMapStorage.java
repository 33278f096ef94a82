/*
 * Keeps each leather map's data in a static in-memory cache keyed by UUID, plus a set of ids
 * waiting to be written to the world's data folder. Server start sets the folder and empties both
 * collections. get loads a map from disk on first use or makes an empty one, and callers flag
 * changes with markDirty. Dirty maps are flushed every 600 ticks and again at shutdown, which then
 * drops the cache and unsets the folder. Each write goes to a .tmp file that then replaces the
 * .dat file.
 */
package com.melvator.primalreborn.map;

import com.melvator.primalreborn.primalreborn;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Хранилище содержимого кожаных карт. Каждая карта пишется отдельным gzip-файлом NBT в
 * {@code <мир>/data/primalreborn/leather_map_<uuid>.dat}.
 *
 * <p>Лениво подгружается при первом {@link #get}, грязные карты сбрасываются
 * раз в {@link #SAVE_INTERVAL_TICKS} тиков (не каждый тик) и при выключении сервера;
 * запись идёт атомарно через временный файл + move.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class LeatherMapStorage {

    /**
     * At the standard 20 ticks per second this is one flush every 30 seconds, so up to that much
     * unsaved drawing can be lost if the server stops abruptly.
     */
    private static final int SAVE_INTERVAL_TICKS = 600;

    /**
     * Entries are never removed until server stop, so every map touched in a session stays in
     * memory.
     */
    private static final Map<UUID, LeatherMapData> CACHE = new HashMap<>();
    private static final Set<UUID> DIRTY = new HashSet<>();
    /**
     * Null outside a running server; load then returns null and saveDirty writes nothing.
     */
    private static Path dir;

    private LeatherMapStorage() {}

    /** Вернёт данные карты, подгружая с диска при первом обращении. */
    public static LeatherMapData get(UUID id) {
        LeatherMapData d = CACHE.get(id);
        if (d != null) return d;
        // load returns null for a missing folder, a missing file, a read error or a failed decode,
        // and each case falls back to empty data that is cached like a real map.
        d = load(id);
        if (d == null) d = new LeatherMapData();
        CACHE.put(id, d);
        return d;
    }

    /** Есть ли уже данные этой карты (в кэше или на диске). */
    public static boolean exists(UUID id) {
        // A map only created in the cache by get or create counts as existing even before any file
        // is written.
        return CACHE.containsKey(id) || (dir != null && Files.exists(file(id)));
    }

    /** Пометить карту грязной — будет сохранена при следующем плановом/стоповом сбросе. */
    public static void markDirty(UUID id) {
        DIRTY.add(id);
    }

    /** Создать новую пустую карту со свежим uuid в кэше. */
    public static UUID create() {
        UUID id = UUID.randomUUID();
        CACHE.put(id, new LeatherMapData());
        // Marked dirty at once so the new id gets a file at the next flush even if nothing is
        // drawn on it.
        DIRTY.add(id);
        return id;
    }

    private static Path file(UUID id) {
        return dir.resolve("leather_map_" + id + ".dat");
    }

    private static LeatherMapData load(UUID id) {
        if (dir == null) return null;
        Path f = file(id);
        if (!Files.exists(f)) return null;
        try {
            CompoundTag tag = NbtIo.readCompressed(f, NbtAccounter.unlimitedHeap());
            // A decode error gives an empty result here, which becomes null without a log entry.
            return LeatherMapData.CODEC.parse(NbtOps.INSTANCE, tag).result().orElse(null);
        } catch (IOException | RuntimeException e) {
            primalreborn.LOGGER.error("Не удалось прочитать карту {}", id, e);
            return null;
        }
    }

    private static void saveDirty() {
        if (dir == null || DIRTY.isEmpty()) return;
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            primalreborn.LOGGER.error("Не удалось создать папку карт", e);
            return;
        }
        for (UUID id : DIRTY) {
            LeatherMapData d = CACHE.get(id);
            // Ids marked dirty but never loaded or created have no data to write and are skipped.
            if (d == null) continue;
            try {
                Tag tag = LeatherMapData.CODEC.encodeStart(NbtOps.INSTANCE, d).getOrThrow();
                if (tag instanceof CompoundTag ct) {
                    Path tmp = dir.resolve("leather_map_" + id + ".tmp");
                    NbtIo.writeCompressed(ct, tmp);
                    // The move happens only after the .tmp file is fully written, so a failed
                    // write leaves the previous .dat untouched.
                    Files.move(tmp, file(id), StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (IOException | RuntimeException e) {
                primalreborn.LOGGER.error("Не удалось сохранить карту {}", id, e);
            }
        }
        // Cleared even for maps whose save failed, so those are written again only after another
        // markDirty.
        DIRTY.clear();
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        MinecraftServer server = event.getServer();
        dir = server.getWorldPath(LevelResource.ROOT).resolve("data").resolve("primalreborn");
        CACHE.clear();
        DIRTY.clear();
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Uses the server-wide tick count, so every map is flushed on the same tick regardless of
        // when it changed.
        if (event.getServer().getTickCount() % SAVE_INTERVAL_TICKS == 0) saveDirty();
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        saveDirty();
        CACHE.clear();
        dir = null;
    }
}
